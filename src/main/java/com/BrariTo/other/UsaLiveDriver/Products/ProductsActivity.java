/*
 * Runs a camera preview whose frames go to an ML Kit barcode detector. The first barcode of a
 * frame is looked up in Firestore and, once found, shown in a result sheet. WorkflowModel gates
 * this: a read sets it to DETECTED so later frames are ignored, and it returns to DETECTING when
 * the lookup fails or the result sheet closes. Products the driver accepts gather in the static
 * addProductList. The basket button shows them through escaneados, and the send button posts them
 * to the products service, with type choosing where they go.
 */
package com.BrariTo.other.UsaLiveDriver.Products;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.MLKit.BarcodeScanningProcessor;
import com.BrariTo.other.UsaLiveDriver.MLKit.CameraSource;
import com.BrariTo.other.UsaLiveDriver.MLKit.CameraSourcePreview;
import com.BrariTo.other.UsaLiveDriver.MLKit.FrameMetadata;
import com.BrariTo.other.UsaLiveDriver.MLKit.GraphicOverlay;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.Products.Objects.GetProducts;
import com.BrariTo.other.UsaLiveDriver.Products.Objects.ResponseProducts;
import com.BrariTo.other.UsaLiveDriver.Products.barcodedetection.BarcodeField;
import com.BrariTo.other.UsaLiveDriver.Products.barcodedetection.BarcodeResultFragment;
import com.BrariTo.other.UsaLiveDriver.Products.barcodedetection.ProductListDialogFragment;
import com.BrariTo.other.UsaLiveDriver.Products.camera.WorkflowModel;
import com.BrariTo.other.UsaLiveDriver.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Scans product barcodes with the camera. Each product read is shown in BarcodeResultFragment,
 * whose button puts it in addProductList; the basket (ProductListDialogFragment) shows and removes
 * them, and sending moves them with getProducts: "type" 0 gets them into this driver's stock, 1
 * delivers them to the service in course.
 */
