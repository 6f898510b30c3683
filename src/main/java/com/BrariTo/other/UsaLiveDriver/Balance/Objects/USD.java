/*
 * Carries the US-currency section of a balance: a total plus seven entries keyed dollar1 through
 * dollar100, each a boxed Double mapped onto its JSON key by @SerializedName. It holds data only,
 * with a getter and setter per field and no link between the total and the entries, so updating
 * one entry leaves the total unchanged.
 */
package com.BrariTo.other.UsaLiveDriver.Balance.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class USD {
    /**
     * Boxed so that a null from the JSON survives; callers need to check it before unboxing to a
     * double.
     */
    @SerializedName("total")
    @Expose
    private Double total;
    /**
     * USD has dollar1 and dollar2 keys that CAD lacks, so the two classes do not share one JSON
     * shape.
     */
    @SerializedName("dollar1")
    @Expose
    private Double dollar1;
    @SerializedName("dollar2")
    @Expose
    private Double dollar2;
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

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getDollar1() {
        return dollar1;
    }

    public void setDollar1(Double dollar1) {
        this.dollar1 = dollar1;
    }

    public Double getDollar2() {
        return dollar2;
    }

    public void setDollar2(Double dollar2) {
        this.dollar2 = dollar2;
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

    /**
     * Parameter order follows field order, total first; a swapped argument still compiles because
     * every parameter is a Double.
     */
    public USD(Double total, Double dollar1, Double dollar2, Double dollar5, Double dollar10, Double dollar20,
               Double dollar50, Double dollar100) {
        this.total = total;
        this.dollar1 = dollar1;
        this.dollar2 = dollar2;
        this.dollar5 = dollar5;
        this.dollar10 = dollar10;
        this.dollar20 = dollar20;
        this.dollar50 = dollar50;
        this.dollar100 = dollar100;
    }
}
