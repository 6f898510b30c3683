package com.BrariTo.other.UsaLiveDriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * What the tests of photos and signatures share: the screen opened, a finger stroke, the name of
 * the image the app saved, and an object read back from the S3 stand-in.
 */
class SubidasDePrueba {

    /**
     * Driver row 1 (PEDRO SANCHEZ, as the login leaves it) and the service that the office writes for
     * him: client "Name@id-n", type, destination ("N/A" with status 4: no service). More fields go
     * on the reference returned.
     */
    static DatabaseReference servicio(String cliente, String tipo, String destino, int estatus) {
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, "PEDRO SANCHEZ", "23", 0, 0, 0, 0, "SA");
        Map<String, Object> servicio = new HashMap<>();
        String[] campos = {"clienteServicio", cliente, "tipoServicio", tipo, "destinoServicio", destino,
                "horaServicio", "14:05", "numeroServicio", cliente.split("@")[1], "observacion", "", "paxServicio", "4",
                "flightServicio", "AA1234", "notas", "", "driverInstructions", "", "usServicio", "",
                "tipoVehiculo", "0", "agencyServicio", "USA TRANSFERS"};
        for (int i = 0; i < campos.length; i += 2) servicio.put(campos[i], campos[i + 1]);
        servicio.put("estatusServicio", estatus);
        servicio.put("suburbanTemporal", 0);
        servicio.put("kits", 0);
        FirebaseDatabase.getInstance().getReference("/user/PEDRO SANCHEZ").removeValue();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("/user/PEDRO SANCHEZ/servicio");
        ref.setValue(servicio);
        return ref;
    }

    /** The menu with the service screen, past its 1.5 s wait animation. */
    static MenuDriver menu() {
        MenuDriver menu = Robolectric.buildActivity(MenuDriver.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return menu;
    }

    /** The driver swipes the button across, then "SI" on the confirmation. */
    static void deslizarYConfirmar(Activity act, int id) {
        View boton = act.findViewById(id);
        long t = SystemClock.uptimeMillis();
        float y = boton.getHeight() / 2f;
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, boton.getWidth() - 1, y, 0));
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, boton.getWidth() - 1, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The next screen that the activity opened, past the permission requests. */
    static Intent abierta(Activity activity) {
        Intent i;
        do i = shadowOf(activity).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    /** One stroke across the view, as a finger draws it. */
    static void firmar(View lienzo) {
        long t = SystemClock.uptimeMillis();
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 70, 0));
    }

    /** The newest image in Pictures/USALiveFotos whose name ends with fin. */
    static String guardada(String fin) {
        File carpeta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "USALiveFotos");
        File nueva = null;
        for (File f : carpeta.listFiles()) {
            if (f.getName().endsWith(fin) && (nueva == null || f.lastModified() >= nueva.lastModified())) nueva = f;
        }
        return nueva.getName();
    }

    /** Runs the main looper, its clock going on as time passes, until cond holds. */
    static void hasta(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        if (!cond.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The object bucket/clave of the S3 stand-in, waiting (and running the main looper) until it is there. */
    static byte[] objeto(String bucket, String clave) throws Exception {
        URL url = new URL(Config.url("https://" + bucket + ".s3.amazonaws.com/" + clave));
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            if (c.getResponseCode() == 200) {
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                    return out.toByteArray();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("S3 has no " + bucket + "/" + clave);
    }
}
