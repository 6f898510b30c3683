/*
 * Wraps one Realm opened from the given configuration and writes EstatusProducto records through
 * it, each change in its own begin/commit transaction. Records are created or replaced by id, and
 * later found by id to change their pdt_entregado value or to be removed.
 */
package com.BrariTo.other.UsaLiveDriver.Products.DBRealm;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class ProductDBHelper {

    private static final String TAG = "RealmHelper";
    private Realm realm;
    private RealmResults<EstatusProducto> realmResult;

    public ProductDBHelper(RealmConfiguration config){
        this.realm = Realm.getInstance(config);
    }

    /**
     * counter becomes the primary key, so insertOrUpdate overwrites any record already holding
     * that id: two calls with counter 3 leave one record with the later values.
     */
    public void addEstatusPdt(final int counter, final String real_id, final int estatus, final int entregado){
        EstatusProducto instance = new EstatusProducto();
        instance.setId(counter);
        instance.setReal_id(real_id);
        instance.setEstatusServicio(estatus);
        instance.setPdt_entregado(entregado);


        realm.beginTransaction();
        realm.insertOrUpdate(instance);
        realm.commitTransaction();

        showLog("Added ; " + real_id + ", Est: " + estatus);
    }

    public void updatePdtEntregado(int id, int entregado){
        realm.beginTransaction();
        // The lookup happens inside the transaction because Realm objects can only be modified
        // while a write transaction is open.
        EstatusProducto estatusProducto = realm.where(EstatusProducto.class).equalTo("id",id).findFirst();
        estatusProducto.setPdt_entregado(entregado);
        realm.commitTransaction();

        showLog("Updated : " + id + ", signed: " + entregado);
    }

    public void deleteData(int id){
        // Since id is the primary key, at most one record matches, and index 0 removes it.
        RealmResults<EstatusProducto> encontrados = realm.where(EstatusProducto.class).equalTo("id",id).findAll();
        realm.beginTransaction();
        encontrados.deleteFromRealm(0);
        realm.commitTransaction();

    }




    private void showLog(String message) {
        Log.d(TAG, message);
    }
}
