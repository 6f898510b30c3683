/*
 * Finds the first camera whose facing matches, opens it with an NV21 preview, and works out the
 * angle between the sensor and the screen. That angle orients the preview and, divided by 90, goes
 * with every frame as FrameMetadata. The preview callback reads the processor field on each frame,
 * so the processor can be set before or after start. start and stop are synchronized around the
 * one camera field; release adds stopping the processor.
 */
package com.BrariTo.other.UsaLiveDriver.MLKit;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.BrariTo.other.UsaLiveDriver.Products.camera.FrameProcessor;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Opens the camera of the chosen facing (0 back, 1 front), shows its preview on the holder that
 * CameraSourcePreview gives and hands every preview frame (NV21) to the frame processor.
 */
public class CameraSource {

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private Camera camera;
    /**
     * Read only by start, so a change takes effect on the next start after a stop.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private FrameProcessor frameProcessor;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setMachineLearningFrameProcessor(FrameProcessor processor) {
        this.frameProcessor = processor;
    }

    /**
     * The holder's surface must already exist; CameraSourcePreview calls this only then. With a
     * camera already open it returns at once, so a second start is ignored.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // -1 means no match; the loop ends at the first camera with the wanted facing.
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras() && id == -1; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        if (id == -1) {
            throw new IOException("No hay camara con facing " + facing);
        }
        try {
            // Camera.open reports failure with a RuntimeException; wrapping it lets callers handle
            // one exception type.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            // No permission yet, or the camera is in use.
            throw new IOException(e);
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // The preview size is the camera's current default, read back after the format is set; no
        // size is chosen here.
        Camera.Size size = parameters.getPreviewSize();

        // Angle of the frames against the screen, as the camera is mounted and the screen turned.
        int grados = 90 * ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int angulo;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the image is mirrored, so the angles add and the display turns
            // the other way. Example: orientation 270, screen upright (grados 0) gives angulo 270
            // and display orientation 90.
            angulo = (info.orientation + grados) % 360;
            camera.setDisplayOrientation((360 - angulo) % 360);
        } else {
            // Example: back camera at orientation 90, screen turned to rotation 1 (grados 90)
            // gives (90 - 90 + 360) % 360 = 0; with the screen upright it gives 90.
            angulo = (info.orientation - grados + 360) % 360;
            camera.setDisplayOrientation(angulo);
        }
        // Both terms are multiples of 90, so angulo / 90 is 0 to 3, e.g. 90 gives rotation 1.
        final FrameMetadata metadata = new FrameMetadata(size.width, size.height, angulo / 90);

        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                if (frameProcessor != null) {
                    frameProcessor.process(ByteBuffer.wrap(data), metadata, graphicOverlay);
                }
            }
        });
        camera.startPreview();
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is removed before the preview stops and the camera is released, so no
            // frame reaches the processor after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * stop alone keeps the processor, so the camera can be started again; release also stops the
     * processor, which for the barcode processor closes its detector.
     */
    public void release() {
        stop();
        if (frameProcessor != null) {
            frameProcessor.stop();
        }
    }
}
