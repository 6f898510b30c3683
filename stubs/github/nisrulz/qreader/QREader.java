// Stand-in for the QREader library: camera preview frames on a SurfaceView decoded as QR codes with ZXing.
package github.nisrulz.qreader;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The camera is opened once the view's surface exists and start() was asked for. Each preview
 * frame (NV21) is decoded on one worker thread; frames arriving while one is being decoded are
 * dropped. Every frame with a QR code calls onDetected.
 */
public class QREader {

    private static final String TAG = "QREader";
    public static final int BACK_CAM = Camera.CameraInfo.CAMERA_FACING_BACK;

    private final QRDataListener listener;
    private final int facing;
    private final boolean autofocus;
    private final int width;
    private final int height;
    private final ExecutorService decodificador = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    private final AtomicBoolean ocupado = new AtomicBoolean();
    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            superficieCreada = true;
            if (pedido) {
                abrirCamara();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            superficieCreada = false;
            cerrarCamara();
        }
    };

    private SurfaceView surfaceView;
    private Camera camera;
    private boolean superficieCreada;
    private boolean pedido;

    private QREader(Builder b) {
        listener = b.listener;
        facing = b.facing;
        autofocus = b.autofocus;
        width = b.width;
        height = b.height;
        surfaceView = b.surfaceView;
        surfaceView.getHolder().addCallback(callback);
    }

    public void start() {
        pedido = true;
        if (superficieCreada && camera == null) {
            abrirCamara();
        }
    }

    public void initAndStart(SurfaceView surfaceView) {
        if (surfaceView != this.surfaceView) {
            this.surfaceView.getHolder().removeCallback(callback);
            superficieCreada = false;
            this.surfaceView = surfaceView;
            surfaceView.getHolder().addCallback(callback);
        }
        start();
    }

    public void releaseAndCleanup() {
        pedido = false;
        cerrarCamara();
    }

    private void abrirCamara() {
        try {
            camera = Camera.open(idCamara());
            Camera.Parameters p = camera.getParameters();
            if (width > 0 && height > 0 && p.getSupportedPreviewSizes() != null) {
                Camera.Size mejor = null;
                for (Camera.Size s : p.getSupportedPreviewSizes()) {
                    if (mejor == null || Math.abs(s.width - width) + Math.abs(s.height - height)
                            < Math.abs(mejor.width - width) + Math.abs(mejor.height - height)) {
                        mejor = s;
                    }
                }
                p.setPreviewSize(mejor.width, mejor.height);
            }
            if (autofocus && p.getSupportedFocusModes() != null
                    && p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(p);
            final Camera.Size tamano = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback((datos, cam) -> {
                if (ocupado.compareAndSet(false, true)) {
                    decodificador.execute(() -> decodificar(datos, tamano.width, tamano.height));
                }
            });
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not start the camera", e);
            cerrarCamara();
        }
    }

    private int idCamara() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private void cerrarCamara() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void decodificar(byte[] nv21, int ancho, int alto) {
        try {
            BinaryBitmap imagen = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, ancho, alto, 0, 0, ancho, alto, false)));
            Result resultado = new QRCodeReader().decode(imagen);
            listener.onDetected(resultado.getText());
        } catch (ReaderException | IllegalArgumentException e) {
            // No QR code in this frame.
        } finally {
            ocupado.set(false);
        }
    }

    public static class Builder {
        private final SurfaceView surfaceView;
        private final QRDataListener listener;
        private int facing = BACK_CAM;
        private boolean autofocus = true;
        private int width = 800;
        private int height = 800;

        /**
         * This stub ignores the context, unlike QREader, which uses it to build its camera source
         * and barcode detector.
         */
        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.surfaceView = surfaceView;
            this.listener = listener;
        }

        public Builder facing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder enableAutofocus(boolean autofocus) {
            this.autofocus = autofocus;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public QREader build() {
            return new QREader(this);
        }
    }
}
