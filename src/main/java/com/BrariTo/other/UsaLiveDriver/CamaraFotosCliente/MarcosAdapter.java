/*
 * Shows each MarcoUSA as an image in a list or spinner. Both the closed view and the drop-down
 * rows are built by createItemView, which loads the picture with Picasso from the bucket base URL
 * plus the item's prefix, passed through Config.url.
 */
package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BrariTo.other.UsaLiveDriver.Config;
import com.BrariTo.other.UsaLiveDriver.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The marcos list is the same one handed to ArrayAdapter, so position indexes match what the
 * adapter reports for getCount.
 */
public class MarcosAdapter extends ArrayAdapter<MarcoUSA> {
    Context mContext;
    LayoutInflater mInflater;
    int mResource;
    List<MarcoUSA> marcos;

    public MarcosAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<MarcoUSA> marcos) {
        super(context, resource, marcos);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.marcos = marcos;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Inflates a new row from mResource on each call and never reuses convertView, so no image or
     * state carries over between positions. The item's prefix is logged each time a row is built.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(mResource, parent, false);
        ImageView mBackgroundMarcoItem = view.findViewById(R.id.marco_usa_img);
        MarcoUSA marcoUSA = marcos.get(position);
        // Picasso loads the image in the background and puts it into the row's ImageView once it
        // is fetched, so the view can be returned before the image arrives.
        Picasso.with(mContext)
                .load(Config.url("https://s3-us-west-2.amazonaws.com/usa-transfers-appdriver/" + marcoUSA.getPrefix()))
                .into(mBackgroundMarcoItem);
        Log.e("Marcos-Adapter", marcoUSA.getPrefix() + "<-- Prefix");

        return view;
    }
}
