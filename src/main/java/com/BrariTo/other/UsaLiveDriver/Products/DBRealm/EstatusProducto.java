/*
 * Realm-stored status of one product, keyed by a unique integer id, holding a text real_id, an int
 * service status and an int pdt_entregado value.
 */
package com.BrariTo.other.UsaLiveDriver.Products.DBRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EstatusProducto extends RealmObject {

    /**
     * Realm keeps one object per id; ProductDBHelper finds, overwrites, updates and deletes
     * records through this key.
     */
    @PrimaryKey
    private int id;

    private String real_id;

    private int estatusServicio;

    private  int pdt_entregado;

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


    public int getPdt_entregado() {
        return pdt_entregado;
    }

    public void setPdt_entregado(int pdt_entregado) {
        this.pdt_entregado = pdt_entregado;
    }
}
