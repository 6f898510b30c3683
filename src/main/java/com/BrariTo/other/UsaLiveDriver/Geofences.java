package com.BrariTo.other.UsaLiveDriver;

import android.util.Log;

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
 * Coordinates of the current service's hotel for the geofences, kept in Session.
 */
public class Geofences {

    /**
     * Asks gps/app/getHotelCoords.php for the hotel in Session.getHotelCoords() and keeps its
     * latitud and longitud in Session. An unknown hotel (name "0") or a failed request leaves them
     * as they were.
     */
    public void coordsServicio() {
        FormBody formBody = new FormBody.Builder()
                .add("hotel", Session.getHotelCoords())
                .build();

        Request request = new Request.Builder()
                .url(Config.URLSERVER + "gps/app/getHotelCoords.php")
                .post(formBody)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Geofences", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (!json.getString("name").equals("0")) {
                        Session.setLatHotel(json.getDouble("latitud"));
                        Session.setLngHotel(json.getDouble("longitud"));
                    }
                } catch (JSONException e) {
                    Log.e("Geofences", e.toString());
                }
            }
        });
    }
}
