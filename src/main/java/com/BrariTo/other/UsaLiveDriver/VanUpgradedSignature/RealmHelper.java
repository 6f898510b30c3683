/*
 * Wraps one Realm instance, opened from the configuration given to the constructor, with methods
 * that insert, update and delete EstatusServicio rows by id. Each write runs in its own
 * transaction, and the helper must be used on the thread that created it.
 */
package com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class RealmHelper {

    private static final String TAG = "RealmHelper" ;
    private Realm realm;
    private RealmResults<EstatusServicio> realmResult;

    public RealmHelper(RealmConfiguration realmConfiguration){
        realm = Realm.getInstance(realmConfiguration);
    }

    /**
     * insertOrUpdate keys on id, so calling this again with the same id replaces all four other
     * values.
     */
    public void addSignatureH(int id, String real_id, int sttServce, int si, int pdt_entregado){

        EstatusServicio estatusServicio = new EstatusServicio();
        estatusServicio.setReal_id(real_id);
        estatusServicio.setId(id);
        estatusServicio.setEstatusServicio(sttServce);
        estatusServicio.setSigned(si);
        estatusServicio.setPdt_entregado(pdt_entregado);

        realm.beginTransaction();
        realm.insertOrUpdate(estatusServicio);
        realm.commitTransaction();

        showLog("Added ; " + real_id +", Est: "  + sttServce);
    }

    public void updateSignatureH(int idS, int signed){
        // The query runs inside the transaction so the returned managed object can be changed; a
        // row with id idS must already exist.
        this.realm.beginTransaction();
        EstatusServicio estatusServicio = realm.where(EstatusServicio.class)
                .equalTo("id",idS)
                .findFirst();
        estatusServicio.setSigned(signed);
        this.realm.commitTransaction();

        showLog("Updated : " + idS +", signed: " + signed);
    }
    public void updateSignatureEst(int idS, int estatus){
        this.realm.beginTransaction();
        EstatusServicio estatusServicio = realm.where(EstatusServicio.class)
                .equalTo("id",idS)
                .findFirst();
        estatusServicio.setEstatusServicio(estatus);
        this.realm.commitTransaction();

        showLog("Updated : " + idS +", signed: " + estatus);
    }

    public void deleteData(int id) {
        // The query needs no transaction, only the delete does. deleteFromRealm(0) removes the
        // first match; with id as primary key there is at most one, and it must exist.
        RealmResults<EstatusServicio> matches = realm.where(EstatusServicio.class)
                .equalTo("id", id)
                .findAll();
        this.realm.beginTransaction();
        matches.deleteFromRealm(0);
        this.realm.commitTransaction();
    }

    private void showLog(String message){
        Log.d(TAG,message);
    }

}
