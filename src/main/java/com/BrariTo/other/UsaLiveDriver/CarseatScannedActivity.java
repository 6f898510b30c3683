/*
 * Shows the carseat ids held in Session as a grid and, on a button press, posts them back to the
 * server as one comma-separated string. onCreate splits the session string into Carseat items,
 * binds them through CarseatGetAdapter, and wires the button to rebuild the id string and call
 * sendCarseats. sendCarseats posts a JSON body asynchronously with OkHttp. A network failure, a
 * non-2xx code, a reply without a readable status, and either status value all end on the UI
 * thread with a toast, Session.setAllowRefresh(true) and finishing the activity.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CarseatScannedActivity extends AppCompatActivity {

    private Button btnGet;
    /**
     * The click handler reads names from this list by index, for as many entries as the adapter
     * reports.
     */
    private ArrayList<Carseat> carseats = new ArrayList<>();
    private String[] carseatIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carseat_scanned);

        // For example, "A1,B2" gives ids ["A1", "B2"]. An empty session string gives one empty id,
        // so one Carseat with an empty id is still built.
        carseatIds = Session.getCarseats().split(",");

        for (int i = 0; i < carseatIds.length; i++) {
            // Only the id comes from the session; every other field starts at the same fixed
            // values for each carseat.
            carseats.add(new Carseat(carseatIds[i],"0",0,"0"));
        }

        final GridView gv = (GridView) findViewById(R.id.gridviewScanned);
        final CarseatGetAdapter carseatsAdapter = new CarseatGetAdapter(this, carseats);
        gv.setAdapter(carseatsAdapter);

        // Kept so the OkHttp callbacks, which run off the UI thread, can post their toasts and
        // finish() through runOnUiThread.
        final Activity activity = this;

        btnGet = findViewById(R.id.btnGetV);

        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int countAdd = carseatsAdapter.getCount();
                String lotes[] = new String[countAdd];
                int j;
                Log.e("CSADD",String.valueOf(countAdd));
                for (int i = 0; i < countAdd; i++) {
                    j = i+1;
                    Log.e("CSCONT",String.valueOf(j));
                    Log.e("CSTOSEND",carseats.get(i).getName());
                    lotes[i] = carseats.get(i).getName();
                }
                // comma-separated list of ids
                String barcodes = Arrays.toString(lotes).replace(" ", "").replace("[", "").replace("]", "");

                Log.e("CSFINAL",barcodes);

                sendCarseats(barcodes, activity);
            }
        });

    }

    /**
     * Reads the driver's name from record 1 of MiBDDriver and sends it as "user" alongside the id
     * string. The request is enqueued, so this method returns before any reply arrives.
     */
    public void sendCarseats(String carseats, final Activity activity){

        final MiBDDriver miBDDriver = new MiBDDriver(CarseatScannedActivity.this);
        String nombre = miBDDriver.recuperarDriver(1).getNombre();
        String unidad = miBDDriver.recuperarDriver(1).getUnidad();
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("function", "update-carseats");
            jsonObject.put("user", nombre);
            jsonObject.put("carseat_ids", carseats);
            jsonObject.put("type", "driver");
            Log.e("CSPRESEND", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the OkHttp 3 form create(MediaType, String), which encodes the JSON text with the
        // charset named in mediaType.
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        Request request = new Request.Builder()
                .url(Config.URLSERVER+"carseats/carseatService.php")
                .addHeader("cache-control", "no-cache")
                .post(body)
                .build();

        // OkHttp runs these callbacks on a background thread, so each UI change below is wrapped
        // in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("CSERROR",e.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Ocurrio un error vuelve a intentarlo", Toast.LENGTH_LONG).show();
                        Session.setAllowRefresh(true);
                        CarseatScannedActivity.this.finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx reply is closed and shown as a failed request.
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response));
                }else{
                    // string() reads the whole body and closes it, so no separate close is needed
                    // on this branch.
                    String resp = response.body().string();
                    Log.e("CSRESPONSE",resp);
                    try {
                        JSONObject respuesta = new JSONObject(resp);
                        // If the reply is not JSON or "status" is missing, the catch below shows
                        // it as a failed request.
                        String estado = respuesta.getString("status");
                        // Only the exact value "success" counts as success; any other status takes
                        // the error path.
                        if(estado.equals("success")){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "CarSeats agregados con exito", Toast.LENGTH_LONG).show();
                                    Session.setAllowRefresh(true);
                                    CarseatScannedActivity.this.finish();
                                }
                            });
                        }else{
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Ocurrio un error vuelve a intentarlo", Toast.LENGTH_LONG).show();
                                    Session.setAllowRefresh(true);
                                    CarseatScannedActivity.this.finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(call, new IOException(e));
                    }
                }
            }
        });
    }
}
