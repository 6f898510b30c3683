/*
 * Builds one shared Retrofit instance with Gson conversion and an OkHttp client whose connect,
 * read and write timeouts are each three minutes.
 */
package com.BrariTo.other.UsaLiveDriver.TabsServicios;

import com.BrariTo.other.UsaLiveDriver.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitTabServicioClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(String baseUrl){

        OkHttpClient clienteCrear = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build();

        // Only the first call creates Retrofit, with its base URL from Config.url; later calls
        // return that same instance whatever baseUrl they pass.
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.url(baseUrl))
                    .client(clienteCrear)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
