/*
 * Forwards a row click to the fragment's listener with the holder's adapter position, then
 * dismisses the sheet. When no listener is set, a click does nothing.
 */
package com.BrariTo.other.UsaLiveDriver.Products.barcodedetection;

import android.view.View;

     class ViewHolderClickListener implements View.OnClickListener {
         final ProductListDialogFragment.ViewHolder holder;
         final ProductListDialogFragment fragment;

        ViewHolderClickListener(ProductListDialogFragment.ViewHolder holder, ProductListDialogFragment fragment) {
            this.holder = holder;
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.listener != null) {
                fragment.listener.onproductClicked(holder.getAdapterPosition());
                // Dismissing triggers the fragment's onDismiss, which sets the workflow back to
                // DETECTING.
                fragment.dismiss();

            }
        }
    }
