/*
 * Holds one balance object per currency, each read from or written to the JSON keys USD, MXN and
 * CAD through Gson; a key absent from the JSON leaves its field null.
 */
package com.BrariTo.other.UsaLiveDriver.Balance.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("USD")
    @Expose
    private USD usd;
    @SerializedName("MXN")
    @Expose
    private MXN mxn;
    @SerializedName("CAD")
    @Expose
    private CAD cad;

    public USD getUSD() {
        return usd;
    }

    public void setUSD(USD usd) {
        this.usd = usd;
    }

    public MXN getMXN() {
        return mxn;
    }

    public void setMXN(MXN mxn) {
        this.mxn = mxn;
    }

    public CAD getCAD() {
        return cad;
    }

    public void setCAD(CAD cad) {
        this.cad = cad;
    }

    /**
     * Stores the three references as given, so the caller and this object share them.
     */
    public Balance(USD usd, MXN mxn, CAD cad) {
        this.usd = usd;
        this.mxn = mxn;
        this.cad = cad;
    }
}
