/*
 * Declares the camera web service for Retrofit: a GET returning a list of MarcoUSA and a POST
 * sending a FotoCliente body, both on the same relative path.
 */
package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CamaraApiInterface {
    /**
     * ***********************************************************************************************************************************************************************
     * *****************************************************************  WEB SERVICES CAMARA *****************************************************************************
     * ***********************************************************************************************************************************************************************
     */

    @GET("photos-upload-beta/upload-to-s3")
    Call<List<MarcoUSA>> getMarcosUSA();

    /**
     * Uses the same path as the GET, so only the HTTP method tells the two apart; the request body
     * is serialized by the Retrofit instance's converter.
     */
    @POST("photos-upload-beta/upload-to-s3")
    Call<ResponseFotoCliente> postImagenCliente(@Body FotoCliente request);
}
