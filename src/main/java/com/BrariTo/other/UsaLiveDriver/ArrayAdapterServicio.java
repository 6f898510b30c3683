/*
 * Shows service entries in an adapter view such as a spinner. getView and getDropDownView both
 * delegate to createItemView, so the closed item and the dropdown rows look alike. createItemView
 * reuses a passed view or inflates layoutResourceId. It then fills the service number, client and
 * destination from the ObjectServicio at that position.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ArrayAdapterServicio extends ArrayAdapter<ObjectServicio> {

    int layoutResourceId;
    List<ObjectServicio> data;
    Context mContext;

    public ArrayAdapterServicio(Context mContext, int layoutResourceId, List<ObjectServicio> data){
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getDropDownView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        return createItemView(position, view, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        return createItemView(position, view, parent);
    }

    private View createItemView(int position, View view, ViewGroup parent) {
        final View rowView;
        View row = view;
        if (row == null){
            // Inflation goes through the Activity, so the context given to the constructor must be
            // an Activity or this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
            rowView = layoutInflater.inflate(layoutResourceId, parent, false);
        } else {
            rowView = row;
        }
        Log.e("ADAPTER TERMINADO" ,"Posicion: " + position);
        final ObjectServicio objectServicio = data.get(position);

        TextView idServicio = (TextView) rowView.findViewById(R.id.noSer);
        // getNoServicio must return non-null here, because toString is called on it directly.
        // Setting all three texts on each call overwrites whatever a reused view showed.
        idServicio.setText(objectServicio.getNoServicio().toString());

        TextView nombreServicio = (TextView) rowView.findViewById(R.id.cliname);
        nombreServicio.setText(objectServicio.getCliente());

        TextView desServicio = (TextView) rowView.findViewById(R.id.desser);
        desServicio.setText(objectServicio.getDestino());

        return rowView;
    }

}
