/*
 * Gson model for a response whose "servicios" key holds a list of ObjectServicio. The list stays
 * null when that key is absent.
 */
package com.BrariTo.other.UsaLiveDriver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ServicioTerminado {

    @SerializedName("servicios")
    @Expose
    private List<ObjectServicio> servicios = null;

    public List<ObjectServicio> getServicios() {
        return servicios;
    }

    public void setServicios(List<ObjectServicio> servicios) {
        this.servicios = servicios;
    }
}
