// Stand-in for Firebase Instance ID (no token without Google's servers): a token made once and kept on the device.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token kept in the app's preferences, made on the first call: an 11-character id, ":", then random characters. */
    public synchronized String getToken() {
        SharedPreferences prefs = application().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] id = new byte[8], secret = new byte[100];
            SecureRandom random = new SecureRandom();
            random.nextBytes(id);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(id, flags).substring(0, 11) + ":APA91b" + Base64.encodeToString(secret, flags);
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** The real library is handed the application by its content provider; here the process is asked for it. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
