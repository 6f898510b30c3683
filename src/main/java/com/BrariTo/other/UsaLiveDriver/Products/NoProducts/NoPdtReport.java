/*
 * Holds a report with a numeric id, a driver name and a description, which Gson writes under the
 * JSON keys real_id, driver and desc; @Expose matters only for a Gson built to skip unannotated
 * fields.
 */
package com.BrariTo.other.UsaLiveDriver.Products.NoProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoPdtReport {

    /**
     * As a double, an id of 7 is written by Gson as 7.0.
     */
    @SerializedName("real_id")
    @Expose
    private double realId;
    @SerializedName("driver")
    @Expose
    private String driver;
    @SerializedName("desc")
    @Expose
    private String desc;

    public double getRealId() {
        return realId;
    }

    public void setRealId(double realId) {
        this.realId = realId;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public NoPdtReport(double realId, String driver, String desc) {
        this.realId = realId;
        this.driver=driver;
        this.desc=desc;
    }
}
