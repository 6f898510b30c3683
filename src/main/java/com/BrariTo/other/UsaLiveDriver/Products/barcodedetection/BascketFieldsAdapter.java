/*
 * Works like BarcodeFieldAdapter but inflates R.layout.fragment_product_list_dialog_item, and its
 * button removes an entry instead of adding one. A click drops every copy of the entry's id from
 * the static ProductsActivity.addProductList and logs the removed id and the remaining list. It
 * then passes the whole BarcodeField to ProductListDialogFragment.removeAndrefresh. The context
 * given to the constructor reaches every bind and must be an AppCompatActivity.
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
import androidx.recyclerview.widget.RecyclerView;

import com.BrariTo.other.UsaLiveDriver.Products.ProductsActivity;
import com.BrariTo.other.UsaLiveDriver.R;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

/**
 * Lists the products in the basket; the item button removes the product
 * from ProductsActivity.addProductList.
 */

public class BascketFieldsAdapter extends RecyclerView.Adapter<BascketFieldsAdapter.BarcodeFieldViewHolder> {

    /**
     * Held by reference and never changed by this class. The item count and each bound row are
     * read from it as it stands.
     */
    private final List<BarcodeField> barcodeFieldList;
    private Context mContext;

    BascketFieldsAdapter(Context context, List<BarcodeField> barcodeFieldList) {
        this.barcodeFieldList = barcodeFieldList;
        mContext = context;
    }

    @NonNull
    @Override
    public BarcodeFieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same dialog item layout.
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
         * The dialog item layout must define the same five ids as the barcode card layout.
         * Otherwise findViewById returns null and binding that field throws.
         */
        static BarcodeFieldViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_product_list_dialog_item, parent, false);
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
         * Rebinds every view and replaces the listener on each call, so a recycled holder never
         * keeps the previous entry's text or its remove action.
         */
        void bindBarcodeField(final Context mContext, @NonNull final BarcodeField barcodeField) {


            pdtName.setText(barcodeField.pdtName);
            pdtDesc.setText(barcodeField.pdtDesc);
            // A null image path becomes the literal "N/A" before Picasso loads it.
            Picasso.with(mContext).load(barcodeField.pdtImg == null ? "N/A" : barcodeField.pdtImg)
                    .into(pdtImg);
            pdtId.setText(barcodeField.pdtId);

            pdtAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("LiveBarcodeActivity", "Hola :)");

                    // removeAll with a one-element set drops every occurrence of the id, not only
                    // the first. For example, [A, B, A] becomes [B] when removing A, whereas
                    // remove(Object) would leave [B, A].
                    ProductsActivity.addProductList.removeAll(Collections.singleton(barcodeField.pdtId));
                    Log.e("LiveBarcodeActivity", "REMOVIDO: " + barcodeField.pdtId);
                    // Logs the list after removal, so the log shows what is still in the basket.
                    Log.e("LiveBarcodeActivity", "ACTUAL: " + ProductsActivity.addProductList);
                    ((AppCompatActivity) mContext).getSupportFragmentManager();
                    // Runs only after the id has left addProductList, and passes the full
                    // BarcodeField rather than just its id.
                    ProductListDialogFragment.removeAndrefresh(barcodeField);
                }
            });
        }
    }
}
