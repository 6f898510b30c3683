/*
 * Builds a TipoCambioApiInterface proxy from the Retrofit client that RetrofitClient returns for
 * BASE_URL_TCAMBIO; each call creates a new proxy.
 */
package com.BrariTo.other.UsaLiveDriver.TipoCambio;

import com.BrariTo.other.UsaLiveDriver.RetrofitClient;

public class TipoCambioApiUtils {
    public static final String BASE_URL_TCAMBIO = "https://rtdb-project.example/node-client/operacion";

    public static TipoCambioApiInterface getTCambioService() {
        return RetrofitClient.getClient(BASE_URL_TCAMBIO).create(TipoCambioApiInterface.class);
    }


}
