package com.BrariTo.other.UsaLiveDriver;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit with Gson per base URL, since ApiUtils, TipoCambioApiUtils and ProductsAPIUtils each
 * pass their own. Every request goes through Config.url, absolute URLs on the interfaces included.
 */
public class RetrofitClient {

    private static final Map<String, Retrofit> clientes = new HashMap<>();

    public static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = clientes.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient cliente = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(Config.url(chain.request().url().toString())).build()))
                    .build();
            // Retrofit wants the base to end with a slash; the exchange-rate and products bases
            // do not.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(cliente)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clientes.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
