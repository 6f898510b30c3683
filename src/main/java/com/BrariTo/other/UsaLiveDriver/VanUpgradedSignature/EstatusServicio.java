/*
 * Defines the Realm row that tracks a service's signature state; RealmHelper writes and updates
 * it, and VanUpSignature reads it.
 */
package com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EstatusServicio extends RealmObject {

    @PrimaryKey
    private int id;
    private String real_id;
    /**
     * The int fields default to 0 until set; VanUpSignature branches on estatusServicio values 0,
     * 1 and 2.
     */
    private int estatusServicio;
    private int signed;
    private int pdt_entregado;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReal_id() {
        return real_id;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public int getEstatusServicio() {
        return estatusServicio;
    }

    public void setEstatusServicio(int estatusServicio) {
        this.estatusServicio = estatusServicio;
    }

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public int getPdt_entregado() {
        return pdt_entregado;
    }

    public void setPdt_entregado(int pdt_entregado) {
        this.pdt_entregado = pdt_entregado;
    }
}
