/*
 * Holds the JSON object returned by the totals endpoint. Gson fills it through the @SerializedName
 * keys, and the class exposes it only through plain getters and setters with no logic or
 * validation.
 */
package com.BrariTo.other.UsaLiveDriver.TipoCambio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Totals {

    @SerializedName("AddOns")
    @Expose
    private Integer addOns;
    @SerializedName("Arrivals")
    @Expose
    private Integer arrivals;
    @SerializedName("Departures")
    @Expose
    private Integer departures;
    @SerializedName("HotelHotel")
    @Expose
    private Integer hotelHotel;
    @SerializedName("PrivateTours")
    @Expose
    private Integer privateTours;
    @SerializedName("Products")
    @Expose
    private Integer products;
    @SerializedName("PublicTours")
    @Expose
    private Integer publicTours;
    /**
     * horaUpdate keeps the raw string from the payload; no date or time parsing happens here.
     */
    @SerializedName("horaUpdate")
    @Expose
    private String horaUpdate;
    /**
     * The counters are boxed Integer, so a key absent from the JSON leaves the field null rather
     * than 0; unboxing such a getter result into an int throws NullPointerException.
     */
    @SerializedName("uEx")
    @Expose
    private Integer uEx;
    @SerializedName("uLl")
    @Expose
    private Integer uLl;
    @SerializedName("uSa")
    @Expose
    private Integer uSa;
    @SerializedName("uTf")
    @Expose
    private Integer uTf;
    /**
     * uTotal and wTotal are taken from the payload as given; nothing here checks them against the
     * other u and w fields.
     */
    @SerializedName("uTotal")
    @Expose
    private Integer uTotal;
    @SerializedName("wEx")
    @Expose
    private Integer wEx;
    @SerializedName("wLl")
    @Expose
    private Integer wLl;
    @SerializedName("wSa")
    @Expose
    private Integer wSa;
    @SerializedName("wTf")
    @Expose
    private Integer wTf;
    @SerializedName("wTotal")
    @Expose
    private Integer wTotal;
    /**
     * wwdownloadedBy and wwfUltimoUpdate are stored as plain strings exactly as received.
     */
    @SerializedName("wwdownloadedBy")
    @Expose
    private String wwdownloadedBy;
    /**
     * wweCAD and wweUSD are Double, so fractional JSON numbers keep their decimals; like the
     * counters, they stay null when missing.
     */
    @SerializedName("wweCAD")
    @Expose
    private Double wweCAD;
    @SerializedName("wweUSD")
    @Expose
    private Double wweUSD;
    @SerializedName("wwfUltimoUpdate")
    @Expose
    private String wwfUltimoUpdate;

    /**
     * Setters only assign a value; nothing checks for null or negative numbers, so whatever the
     * caller passes is what a later serialisation writes.
     */
    public Integer getAddOns() {
        return addOns;
    }

    public void setAddOns(Integer addOns) {
        this.addOns = addOns;
    }

    public Integer getArrivals() {
        return arrivals;
    }

    public void setArrivals(Integer arrivals) {
        this.arrivals = arrivals;
    }

    public Integer getDepartures() {
        return departures;
    }

    public void setDepartures(Integer departures) {
        this.departures = departures;
    }

    public Integer getHotelHotel() {
        return hotelHotel;
    }

    public void setHotelHotel(Integer hotelHotel) {
        this.hotelHotel = hotelHotel;
    }

    public Integer getPrivateTours() {
        return privateTours;
    }

    public void setPrivateTours(Integer privateTours) {
        this.privateTours = privateTours;
    }

    public Integer getProducts() {
        return products;
    }

    public void setProducts(Integer products) {
        this.products = products;
    }

    public Integer getPublicTours() {
        return publicTours;
    }

    public void setPublicTours(Integer publicTours) {
        this.publicTours = publicTours;
    }

    public String getHoraUpdate() {
        return horaUpdate;
    }

    public void setHoraUpdate(String horaUpdate) {
        this.horaUpdate = horaUpdate;
    }

    /**
     * Getter and setter names capitalise the field's first letter, so uEx is reached through
     * getUEx and setUEx; Gson reads and writes the fields directly, not these methods.
     */
    public Integer getUEx() {
        return uEx;
    }

    public void setUEx(Integer uEx) {
        this.uEx = uEx;
    }

    public Integer getULl() {
        return uLl;
    }

    public void setULl(Integer uLl) {
        this.uLl = uLl;
    }

    public Integer getUSa() {
        return uSa;
    }

    public void setUSa(Integer uSa) {
        this.uSa = uSa;
    }

    public Integer getUTf() {
        return uTf;
    }

    public void setUTf(Integer uTf) {
        this.uTf = uTf;
    }

    public Integer getUTotal() {
        return uTotal;
    }

    public void setUTotal(Integer uTotal) {
        this.uTotal = uTotal;
    }

    public Integer getWEx() {
        return wEx;
    }

    public void setWEx(Integer wEx) {
        this.wEx = wEx;
    }

    public Integer getWLl() {
        return wLl;
    }

    public void setWLl(Integer wLl) {
        this.wLl = wLl;
    }

    public Integer getWSa() {
        return wSa;
    }

    public void setWSa(Integer wSa) {
        this.wSa = wSa;
    }

    public Integer getWTf() {
        return wTf;
    }

    public void setWTf(Integer wTf) {
        this.wTf = wTf;
    }

    public Integer getWTotal() {
        return wTotal;
    }

    public void setWTotal(Integer wTotal) {
        this.wTotal = wTotal;
    }

    public String getWwdownloadedBy() {
        return wwdownloadedBy;
    }

    public void setWwdownloadedBy(String wwdownloadedBy) {
        this.wwdownloadedBy = wwdownloadedBy;
    }

    public Double getWweCAD() {
        return wweCAD;
    }

    public void setWweCAD(Double wweCAD) {
        this.wweCAD = wweCAD;
    }

    public Double getWweUSD() {
        return wweUSD;
    }

    public void setWweUSD(Double wweUSD) {
        this.wweUSD = wweUSD;
    }

    public String getWwfUltimoUpdate() {
        return wwfUltimoUpdate;
    }

    public void setWwfUltimoUpdate(String wwfUltimoUpdate) {
        this.wwfUltimoUpdate = wwfUltimoUpdate;
    }

}
