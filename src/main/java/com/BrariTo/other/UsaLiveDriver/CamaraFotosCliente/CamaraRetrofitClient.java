/*
 * Builds one shared Retrofit instance with three-minute connect, read and write timeouts and Gson
 * conversion. The first call fixes the base URL and HTTP client; later calls return the cached
 * instance whatever URL they pass.
 */
package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import com.BrariTo.other.UsaLiveDriver.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CamaraRetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(String baseUrl) {
        // A new OkHttpClient is built on every call, but only the one from the first call is
        // attached to the cached Retrofit.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build();

        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.url(baseUrl))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
