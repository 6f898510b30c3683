/*
 * onCreate shows the button disabled and asks for the map. Once the map is ready, it turns on the
 * my-location layer, asks the GPS for updates and seeds the position with the last known GPS or
 * network fix. Every fix, live or seeded, goes through onLocationChanged, which stores the
 * latitude and longitude the button sends. The post runs on an OkHttp worker thread and its result
 * comes back to the UI thread, where success closes the screen. Location updates are removed in
 * onDestroy.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the coordinates of the service's hotel (Session.getHotelCoords) from the device's
 * position: the map follows the GPS fixes, and the button posts the last fix to the coordinates
 * service (Config.FILE_UPLOAD_URL).
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, LocationListener {

    private String TAG = "MapsHotel";
    private LocationManager lm;
    /**
     * Written only by onLocationChanged and read by the button; they stay 0 until the first fix.
     */
    double currentLongitude;
    double currentLatitude;
    /**
     * Minimum time between GPS updates, in milliseconds.
     */
    private static final int LOCATION_INTERVAL = 3000;

    private GoogleMap mMap;
    private Button btnRegistrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        btnRegistrar = findViewById(R.id.btn_reg_coords);
        // Only a fix enables it, so 0,0 is never registered.
        btnRegistrar.setEnabled(false);
        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position held at the moment of the click.
                registrarCoordenadas(Session.getHotelCoords(), currentLatitude, currentLongitude);
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Asks for fine location, request code 1, when neither fine nor coarse location is
        // granted; the request is answered later, after this method has gone on.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        mMap.setMyLocationEnabled(true);

        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Minimum distance 0, so fixes arrive at the interval even when the device stands still.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, 0, this);

        //Si locGPS es null usar locNet;
        Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no last fix from either provider, the button stays disabled until the first live
        // GPS fix.
        if (last != null) {
            // Called directly so the map centres and the button enables before the first live
            // update.
            onLocationChanged(last);
        }
    }

    /**
     * Each fix moves the camera and becomes the position to register.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        // moveCamera only recentres; the zoom level is kept.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));
        btnRegistrar.setEnabled(true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    protected void onDestroy() {
        // lm is null when the map never became ready, and then there is nothing to remove.
        if (lm != null) {
            lm.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Posts the hotel with its new coordinates. On success the screen closes; otherwise a toast
     * asks to try again.
     */
    private void registrarCoordenadas(String hotel, double latitud, double longitud) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("function", "set-hotel-coords")
                .add("hotel", hotel)
                .add("latitud", String.valueOf(latitud))
                .add("longitud", String.valueOf(longitud))
                .build();

        Request request = new Request.Builder()
                .url(Config.url(Config.FILE_UPLOAD_URL))
                .addHeader("cache-control", "no-cache")
                .post(formBody)
                .build();

        // enqueue runs the callbacks on a worker thread, so both paths go through mostrarResultado
        // to reach the UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
                mostrarResultado(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so error pages are logged too.
                final String myResponse = response.body().string();
                Log.e(TAG, myResponse);
                boolean registrado = false;
                try {
                    // Needs both an HTTP 2xx status and "respuesta" equal to "success". A body
                    // that is not JSON or lacks the key throws JSONException and leaves false.
                    // Example: {"respuesta":"error"} gives false and the retry toast.
                    registrado = response.isSuccessful() && new JSONObject(myResponse).getString("respuesta").equals("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mostrarResultado(registrado);
            }
        });
    }

    private void mostrarResultado(final boolean registrado) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (registrado) {
                    Toast.makeText(MapsActivity.this, "Coordenadas registradas", Toast.LENGTH_LONG).show();
                    // Only success closes the screen; on failure the last fix stays and the button
                    // can send it again.
                    finish();
                } else {
                    Toast.makeText(MapsActivity.this, "No se pudieron registrar las coordenadas, intenta de nuevo", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
