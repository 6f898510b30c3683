/*
 * Realm model for a single signature-status record: an integer primary key, a name and a nullable
 * signed flag, read and written through plain getters and setters.
 */
package com.BrariTo.other.UsaLiveDriver.ProductsSignature;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored record for the products signature.
 */
public class ProductsInfo extends RealmObject {

    /**
     * Primary key, so insertOrUpdate with an existing id replaces that row instead of adding a
     * second one.
     */
    @PrimaryKey
    private int id;

    private String name;
    private Boolean signed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSigned() {
        return signed;
    }

    public void setSigned(Boolean signed) {
        this.signed = signed;
    }
}
