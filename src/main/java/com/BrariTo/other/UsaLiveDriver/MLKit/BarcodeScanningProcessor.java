/*
 * Wraps each preview buffer as an NV21 image with the frame's width, height and rotation, passes
 * it to the ML Kit barcode detector and reports the list of barcodes, or the error, to the
 * listener set beforehand. The busy flag is shared between process and the two task callbacks:
 * process sets it and each callback clears it, so one detection runs at a time. stop closes the
 * detector and is reached through CameraSource.release.
 */
package com.BrariTo.other.UsaLiveDriver.MLKit;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BrariTo.other.UsaLiveDriver.Products.camera.FrameProcessor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the barcode detector on the camera frames, one at a time (frames that arrive while one is
 * being read are dropped), and gives the result to the listener on the main thread.
 */
public class BarcodeScanningProcessor implements FrameProcessor {

    private static final String TAG = "BarcodeScanProc";
    private final FirebaseVisionBarcodeDetector detector;
    private BarcodeResultListener barcodeResultListener;
    /**
     * Set by process just before detection starts and cleared only in the task's success or
     * failure callback; while it is set, process returns without reading the buffer.
     */
    private boolean procesando = false;

    public BarcodeScanningProcessor(FirebaseVisionBarcodeDetector detector) {
        this.detector = detector;
    }

    public void setBarcodeResultListener(BarcodeResultListener barcodeResultListener) {
        this.barcodeResultListener = barcodeResultListener;
    }

    @Override
    public void process(ByteBuffer data, final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay) {
        if (procesando) {
            return;
        }
        procesando = true;
        // fromByteArray takes an array, so the bytes from the current position to the limit are
        // copied; get leaves the buffer's position at its limit.
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        // The format matches the NV21 that CameraSource sets, and the rotation 0 to 3 from
        // FrameMetadata lines up with the detector's ROTATION_0, ROTATION_90, ROTATION_180 and
        // ROTATION_270 values.
        FirebaseVisionImageMetadata metadata = new FirebaseVisionImageMetadata.Builder()
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setWidth(frameMetadata.getWidth())
                .setHeight(frameMetadata.getHeight())
                .setRotation(frameMetadata.getRotation())
                .build();
        detector.detectInImage(FirebaseVisionImage.fromByteArray(bytes, metadata))
                .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionBarcode>>() {
                    @Override
                    public void onSuccess(List<FirebaseVisionBarcode> barcodes) {
                        // Cleared before the listener runs, so the next frame is accepted even if
                        // the listener throws.
                        procesando = false;
                        // Without a listener the result is dropped, but the flag is still cleared.
                        if (barcodeResultListener != null) {
                            // No bitmap is built from the frame, so the image argument here is
                            // null.
                            barcodeResultListener.onSuccess(null, barcodes, frameMetadata, graphicOverlay);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        procesando = false;
                        Log.e(TAG, "Barcode detection failed " + e);
                        if (barcodeResultListener != null) {
                            barcodeResultListener.onFailure(e);
                        }
                    }
                });
    }

    @Override
    public void stop() {
        try {
            // close can throw IOException; it is only logged, because stop runs while the camera
            // is being torn down.
            detector.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception thrown while trying to close Barcode Detector: " + e);
        }
    }

    /**
     * Receives each detection's outcome; success also gets the frame's metadata and the overlay
     * passed to process.
     */
    public interface BarcodeResultListener {
        void onSuccess(@Nullable Bitmap originalCameraImage, @NonNull List<FirebaseVisionBarcode> barcodes, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay);

        void onFailure(@NonNull Exception e);
    }
}
