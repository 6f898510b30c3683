/*
 * RecyclerView adapter that shows each BarcodeField as a card built from R.layout.barcode_field,
 * with its name, description, id and an image loaded by Picasso. Each card's button appends that
 * entry's id to the static ProductsActivity.addProductList. It then dismisses
 * BarcodeResultFragment through the activity's support fragment manager. The context given to the
 * constructor is passed to every bind and must be an AppCompatActivity, because the click handler
 * casts it.
 */
package com.BrariTo.other.UsaLiveDriver.Products.barcodedetection;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BrariTo.other.UsaLiveDriver.Products.ProductsActivity;
import com.BrariTo.other.UsaLiveDriver.R;
import com.squareup.picasso.Picasso;

import java.util.List;

class BarcodeFieldAdapter extends RecyclerView.Adapter<BarcodeFieldAdapter.BarcodeFieldViewHolder> {

    /**
     * Held by reference and never changed here. The item count and each bound row are read from it
     * directly.
     */
    private final List<BarcodeField> barcodeFieldList;
    private Context mContext;

    BarcodeFieldAdapter(Context context, List<BarcodeField> barcodeFieldList) {
        this.barcodeFieldList = barcodeFieldList;
        mContext = context;
    }

    @NonNull
    @Override
    public BarcodeFieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because all rows share one layout.
        return BarcodeFieldViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BarcodeFieldViewHolder holder, int position) {
        BarcodeField current = barcodeFieldList.get(position);
        holder.bindBarcodeField(mContext, current);
    }

    @Override
    public int getItemCount() {
        return barcodeFieldList.size();
    }

    static class BarcodeFieldViewHolder extends RecyclerView.ViewHolder {

        private final TextView pdtName;
        private final TextView pdtDesc;
        private final TextView pdtId;
        private final ImageView pdtImg;
        private final Button pdtAddBtn;

        /**
         * The inflated layout must contain all five ids looked up in the constructor. Otherwise
         * findViewById returns null and binding that field throws.
         */
        static BarcodeFieldViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.barcode_field, parent, false);
            return new BarcodeFieldViewHolder(view);
        }

        private BarcodeFieldViewHolder(View itemView) {
            super(itemView);
            pdtName = itemView.findViewById(R.id.pdt_sheet_name);
            pdtDesc = itemView.findViewById(R.id.pdt_sheet_desc);
            pdtId = itemView.findViewById(R.id.pdt_sheet_id);
            pdtImg = itemView.findViewById(R.id.pdt_sheet_img);
            pdtAddBtn = itemView.findViewById(R.id.pdt_sheet_add_btn);
        }

        /**
         * Sets every view and replaces the click listener on each bind. A recycled holder
         * therefore never shows, or acts on, a previous entry.
         */
        void bindBarcodeField(final Context mContext, @NonNull final BarcodeField barcodeField) {

            pdtName.setText(barcodeField.pdtName);
            pdtDesc.setText(barcodeField.pdtDesc);
            // A null image path is replaced by the literal "N/A" before Picasso loads it.
            Picasso.with(mContext).load(barcodeField.pdtImg == null ? "N/A" : barcodeField.pdtImg)
                    .into(pdtImg);
            pdtId.setText(barcodeField.pdtId);

            pdtAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("LiveBarcodeActivity", "Hola :)");

                    // Records the id in ProductsActivity's static list, where it stays after this
                    // sheet is dismissed.
                    ProductsActivity.addProductList.add(barcodeField.pdtId);
                    // The cast throws ClassCastException when the context given to the adapter is
                    // not an AppCompatActivity.
                    FragmentManager fragmentManager =
                            ((AppCompatActivity) mContext).getSupportFragmentManager();
                    BarcodeResultFragment.dismiss(fragmentManager);

                }
            });
        }
    }
}
