package com.BrariTo.other.UsaLiveDriver.AndroidServices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.BrariTo.other.UsaLiveDriver.AndroidServices.Objects.DriverCoords;
import com.BrariTo.other.UsaLiveDriver.ApiUtils;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateDriverCoordsService extends Service {
	private static final String TAG = "SENDCOORDSDRIVER";
	private String nombreD, unidadD;

	private LocationManager mLocationManager = null;

	private static final int LOCATION_INTERVAL = 10000;
	private static final float LOCATION_DISTANCE = 0;
	LocationListener[] mLocationListeners = new LocationListener[] {
			new LocationListener(LocationManager.GPS_PROVIDER),
			new LocationListener(LocationManager.NETWORK_PROVIDER)
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "onStartCommand");

		MiBDDriver miBDDriver = new MiBDDriver(getApplicationContext());
		nombreD = miBDDriver.recuperarDriver(1).getNombre();
		unidadD = miBDDriver.recuperarDriver(1).getUnidad();

		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

	@Override
	public void onCreate()
	{
		Log.e(TAG, "onCreate");
		initializeLocationManager();
		try {
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
					mLocationListeners[1]);
		} catch (SecurityException ex) {
			Log.i(TAG, "fail to request location update, ignore", ex);
		} catch (IllegalArgumentException ex) {
			Log.d(TAG, "network provider does not exist, " + ex.getMessage());
		}
		try {
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
					mLocationListeners[0]);
		} catch (SecurityException ex) {
			Log.i(TAG, "fail to request location update, ignore", ex);
		} catch (IllegalArgumentException ex) {
			Log.d(TAG, "gps provider does not exist " + ex.getMessage());
		}
	}

	@Override
	public void onDestroy()
	{
		Log.e(TAG, "onDestroy");
		// Without this the listeners keep posting the old driver's fixes after stopService, and
		// their 30 s flag timers keep reposting.
		for (LocationListener listener : mLocationListeners) {
			mLocationManager.removeUpdates(listener);
			listener.handler.removeCallbacks(listener.runnable);
		}
		super.onDestroy();
	}

	private void initializeLocationManager() {
		Log.e(TAG, "initializeLocationManager");
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		}
	}

	private class LocationListener implements android.location.LocationListener {
		Location mLastLocation;
		Boolean sent;
		Handler handler;
		Runnable runnable;

		public LocationListener(String provider) {
			Log.e(TAG, "LocationListener " + provider);
			mLastLocation = new Location(provider);
			sent = false;
			handler = new Handler();
			setSendedFlag();
		}

		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onLocationChanged(Location location) {
			mLastLocation.set(location);

			HashMap<String, Object> dataLocation = new HashMap<>();

			if(location.getProvider().equals("gps")){
				dataLocation.put("latitud", location.getLatitude());
				dataLocation.put("longitud", location.getLongitude());
				dataLocation.put("time", location.getTime());
				dataLocation.put("bearing", location.getBearing());
				dataLocation.put("speed", location.getSpeed());
				dataLocation.put("driver", nombreD);

				sendCoords(dataLocation);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.e(TAG, "onProviderDisabledDriver: " + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.e(TAG, "onProviderEnabledDriver: " + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.e(TAG, "onStatusChangedDriver: " + provider);
		}

		// Clears the sent flag every 30 seconds so coordinates are posted at most once per period
		private void setSendedFlag() {
			runnable = new Runnable() {
				@Override
				public void run() {
					sent = false;
					setSendedFlag();
				}
			};
			handler.postDelayed(runnable, 30000);
		}

		private void sendCoords(HashMap<String,Object> dataLocation) {
			if (!sent) {
				sent = true;

				DriverCoords driverCoords = new DriverCoords();
				driverCoords.setLatitud(dataLocation.get("latitud").toString());
				driverCoords.setLongitud(dataLocation.get("longitud").toString());
				driverCoords.setTime(dataLocation.get("time").toString());
				driverCoords.setBearing(dataLocation.get("bearing").toString());
				driverCoords.setSpeed(dataLocation.get("speed").toString());
				driverCoords.setDriver(nombreD);

				Log.e("SENTCOORDS",  dataLocation.get("latitud").toString() +
						"," + dataLocation.get("longitud").toString());

				ApiUtils.getDriverAppService().postDriverCoords(driverCoords).enqueue(new Callback<DriverCoords>() {

					@Override
					public void onResponse(Call<DriverCoords> call, Response<DriverCoords> response) {
						if (response.isSuccessful()) {
							String res = response.body().toString();
							try{

								if (response.code() == 200) {
									Log.e("DriverRes", res);

								}else{
									Log.e("DriverErr", res);
								}
							}catch(Exception error){
								error.printStackTrace();
								Log.e("DriverERROR", error.getMessage());
							}
						} else {
							try {
								throw new IOException("Unexpected code " + response);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Call<DriverCoords> call, Throwable t) {
						Log.e("DriverERROR", t.toString());
					}
				});
			}
		}
	}
}
