/*
 * Carries the Canadian-currency section of a balance as a total plus five entries keyed dollar5
 * through dollar100, each a boxed Double that Gson fills from the matching JSON key. Nothing here
 * derives the total from the other entries or checks it against them, so the values are only as
 * consistent as the JSON or the caller made them.
 */
package com.BrariTo.other.UsaLiveDriver.Balance.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CAD {
    /**
     * Boxed Double so a missing key stays null; unboxing a null getter result into a double throws
     * NullPointerException.
     */
    @SerializedName("total")
    @Expose
    private Double total;
    @SerializedName("dollar5")
    @Expose
    private Double dollar5;
    @SerializedName("dollar10")
    @Expose
    private Double dollar10;
    @SerializedName("dollar20")
    @Expose
    private Double dollar20;
    @SerializedName("dollar50")
    @Expose
    private Double dollar50;
    @SerializedName("dollar100")
    @Expose
    private Double dollar100;

    public Double getTotal() {
        return total;
    }

    /**
     * Argument order is total first, then ascending keys; because every parameter is a Double,
     * swapping two of them compiles silently.
     */
    public CAD(Double total, Double dollar5, Double dollar10, Double dollar20, Double dollar50, Double dollar100) {
        this.total = total;
        this.dollar5 = dollar5;
        this.dollar10 = dollar10;
        this.dollar20 = dollar20;
        this.dollar50 = dollar50;
        this.dollar100 = dollar100;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getDollar5() {
        return dollar5;
    }

    public void setDollar5(Double dollar5) {
        this.dollar5 = dollar5;
    }

    public Double getDollar10() {
        return dollar10;
    }

    public void setDollar10(Double dollar10) {
        this.dollar10 = dollar10;
    }

    public Double getDollar20() {
        return dollar20;
    }

    public void setDollar20(Double dollar20) {
        this.dollar20 = dollar20;
    }

    public Double getDollar50() {
        return dollar50;
    }

    public void setDollar50(Double dollar50) {
        this.dollar50 = dollar50;
    }

    public Double getDollar100() {
        return dollar100;
    }

    public void setDollar100(Double dollar100) {
        this.dollar100 = dollar100;
    }
}
