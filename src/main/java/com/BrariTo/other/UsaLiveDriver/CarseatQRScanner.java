/*
 * Scans car seat QR codes with the back camera and collects their contents, asking after each scan
 * whether to add another. The QREader camera reader is built and started in onCreate, restarted in
 * onResume and released in onPause. Each detection goes to handleQR, where the saved flag allows
 * only one confirmation dialog at a time. Answering "NO" joins all collected codes into a
 * comma-separated string, stores it in Session and hands over to CarseatScannedActivity. The
 * camera permission is checked first, and the activity finishes if it is refused.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import github.nisrulz.qreader.QRDataListener;
import github.nisrulz.qreader.QREader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarseatQRScanner extends AppCompatActivity {
    private SurfaceView cameraSurfaceView;
    private QREader QRReader;
    /**
     * Every code accepted by handleQR, in scan order, including repeats.
     */
    private List<String> carseatsList = new ArrayList<>();
    /**
     * True while a confirmation dialog is pending, so detections that arrive meanwhile are
     * ignored; "SI" or cancelling the dialog sets it back to false.
     */
    boolean saved = false;
    ProgressDialog progress;

    private Carseat[] nCarseats;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carseat_qrscanner);

        cameraSurfaceView = findViewById(R.id.csCameraSurfaceMainView);
        progress = new ProgressDialog(this);
        progress.setTitle("Wait a second");
        progress.setMessage("Saving data...");
        progress.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);

        // Runs before the reader is built. When the permission is missing, the request is
        // asynchronous, so onCreate still goes on to build the reader, and
        // onRequestPermissionsResult finishes the activity if the user denies it.
        checkCameraPermission();

        QRReader = new QREader.Builder(this, cameraSurfaceView, new QRDataListener() {
            @Override
            public void onDetected(final String data) {
                handleQR(data, CarseatQRScanner.this);
            }
        }).facing(QREader.BACK_CAM)
                .enableAutofocus(true)
                .height(cameraSurfaceView.getHeight())
                .width(cameraSurfaceView.getWidth())
                .build();

        QRReader.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera on the same surface each time the activity returns to the foreground,
        // pairing with the release in onPause.
        QRReader.initAndStart(cameraSurfaceView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QRReader.releaseAndCleanup();
    }

    /**
     * Requests the camera permission if it has not been granted yet.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the user has already declined once, the activity shows a toast and closes
            // instead of asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this.getApplicationContext(), "Camera Permission is Required for QR", Toast.LENGTH_SHORT).show();
                this.finish();
            } else {
                // Request code 1 is the value onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, which means the request was interrupted, is left alone, so
            // the activity stays open.
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this.getApplicationContext(), "Camera Permission is Required for QR", Toast.LENGTH_SHORT).show();
                    this.finish();
                }
            }
        }
    }

    private void handleQR(String data, final Activity activity) {
        // Detections can keep arriving while a dialog is open; this flag drops them until the user
        // answers.
        if (!saved) {
            saved = true;
            Log.e("QRREADER", data);
            final AlertDialog.Builder builder = getConfirmDialog(activity);
            // The code is stored before the user answers, so it is kept whichever button is
            // pressed.
            carseatsList.add(data);
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Joins the list with commas. For example, codes A1 and B2 give "[A1, B2]"
                    // from Arrays.toString, then "[A1,B2]" once spaces are removed, and "A1,B2"
                    // after the brackets go. Removing every space also strips any spaces inside
                    // the codes themselves.
                    String codigos = Arrays.toString(carseatsList.toArray()).replace(" ", "");
                    codigos = codigos.replace("[", "");
                    codigos= codigos.replace("]", "");
                    Session.setCarseats(codigos);
                    Log.e("CARSEATS", codigos);
                    startActivity(new Intent(activity,
                            CarseatScannedActivity.class));
                    // Finishing removes the scanner from the back stack, so going back from the
                    // next screen does not return here.
                    CarseatQRScanner.this.finish();
                }
            });
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-arms detection for the next seat; the reader is not stopped at any point
                    // during this exchange.
                    saved = false;
                    dialog.dismiss();
                }
            });
            // Closing the dialog with back or an outside tap re-arms scanning as "SI" does.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    saved = false;
                }
            });
            // Building and showing the dialog are posted to the UI thread, so it is shown there
            // whichever thread delivers the detection.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }

    /**
     * Sets only the title and message; the caller adds the buttons and the cancel listener.
     */
    private AlertDialog.Builder getConfirmDialog(Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("CarSeats");
        builder.setMessage("\u00bfAgregar otro carseat?");
        return builder;
    }
}
