/*
 * Gson request body for posting a client photo. Its four fields are sent under the keys real_id,
 * img_id, marco_id and img_base64, and the constructor fills all of them; EnviarFoto builds one
 * with the service id, an "IMG_" timestamp id, the frame index and the image string.
 */
package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FotoCliente {
    @SerializedName("real_id")
    @Expose
    private String realId;
    @SerializedName("img_id")
    @Expose
    private String imgId;
    @SerializedName("marco_id")
    @Expose
    private Integer marcoId;
    @SerializedName("img_base64")
    @Expose
    private String imgBase64;

    public FotoCliente(String real_id, String img_id, Integer marco_id, String img_base){
        this.realId = real_id;
        this.imgId = img_id;
        this.marcoId = marco_id;
        this.imgBase64 = img_base;
    }


    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public Integer getMarcoId() {
        return marcoId;
    }

    public void setMarcoId(Integer marcoId) {
        this.marcoId = marcoId;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}
