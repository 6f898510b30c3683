/*
 * Sends a DriverCoords post for each GPS fix while greeter mode is on. On creation the service
 * subscribes itself to GPS updates with a 10 s minimum time hint and no distance threshold. Each
 * start command reads the driver's name from row 1 of the local driver table. Each fix is copied
 * field by field into a DriverCoords carrying that name and sent asynchronously, and only the
 * reply code and body or the failure is logged. Destruction ends the subscription.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.BrariTo.other.UsaLiveDriver.AndroidServices.Objects.DriverCoords;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs beside UpdateDriverCoordsService (MenuDriver starts and stops both). While greeter mode is
 * on (Session.getFlagGreeterMode), every GPS fix is posted as it comes, so that clients can find
 * the driver faster than with the other service's one post per 30 s.
 */
public class UpdateCoordsService extends Service implements LocationListener {
    private static final String TAG = "SENDCOORDSGREETER";
    /**
     * Minimum time between fixes in milliseconds, passed to requestLocationUpdates as a hint.
     */
    private static final int LOCATION_INTERVAL = 10000;

    private LocationManager mLocationManager;
    private String nombreD;

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound: no binding interface is offered.
        return null;
    }

    @Override
    public void onCreate() {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Without location permission or a GPS provider, the error is only logged; the service
        // keeps running but receives no fixes.
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, 0, this);
        } catch (SecurityException | IllegalArgumentException ex) {
            Log.e(TAG, "fail to request location update: " + ex.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read again on every start command, so a later start picks up whichever driver is then in
        // row 1.
        nombreD = new MiBDDriver(getApplicationContext()).recuperarDriver(1).getNombre();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes so the location manager stops calling back into a destroyed service.
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A flag that was never set (null) counts as off.
        if (Session.getFlagGreeterMode() == null || !Session.getFlagGreeterMode()) {
            return;
        }
        DriverCoords driverCoords = new DriverCoords();
        driverCoords.setLatitud(String.valueOf(location.getLatitude()));
        driverCoords.setLongitud(String.valueOf(location.getLongitude()));
        // Fix time as milliseconds since the epoch, sent as text like the other fields.
        driverCoords.setTime(String.valueOf(location.getTime()));
        driverCoords.setBearing(String.valueOf(location.getBearing()));
        driverCoords.setSpeed(String.valueOf(location.getSpeed()));
        driverCoords.setDriver(nombreD);

        // Each fix makes its own call; a failed post is logged and not retried or queued.
        ApiUtils.getDriverAppService().postDriverCoords(driverCoords).enqueue(new Callback<DriverCoords>() {
            @Override
            public void onResponse(Call<DriverCoords> call, Response<DriverCoords> response) {
                Log.e(TAG, response.code() + " " + response.body());
            }

            @Override
            public void onFailure(Call<DriverCoords> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
}
