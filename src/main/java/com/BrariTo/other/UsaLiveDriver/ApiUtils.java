/*
 * Builds Retrofit service proxies. Each getter asks RetrofitClient for a client bound to one of
 * the base URL constants and creates the given interface on it, so the relative endpoint paths in
 * that interface resolve against that base.
 */
package com.BrariTo.other.UsaLiveDriver;

public class ApiUtils {

    public static final String BASE_URL = "https://gps.shuttle-service.example/";
    public static DriverAppApiInterface getDriverAppService() {
        return RetrofitClient.getClient(BASE_URL).create(DriverAppApiInterface.class);
    }

    public static final String FIREBASE_BrariTo = "https://YOUR_FIREBASE_PROJECT.firebaseio.com/node-client/";
    public static FirebaseApiInterface getFirebaseService() {
        return RetrofitClient.getClient(FIREBASE_BrariTo).create(FirebaseApiInterface.class);
    }

    public static final String GIF_API = "https://api.giphy.com";
    /**
     * Returns the same interface type as getDriverAppService but bound to a different base URL, so
     * only the endpoints meant for that host will resolve correctly through it.
     */
    public static DriverAppApiInterface getWaitGIFService() {
        return RetrofitClient.getClient(GIF_API).create(DriverAppApiInterface.class);
    }

    public static final String TEST_REPO = "http://192.168.0.121:8000/";
    public static TallerApiInterface getTallerService() {
        return RetrofitClient.getClient(TEST_REPO).create(TallerApiInterface.class);
    }
}
