/*
 * Declares the Retrofit endpoint. The absolute @GET URL overrides any base URL, and
 * {mmmm}%20{yyyy} joins month and year with an encoded space.
 */
package com.BrariTo.other.UsaLiveDriver.TipoCambio;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TipoCambioApiInterface {

    @GET("https://rtdb-project.example/node-client/operacion/{mmmm}%20{yyyy}/{datefull}/total.json")
    Call<Totals> getTotals(@Path("mmmm")String mmmm, @Path("yyyy")String yyyy, @Path("datefull")String datefull);



}
