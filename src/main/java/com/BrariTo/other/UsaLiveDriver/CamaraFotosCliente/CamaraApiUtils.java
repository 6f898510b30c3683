/*
 * Builds the camera web-service client by passing the fixed base address to CamaraRetrofitClient
 * and asking Retrofit for a CamaraApiInterface implementation.
 */
package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

public class CamaraApiUtils {
    public static final String BASE_URL_CAMARA = "https://camara-api.example/"; // Camara URL

    // WEB SERVICES Camara
    public static CamaraApiInterface getCameraService() {
        return CamaraRetrofitClient.getClient(BASE_URL_CAMARA).create(CamaraApiInterface.class);
    }
}
