/*
 * Shows a bottom sheet that lists the given barcode fields through BarcodeFieldAdapter. Callers
 * open it with the static show, which packs the list into the fragment's arguments and shows it
 * under a fixed tag. The static dismiss finds it by that tag and closes it. onDismiss hands
 * scanning back by setting the activity's WorkflowModel to DETECTING.
 */
package com.BrariTo.other.UsaLiveDriver.Products.barcodedetection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BrariTo.other.UsaLiveDriver.Products.camera.WorkflowModel;
import com.BrariTo.other.UsaLiveDriver.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet with the scanned product; its button (BarcodeFieldAdapter) adds it to
 * ProductsActivity.addProductList and closes the sheet.
 */
public class BarcodeResultFragment extends BottomSheetDialogFragment {

    private static final String TAG = "BarcodeResultFragment";
    private static final String ARG_BARCODE_FIELD_LIST = "arg_barcode_field_list";

    public static void show(FragmentManager fragmentManager, ArrayList<BarcodeField> barcodeFieldArrayList) {
        BarcodeResultFragment barcodeResultFragment = new BarcodeResultFragment();
        Bundle bundle = new Bundle();
        // The list travels in the arguments bundle rather than a field, so it is still there when
        // the system recreates the fragment.
        bundle.putParcelableArrayList(ARG_BARCODE_FIELD_LIST, barcodeFieldArrayList);
        barcodeResultFragment.setArguments(bundle);
        barcodeResultFragment.show(fragmentManager, TAG);
    }

    public static void dismiss(FragmentManager fragmentManager) {
        // Looked up by the same TAG used in show. If no sheet is showing, this does nothing.
        BarcodeResultFragment barcodeResultFragment = (BarcodeResultFragment) fragmentManager.findFragmentByTag(TAG);
        if (barcodeResultFragment != null) {
            barcodeResultFragment.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the product-list layout. Only its RecyclerView with id list is filled here.
        View view = inflater.inflate(R.layout.fragment_product_list_dialog, container, false);
        ArrayList<BarcodeField> barcodeFieldList = getArguments().getParcelableArrayList(ARG_BARCODE_FIELD_LIST);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new BarcodeFieldAdapter(getContext(), barcodeFieldList));
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Scanning goes on once the sheet closes, whether or not the product was added.
        if (getActivity() != null) {
            // This activity-scoped model is the one ProductsActivity holds, so the state change
            // reaches its barcode listener. Once the fragment is detached from its activity, the
            // state is left as it is.
            ViewModelProviders.of(getActivity())
                    .get(WorkflowModel.class)
                    .setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
        }
        super.onDismiss(dialog);
    }
}
