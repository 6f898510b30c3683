// Stand-in for WifiApManager from the maker's hotspot-manager module (not in this repository): only its constructor is called.
package com.BrariTo.rlayna.hotspotmanager;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiApManager {

    private final WifiManager wifiManager;

    public WifiApManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
