package com.BrariTo.other.UsaLiveDriver.ProductsSignature;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_BrariTo_other_UsaLiveDriver_ProductsSignature_ProductsInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored record for the products signature. Its fields are read and written only through the
 * realmGet$/realmSet$ accessors, so a Realm proxy subclass can override them and go to the
 * database instead of these fields.
 */
public class ProductsInfo extends RealmObject
        implements com_BrariTo_other_UsaLiveDriver_ProductsSignature_ProductsInfoRealmProxyInterface {

    /**
     * The primary key makes insertOrUpdate with an existing id replace that row rather than add a
     * second one.
     */
    @PrimaryKey
    private int id;

    private String name;
    /**
     * Boxed Boolean, so a stored value may be null as well as true or false.
     */
    private Boolean signed;

    public ProductsInfo() {
        // Only proxy instances created by Realm carry an object context. A plain "new
        // ProductsInfo()" skips this and stays unmanaged until it is inserted.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public Boolean getSigned() {
        return realmGet$signed();
    }

    public void setSigned(Boolean signed) {
        realmSet$signed(signed);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Boolean realmGet$signed() {
        return signed;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$signed(Boolean signed) {
        this.signed = signed;
    }
}
