package com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of postLogout, serialized by Gson under the keys van, km and driver.
 */
public class Logout {

    @SerializedName("van")
    @Expose
    private String van;
    @SerializedName("km")
    @Expose
    private Integer km;
    @SerializedName("driver")
    @Expose
    private String driver;

    public Logout(String van, Integer km, String driver) {
        this.van = van;
        this.km = km;
        this.driver = driver;
    }
}
