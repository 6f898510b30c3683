/*
 * Exercises the service screen hosted in ServicioFBFragmentTest.Anfitrion, and the screens it
 * opens, against the servers started by ServidorDePrueba. Each scenario writes the driver's
 * service under /user/<driver>/servicio through oficina, which also builds the host activity and
 * runs four seconds of looper time. Taps and slides then start activities or show dialogs, which
 * abierta and dialogoCon poll for up to five seconds of wall time while idling the looper, since
 * the server answers asynchronously. The cash-count tests build BalanceActivity on its own and
 * check that the totals on each currency page reach Session.
 */
package com.BrariTo.other.UsaLiveDriver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * From the service screen: navigation to the hotel, the hotel's coordinates, the client's balance
 * and the hotel's gallery against the servers' stand-in, and the cash count.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicioExtrasTest {

    /**
     * One driver name serves as both the MiBDDriver row and the Firebase path.
     */
    private static final String DRIVER = "JUAN PEREZ";
    /**
     * Set only by oficina, so a test must call oficina before it taps anything on the service
     * screen.
     */
    private Activity act;

    @BeforeClass
    public static void servidor() throws IOException {
        ServidorDePrueba.arrancar();
    }

    @Before
    public void login() {
        // Inserts the driver before each test and removes the driver's node, so a service from an
        // earlier test cannot show before oficina writes the new one.
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, DRIVER, "07", 0, 0, 0, 0, "SA");
        FirebaseDatabase.getInstance().getReference("/user/" + DRIVER).removeValue();
    }

    @Test
    public void navegaAlHotelExactoYAvisaDelInexacto() {
        oficina("LL", "SMITH JOHN@48211", "Hotel Riu Palace");
        act.findViewById(R.id.Hotel).performClick();
        Intent navegacion = abierta();
        // An exact hotel starts navigation straight to its coordinates, in the Maps package.
        assertEquals("google.navigation:q=21.1389,-86.7467", navegacion.getDataString());
        assertEquals("com.google.android.apps.maps", navegacion.getPackage());

        // Grand Oasis is expected to count as inexact, so AvisoCoordsActivity warns first, and its
        // navigate button still navigates to the stored coordinates.
        oficina("LL", "SMITH JOHN@48211", "Grand Oasis");
        act.findViewById(R.id.Hotel).performClick();
        Intent aviso = abierta();
        assertEquals(AvisoCoordsActivity.class.getName(), aviso.getComponent().getClassName());
        AvisoCoordsActivity avisoAct = Robolectric.buildActivity(AvisoCoordsActivity.class, aviso).setup().get();
        avisoAct.findViewById(R.id.aviso_coords_navegar).performClick();
        assertEquals("google.navigation:q=21.0712,-86.7785", shadowOf(avisoAct).getNextStartedActivity().getDataString());
    }

    @Test
    public void elHotelInexactoRegistraSusCoordenadasDesdeElGps() {
        oficina("SA", "SMITH JOHN@48211", "Grand Oasis");
        // Arrival, then start, each slid across and confirmed, lead to the coordinates map for an
        // inexact hotel.
        deslizar(R.id.entSerFB);
        confirmar();
        deslizar(R.id.iniSerFB);
        confirmar();
        Intent mapa = null;
        // Drains every started intent and keeps the last one for MapsActivity, because the start
        // of the service can open other screens too.
        for (Intent i = abierta(); i != null; i = siguiente()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MapsActivity.class.getName())) mapa = i;
        }
        assertTrue(mapa != null);

        // Fine location is granted before MapsActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, mapa).setup().get();
        shadowOf(getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.0731);
        fix.setLongitude(-86.7768);
        fix.setTime(System.currentTimeMillis());
        // The simulated location reaches the GPS listeners registered on the shadow
        // LocationManager.
        shadowOf((LocationManager) maps.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        maps.findViewById(R.id.btn_reg_coords).performClick();

        // Polls for up to 5 s of wall time, idling 100 ms of looper time per round, until the
        // upload finishes the activity.
        for (long limite = System.currentTimeMillis() + 5000; !maps.isFinishing() && System.currentTimeMillis() < limite; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(maps.isFinishing());
        JsonObject hotel = hotel("Grand Oasis");
        // The server is expected to store the GPS latitude and reset inexacto to 0.
        assertEquals("21.0731", hotel.get("latitud").getAsString());
        assertEquals(0, hotel.get("inexacto").getAsInt());
    }

    @Test
    public void unHotelQueElServidorNoConoce() {
        oficina("SA", "SMITH JOHN@48211", "Hotel Desconocido");
        act.findViewById(R.id.Hotel).performClick();
        deslizar(R.id.entSerFB);
        confirmar();
        deslizar(R.id.iniSerFB);
        confirmar();
        // Waits for the error dialog that the failed hotel lookup shows.
        TextView mensaje = dialogoCon(android.R.id.message);
        assertEquals("Ocurrio un error al consultar info del hotel", mensaje.getText().toString());
        // The tap found no coordinates; the start of an SA service navigates to the airport.
        assertEquals("google.navigation:q=21.0365,-86.8771", abierta().getDataString());
        // The airport navigation is the only screen opened.
        assertNull(siguiente());
    }

    @Test
    public void elSaldoDeHoyOLlamarALaAgencia() {
        // The shipped data dates 48211 the day of the run, 48230 another day.
        oficina("LL", "SMITH JOHN@48211", "Hotel Riu Palace");
        act.findViewById(R.id.getBalancebtn).performClick();
        // The balance answer for service 48211 is shown in the dialog's cantidad view.
        assertEquals("150.00 USD", dialogoCon(R.id.cantidad).getText().toString());

        // numeroServicio is the text after "@", here "48230-2".
        oficina("LL", "LEE SARA@48230-2", "Hotel Riu Palace");
        act.findViewById(R.id.getBalancebtn).performClick();
        assertEquals("LLamar a la agencia", dialogoCon(android.R.id.message).getText().toString());
    }

    @Test
    public void laGaleriaMuestraLasFotosDelHotel() {
        oficina("LL", "SMITH JOHN@48211", "Hotel Riu Palace");
        act.findViewById(R.id.galeria).performClick();
        Intent galeria = abierta();
        assertEquals(Galeria.class.getName(), galeria.getComponent().getClassName());
        assertTrue(galeria.hasExtra("EXTRA_CIRCULAR_REVEAL_X"));

        Galeria g = Robolectric.buildActivity(Galeria.class, galeria).setup().get();
        // One second of looper time lets the gallery load its images.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two photos are expected for Hotel Riu Palace.
        assertEquals(2, ((LinearLayout) g.findViewById(R.id.galeria_imagenes)).getChildCount());
        assertEquals(View.VISIBLE, g.findViewById(R.id.root_layout_galeria).getVisibility());
    }

    @Test
    public void elConteoDeEfectivoLlegaASession() {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // The fragment list order is taken as the USD, MXN and CAD pages.
        List<Fragment> monedas = balance.getSupportFragmentManager().getFragments();
        // USD, MXN and CAD pages.
        monedas.get(0).getView().findViewById(R.id.twentyDollarAdd).performClick();
        monedas.get(0).getView().findViewById(R.id.fiveDollarAdd).performClick();
        monedas.get(1).getView().findViewById(R.id.cincoPesosAdd).performClick();
        monedas.get(2).getView().findViewById(R.id.hundredDollarAdd).performClick();

        // Expected totals: 20 + 5 = 25 USD, 5 MXN and 100 CAD, each shown as a double.
        assertEquals("25.0", ((TextView) balance.findViewById(R.id.totalUSD)).getText().toString());
        assertEquals("5.0", ((TextView) balance.findViewById(R.id.totalMXN)).getText().toString());
        assertEquals("100.0", ((TextView) balance.findViewById(R.id.totalCAD)).getText().toString());
        assertEquals(25.0, Session.getUsd().getTotal(), 0);
        assertEquals(5.0, Session.getMxn().getTotal(), 0);
        assertEquals(100.0, Session.getCad().getTotal(), 0);
    }

    @Test
    public void unConteoGrandeTecleadoSigueSumando() {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        List<Fragment> monedas = balance.getSupportFragmentManager().getFragments();
        // Each row pairs a count field with its add button, one per currency page.
        int[][] campos = {{R.id.twentyDollarCount, R.id.twentyDollarAdd}, {R.id.cincoPesosCount, R.id.cincoPesosAdd},
                {R.id.hundredDollarCount, R.id.hundredDollarAdd}};
        for (int i = 0; i < 3; i++) {
            TextView conteo = monedas.get(i).getView().findViewById(campos[i][0]);
            ((android.widget.EditText) conteo).getText().replace(0, conteo.length(), "3000000000");
            monedas.get(i).getView().findViewById(campos[i][1]).performClick();
            assertEquals("3000000001", conteo.getText().toString());
        }
        // The MXN total is 3000000001 five-peso coins: 3000000001 * 5 = 15000000005, that is
        // 1.5000000005E10.
        assertEquals(1.5000000005E10, Session.getMxn().getTotal(), 0);
    }

    /** The office writes the service, then the driver opens the screen. */
    private void oficina(String tipo, String cliente, String hotel) {
        Map<String, Object> s = new HashMap<>();
        s.put("clienteServicio", cliente);
        // The service number is whatever follows "@" in the client field, so the client must
        // contain "@".
        s.put("numeroServicio", cliente.split("@")[1]);
        s.put("tipoServicio", tipo);
        s.put("destinoServicio", hotel);
        s.put("horaServicio", "14:30");
        s.put("paxServicio", "2");
        s.put("flightServicio", "AA1234");
        s.put("observacion", "");
        s.put("notas", "");
        s.put("usServicio", "0");
        s.put("estatusServicio", 0);
        s.put("suburbanTemporal", 0);
        s.put("tipoVehiculo", "0");
        s.put("agencyServicio", "USA TRANSFERS");
        FirebaseDatabase.getInstance().getReference("/user/" + DRIVER + "/servicio").setValue(s);
        // The host is built only after the write, so it starts by reading this service.
        act = Robolectric.buildActivity(ServicioFBFragmentTest.Anfitrion.class).setup().get();
        // Four seconds of looper time lets the service screen load the node and fill its views.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The next screen opened, waiting for the server's answer. */
    private Intent abierta() {
        Intent i = null;
        // Polls for up to 5 s of wall time and returns null when nothing was started.
        for (long limite = System.currentTimeMillis() + 5000; i == null && System.currentTimeMillis() < limite; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            i = siguiente();
        }
        return i;
    }

    private Intent siguiente() {
        // Each call consumes the next intent started through the application, so a second call
        // returns the one after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view of the answer's dialog that shows it, waiting for the server's answer. */
    private TextView dialogoCon(int id) {
        for (long limite = System.currentTimeMillis() + 5000; System.currentTimeMillis() < limite; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog whose view with this id is a TextView counts; after 5 s
            // it returns null.
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(id) instanceof TextView) return d.findViewById(id);
        }
        return null;
    }

    private static JsonObject hotel(String nombre) {
        // Holds the data's lock while reading, the same object the server shares.
        synchronized (ServidorDePrueba.servidor.datos) {
            for (JsonElement h : ServidorDePrueba.servidor.datos.getAsJsonArray("hoteles")) {
                if (h.getAsJsonObject().get("nombre").getAsString().equals(nombre)) return h.getAsJsonObject();
            }
        }
        return null;
    }

    /** The driver drags the thumb across the whole button. */
    private void deslizar(int id) {
        View boton = act.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Drags along the vertical middle from x = 1 to width - 1, so the slide covers the whole
        // button.
        float y = boton.getHeight() / 2f;
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, boton.getWidth() - 1, y, 0));
        boton.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, boton.getWidth() - 1, y, 0));
        // Four seconds of looper time lets the slide's follow-up work run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** "SI" on the confirmation dialog. */
    private void confirmar() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        // Four seconds of looper time lets the confirmed action run and any answer arrive.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
