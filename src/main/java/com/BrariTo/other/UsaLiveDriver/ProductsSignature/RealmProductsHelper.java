/*
 * Wraps one Realm instance, opened from the configuration passed in, to insert, update and delete
 * ProductsInfo records by id, each change in its own write transaction. The activity opens it on
 * estatus_serv.realm and works only with id 1.
 */
package com.BrariTo.other.UsaLiveDriver.ProductsSignature;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class RealmProductsHelper {

    private Realm realm;
    private RealmResults<ProductsInfo> realmResult;
    private static final String TAG = "RealmTempationHelper";

    public  RealmProductsHelper(RealmConfiguration realmConfiguration) {
        realm = Realm.getInstance(realmConfiguration);
    }

    public void addTemptationInfo(int id, String name, Boolean signed){
        ProductsInfo productsInfo = new ProductsInfo();
        productsInfo.setId(id);
        productsInfo.setName(name);
        productsInfo.setSigned(signed);

        realm.beginTransaction();
        // insertOrUpdate keys on the primary id, so a repeated id overwrites name and signed
        // instead of failing.
        realm.insertOrUpdate(productsInfo);
        realm.commitTransaction();
        showLog("Added ; " + id + ", Name: " + name);
    }

    public void updateTempInfo(final int id, Boolean signed) {

        realm.beginTransaction();
        // Precondition: a record with this id exists, since findFirst returns null when none
        // matches.
        ProductsInfo tempationInfo = realm.where(ProductsInfo.class).equalTo("id", id).findFirst();
        tempationInfo.setSigned(signed);
        realm.commitTransaction();
        showLog("Updated : " + id + ", signed" + signed);
    }


    public void deleteTempData(final int id) {

        // The id is the primary key, so there is at most one match; at least one must exist for
        // index 0 to be valid.
        realmResult = realm.where(ProductsInfo.class).equalTo("id", id).findAll();
        realm.beginTransaction();
        realmResult.deleteFromRealm(0);
        realm.commitTransaction();
    }

    private void showLog(String message){
        Log.d(TAG, message);
    }

}
