/*
 * Adapter that builds one row per Product from the layout resource it is given, for both the
 * closed view and the drop-down. getView and getDropDownView both call createItemView. That method
 * inflates a new row on every call, fills its text fields from the product's details, loads the
 * product image with Picasso and shows or hides a marker for pre-assigned products. The list
 * passed in goes to the superclass and is also kept in mProducts, and rows are read from mProducts
 * by position.
 */
package com.BrariTo.other.UsaLiveDriver.Products.ProductClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BrariTo.other.UsaLiveDriver.Products.productsearch.Product;
import com.BrariTo.other.UsaLiveDriver.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductAdapter extends ArrayAdapter<Product> {

    Context mContext;
    int mResource;
    List<Product> mProducts;

    LayoutInflater mInflater;



    public ProductAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<Product> objects) {
        super(context, resource, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mProducts = objects;
    }


    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup viewGroup){


        // convertView is not reused, so each call inflates a fresh row. The false argument keeps
        // the row detached, while viewGroup still supplies its layout parameters.
        View view = mInflater.inflate(mResource, viewGroup, false);


        TextView nameProduct = (TextView) view.findViewById(R.id.name_product);
        TextView descProduct = (TextView) view.findViewById(R.id.desc_product);
        TextView idProduct = (TextView) view.findViewById(R.id.id_product);
        ImageView imgProduct = (ImageView) view.findViewById(R.id.img_product);
        TextView stockProduct = (TextView) view.findViewById(R.id.stock_product);
        TextView cadProduct = (TextView) view.findViewById(R.id.cad_product);
        TextView asigProduct = (TextView) view.findViewById(R.id.asig_product);

        // position indexes mProducts directly and must be below its size. getDetails() must not
        // return null, because the lines below call it without a check.
        Product prd = mProducts.get(position);

        nameProduct.setText(prd.getDetails().getNombre() == null ? "N/A" : prd.getDetails().getNombre());
        descProduct.setText(prd.getDetails().getDescripcion() == null ? "N/A" : prd.getDetails().getDescripcion());
        idProduct.setText(prd.getProduct_id());

        // A null image URL is replaced by the literal "N/A", and that string is still handed to
        // Picasso to load.
        Picasso.with(mContext).load(prd.getDetails().getImageUrl() == null ? "N/A" : prd.getDetails().getImageUrl()).into(imgProduct);
        // The stock field shows 1 for every product, whatever the product holds.
        stockProduct.setText(String.valueOf(1));
        cadProduct.setText(prd.getExpiration() == null ? "N/A" : prd.getExpiration());
        // INVISIBLE keeps the marker's space in the layout, so rows line up whether or not the
        // product is pre-assigned.
        asigProduct.setVisibility(prd.isPreasigned() ? View.VISIBLE : View.INVISIBLE);

        return view;

    }



}
