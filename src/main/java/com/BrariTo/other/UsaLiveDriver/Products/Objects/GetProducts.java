/*
 * Gson data holder for a destination place, a list of product strings and a transfer type. Each
 * field is marked @Expose and mapped to a JSON key of the same name, so Gson writes and reads all
 * three.
 */
package com.BrariTo.other.UsaLiveDriver.Products.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetProducts {

    @SerializedName("newPlace")
    @Expose
    private String newPlace;
    @SerializedName("products")
    @Expose
    private ArrayList<String> products;
    @SerializedName("transferType")
    @Expose
    private String transferType;

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up in products and in any JSON built from this object.
     */
    public GetProducts(String newPlace, ArrayList<String> products, String transferType) {
        this.newPlace = newPlace;
        this.products = products;
        this.transferType = transferType;
    }

    public String getNewPlace() {
        return newPlace;
    }

    public void setNewPlace(String newPlace) {
        this.newPlace = newPlace;
    }

    public ArrayList<String> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<String> products) {
        this.products = products;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }
}
