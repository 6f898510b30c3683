/*
 * Lists the driver's finished services. Each onResume calls getServicios, which takes the driver
 * name from local record 1 and requests that driver's finished services asynchronously. On a
 * successful response it posts a task to the UI thread that binds the returned list to a new
 * ArrayAdapterServicio. A failed HTTP status or a network error is only logged.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.TabsServicios.TabServicioApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabFin extends Fragment {

    private String serviciosFin;
    private ObjectServicio[] ObjectItemData;
    private View globalView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_fin, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        globalView = view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is repeated on every resume, so the list shows the server's state at the
        // moment the tab is displayed.
        getServicios();

    }

    private void getServicios(){

        MiBDDriver mibdd =  new MiBDDriver(getActivity().getApplicationContext());
        String nombre = mibdd.recuperarDriver(1).getNombre();

        TabServicioApiUtils.getDriverAppService()
                .getMisServiciosTerminados(nombre)
                .enqueue(new Callback<ServicioTerminado>() {
                    @Override
                    public void onResponse(Call<ServicioTerminado> call, final Response<ServicioTerminado> response) {

                        // isSuccessful is true only for 2xx codes; for a 404, for example, the
                        // code is logged and the list is left unchanged.
                        if (!response.isSuccessful()) {
                            Log.e("TABFIN", "Unexpected code " + response.code());
                        } else {

                                // Catches exceptions from the size log and the UI post. Examples
                                // are a null body, a null servicios list when the key is missing,
                                // or a null activity once the fragment is detached.
                                try {

                                    Log.e("TABFIN", "Tama\u00f1o: " + response.body().getServicios().size());

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ListView listView = globalView.findViewById(R.id.todosLista);

                                            // Reads response.body() again rather than using a
                                            // local variable; response is declared final so this
                                            // Runnable can capture it.
                                            ArrayAdapterServicio arrayAdapter = new ArrayAdapterServicio(getActivity(), R.layout.item_servicio, response.body().getServicios());// creo mi viewadapter con mi clase viewitem
                                            listView.setAdapter(arrayAdapter);
                                            arrayAdapter.notifyDataSetChanged();

                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                        }
                    }

                    @Override
                    public void onFailure(Call<ServicioTerminado> call, Throwable t) {
                        Log.e("TABFIN", String.valueOf(t.getMessage()));
                    }
                });

    }

}
