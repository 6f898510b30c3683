/*
 * Builds the list view and starts the download at once. The download's body is stored in Session
 * and bound to the list on the UI thread. A tap finds the tapped row's arrival again in that
 * stored JSON by its servicio value. The first match fills the Session fields and the text above
 * the list; if nothing matches, nothing changes.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Drawer "Greeter": the greeters' arrivals list (Config.GET_DATA) shown with ArrivalsSheetAdapter,
 * kept in Session as JSON. Tapping a row holds that arrival in Session (item, client, pax, hotel,
 * flight, airline, and its sheet row, greeter and driver) and shows it above the list.
 */
public class GreeterFragment extends Fragment {

    private ListView lista;
    private TextView llegada;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_greeter, container, false);
        lista = view.findViewById(R.id.arrivalsList);
        llegada = view.findViewById(R.id.arrivalSelected);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter's items are ArrivalSheetRow objects, so each tapped item is cast to
                // that type.
                seleccionarLlegada((ArrivalSheetRow) parent.getItemAtPosition(position));
            }
        });
        // The list is fetched again every time the fragment's view is created.
        cargarLlegadas();
        return view;
    }

    private void cargarLlegadas() {
        Request request = new Request.Builder().url(Config.GET_DATA).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("GREETER", e.toString());
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // The body is read before the status check so that an error body can still be
                // logged; OkHttp lets it be read only once.
                final String listado = response.body().string();
                // getActivity() is null once the fragment is detached, and then the answer is
                // dropped, because the views it would fill are no longer on screen.
                if (!response.isSuccessful() || getActivity() == null) {
                    Log.e("GREETER", response.code() + " " + listado);
                    return;
                }
                // OkHttp runs this callback off the main thread, and views may only be changed on
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw JSON is kept because seleccionarLlegada looks up the tapped
                        // arrival's details there rather than in the adapter.
                        Session.setJsonArrivals(listado);
                        lista.setAdapter(new ArrivalsSheetAdapter(lista.getContext(), listado));
                    }
                });
            }
        });
    }

    /**
     * The row's other details (pax, hotel, flight, airline) come from the same arrival in the
     * JSON kept in Session.
     */
    private void seleccionarLlegada(ArrivalSheetRow row) {
        try {
            // The stored text is parsed again on each tap. If it is null or not a JSON array, a
            // JSONException is logged and nothing is selected.
            JSONArray llegadas = new JSONArray(Session.getJsonArrivals());
            for (int i = 0; i < llegadas.length(); i++) {
                JSONObject data = llegadas.getJSONObject(i);
                // Rows are matched by comparing the arrival's servicio string with the row's item
                // id. A missing servicio or client key throws before any Session value is set,
                // while missing pax, hotel, fly or airline become "" through optString.
                if (data.getString("servicio").equals(row.getItemId())) {
                    Arrival arrival = new Arrival(data.getString("servicio"), data.getString("client"), data.optString("pax"),
                            data.optString("hotel"), data.optString("fly"), data.optString("airline"));
                    Session.setItemId(arrival.getItem());
                    Session.setName(arrival.getClient());
                    Session.setPax(arrival.getPax());
                    Session.setHotel(arrival.getHotel());
                    Session.setFly(arrival.getFly());
                    Session.setAirline(arrival.getAirlineNote());
                    Session.setRow(row.getRow());
                    Session.setGreeter(row.getGreeter());
                    Session.setDriver(row.getDriver());
                    llegada.setText(arrival.getItem() + " " + arrival.getClient() + "\nPax " + arrival.getPax() + " - "
                            + arrival.getHotel() + "\nVuelo " + arrival.getFly() + " " + arrival.getAirlineNote());
                    // Returning on the first match means a later arrival with the same servicio is
                    // never used.
                    return;
                }
            }
        } catch (JSONException e) {
            Log.e("GREETER", e.toString());
        }
    }
}
