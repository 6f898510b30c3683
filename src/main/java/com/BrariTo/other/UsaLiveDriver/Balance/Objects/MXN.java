/*
 * Carries the Mexican-currency section of a balance: a total and eleven entries keyed peso5c
 * through peso1000, mapped one-to-one onto JSON keys by @SerializedName. Gson can build it without
 * calling the twelve-argument constructor, and then any key missing from the JSON leaves its field
 * null rather than zero. The class only stores values and does no arithmetic, so the total is
 * never recomputed when a setter changes an entry.
 */
package com.BrariTo.other.UsaLiveDriver.Balance.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MXN {
    @SerializedName("total")
    @Expose
    private Double total;
    @SerializedName("peso5c")
    @Expose
    private Double peso5c;
    @SerializedName("peso1")
    @Expose
    private Double peso1;
    @SerializedName("peso2")
    @Expose
    private Double peso2;
    @SerializedName("peso5")
    @Expose
    private Double peso5;
    @SerializedName("peso10")
    @Expose
    private Double peso10;
    @SerializedName("peso20")
    @Expose
    private Double peso20;
    @SerializedName("peso50")
    @Expose
    private Double peso50;
    @SerializedName("peso100")
    @Expose
    private Double peso100;
    @SerializedName("peso200")
    @Expose
    private Double peso200;
    @SerializedName("peso500")
    @Expose
    private Double peso500;
    @SerializedName("peso1000")
    @Expose
    private Double peso1000;

    /**
     * Takes twelve Doubles in the same order as the fields, total first; because all of them share
     * one type, a misordered call compiles and silently stores values under the wrong keys.
     */
    public MXN(Double total, Double peso5c, Double peso1, Double peso2, Double peso5, Double peso10, Double peso20,
               Double peso50, Double peso100, Double peso200, Double peso500, Double peso1000) {
        this.total = total;
        this.peso5c = peso5c;
        this.peso1 = peso1;
        this.peso2 = peso2;
        this.peso5 = peso5;
        this.peso10 = peso10;
        this.peso20 = peso20;
        this.peso50 = peso50;
        this.peso100 = peso100;
        this.peso200 = peso200;
        this.peso500 = peso500;
        this.peso1000 = peso1000;
    }

    /**
     * Returns the stored total as it is, which may be null if the JSON omitted it.
     */
    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getPeso5c() {
        return peso5c;
    }

    public void setPeso5c(Double peso5c) {
        this.peso5c = peso5c;
    }

    public Double getPeso1() {
        return peso1;
    }

    public void setPeso1(Double peso1) {
        this.peso1 = peso1;
    }

    public Double getPeso2() {
        return peso2;
    }

    public void setPeso2(Double peso2) {
        this.peso2 = peso2;
    }

    public Double getPeso5() {
        return peso5;
    }

    public void setPeso5(Double peso5) {
        this.peso5 = peso5;
    }

    public Double getPeso10() {
        return peso10;
    }

    public void setPeso10(Double peso10) {
        this.peso10 = peso10;
    }

    public Double getPeso20() {
        return peso20;
    }

    public void setPeso20(Double peso20) {
        this.peso20 = peso20;
    }

    public Double getPeso50() {
        return peso50;
    }

    public void setPeso50(Double peso50) {
        this.peso50 = peso50;
    }

    public Double getPeso100() {
        return peso100;
    }

    public void setPeso100(Double peso100) {
        this.peso100 = peso100;
    }

    public Double getPeso200() {
        return peso200;
    }

    public void setPeso200(Double peso200) {
        this.peso200 = peso200;
    }

    public Double getPeso500() {
        return peso500;
    }

    public void setPeso500(Double peso500) {
        this.peso500 = peso500;
    }

    public Double getPeso1000() {
        return peso1000;
    }

    public void setPeso1000(Double peso1000) {
        this.peso1000 = peso1000;
    }
}
