/*
 * Drives ServicioFBFragment inside MenuDriver under Robolectric: each test writes a service map
 * under /user/<driver>/servicio, builds the menu, then checks the screen's texts and the values
 * the screen writes back to the database. The driver's actions go through deslizar, a drag across
 * a swipe button, and confirmar, the confirm button of the latest SweetAlertDialog. Both end in
 * esperar, which advances the main looper 4 s so delayed work and database callbacks run. Before
 * each test, login re-inserts driver row 1, deletes the driver's whole node and clears Session's
 * queued service. The last test drives ServicioFragment against a local page server.
 */
package com.BrariTo.other.UsaLiveDriver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The current service on ServicioFBFragment, written under /user/<driver>/servicio of the
 * Firebase stand-in as the office writes it, with the driver row as the login leaves it, on
 * MenuDriver.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicioFBFragmentTest {

    /**
     * Stored as driver row 1 and used as the /user/ path segment, so the screen and fb read one
     * node; the report test expects it back in the report's driver field.
     */
    private static final String DRIVER = "JUAN PEREZ";
    /**
     * Screen under test, rebuilt by oficina and by tests that open another activity; texto and
     * deslizar look views up in it.
     */
    private Activity act;

    /** The fragment alone in the content area, as MenuDriver puts it (used by ServicioExtrasTest). */
    public static class Anfitrion extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the views built afterwards use this theme.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
            // MenuDriver's drawer header, where the fragment shows the exchange rates.
            LinearLayout raiz = new LinearLayout(this);
            raiz.setOrientation(LinearLayout.VERTICAL);
            // Inflated straight into raiz, above the content frame, so the header's views can be
            // found from the activity.
            View.inflate(this, R.layout.nav_header_menu_driver, raiz);
            FrameLayout contenido = new FrameLayout(this);
            contenido.setId(R.id.contenido);
            raiz.addView(contenido);
            setContentView(raiz);
            // commit() is not immediate: the fragment attaches only when the main looper runs.
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new ServicioFBFragment()).commit();
        }
    }

    @BeforeClass
    public static void servidor() throws IOException {
        // Runs once, before any test builds an activity.
        ServidorDePrueba.arrancar();
    }

    @Before
    public void login() {
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, DRIVER, "07", 0, 0, 0, 0, "SA");
        // The whole driver node goes, not only servicio, so values such as recibidoApp or
        // estatusServicio from an earlier test cannot leak in.
        FirebaseDatabase.getInstance().getReference("/user/" + DRIVER).removeValue();
        Session.setServEnCola(null);
    }

    @Test
    public void recibeElServicioSusCambiosYSinServicio() {
        // Status 0 is a new service: the screen shows it and writes recibidoApp = 1.
        oficina("LL", 0, "");
        assertEquals("SMITH JOHN@48211", texto(R.id.Name));
        assertEquals("LL", texto(R.id.Service));
        assertEquals("Hotel Riu Palace", texto(R.id.Hotel));
        assertEquals("14:30", texto(R.id.Time));
        assertEquals("4", texto(R.id.Pax));
        assertEquals("AA1234", texto(R.id.Flight));
        // With tipoVehiculo "0", the label reads VAN, followed by the agency.
        assertEquals("VAN - USA TRANSFERS", texto(R.id.txt_tipo_vehiculo));
        assertEquals(View.VISIBLE, act.findViewById(R.id.servicioLayout).getVisibility());
        // Firebase returns whole numbers as Long, hence 1L and not 1.
        assertEquals(1L, fb("recibidoApp"));

        // Changing one child fires the screen's listener; esperar lets the new value reach the
        // view.
        servicio().child("destinoServicio").setValue("Grand Oasis");
        esperar();
        assertEquals("Grand Oasis", texto(R.id.Hotel));

        // Status 4 hides servicioLayout and shows sinServicio.
        servicio().child("estatusServicio").setValue(4);
        esperar();
        assertEquals(View.VISIBLE, act.findViewById(R.id.sinServicio).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.servicioLayout).getVisibility());
    }

    @Test
    public void recibeIniciaYTerminaUnServicioSinNotas() {
        oficina("SA", 0, "");
        TableServicioTiempos tiempos = new TableServicioTiempos(act);

        // Enterado: status 0 → 1, enteradoBy is set, and hora_enterado of tiempos row 1 leaves its
        // zero default.
        deslizar(R.id.entSerFB);
        confirmar();
        assertEquals(1L, fb("estatusServicio"));
        assertEquals("APP-USER", fb("enteradoBy"));
        assertNotEquals("0000-00-00 00:00:00", tiempos.recuperar_SERVICIO_TIEMPOS(1).getHora_enterado());

        // Start: status 1 → 2, and driver row 1 gets inicio "1".
        deslizar(R.id.iniSerFB);
        confirmar();
        assertEquals(2L, fb("estatusServicio"));
        assertEquals("1", new MiBDDriver(act).recuperarDriver(1).getInicio());

        // The start is moved back 10 minutes so the finish is not a short service; hastaLaRazon
        // shows that finishing at once asks for a reason.
        haceDiezMinutos(tiempos);
        deslizar(R.id.terSerFB);
        confirmar();
        assertEquals(3L, fb("estatusServicio"));
        assertEquals("APP-USER", fb("terminadoBy"));
        // The local row takes its id from numeroServicio "48211".
        assertEquals(48211, tiempos.recuperar_SERVICIO_TIEMPOS(1).getId_servicio());
        assertNotEquals("0000-00-00 00:00:00", tiempos.recuperar_SERVICIO_TIEMPOS(1).getHora_termino());
        assertEquals("0", new MiBDDriver(act).recuperarDriver(1).getInicio());
    }

    @Test
    public void elServicioCortoLlevaSuRazonAlServidor() {
        AlertDialog razon = hastaLaRazon();
        ((EditText) razon.findViewById(R.id.reporEditText)).setText("El cliente bajo en el lobby");
        razon.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(3L, fb("estatusServicio"));

        JsonObject reporte = null;
        for (long limite = System.currentTimeMillis() + 5000; reporte == null && System.currentTimeMillis() < limite; ) {
            // Locks datos because server threads write it.
            synchronized (ServidorDePrueba.servidor.datos) {
                for (JsonElement r : ServidorDePrueba.servidor.datos.getAsJsonArray("reportesServicio")) {
                    if (r.getAsJsonObject().get("repo").getAsString().equals("El cliente bajo en el lobby")) reporte = r.getAsJsonObject();
                }
            }
        }
        assertEquals(DRIVER, reporte.get("driver").getAsString());
        // real_id comes from numeroServicio.
        assertEquals(48211, reporte.get("real_id").getAsInt());
    }

    @Test
    public void elServicioCortoSinRazonNoSeTermina() {
        AlertDialog razon = hastaLaRazon();
        // Empty reason: a toast, and the service stays started (status 2).
        razon.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals("Debes especificar razon", ShadowToast.getTextOfLatestToast());
        assertEquals(2L, fb("estatusServicio"));
    }

    @Test
    public void el74CapturaElBalanceYSeTermina() {
        oficina("74", 0, "");
        // Type "74" shows its own panel with the enterado, balance and finish buttons.
        assertEquals(View.VISIBLE, act.findViewById(R.id.view_siete_cuatro).getVisibility());

        deslizar(R.id.scEnterado);
        confirmar();
        assertEquals(1L, fb("estatusServicio"));

        deslizar(R.id.scBalance);
        confirmar();
        assertEquals(2L, fb("estatusServicio"));
        // The balance step opens BalanceActivity as it sets status 2.
        Intent balance = shadowOf(act).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), balance.getComponent().getClassName());

        haceDiezMinutos(new TableServicioTiempos(act));
        deslizar(R.id.scTermino);
        confirmar();
        assertEquals(3L, fb("estatusServicio"));
    }

    @Test
    public void unServicioSinSuburbanTemporalSeMuestra() {
        oficina("LL", 0, "");
        servicio().child("suburbanTemporal").removeValue();
        esperar();
        assertEquals(View.VISIBLE, act.findViewById(R.id.servicioLayout).getVisibility());

        act = Robolectric.buildActivity(MenuDriver.class).setup().get();
        esperar();
        assertEquals(View.VISIBLE, act.findViewById(R.id.servicioLayout).getVisibility());
    }

    /** ServicioFragment, the service of the local tables: a server page that is not JSON, then a screen left early. */
    @Test
    public void servicioFragmentSigueSinJsonYSinPantalla() throws Exception {
        new MiBaseDatos(RuntimeEnvironment.getApplication()).insertarSERVICIO(1, "LL", "SMITH JOHN@48211", "4", "Hotel Riu Palace", "Sin observaciones", "AA1234", "14:30", "A", "2", "48211", "0");
        new MiBDPendToSend(RuntimeEnvironment.getApplication()).insertarPendiente(1, DRIVER, "07", 0, 0, 0, "", "", "");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ServicioFragment pantalla = new ServicioFragment();
        // commitNow so the view exists before the first drag.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pantalla).commitNow();
        act = host;

        // The page answers 200 with an HTML warning, not JSON.
        HttpServer pagina = ServidorDePrueba.pagina(new int[]{200}, "<b>Warning</b>: mysqli_connect()");
        String servidor = Config.URLSERVER;
        // Every server call goes to the page; the finally block restores the URL so later tests
        // reach the normal server.
        Config.URLSERVER = "http://127.0.0.1:" + pagina.getAddress().getPort() + "/";
        try {
            deslizar(R.id.entSer);
            confirmar();
            // The request runs off the main thread, so this waits until the button hides.
            hasta(() -> act.findViewById(R.id.entSer).getVisibility() == View.GONE);
        } finally {
            Config.URLSERVER = servidor;
            pagina.stop(0);
        }
        assertEquals("Fallo Enterado de servicio, se intentara de nuevo automaticamente!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.entSer).getVisibility());

        deslizar(R.id.iniSer);
        confirmar();
        View vista = pantalla.getView();
        // The view is kept before the fragment is removed, so the pending start can still be
        // watched after the screen is gone.
        host.getSupportFragmentManager().beginTransaction().remove(pantalla).commitNow();
        hasta(() -> vista.findViewById(R.id.terSer).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, vista.findViewById(R.id.terSer).getVisibility());
    }

    /** Runs the main looper until the condition holds, for at most 5 s (the server answers on its threads). */
    private void hasta(BooleanSupplier condicion) throws InterruptedException {
        // Stops silently after 5 s, so the caller's assertion reports a timeout; the 10 ms sleep
        // gives server threads time.
        for (long limite = System.currentTimeMillis() + 5000; System.currentTimeMillis() < limite; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
        }
    }

    /** A LL service started right now, finished at once: the reason dialog. */
    private AlertDialog hastaLaRazon() {
        // Status 1 skips the enterado step, so iniSerFB is showing.
        oficina("LL", 1, "");
        deslizar(R.id.iniSerFB);
        confirmar();
        deslizar(R.id.terSerFB);
        confirmar();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The office writes the service, then the driver opens the screen. */
    private void oficina(String tipo, int estatus, String notas) {
        Map<String, Object> s = new HashMap<>();
        s.put("clienteServicio", "SMITH JOHN@48211");
        s.put("numeroServicio", "48211");
        s.put("tipoServicio", tipo);
        s.put("destinoServicio", "Hotel Riu Palace");
        s.put("horaServicio", "14:30");
        s.put("paxServicio", "4");
        s.put("flightServicio", "AA1234");
        s.put("observacion", "Sin observaciones");
        s.put("notas", notas);
        s.put("usServicio", "0");
        s.put("estatusServicio", estatus);
        s.put("suburbanTemporal", 0);
        s.put("tipoVehiculo", "0");
        s.put("agencyServicio", "USA TRANSFERS");
        // Written before the menu is built, so its first read sees the service.
        servicio().setValue(s);
        act = Robolectric.buildActivity(MenuDriver.class).setup().get();
        esperar();
    }

    private DatabaseReference servicio() {
        return FirebaseDatabase.getInstance().getReference("/user/" + DRIVER + "/servicio");
    }

    private Object fb(String campo) {
        final Object[] valor = new Object[1];
        // Single read; idle runs the callback on the main looper before returning. Null when the
        // field is missing or the read is cancelled.
        servicio().child(campo).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                valor[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return valor[0];
    }

    /** Past the screen's 1.5 s wait animation, twice: the "recibidoApp" it writes comes back. */
    private void esperar() {
        // 4 s covers the 1.5 s wait twice.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private String texto(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The driver drags the thumb across the whole button. */
    private void deslizar(int id) {
        View boton = act.findViewById(id);
        // A hidden button fails here, not with an unclear missing dialog later.
        assertEquals(View.VISIBLE, boton.getVisibility());
        long t = SystemClock.uptimeMillis();
        float y = boton.getHeight() / 2f;
        // Down at x = 1, move and up at width − 1, all at mid-height: the thumb crosses the whole
        // button.
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, boton.getWidth() - 1, y, 0));
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, boton.getWidth() - 1, y, 0));
        esperar();
    }

    /** "SI" on the confirmation dialog. */
    private void confirmar() {
        // The cast fails if the latest dialog is not a SweetAlertDialog.
        SweetAlertDialog dialogo = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.confirm_button).performClick();
        esperar();
    }

    /** The start as if it had been written ten minutes ago. */
    private void haceDiezMinutos(TableServicioTiempos tiempos) {
        // 600000 ms is 10 minutes, written in the same date-time layout the table uses.
        String inicio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000));
        tiempos.modificar_SERVICIO_TIEMPOS_hora_inicio(1, inicio);
    }
}
