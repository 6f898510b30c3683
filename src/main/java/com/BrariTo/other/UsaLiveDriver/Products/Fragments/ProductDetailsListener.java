/*
 * Handles the answer of a Firestore query: on success with at least one document, it builds a
 * ProductDetails from the first document and writes it into slot 0 of the caller's array, which
 * serves as a holder the caller reads after completion. Only id, name and price come from the
 * document.
 */
package com.BrariTo.other.UsaLiveDriver.Products.Fragments;

import android.util.Log;

import androidx.annotation.NonNull;

import com.BrariTo.other.UsaLiveDriver.Products.productsearch.ProductDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

class ProductDetailsListener implements OnCompleteListener<QuerySnapshot> {

    final StockFragment fragment;
    final ProductDetails[] product;

    ProductDetailsListener(StockFragment fragment,  ProductDetails[] details) {
        this.fragment = fragment;
        this.product = details;

    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful() && !task.getResult().getDocuments().isEmpty()) {
            Map<String, Object> DetailsMap = task.getResult().getDocuments().get(0).getData();
            Log.e(fragment.TAG, "DETAILS-GETDTL: " + DetailsMap.toString());

            // A stored id of 42 becomes "42" and then 42; each field read here must exist, since
            // toString is called on it.
            product[0] = new ProductDetails(
                    Integer.valueOf(DetailsMap.get("id_product").toString()),
                    DetailsMap.get("name").toString(),
                    DetailsMap.get("price").toString(),
                    "GG",
                    "https://media.example/TournamentsImages/0.jpg"
            );


        } else {
            // On failure, or with no matching document, product[0] keeps whatever it held before.
            Log.e(fragment.TAG, "ERROR GG");

        }
    }
}
