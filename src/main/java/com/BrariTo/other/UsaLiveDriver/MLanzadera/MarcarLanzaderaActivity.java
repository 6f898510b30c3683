package com.BrariTo.other.UsaLiveDriver.MLanzadera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.BrariTo.other.UsaLiveDriver.ApiUtils;
import com.BrariTo.other.UsaLiveDriver.GPSTracker;
import com.BrariTo.other.UsaLiveDriver.Lanzadera;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for sending the lanzadera report. Sending is allowed only while the latest location fix
 * lies inside the drawn area.
 */
public class MarcarLanzaderaActivity extends FragmentActivity implements OnMapReadyCallback, LocationListener {

    private String TAG = "MarcarLanza";
    private LocationManager lm;
    double currentLongitude;
    double currentLatitude;
    private static final int LOCATION_INTERVAL = 3000;

    private GoogleMap mMap;
    Polygon aptoPolygon;
    private GPSTracker gps;
    private Button btnSend;


    //***********************************************************************************
    // MARK: - FUNCIONES del CICLO de VIDA
    //***********************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcar_lanzadera);

        btnSend= findViewById(R.id.btn_lanza_send);
        // Starts disabled. Only onLocationChanged enables it, so nothing can be sent before the
        // first fix arrives inside the area.
        btnSend.setEnabled(false);
        gps = new GPSTracker(getApplicationContext());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLanzadera();
            }
        });



    }

    /**
     * Closed ring: the last vertex repeats the first. It is built once, so drawing and both
     * containment tests use the same points.
     */
    PolygonOptions rectOptions = new PolygonOptions()
            .add(new LatLng(21.052753240438186, -86.8779194355011),
                    new LatLng(21.041278258862754, -86.88685655593872),
                    new LatLng(21.02619,-86.86242),
                    new LatLng(21.03821,-86.85474),
                    new LatLng(21.052753240438186, -86.8779194355011))
            .fillColor(0x707C0C0C)
            .strokeColor(Color.RED)
            .strokeWidth((float) 1.5)
            .geodesic(true);

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Here the camera is moved to the current location and the allowed area is drawn.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The rest runs from onRequestPermissionsResult once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }

        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Location locGPS;
        Location locNet;

        locGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        locNet = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Updates every 3000 ms with a minimum distance of 0 m, so fixes keep coming even when the
        // device stands still. onDestroy removes this listener.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, 0, this);

        //Si locGPS es null usar locNet;
        if (locGPS != null) {
            currentLongitude = locGPS.getLongitude();
            currentLatitude = locGPS.getLatitude();
        }else if (locNet != null) {
            currentLongitude = locNet.getLongitude();
            currentLatitude = locNet.getLatitude();
        }

        // If neither provider has a last-known location, both fields stay at 0.0 and the camera
        // moves to 0,0.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));
        mMap.setMyLocationEnabled(true);

         // The handle is kept so onLocationChanged can recolor the area. Location callbacks run on
         // this thread after this method returns, so the handle is set before its first use.
         aptoPolygon = mMap.addPolygon(rectOptions);

        // Passing true matches geodesic(true) above, so the test follows the same edges that are
        // drawn.
        Log.e(TAG,"DENTRO: " + PolyUtil.containsLocation(currentLatitude, currentLongitude, rectOptions.getPoints(), true));

    }


    //***********************************************************************************
    // MARK: - Metodos de LocationListener & Actualizacion del Mapa
    //***********************************************************************************
    //TODO: Revisar como actualizamos la funcion de dibujar el area de directrices

    @Override
    public void onLocationChanged(Location location) {
        Log.e(TAG, "DENTRO LM: " + PolyUtil.containsLocation(location.getLatitude(), location.getLongitude(), rectOptions.getPoints(), true));


        animateCamera(location);
        // Every fix is judged again, so leaving the area disables sending. Fill alpha 0x70 is
        // 112/255, about 44% opaque. The stroke is fully opaque.
        if(PolyUtil.containsLocation(location.getLatitude(), location.getLongitude(), rectOptions.getPoints(), true)){
            btnSend.setEnabled(true);
            aptoPolygon.setFillColor(0x7013A31D);
            aptoPolygon.setStrokeColor(Color.GREEN);
        }else{
            btnSend.setEnabled(false);
            aptoPolygon.setFillColor(0x707C0C0C);
            aptoPolygon.setStrokeColor(Color.RED);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1 matches the request made in onMapReady, which is run again now that it can read the
        // location.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onMapReady(mMap);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }


    //***********************************************************************************
    // MARK: - FUNCIONES AUXILIARES
    //***********************************************************************************

    @Override
    protected void onDestroy() {
        // Stops the 3-second updates so the location service no longer calls back into this
        // destroyed activity. lm is still null if the map never got ready or the permission was
        // never granted.
        if (lm != null) {
            lm.removeUpdates(this);
        }
        super.onDestroy();
    }

    //Metodo para animar el mapa al cambiar la ubicacion en onLocationChanged;
    private void animateCamera(@NonNull Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Centers on the fix at zoom level 14 in one animation, since a second animateCamera
        // would cancel the first.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
    }

    /**
     * Reads local driver record 1 and sends its name and unit to the server. The answer is shown
     * as an alert.
     */
    private void sendLanzadera(){
        MiBDDriver mibd = new MiBDDriver(getApplicationContext());
        String driver = mibd.recuperarDriver(1).getNombre();
        String unit = mibd.recuperarDriver(1).getUnidad();

        ApiUtils.getDriverAppService().getLanzadera(driver, unit).enqueue(new Callback<Lanzadera>() {
            @Override
            public void onResponse( Call<Lanzadera> call, final Response<Lanzadera> response) {
                // An HTTP success still splits on the body status: true shows the success alert,
                // false shows the fail alert. Both alerts show the server message.
                if (response.isSuccessful()) {
                    Log.e("Lanza", "posts loaded from API");
                    Log.e("Lanza Retrofit", String.valueOf(response.body().getMessage()));
                    if(response.body().getStatus()){
                        // runOnUiThread keeps every alert on the main thread, whichever thread
                        // delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gps.showNearSuccessAlert(MarcarLanzaderaActivity.this, response.body().getMessage());

                            }
                        });

                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gps.showNearFailAlert(MarcarLanzaderaActivity.this, response.body().getMessage());

                            }
                        });
                    }

                } else {
                    Log.e("Lanza", (response.code() + ", " + response));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gps.showGenericFailAlert(MarcarLanzaderaActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Lanzadera> call, Throwable t) {
                // Network or conversion errors are only logged, and the driver sees no alert.
                Log.e("Lanza", "error loading from API");

            }
        });
    }
}
