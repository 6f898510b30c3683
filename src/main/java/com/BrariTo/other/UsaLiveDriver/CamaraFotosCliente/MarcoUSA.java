package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One frame of the upload-to-s3 list: prefix is the frame image's key in the
 * usa-transfers-appdriver bucket.
 */
public class MarcoUSA {
    @SerializedName("prefix")
    @Expose
    private String prefix;

    public String getPrefix() {
        return prefix;
    }
}
