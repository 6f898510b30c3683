/*
 * Gson model of a report sent with a driver, a real_id and a repo text, each field bound by
 * @SerializedName to that JSON key and marked @Expose.
 */
package com.BrariTo.other.UsaLiveDriver.ServicioPkg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReporteServicio {

    @SerializedName("driver")
    @Expose
    private String driver;
    @SerializedName("real_id")
    @Expose
    private Integer realId;
    @SerializedName("repo")
    @Expose
    private String repo;

    /**
     * The parameter keeps the JSON spelling real_id but is stored in realId; being an Integer it
     * may be null, and Gson then omits the key unless serializeNulls is set.
     */
    public ReporteServicio(String driver, Integer real_id, String repo){
        this.driver = driver;
        this.realId = real_id;
        this.repo = repo;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public Integer getRealId() {
        return realId;
    }

    public void setRealId(Integer realId) {
        this.realId = realId;
    }

    public String getRepo() {
        return repo;
    }

    public void setRepo(String repo) {
        this.repo = repo;
    }
}
