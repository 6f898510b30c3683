package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the photo POST: the S3 key the photo was stored under.
 */
public class ResponseFotoCliente {
    @SerializedName("key")
    @Expose
    private String key;

    public String getKey() {
        return key;
    }
}
