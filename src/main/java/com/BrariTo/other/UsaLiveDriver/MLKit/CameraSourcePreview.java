/*
 * Starts the camera source when two flags are both true: a start was requested and the
 * SurfaceView's surface exists. Whichever comes last, start or surfaceCreated, triggers the start;
 * a granted camera permission requests it again. Each child view is laid out over the whole area.
 */
package com.BrariTo.other.UsaLiveDriver.MLKit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Holds the SurfaceView of the camera preview (and the overlays laid over it). The camera source
 * starts once it has been asked to and the surface exists, and again after the camera permission
 * is granted.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";
    private final SurfaceView surfaceView;
    /**
     * Set by start and by a granted permission; cleared only after cameraSource.start returns
     * without an exception, so a failed start is retried when the surface is created again or
     * permission arrives.
     */
    private boolean startRequested = false;
    private boolean surfaceAvailable = false;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                startIfReady();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag changes here; the camera is stopped by stop.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /**
     * With the surface ready the camera starts now and its IOException reaches the caller;
     * otherwise the start waits for surfaceCreated, where a failure is only logged.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        if (surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and only after start has given a camera source.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    private void startIfReady() {
        if (startRequested && surfaceAvailable) {
            try {
                cameraSource.start(surfaceView.getHolder());
                startRequested = false;
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child gets the full size, so overlays cover exactly the preview's area.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
