package com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the {status, message} answer of postLogout and postReporteServicio. Lanzadera and
 * ResponseNoPdtsReport are the same answer under their callers' names.
 */
public class ResponseLoginLogout {

    /**
     * Boolean rather than boolean: callers compare it with == and call toString on it.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
