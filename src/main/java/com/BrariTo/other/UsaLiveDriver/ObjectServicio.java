/*
 * Read-only Gson model filled from the keys noServicio, cliente and destino.
 */
package com.BrariTo.other.UsaLiveDriver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one finished service in ServicioTerminado's "servicios" list.
 */
public class ObjectServicio {

    /**
     * An Integer, so a missing key stays null, and unboxing it then throws.
     */
    @SerializedName("noServicio")
    @Expose
    private Integer noServicio;
    @SerializedName("cliente")
    @Expose
    private String cliente;
    @SerializedName("destino")
    @Expose
    private String destino;

    public Integer getNoServicio() {
        return noServicio;
    }

    public String getCliente() {
        return cliente;
    }

    public String getDestino() {
        return destino;
    }
}
