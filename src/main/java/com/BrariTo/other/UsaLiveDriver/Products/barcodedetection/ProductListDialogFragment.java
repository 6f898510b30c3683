/*
 * Shows a list of scanned barcode fields in a modal bottom sheet and keeps its state in static
 * fields that other code can read and change. The static show puts the list in the arguments,
 * shows the sheet under TAG and raises the showBascket flag. onCreateView reads the list back into
 * the static field and binds it to a new BascketFieldsAdapter, which removeAndrefresh then works
 * on. Closing the sheet clears the flag and sets the activity's WorkflowModel back to DETECTING.
 * Only one sheet's list and adapter are held at a time.
 */
package com.BrariTo.other.UsaLiveDriver.Products.barcodedetection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
 * A fragment that shows the scanned barcode fields as a modal bottom sheet.
 */
public class ProductListDialogFragment extends BottomSheetDialogFragment {
	/**
	 * Set to true by show and cleared when the sheet is closed, so isShowBascket lets callers
	 * check whether a sheet is up.
	 */
	private static boolean showBascket = false;

	/**
	 * Filled in onCreateView and changed in place by removeAndrefresh.
	 */
	private static ArrayList<BarcodeField> barcodeFieldList;

	/**
	 * Bundle key that show writes the list under and onCreateView reads it from.
	 */
	private static final String ARG_BARCODE_FIELD_LIST = "item_count";
	/**
	 * Also the fragment tag, which lets the static dismiss find the shown sheet again with
	 * findFragmentByTag.
	 */
	private static final String TAG = "ListPDTFragment";

	/**
	 * Replaced each time onCreateView runs, and used by removeAndrefresh.
	 */
	public static BascketFieldsAdapter bascketFieldsAdapter;

	// Notified when a product row is clicked.
	Listener listener;

	public static boolean isShowBascket() {
		return showBascket;
	}

	public static void show(FragmentManager fragmentManager, ArrayList<BarcodeField> barcodeFieldsList) {
		ProductListDialogFragment productListDialogFragment = new ProductListDialogFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_BARCODE_FIELD_LIST, barcodeFieldsList);
		productListDialogFragment.setArguments(args);
		productListDialogFragment
				.show(fragmentManager, TAG);
		// The flag is set right after show is requested, before the sheet's view has been created.
		showBascket = true;
	}

	/**
	 * Does nothing if no fragment with TAG is found, and the flag then keeps its value.
	 */
	public static void dismiss(FragmentManager fragmentManager) {
		ProductListDialogFragment productListDialogFragment = (ProductListDialogFragment) fragmentManager
				.findFragmentByTag(TAG);
		if (productListDialogFragment != null) {
			showBascket = false;
			productListDialogFragment.dismiss();
		}
	}

	/**
	 * Needs onCreateView to have run first, or both static fields are still null. An item that is
	 * not in the list leaves the list as it is, but the adapter is still told to refresh.
	 */
	public static void removeAndrefresh(BarcodeField item) {
		barcodeFieldList.remove(item);
		bascketFieldsAdapter.notifyDataSetChanged();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_list_dialog, container, false);
		Bundle arguments = getArguments();
		// Without the key, the code falls back to an empty list, so the adapter and
		// removeAndrefresh always get a non-null list.
		if (arguments != null && arguments.containsKey(ARG_BARCODE_FIELD_LIST)) {
			barcodeFieldList = arguments.getParcelableArrayList(ARG_BARCODE_FIELD_LIST);
			Log.e(TAG, "barcode: " + barcodeFieldList.size());
		} else {
			Log.e(TAG, "No barcode field list passed in!");
			barcodeFieldList = new ArrayList<>();
		}

		RecyclerView recyclerView = view.findViewById(R.id.list);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		bascketFieldsAdapter = new BascketFieldsAdapter(getContext(),barcodeFieldList);
		recyclerView.setAdapter(bascketFieldsAdapter);
		return view;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		// The flag and workflow state are reset only while the fragment is still attached to an
		// activity.
		if (getActivity() != null) {
			showBascket = false;
			// Gets the activity-scoped model, so the camera workflow that owns it goes back to
			// detecting.
			ViewModelProviders.of(getActivity())
					.get(WorkflowModel.class)
					.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
		}
		super.onDismiss(dialog);
	}

	/**
	 * Binds the name, description and id of each field to a row, using the list it was given.
	 */
	private class productAdapter extends RecyclerView.Adapter<ViewHolder> {
		private final ArrayList<BarcodeField> mItems;

		productAdapter(ArrayList<BarcodeField> items) {
			mItems = items;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.pdtName.setText(mItems.get(position).pdtName);
			holder.pdtDesc.setText(mItems.get(position).pdtDesc);
			holder.pdtId.setText(mItems.get(position).pdtId);

		}

		@Override
		public int getItemCount() {
			return mItems.size();
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private final TextView pdtName;
		private final TextView pdtDesc;
		private final TextView pdtId;
		private final ImageView pdtImg;
		private final Button pdtAddBtn;

		ViewHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.fragment_product_list_dialog, parent, false));
			pdtName = itemView.findViewById(R.id.pdt_sheet_name);
			pdtDesc = itemView.findViewById(R.id.pdt_sheet_desc);
			pdtId = itemView.findViewById(R.id.pdt_sheet_id);
			pdtImg = itemView.findViewById(R.id.pdt_sheet_img);

			pdtAddBtn = itemView.findViewById(R.id.pdt_sheet_add_btn);
		}
	}

	/**
	 * Gets the position of the clicked row.
	 */
	public interface Listener {
		void onproductClicked(int position);
	}

}
