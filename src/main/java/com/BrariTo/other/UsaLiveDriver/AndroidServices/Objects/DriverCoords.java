/*
 * Gson model of a driver's position report: the object is filled through its setters, sent as the
 * JSON body of postDriverCoords, and read back from that call's answer. Every value is text, so
 * Gson writes each one as a JSON string under its key.
 */
package com.BrariTo.other.UsaLiveDriver.AndroidServices.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a driver's position: the body of postDriverCoords and its answer, under the keys
 * the service collects (latitud, longitud, time, bearing, speed, driver).
 */
public class DriverCoords {

    @SerializedName("latitud")
    @Expose
    private String latitud;
    @SerializedName("longitud")
    @Expose
    private String longitud;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("bearing")
    @Expose
    private String bearing;
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("driver")
    @Expose
    private String driver;

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    @Override
    public String toString() {
        // A field that was never set prints as "null", so driver "D1" with only latitud "21.1" and
        // longitud "-86.8" set prints "D1 21.1,-86.8 t=null b=null v=null".
        return driver + " " + latitud + "," + longitud + " t=" + time + " b=" + bearing + " v=" + speed;
    }
}
