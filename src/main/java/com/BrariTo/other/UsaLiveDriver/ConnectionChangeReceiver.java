package com.BrariTo.other.UsaLiveDriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by MenuDriver for CONNECTIVITY_ACTION. It logs whether the device is online after
 * each change of the network.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("CONEXION", new CheckNetwork().isNetworkAvailable(context) ? "Conectado" : "Sin conexion");
    }
}
