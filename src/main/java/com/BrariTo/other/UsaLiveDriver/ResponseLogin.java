package com.BrariTo.other.UsaLiveDriver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the postLogin answer: respuesta "success" and the id_cita of the shift.
 */
public class ResponseLogin {

    @SerializedName("respuesta")
    @Expose
    private String respuesta;
    @SerializedName("id_cita")
    @Expose
    private String id_cita;

    public String getRespuesta() {
        return respuesta;
    }

    public String getId_cita() {
        return id_cita;
    }
}
