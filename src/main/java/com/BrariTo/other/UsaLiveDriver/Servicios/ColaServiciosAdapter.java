/*
 * Turns a list of ColaServicios into rows of a caller-given layout, for both the normal view and
 * the drop-down view, showing each record's service number, client, destination and time.
 */
package com.BrariTo.other.UsaLiveDriver.Servicios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BrariTo.other.UsaLiveDriver.R;

import java.util.List;

public class ColaServiciosAdapter extends ArrayAdapter<ColaServicios> {

    Context mContext;
    LayoutInflater mInflater;
    int mResource;

    /**
     * The same list object handed to super, so rows read the adapter's current contents by
     * position.
     */
    List<ColaServicios> categories;

    public ColaServiciosAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<ColaServicios> objects){
        super(context, resource, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        categories = objects;

    }
    /*
        Se llama cuando el programa necesita crear un dropdown view
    */

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The drop-down view and the main view share one builder, so both look the same.
        return createItemView(position, convertView, parent);
    }

    /*
        Se llama cuando el programa necesita crear un view
    */

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /*
        Crea la vista de la caja
    */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView goes unused; attachToRoot is false
        // because the AdapterView adds the row itself.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView noSer = view.findViewById(R.id.noSer);
        TextView cliname = view.findViewById(R.id.cliname);
        TextView desser = view.findViewById(R.id.desser);
        TextView horaser = view.findViewById(R.id.horaser);

        // position indexes categories directly, so it must be below the list's size; null getter
        // results show as empty text.
        ColaServicios categoria = categories.get(position);

        noSer.setText(categoria.getNumeroServicio());
        cliname.setText(categoria.getClienteServicio());
        desser.setText(categoria.getDestinoServicio());
        horaser.setText(categoria.getHoraServicio());

        return view;
    }
}
