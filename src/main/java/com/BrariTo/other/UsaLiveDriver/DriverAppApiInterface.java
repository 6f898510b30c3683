/*
 * Retrofit turns each declared method into an HTTP call that returns a Call of the typed answer. A
 * caller picks either execute or enqueue, and the answer is converted with Gson. Methods marked
 * FormUrlEncoded send their Field values as form fields; the others send their Body object as
 * JSON.
 */
package com.BrariTo.other.UsaLiveDriver;

import com.BrariTo.other.UsaLiveDriver.AndroidServices.Objects.DriverCoords;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.Logout;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;
import com.BrariTo.other.UsaLiveDriver.Products.NoProducts.NoPdtReport;
import com.BrariTo.other.UsaLiveDriver.Products.NoProducts.ResponseNoPdtsReport;
import com.BrariTo.other.UsaLiveDriver.ServicioPkg.ReporteServicio;
import com.BrariTo.other.UsaLiveDriver.Servicios.ColaServicios;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The drivers' web services (ApiUtils.BASE_URL; TabServicioApiUtils for the finished services).
 * Each path is the method's name, relative to the base URL. Plain values go as form fields,
 * the objects as a Gson body.
 */
public interface DriverAppApiInterface {

    /**
     * Retrofit requires FormUrlEncoded wherever Field is used; otherwise it rejects the method
     * when the call is created.
     */
    @FormUrlEncoded
    @POST("validateVan")
    Call<ResponseSecurityDriver> validateVan(@Field("unidad") String unidad);

    /**
     * The form keys IMEI, UND and USR are upper case and are sent exactly as written, so they must
     * match what the server expects.
     */
    @FormUrlEncoded
    @POST("postLogin")
    Call<ResponseLogin> postLogin(@Field("IMEI") String IMEI, @Field("UND") String UND, @Field("USR") String USR,
                                  @Field("appVersion") String appVersion, @Field("device") String device);

    /**
     * No form encoding here: the Logout object is serialized whole as the JSON request body.
     */
    @POST("postLogout")
    Call<ResponseLoginLogout> postLogout(@Body Logout logout);

    @FormUrlEncoded
    @POST("getLanzadera")
    Call<Lanzadera> getLanzadera(@Field("driver") String driver, @Field("unit") String unit);

    @POST("postReporteServicio")
    Call<ResponseLoginLogout> postReporteServicio(@Body ReporteServicio reporte);

    /**
     * A GET adds driver as a query parameter, giving getMisServiciosEnCola?driver=<value>, and the
     * answer is parsed as a JSON array.
     */
    @GET("getMisServiciosEnCola")
    Call<List<ColaServicios>> getMisServiciosEnCola(@Query("driver") String driver);

    @GET("getMisServiciosTerminados")
    Call<ServicioTerminado> getMisServiciosTerminados(@Query("driver") String driver);

    /**
     * The same DriverCoords type serves as both the request body and the parsed answer.
     */
    @POST("postDriverCoords")
    Call<DriverCoords> postDriverCoords(@Body DriverCoords coords);

    @POST("postNoPdtReport")
    Call<ResponseNoPdtsReport> postNoPdtReport(@Body NoPdtReport reporte);
}
