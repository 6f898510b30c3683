/*
 * Shows the car seats of the locally stored driver in a grid, fetched from a server endpoint over
 * HTTP. onViewCreated starts an asynchronous OkHttp POST. Its callback parses the JSON reply into
 * the carseats array and then, on the UI thread, binds a CarseatAdapter and a click handler that
 * toggles a seat's favorite state. A floating button opens CarseatQRScanner, and onResume rebuilds
 * the fragment when Session's refresh flag is set, which runs the fetch again.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarseatFragment extends Fragment {
    private Carseat[] carseats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the refresh flag on creation so the first onResume does not immediately rebuild
        // the new view.
        Session.setAllowRefresh(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_carseat, container, false);
        FloatingActionButton csButton = rootView.findViewById(R.id.floatingCSButton);

        csButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),
                        CarseatQRScanner.class));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getMyCarseats(getActivity(), view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Detaching and reattaching destroys and recreates the view, which calls onViewCreated and
        // so fetches the list again; the flag is cleared first so the rebuilt fragment's onResume
        // does not repeat the rebuild.
        if (Session.getAllowRefresh()) {
            Session.setAllowRefresh(false);
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * The view parameter is the fragment's root view, captured so the callback can find the grid
     * after the reply arrives.
     */
    public void getMyCarseats(final Activity activity, View view) {
        MiBDDriver database = new MiBDDriver(getActivity());
        // Reads the driver through recuperarDriver(1) and sends its name (getNombre) as the
        // request's user.
        final String driver = database.recuperarDriver(1).getNombre();
        final String unidadId = database.recuperarDriver(1).getUnidad();
        OkHttpClient client = new OkHttpClient();
        JSONObject json = new JSONObject();
        try {
            json.put("function", "get-my-carseats");
            json.put("user", driver);
            Log.e("CSPRESEND", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Request request = new Request.Builder().url(Config.URLSERVER + "carseats/carseatService.php").addHeader("cache-control", "no-cache").post(body).build();
        // enqueue returns at once. The callbacks run on an OkHttp background thread, so any view
        // work inside them is posted to the activity.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and no adapter is set on the grid.
                Log.e("CSERROR", e.toString());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the response and throws, so nothing is parsed and no
                // adapter is set.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                final String mMessage = response.body().string();
                Log.e("CSRESPONSE", mMessage);
                try {
                    JSONObject respuesta = new JSONObject(mMessage);
                    // The "carseats" value is read as a string and parsed again as a JSONArray. A
                    // reply without that key throws JSONException, which is caught below and
                    // leaves the grid without an adapter.
                    JSONArray jsonCarseats = new JSONArray(respuesta.getString("carseats"));

                    // The field is replaced by a new array sized to the reply, so an empty list
                    // yields an empty grid.
                    carseats = new Carseat[jsonCarseats.length()];
                    for (int i=0;i<jsonCarseats.length();i++){
                        JSONObject jsonObject = jsonCarseats.getJSONObject(i);
                        // Each element must have "id", "driverId" and "unidadId" string fields;
                        // the third constructor argument is always 0.
                        carseats[i] = new Carseat(jsonObject.getString("id"),jsonObject.getString("driverId"),0,jsonObject.getString("unidadId"));
                    }
                    // Posted to the UI thread because views can only be changed there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final GridView gridview = view.findViewById(R.id.gridview);
                            final CarseatAdapter carseatsAdapter = new CarseatAdapter(getActivity(), carseats);
                            gridview.setAdapter(carseatsAdapter);

                            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                                {
                                    // Toggling changes the shared array element, and
                                    // notifyDataSetChanged redraws the grid from it.
                                    carseats[position].toggleFavorite();
                                    carseatsAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
