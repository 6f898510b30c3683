/*
 * Exercises login from MainActivity through VanQRScannerMain against ServidorDePrueba, which is
 * started once for the class. Each test types a driver name with escaner. It then either feeds the
 * scanner's camera a synthetic NV21 frame holding a unit's QR (cuadroNV21, camara) or, on a forced
 * device model, types the unit into the manual capture dialog. Results are checked in MiBDDriver
 * row 1, the Firebase token node, the exit QR decoded back from GenerateQRActivity's bitmap, or an
 * error text found by walking the view tree with muestra. Polling loops drain the main looper
 * while background network calls finish.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.GenerateQRActivity;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * Log in from the launcher against the servers' stand-in: the unit's QR through the camera, or the
 * unit typed in on the model without camera path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @BeforeClass
    public static void servidor() throws Exception {
        // Started once for the whole class; every test here reads the unit and driver data
        // ServidorDePrueba holds.
        ServidorDePrueba.arrancar();
    }

    @Before
    public void dispositivo() {
        // Fixes ANDROID_ID to the same value MenuDriverTest passes as IMEI and to postLogin, so
        // the app reports one identifier across tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Camera permission plus a back-facing camera 0 at orientation 90 let the scanner's camera
        // source open under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo trasera = new Camera.CameraInfo();
        trasera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        trasera.orientation = 90;
        ShadowCamera.addCameraInfo(0, trasera);
    }

    @Test
    public void elQRDeUnaUnidadConocidaDaElQRDeSalida() throws Exception {
        VanQRScannerMain scanner = escaner("JUAN PEREZ");
        Camera camara = camara(scanner);
        // The frame encodes "7", while the row is expected to hold "07", so the two-digit form
        // comes out of the login path, not the QR text.
        shadowOf(camara).invokePreviewCallback(cuadroNV21("7"));

        Intent qr = esperar(scanner);
        assertEquals(GenerateQRActivity.class.getName(), qr.getComponent().getClassName());
        Driver fila = new MiBDDriver(scanner).recuperarDriver(1);
        assertEquals("JUAN PEREZ", fila.getNombre());
        assertEquals("07", fila.getUnidad());
        assertEquals("SA", fila.getTipo());
        // id_cita is filled by the login answer and reused below as the last field of the expected
        // exit QR.
        assertFalse(fila.getId_cita().isEmpty());
        // A one-element array lets the anonymous listener hand its value out of the callback.
        final Object[] token = new Object[1];
        FirebaseDatabase.getInstance().getReference("/drivers/JUAN PEREZ/token").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                token[0] = s.getValue();
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        // The single-value callback is delivered through the main looper, so it must be idled
        // before token[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token[0]);

        GenerateQRActivity salida = Robolectric.buildActivity(GenerateQRActivity.class, qr).setup().get();
        Bitmap b = ((BitmapDrawable) ((ImageView) salida.findViewById(R.id.imgQR)).getDrawable()).getBitmap();
        // Pixels are copied with the bitmap's width as stride, giving the row-major ARGB array
        // RGBLuminanceSource expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String leido = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // Expected form "S,<name>,<unit>,<id_cita>", here "S,JUAN PEREZ,07," followed by the
        // stored appointment id.
        assertEquals("S,JUAN PEREZ,07," + fila.getId_cita(), leido);
    }

    @Test
    public void unaUnidadQueElServidorNoConoceMuestraSuMensaje() throws Exception {
        // With this model the scanner shows the "CAPTURA MANUAL" dialog that the loop below fills,
        // instead of relying on the camera.
        ShadowBuild.setModel("DRA-LX3");
        VanQRScannerMain scanner = escaner("MARIA LOPEZ");
        // Only the dialog titled "CAPTURA MANUAL" gets "99" typed and its positive button pressed;
        // any other shown dialog is left alone.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if ("CAPTURA MANUAL".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                ((EditText) shadowOf((AlertDialog) d).getView()).setText("99");
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        // Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each round,
        // because the server's answer comes back on another thread.
        for (int i = 0; i < 100 && !muestra(scanner.getWindow().getDecorView(), "La unidad 99 no existe"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(muestra(scanner.getWindow().getDecorView(), "La unidad 99 no existe"));
        // A rejected unit must start no activity and leave row 1's unit empty.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals("", new MiBDDriver(scanner).recuperarDriver(1).getUnidad());
    }

    @Test
    public void unFalloDelServidorAlEntrarSeMuestraYDejaEscanearDeNuevo() throws Exception {
        VanQRScannerMain scanner = escaner("PEDRO SANCHEZ");
        Camera camara = camara(scanner);
        // The unit's validation without network, the login with an error status, the token's
        // registration without network.
        String servidor = System.getProperty("usalive.server"), urlServer = Config.URLSERVER;
        JsonElement cita = ServidorDePrueba.servidor.datos.get("siguienteCita");
        try {
            // Port 1 on loopback is expected to refuse connections, so the unit validation fails
            // with a network error.
            System.setProperty("usalive.server", "http://127.0.0.1:1");
            fallaAlEscanear(scanner, camara);
            System.setProperty("usalive.server", servidor);
            // Without siguienteCita the server answers the login with an error status, per the
            // comment above; datos is locked while it is changed.
            synchronized (ServidorDePrueba.servidor.datos) {
                ServidorDePrueba.servidor.datos.remove("siguienteCita");
            }
            fallaAlEscanear(scanner, camara);
            synchronized (ServidorDePrueba.servidor.datos) {
                ServidorDePrueba.servidor.datos.add("siguienteCita", cita);
            }
            // Config.URLSERVER is a separate base URL from the system property, so only the token
            // registration step loses its server here.
            Config.URLSERVER = "http://127.0.0.1:1/";
            fallaAlEscanear(scanner, camara);
        } finally {
            // Restores everything even when an assertion failed; siguienteCita is re-added only if
            // still missing, so it is never added twice.
            System.setProperty("usalive.server", servidor);
            Config.URLSERVER = urlServer;
            synchronized (ServidorDePrueba.servidor.datos) {
                if (!ServidorDePrueba.servidor.datos.has("siguienteCita")) ServidorDePrueba.servidor.datos.add("siguienteCita", cita);
            }
        }

        // With everything restored, a fourth scan of 124 must reach GenerateQRActivity, proving
        // each failure left the scanner able to scan again.
        shadowOf(camara).invokePreviewCallback(cuadroNV21("124"));
        assertEquals(GenerateQRActivity.class.getName(), esperar(scanner).getComponent().getClassName());
    }

    /** Unit 124 scanned while the server fails: the failure shows, and goes after its 5 s. */
    private static void fallaAlEscanear(VanQRScannerMain scanner, Camera camara) throws Exception {
        shadowOf(camara).invokePreviewCallback(cuadroNV21("124"));
        for (int i = 0; i < 100 && !muestra(scanner.getWindow().getDecorView(), "Ocurrio un problema, vuelve a intentar!"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(muestra(scanner.getWindow().getDecorView(), "Ocurrio un problema, vuelve a intentar!"));
        // Advancing the main looper clock by 5 s lets the error's timeout pass before the next
        // frame is fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The back camera as the scanner opens it on its preview (MenuDriverTest too). */
    static Camera camara(VanQRScannerMain scanner) {
        // The camera info is registered again here so MenuDriverTest can call this without
        // LoginTest's @Before.
        Camera.CameraInfo trasera = new Camera.CameraInfo();
        trasera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        trasera.orientation = 90;
        ShadowCamera.addCameraInfo(0, trasera);
        // The preview's first child is the SurfaceView; firing surfaceCreated on each registered
        // callback makes the scanner start its camera as if the surface had appeared.
        SurfaceView superficie = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.preview)).getChildAt(0);
        for (SurfaceHolder.Callback c : shadowOf(superficie).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(superficie.getHolder());
        }
        // Reads the scanner's private mCameraSource and its camera field by reflection, so both
        // field names must match the classes.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "mCameraSource"), "camera");
    }

    /** The launcher with the driver's name typed in, and the scanner it opens. */
    private static VanQRScannerMain escaner(String nombre) {
        // setup() runs create, start and resume before the name is typed and the enter button
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.nombreDriver)).setText(nombre);
        main.findViewById(R.id.btnEntrar).performClick();
        return Robolectric.buildActivity(VanQRScannerMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A 640x480 NV21 preview frame showing the QR of the text (MisServiciosTest too). */
    static byte[] cuadroNV21(String texto) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 400, 400);
        // 640*480*3/2 = 460800 bytes: a 307200-byte luma plane followed by interleaved chroma;
        // filling with 128 leaves the chroma neutral grey.
        byte[] cuadro = new byte[640 * 480 * 3 / 2];
        Arrays.fill(cuadro, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 400x400 QR is centred: (640-400)/2 = 120 and (480-400)/2 = 40, so pixel
                // (120,40) reads qr.get(0,0) and (519,439) reads qr.get(399,399).
                boolean negro = x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40);
                // Luma 16 for dark modules and 235 for light ones, the video-range black and white
                // levels.
                cuadro[y * 640 + x] = (byte) (negro ? 16 : 235);
            }
        }
        return cuadro;
    }

    private static Intent esperar(Activity a) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart; on timeout it returns null, so a caller's
        // getComponent() then throws.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent siguiente = shadowOf(a).getNextStartedActivity();
            if (siguiente != null) return siguiente;
            Thread.sleep(100);
        }
        return null;
    }

    private static boolean muestra(View v, String texto) {
        // Exact match through contentEquals, unlike MenuDriverTest's muestra, which accepts a
        // substring.
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (muestra(((ViewGroup) v).getChildAt(i), texto)) return true;
            }
        }
        return false;
    }
}
