package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the driver's session data to the Firebase Realtime Database. Every child of
 * /user/<driver> is read as a service by ServicioFBFragment, so flags of the service go inside its
 * node /user/<driver>/servicio, and the driver's own data (token and unit) goes to
 * /drivers/<driver>.
 */
public class DataSessionSenderFB {

    private static final String TAG = "DataSessionSenderFB";

    /**
     * Marks the current service as received by the app (recibidoApp = 1).
     */
    public void sendServiceReciver(String driver) {
        Map<String, Object> map = new HashMap<>();
        map.put("recibidoApp", 1);
        Log.e(TAG, "recibidoApp " + driver);
        FirebaseDatabase.getInstance().getReference("/user/" + driver + "/servicio").updateChildren(map);
    }

    /**
     * Stores the driver's new unit after a unit change.
     */
    public void updateUnidadDriver(String driver, String unidad) {
        Map<String, Object> map = new HashMap<>();
        map.put("unidad", unidad);
        FirebaseDatabase.getInstance().getReference("/drivers/" + driver).updateChildren(map);
    }

    /**
     * Allows the no-show of the service idServicio, for the driver of row 1.
     */
    public void permitirNoShowUSALive(Context context, String idServicio) {
        String driver = new MiBDDriver(context).recuperarDriver(1).getNombre();
        Map<String, Object> map = new HashMap<>();
        map.put("permitirNoShow", idServicio);
        FirebaseDatabase.getInstance().getReference("/user/" + driver + "/servicio").updateChildren(map);
    }

    /**
     * Stores the push token of the driver, with the unit he logged in with.
     */
    public void sendTokenFB(String usuario, String token, String contrasena) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("unidad", contrasena);
        FirebaseDatabase.getInstance().getReference("/drivers/" + usuario).updateChildren(map);
    }
}
