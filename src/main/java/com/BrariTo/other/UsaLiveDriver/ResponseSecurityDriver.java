package com.BrariTo.other.UsaLiveDriver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the validateVan answer: response 0 means a valid unit; any other code comes with a
 * message for the driver.
 */
public class ResponseSecurityDriver {

    @SerializedName("response")
    @Expose
    private int response;
    @SerializedName("message")
    @Expose
    private String message;

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