public class ProductsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LiveBarcodeActivity";
    /**
     * Request code for the camera permission. The answer comes back in onRequestPermissionsResult
     * with this code.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 1;

    /**
     * Ids of the products in the basket, as sent in GetProducts.
     */
    public static ArrayList<String> addProductList = new ArrayList<>();

    /**
     * The products read in this session by id, for the basket to show.
     */
    private final Map<String, BarcodeField> escaneados = new HashMap<>();

    /**
     * Built once in onCreate, started by the preview in onResume, stopped in onPause and released
     * in onDestroy.
     */
    private CameraSource mCameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay barcodeOverlay;
    private WorkflowModel workflowModel;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * 0 or 1 from the launching intent's "type" extra, defaulting to 0. It picks the destination
     * in enviarProductos and is sent to the server as text.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        type = getIntent().getIntExtra("type", 0);
        // addProductList is static and so outlives the activity. Clearing it here keeps a previous
        // session's products out of this basket.
        addProductList.clear();
        preview = (CameraSourcePreview) findViewById(R.id.preview);
        barcodeOverlay = (GraphicOverlay) findViewById(R.id.barcodeOverlay);
        ((Button) findViewById(R.id.pdt_bascket_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.pdt_send_btn)).setOnClickListener(this);
        // Scoped to this activity, so the result sheet's onDismiss gets this same instance through
        // getActivity().
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel.class);

        // Asks only when the permission is missing. The request is asynchronous, so onCreate goes
        // straight on to build the camera source.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
        createCameraSource();
    }

    private void createCameraSource() {
        // FORMAT_ALL_FORMATS lets the detector read any symbology, since the product id is just
        // the barcode's raw value.
        FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder()
                .setBarcodeFormats(FirebaseVisionBarcode.FORMAT_ALL_FORMATS)
                .build();
        BarcodeScanningProcessor barcodeScanningProcessor = new BarcodeScanningProcessor(
                FirebaseVision.getInstance().getVisionBarcodeDetector(options));
        barcodeScanningProcessor.setBarcodeResultListener(new BarcodeScanningProcessor.BarcodeResultListener() {
            @Override
            public void onSuccess(@Nullable Bitmap originalCameraImage, @NonNull List<FirebaseVisionBarcode> barcodes, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay) {
                // Barcodes are read only while no sheet is open.
                if (barcodes.isEmpty() || ProductListDialogFragment.isShowBascket()
                        || workflowModel.workflowState.getValue() != WorkflowModel.WorkflowState.DETECTING) {
                    return;
                }
                // Setting DETECTED before the asynchronous lookup stops the frames that keep
                // arriving from starting a second lookup for the same product.
                workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTED);
                // When several barcodes are visible, only the first one in the frame is used.
                buscarProducto(barcodes.get(0).getRawValue());
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Barcode detection failed " + e);
            }
        });
        mCameraSource = new CameraSource(this, barcodeOverlay);
        mCameraSource.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        mCameraSource.setMachineLearningFrameProcessor(barcodeScanningProcessor);
    }

    /**
     * The barcode is the id of the product's document in "products"; its details come from
     * "almacen", as in StockFragment.
     */
    private void buscarProducto(final String id) {
        // Two chained Firestore reads. The "products" document confirms that the scanned id exists
        // and gives its id_product, which then finds the catalogue entry in "almacen". Each
        // failure sets the workflow back to DETECTING so that scanning resumes.
        db.collection("products").document(id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!task.isSuccessful() || !task.getResult().exists()) {
                    Log.e(TAG, "Producto no encontrado: " + id);
                    workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
                    return;
                }
                // limit(1): only the first matching catalogue entry supplies the name, description
                // and image.
                db.collection("almacen").whereEqualTo("id_product", task.getResult().get("id_product"))
                        .limit(1)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (!task.isSuccessful() || task.getResult().getDocuments().isEmpty()) {
                                    Log.e(TAG, "Producto sin detalles: " + id);
                                    workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
                                    return;
                                }
                                DocumentSnapshot detalles = task.getResult().getDocuments().get(0);
                                // String.valueOf turns a missing name or description into the text
                                // "null". A missing img_url stays a real null instead.
                                BarcodeField barcodeField = new BarcodeField(
                                        String.valueOf(detalles.get("name")),
                                        String.valueOf(detalles.get("description")),
                                        id,
                                        detalles.get("img_url") == null ? null : detalles.get("img_url").toString());
                                // Kept by scanned id so the basket can rebuild the entry later.
                                // Scanning the same id again replaces it.
                                escaneados.put(id, barcodeField);
                                ArrayList<BarcodeField> barcodeFieldList = new ArrayList<>();
                                barcodeFieldList.add(barcodeField);
                                // The sheet gets a one-item list. WorkflowModel stays DETECTED
                                // until the sheet is dismissed.
                                BarcodeResultFragment.show(getSupportFragmentManager(), barcodeFieldList);
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pdt_bascket_btn:
                ArrayList<BarcodeField> cesta = new ArrayList<>();
                // The LinkedHashSet drops repeated ids and keeps first-added order, so a product
                // added twice appears once in the basket while addProductList itself keeps the
                // repeats. For example, [A, B, A] shows A then B.
                for (String id : new LinkedHashSet<>(addProductList)) {
                    cesta.add(escaneados.get(id));
                }
                ProductListDialogFragment.show(getSupportFragmentManager(), cesta);
                break;
            case R.id.pdt_send_btn:
                enviarProductos();
                break;
        }
    }

    /**
     * Taken products go to this driver (the "place" that StockFragment lists); delivered ones to
     * the service in course.
     */
    private void enviarProductos() {
        // For type 0 the destination is the name of driver row 1. For any other type it is the
        // id_servicio of timing row 1, as text.
        String newPlace = type == 0
                ? new MiBDDriver(getApplicationContext()).recuperarDriver(1).getNombre()
                : String.valueOf(new TableServicioTiempos(getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getId_servicio());
        // The list is sent as it stands, repeats included.
        ProductsAPIUtils.getProducts().getProducts(new GetProducts(newPlace, addProductList, String.valueOf(type))).enqueue(new Callback<ResponseProducts>() {
            @Override
            public void onResponse(Call<ResponseProducts> call, Response<ResponseProducts> response) {
                // Success needs both an HTTP 2xx and status true in the body. Only then is the
                // basket cleared and the screen closed, so a refused send leaves the products in
                // place for another try.
                if (response.isSuccessful() && response.body().getStatus()) {
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    addProductList.clear();
                    finish();
                } else {
                    // A 2xx with status false shows the server's message. Other HTTP codes show a
                    // fixed error.
                    Toast.makeText(getApplicationContext(), response.isSuccessful() ? response.body().getMessage() : "Error al enviar productos", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseProducts> call, Throwable t) {
                // Network or parsing failures also keep the basket.
                Toast.makeText(getApplicationContext(), "Error al enviar productos", Toast.LENGTH_LONG).show();
                Log.e(TAG, t.getMessage());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the preview with the same request code.
        preview.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Starts the camera each time the activity comes to the foreground. A failure to start
            // is only logged.
            preview.start(mCameraSource, barcodeOverlay);
        } catch (IOException e) {
            Log.e(TAG, "Unable to start camera source.", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the start in onResume.
        preview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The release comes last because the source is not used again after onDestroy.
        mCameraSource.release();
    }
}
