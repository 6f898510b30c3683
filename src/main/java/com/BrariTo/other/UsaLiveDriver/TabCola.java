/*
 * Lists the driver's queued services. Each onResume finds the ListView and calls consulta.
 * consulta takes the driver name from local record 1 and asks the API for that driver's queued
 * services asynchronously. When a non-empty list arrives while the fragment is still attached, it
 * is handed to listCola, which builds a fresh adapter. An empty or missing list is only logged,
 * and the list keeps showing what it showed before.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.Servicios.ColaServicios;
import com.BrariTo.other.UsaLiveDriver.Servicios.ColaServiciosAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabCola extends Fragment {

    private ListView listView;
    private DriverAppApiInterface getColas;
    private ColaServiciosAdapter colaServiciosAdapter;
    private View globalView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tabcola, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored for onResume, which looks up the list after the view exists.
        globalView = view;

    }

    @Override
    public void onResume() {
        super.onResume();


        listView = (ListView) globalView.findViewById(R.id.todosLista2);
        // Runs on every resume, so returning to the tab issues a new request.
        consulta(getActivity(),globalView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void consulta(Activity actividad, View vista){

        MiBDDriver mibdd =  new MiBDDriver(getActivity().getApplicationContext());
        // Reads the local driver record fetched with 1; the name is the only value sent to the
        // API.
        String nombre = mibdd.recuperarDriver(1).getNombre();
        mibdd.recuperarDriver(1).getUnidad();

        getColas = ApiUtils.getDriverAppService();

        getColas.getMisServiciosEnCola(nombre).enqueue(new Callback<List<ColaServicios>>() {
            @Override
            public void onResponse(@NonNull Call<List<ColaServicios>> call, @NonNull  Response<List<ColaServicios>> response) {

                // The answer can come after the driver has left this page.
                if (!isAdded()) return;

                // Retrofit gives a null body for non-2xx responses, so server errors land in the
                // no-data branch below, the same as an empty list.
                List<ColaServicios> servicios = response.body();

                if( servicios == null || servicios.isEmpty()){
                    Log.e("SERVICIO-COLA-TAB","SIN DATOS PARA MOTRAR");
                }else{
                    Log.e("SERVICIOS-COLA-TAB",servicios.get(0).getDestinoServicio());
                    listCola(servicios);
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<ColaServicios>> call, @NonNull Throwable t) {
                Log.e("SERVICIO-COLA-ERROR",t.toString());
            }
        });
    }

    private void listCola(List<ColaServicios> servicios){

        // Retrofit delivers callbacks on the Android main thread by default, so the adapter is set
        // here directly; each call replaces the previous adapter.
        colaServiciosAdapter = new ColaServiciosAdapter(getActivity().getApplicationContext(),R.layout.item_servicio_cola,servicios);// creo mi viewadapter con mi clase viewitem
        listView.setAdapter(colaServiciosAdapter);
        colaServiciosAdapter.notifyDataSetChanged();
    }

}
