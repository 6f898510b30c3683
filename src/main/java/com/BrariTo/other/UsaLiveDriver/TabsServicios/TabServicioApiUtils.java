/*
 * Gives callers a Retrofit implementation of DriverAppApiInterface over
 * RetrofitTabServicioClient's shared instance.
 */
package com.BrariTo.other.UsaLiveDriver.TabsServicios;

import com.BrariTo.other.UsaLiveDriver.DriverAppApiInterface;

public class TabServicioApiUtils {

    public static final String BASE_URL = "https://gps.fleet-dispatch.example/";

    /**
     * Each call creates a new service proxy from the cached Retrofit.
     */
    public static DriverAppApiInterface getDriverAppService(){
        return RetrofitTabServicioClient.getClient(BASE_URL).create(DriverAppApiInterface.class);
    }
}
