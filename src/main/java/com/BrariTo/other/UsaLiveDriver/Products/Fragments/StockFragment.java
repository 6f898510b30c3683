/*
 * Shows the products whose place equals the local driver's name, and offers two cards that open
 * ProductsActivity. Each resume clears the shared productos list and runs a products query; for
 * every match a second query fetches its details from almacen, and each answer that belongs to the
 * latest reload adds one Product and refreshes the adapter. The post card opens the activity only
 * while a nonzero service id is stored locally; otherwise it shows a toast.
 */
package com.BrariTo.other.UsaLiveDriver.Products.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.Products.ProductClass.ProductAdapter;
import com.BrariTo.other.UsaLiveDriver.Products.ProductsActivity;
import com.BrariTo.other.UsaLiveDriver.Products.productsearch.Product;
import com.BrariTo.other.UsaLiveDriver.Products.productsearch.ProductDetails;
import com.BrariTo.other.UsaLiveDriver.R;
import com.amazonaws.util.DateUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-visible so ProductDetailsListener logs under the same tag.
     */
    String TAG = "StockFragment";
    private MaterialCardView get_product;
    private MaterialCardView post_product;
    /**
     * One Firestore instance serves both the products and the almacen queries.
     */
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Backs the adapter set up in onViewCreated; only listCola changes it, and items arrive in the
     * order their details queries finish, not in the order of the products query.
     */
    List<Product> productos = new ArrayList<Product>();

    private ListView listView;
    private ProductAdapter productAdapter;
    String nombre_D;
    int real_id;
    /** Counts the reloads; answers of an older one are dropped, since a newer one cleared the list. */
    int carga;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from local record 1. nombre_D filters the products query; real_id,
        // which decides whether posting is allowed, is read again at the tap, since the service
        // may begin or end while this screen is open.
        nombre_D = new MiBDDriver(getContext()).recuperarDriver(1).getNombre();
        real_id =new TableServicioTiempos(getActivity()).recuperar_SERVICIO_TIEMPOS(1).getId_servicio();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_stock, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        get_product = (MaterialCardView) view.findViewById(R.id.products_get_card);
        get_product.setOnClickListener(this);
        post_product = (MaterialCardView) view.findViewById(R.id.products_post_card);
        post_product.setOnClickListener(this);

        listView = (ListView)view.findViewById(R.id.products_list);
        // Because the adapter reads productos directly, later additions only need notifyDataSetChanged,
        // not a new adapter.
        productAdapter = new ProductAdapter(getActivity().getApplicationContext(), R.layout.item_product, productos);
        listView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();


    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so productAdapter already exists when listCola
        // notifies it; returning from ProductsActivity therefore reloads the list.
        listCola();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void listCola() {
        // The list is cleared first so repeated resumes do not duplicate entries. Items are then
        // appended asynchronously, one per completed details query of this reload only.
        final int esta = ++carga;
        productos.clear();
        productAdapter.notifyDataSetChanged();
        db.collection("products")
                .whereEqualTo("place", nombre_D)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // Only the outer query's success is checked here; an outdated reload still
                        // starts its details queries, but each of their answers is dropped by the
                        // check on carga below.
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.e(TAG, document.getId() + " => " + document.get("id_product").toString());
                                // The id_product value is passed as stored, so a text id matches
                                // only a text id and a number only a number; limit(1) fetches just
                                // the one document used below.
                                db.collection("almacen").whereEqualTo("id_product", document.get("id_product"))
                                        .limit(1)
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                // Example: a first resume sets carga and esta to 1;
                                                // if a second resume runs before these answers
                                                // arrive, carga becomes 2 and the list is cleared,
                                                // so answers holding esta 1 return here instead of
                                                // adding items to the new list.
                                                if (esta != carga) return;
                                                // An empty or failed details query only logs, so
                                                // that product is left out and the list can be
                                                // shorter than the products result.
                                                if (task.isSuccessful() && !task.getResult().getDocuments().isEmpty()) {
                                                    Map<String, Object> DetailsMap = task.getResult().getDocuments().get(0).getData();
                                                    Log.e(TAG,"DETAILS-GETDTL: " +  DetailsMap.toString());
                                                    ProductDetails details;
                                                    // A missing or null img_url gives the placeholder
                                                    // text N/A as the image value; the other four fields
                                                    // are required.
                                                    if( DetailsMap.get("img_url") == null){
                                                        details = new ProductDetails(
                                                            Integer.valueOf(DetailsMap.get("id_product").toString()),
                                                                DetailsMap.get("name").toString(),
                                                                DetailsMap.get("price").toString(),
                                                                DetailsMap.get("description").toString(),
                                                                "N/A"
                                                        );
                                                    } else {
                                                        details = new ProductDetails(
                                                                Integer.valueOf(DetailsMap.get("id_product").toString()),
                                                                DetailsMap.get("name").toString(),
                                                                DetailsMap.get("price").toString(),
                                                                DetailsMap.get("description").toString(),
                                                                DetailsMap.get("img_url").toString()
                                                        );
                                                    }
                                                    // document is the loop variable of the outer query,
                                                    // so each item pairs that products document's id,
                                                    // expiration and pre-asigned flag with its own
                                                    // details; the date becomes "CAD: " plus a short
                                                    // month name, a slash and a two-digit year.
                                                    productos.add(
                                                            new Product(document.getId(),
                                                                    "CAD: " + DateUtils.format("MMM/yy", document.getTimestamp(("expiration")).toDate()),
                                                                    document.getBoolean("pre-asigned"),
                                                                    details)
                                                    );
                                                    // Firestore delivers these callbacks on the main
                                                    // thread, so the list and adapter are changed only
                                                    // there, and the view refreshes once per added item.
                                                    productAdapter.notifyDataSetChanged();

                                                } else {
                                                    Log.e(TAG,"ERROR GG");

                                                }
                                            }
                                        });
                            }
                        } else {
                            // After a failed products query the list stays empty, as it was
                            // cleared above.
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.products_get_card:
                Intent intent = new Intent(getActivity(), ProductsActivity.class);
                // The extra type is 0 for the get card and 1 for the post card, telling
                // ProductsActivity which card opened it.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.products_post_card:
                real_id = new TableServicioTiempos(getActivity()).recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
                // A service id of 0 means no service is recorded, so only the toast is shown and
                // no activity starts.
                if (real_id!=0) {
                    Intent intent2 = new Intent(getActivity(), ProductsActivity.class);
                    intent2.putExtra("type", 1);
                    startActivity(intent2);
                } else {
                    Toast.makeText(getActivity(), "Sin servicio para entrega",Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
