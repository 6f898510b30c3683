/*
 * Tests MenuDriver and its services starting from the state a login leaves, rebuilt before every
 * test by comoLoDejaElLogin. That state is row 1 "SA" with guardado 1, a real postLogin to
 * ServidorDePrueba for unit 23, unit km reset to 88015, a cleared Session and an empty office
 * service node. Tests drive the drawer and dialogs through the drawer, boton, km and afuera
 * helpers, and simulate GPS fixes with fijar. Outcomes are read from MiBDDriver, the started
 * intents, the server's JSON (posicion, unidad) or on-screen text via muestra. esperar polls while
 * advancing both the looper clock and real time, because HTTP answers arrive on background
 * threads.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.BrariTo.other.UsaLiveDriver.AndroidServices.UpdateDriverCoordsService;
import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.GenerateQRActivity;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * MenuDriver as the login leaves it (row 1 "SA", guardado 1; the driver on shift with unit 23 at
 * the servers' stand-in): header, position, logout, unit change and greeter mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuDriverTest {

    /** Without a space: the host's HttpURLConnection, unlike Android's, sends a space in a URL as is. */
    static final String DRIVER = "ROBERTO";
    /**
     * Robolectric's application, shared by every check on started activities and services in this
     * class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MiBDDriver bd;

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorDePrueba.arrancar();
        synchronized (ServidorDePrueba.servidor.datos) {
            // The quoted name is searched in the serialized drivers array, so running the class
            // again in the same JVM does not add ROBERTO twice.
            if (!ServidorDePrueba.servidor.datos.getAsJsonArray("drivers").toString().contains("\"" + DRIVER + "\"")) {
                JsonObject d = new JsonObject();
                d.addProperty("nombre", DRIVER);
                d.addProperty("foto", "#6A1B9A");
                ServidorDePrueba.servidor.datos.getAsJsonArray("drivers").add(d);
            }
        }
    }

    @Before
    public void login() throws Exception {
        bd = comoLoDejaElLogin();
    }

    /** Row 1 and the driver's shift at the stand-in as the login leaves them, and no service. */
    static MiBDDriver comoLoDejaElLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same identifier LoginTest stores as ANDROID_ID, used for both the app's User and the
        // direct login call below.
        User.setIMEI("9774d56d682e549c");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MiBDDriver bd = new MiBDDriver(app);
        bd.insertarDriver(1, DRIVER, "23", 0, 0, 0, 0, "SA");
        bd.modificarDriverIdTypeGuardado(1, "SA", 1);
        // postLogin runs synchronously on the test thread through Retrofit's execute(), and its
        // id_cita is stored in row 1 as the app would.
        bd.modificarDriverIdCita(1, ApiUtils.getDriverAppService().postLogin("9774d56d682e549c", "23", DRIVER, "v3.1.7", "test")
                .execute().body().getId_cita());
        synchronized (ServidorDePrueba.servidor.datos) {
            // The unit's last recorded km, as in the data file, whatever another test sent.
            unidad("23").addProperty("km", 88015);
        }
        // Clears the static Session flags and the office's service node, since earlier tests in
        // the same process may have set them.
        Session.setTipoServicio(null);
        Session.setFlagReporte(null);
        sinServicio(DRIVER);
        return bd;
    }

    /** The office's node of a driver with no service in course. */
    static void sinServicio(String driver) {
        Map<String, Object> s = new HashMap<>();
        // Every field starts as "", then destinoServicio becomes "N/A", with suburbanTemporal 0
        // and estatusServicio 4.
        for (String campo : new String[]{"clienteServicio", "tipoServicio", "destinoServicio", "horaServicio", "numeroServicio",
                "observacion", "paxServicio", "flightServicio", "notas", "usServicio"}) {
            s.put(campo, "");
        }
        s.put("destinoServicio", "N/A");
        s.put("suburbanTemporal", 0);
        s.put("estatusServicio", 4);
        FirebaseDatabase.getInstance().getReference("/user/" + driver + "/servicio").setValue(s);
    }

    @Test
    public void laCabeceraMuestraDriverUnidadFotoYTiposDeCambio() {
        MenuDriver menu = Robolectric.buildActivity(MenuDriver.class).setup().get();
        View cabecera = ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(DRIVER, ((TextView) cabecera.findViewById(R.id.txd)).getText().toString());
        assertEquals("23", ((TextView) cabecera.findViewById(R.id.txu)).getText().toString());
        // The exchange rates and the photo load asynchronously, so USD is awaited before CAD is
        // read, on the assumption both arrive together.
        esperar(() -> "18.74".contentEquals(((TextView) cabecera.findViewById(R.id.txUSD)).getText()));
        esperar(() -> ((ImageView) cabecera.findViewById(R.id.imageViewDriver)).getDrawable() != null);
        assertEquals("13.62", ((TextView) cabecera.findViewById(R.id.txCAD)).getText().toString());
        // The shipped data's totals, dated the day of the run.
        assertEquals("Act. " + new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()) + " 07:45",
                ((TextView) cabecera.findViewById(R.id.txAct)).getText().toString());
        // The menu starts two services in this order; each getNextStartedService call consumes
        // one.
        assertEquals(UpdateCoordsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(UpdateDriverCoordsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void conLaUbicacionApagadaPidePrenderla() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, the menu must show the "Localizacion
        // desactivada" dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(MenuDriver.class).setup();
        assertNotNull(dialogo("Localizacion desactivada"));
    }

    @Test
    public void lasPosicionesGPSLleganAlServidorUnaCada30s() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1, as the system would on the first
        // start.
        ServiceController<UpdateDriverCoordsService> servicio = Robolectric.buildService(UpdateDriverCoordsService.class).create().startCommand(0, 1);
        fijar(21.04, -86.87);
        esperar(() -> "21.04".equals(posicion()));
        // 11 s after the first post, a new fix must not be sent: the 30 s interval has not passed,
        // and 500 ms of real time lets any stray request show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        fijar(21.05, -86.88);
        Thread.sleep(500);
        assertEquals("21.04", posicion());

        // 11 + 20 = 31 s since the first post, over 30 s, so the next fix goes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        fijar(21.06, -86.89);
        esperar(() -> "21.06".equals(posicion()));

        // Stopped (logout), the service posts nothing more.
        servicio.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        fijar(21.07, -86.9);
        Thread.sleep(500);
        assertEquals("21.06", posicion());
        // Nor keeps its 30 s timers running.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void elModoGreeterCambiaElIconoYEnviaCadaPosicion() throws Exception {
        MenuDriver menu = Robolectric.buildActivity(MenuDriver.class).setup().get();
        Robolectric.buildService(UpdateCoordsService.class).create().startCommand(0, 1);
        android.view.MenuItem greeter = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.greeter_mode);

        // The positive button turns greeter mode on; fixes 11 s apart are then both posted, unlike
        // the 30 s spacing above.
        menu.onOptionsItemSelected(greeter);
        boton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, Session.getFlagGreeterMode());
        assertEquals(R.drawable.ic_person_pin_circle_green_24dp, shadowOf(greeter.getIcon()).getCreatedFromResId());
        fijar(21.11, -86.81);
        esperar(() -> "21.11".equals(posicion()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        fijar(21.12, -86.82);
        esperar(() -> "21.12".equals(posicion()));

        // The negative button turns it off, and a fix 11 s later is no longer posted.
        menu.onOptionsItemSelected(greeter);
        boton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Boolean.FALSE, Session.getFlagGreeterMode());
        assertEquals(R.drawable.ic_person_pin_circle_white_24dp, shadowOf(greeter.getIcon()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        fijar(21.13, -86.83);
        Thread.sleep(500);
        assertEquals("21.12", posicion());
    }

    @Test
    public void elLogoutRechazadoMuestraElMensajeYElValidoDaElQRL() {
        // Logout opens a dialog whose negative button leads to the km form.
        MenuDriver menu = drawer(R.id.CerrarSesion);
        boton(DialogInterface.BUTTON_NEGATIVE);
        km("100");
        esperar(() -> muestra(menu, "El kilometraje 100 es menor al ultimo registrado"));

        drawer(menu, R.id.CerrarSesion);
        boton(DialogInterface.BUTTON_NEGATIVE);
        km("95000");
        // A valid km ends with an "L" exit QR for van 23, row 1 turned into "LL" with guardado 0,
        // the menu finishing and the server's unit holding 95000.
        Intent qr = esperarActividad();
        assertEquals(GenerateQRActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("L", qr.getStringExtra("type"));
        assertEquals("23", qr.getStringExtra("van"));
        assertEquals("LL", bd.recuperarDriver(1).getTipo());
        assertEquals(0, bd.recuperarDriver(1).getGuardado());
        assertTrue(menu.isFinishing());
        synchronized (ServidorDePrueba.servidor.datos) {
            assertEquals(95000, unidad("23").get("km").getAsInt());
        }
    }

    @Test
    public void unLogoutQueElServidorNoContestaBienQuitaElProgresoYAvisa() {
        synchronized (ServidorDePrueba.servidor.datos) {
            // Without its km the stand-in fails the logout with an error status.
            unidad("23").remove("km");
        }
        MenuDriver menu = drawer(R.id.CerrarSesion);
        boton(DialogInterface.BUTTON_NEGATIVE);
        km("95000");
        esperar(() -> muestra(menu, "Ocu!rio un problema, intenta de nuevo"));
        // The progress dialog must be dismissed on failure, and row 1 keeps its "SA" type.
        assertEquals(false, dialogo("Validando informacion...").isShowing());
        assertEquals("SA", bd.recuperarDriver(1).getTipo());
    }

    @Test
    public void unKilometrajeQueNoEsPositivoSeRechaza() {
        MenuDriver menu = drawer(R.id.CerrarSesion);
        boton(DialogInterface.BUTTON_NEGATIVE);
        km("0");
        // "0" is rejected locally, so the message is checked at once without waiting for a
        // request.
        assertTrue(muestra(menu, "ERROR, Verifica el Kilometraje"));
        assertEquals("SA", bd.recuperarDriver(1).getTipo());
    }

    @Test
    public void cambioDeUnidadAfuera() {
        MenuDriver menu = drawer(R.id.CambioUnidad);
        // Unit 99 is unknown to the server and gives the first message; 10 km on unit 15 gives the
        // second; 99000 on unit 15 succeeds.
        afuera("99000", "99");
        esperar(() -> muestra(menu, "Verifica que los datos sean correctos y vuelve a intentar!"));
        drawer(menu, R.id.CambioUnidad);
        afuera("10", "15");
        esperar(() -> muestra(menu, "ocurrio un problema, verifica bien los datos y vuelve a intentar!"));

        drawer(menu, R.id.CambioUnidad);
        afuera("99000", "15");
        // OkHttp's thread starts MainActivity, then finishes the menu.
        esperar(menu::isFinishing);
        assertEquals(MainActivity.class.getName(), esperarActividad().getComponent().getClassName());
        assertEquals("15", bd.recuperarDriver(1).getUnidad());
    }

    @Test
    public void cambioDeUnidadEnElEncierroEnTresPasos() {
        drawer(R.id.CambioUnidad);
        boton(DialogInterface.BUTTON_NEGATIVE);
        ((EditText) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.editTextKMCambio)).setText("99500");
        boton(DialogInterface.BUTTON_POSITIVE);
        // 1: the QR of the unit being left.
        assertEquals(GenerateQRActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, bd.recuperarDriver(1).getPasoCambioUnidad());

        // 2: the guard's scan, then the new unit typed in.
        Bundle push = new Bundle();
        push.putString("messageType", "9");
        push.putString("type", "L");
        push.putString("message", "Entrada registrada");
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        Intent escaner = shadowOf(app).getNextStartedActivity();
        assertEquals(VanQRScannerMain.class.getName(), escaner.getComponent().getClassName());
        // The forced model makes the scanner offer "CAPTURA MANUAL", where unit 15 is typed in.
        ShadowBuild.setModel("DRA-LX3");
        Robolectric.buildActivity(VanQRScannerMain.class, escaner).setup();
        android.app.AlertDialog manual = (android.app.AlertDialog) dialogo("CAPTURA MANUAL");
        ((EditText) shadowOf(manual).getView()).setText("15");
        manual.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 3: the exit QR of the new unit.
        Intent qr = esperarActividad();
        // Step 3 ends with an "S" QR for van 15 and cambioUnidad reset to 0.
        assertEquals(3, bd.recuperarDriver(1).getPasoCambioUnidad());
        assertEquals(GenerateQRActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("S", qr.getStringExtra("type"));
        assertEquals("15", qr.getStringExtra("van"));
        assertEquals(0, bd.recuperarDriver(1).getCambioUnidad());
    }

    @Test
    public void unCambioDeUnidadFallidoSeMuestraYDejaEscanearOtraUnidad() throws Exception {
        // Row 1 as step 1 in the yard leaves it, the unit being left at 99500 km.
        bd.modificarDriverIdCambioUnidad(1, 1);
        bd.modificarDriverIdUnidadAnterior(1, "23");
        bd.modificarDriverIdUnidadKm(1, 99500);
        VanQRScannerMain scanner = Robolectric.buildActivity(VanQRScannerMain.class).setup().get();
        android.hardware.Camera camara = LoginTest.camara(scanner);
        // Saves both server settings so the finally block restores them even if a check fails.
        String servidor = System.getProperty("usalive.server"), urlServer = Config.URLSERVER;
        try {
            // The validation, then the change, without network.
            System.setProperty("usalive.server", "http://127.0.0.1:1");
            fallaAlEscanear(scanner, camara, "15", "Ocurrio un problema, vuelve a intentar!");
            System.setProperty("usalive.server", servidor);
            Config.URLSERVER = "http://127.0.0.1:1/";
            fallaAlEscanear(scanner, camara, "15", "Ocurrio un problema, vuelve a intentar!");
        } finally {
            System.setProperty("usalive.server", servidor);
            Config.URLSERVER = urlServer;
        }
        // A unit another driver has.
        JsonObject otro = ServidorDePrueba.servidor.datos.getAsJsonArray("drivers").get(0).getAsJsonObject();
        synchronized (ServidorDePrueba.servidor.datos) {
            otro.addProperty("enTurno", true);
            otro.addProperty("unidad", "07");
        }
        fallaAlEscanear(scanner, camara, "7", "Verifica que los datos sean correctos y vuelve a intentar!");
        synchronized (ServidorDePrueba.servidor.datos) {
            // Taking that driver off shift frees the unit again for the tests that follow.
            otro.addProperty("enTurno", false);
        }

        shadowOf(camara).invokePreviewCallback(LoginTest.cuadroNV21("15"));
        // Waits for step 3, reached only when unit 15 is accepted after the earlier failures.
        esperar(() -> bd.recuperarDriver(1).getPasoCambioUnidad() == 3);
        assertEquals("15", bd.recuperarDriver(1).getUnidad());
    }

    // --- helpers -------------------------------------------------------------------------------

    /** The unit scanned while the change fails: the failure shows, and goes after its 5 s. */
    private static void fallaAlEscanear(VanQRScannerMain scanner, android.hardware.Camera camara, String unidad, String error) throws Exception {
        // Feeds one frame, waits for the error text, then advances 5 s so the error's timeout
        // passes before the next scan.
        shadowOf(camara).invokePreviewCallback(LoginTest.cuadroNV21(unidad));
        esperar(() -> muestra(scanner, error));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static MenuDriver drawer(int item) {
        // Builds a fresh, fully set-up MenuDriver before selecting the item.
        return drawer(Robolectric.buildActivity(MenuDriver.class).setup().get(), item);
    }

    static MenuDriver drawer(MenuDriver menu, int item) {
        // Calls the navigation listener directly, then idles so dialogs it posts are shown before
        // the next helper looks for them.
        menu.onNavigationItemSelected(((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    static void boton(int cual) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(cual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the logout km field and confirms it.
     */
    private static void km(String km) {
        ((EditText) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.editTextKM)).setText(km);
        boton(DialogInterface.BUTTON_POSITIVE);
    }

    private static void afuera(String km, String unidad) {
        // The first positive press picks the outside branch; the form it opens then gets km and
        // unit before being confirmed.
        boton(DialogInterface.BUTTON_POSITIVE);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editTextKMCambio)).setText(km);
        ((EditText) form.findViewById(R.id.editTextUNDCambio)).setText(unidad);
        boton(DialogInterface.BUTTON_POSITIVE);
    }

    /** A GPS fix, as the device delivers it. */
    static void fijar(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with both wall-clock and elapsed-realtime times, then simulated on
        // the system LocationManager.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Idling afterwards runs any listener callbacks the simulated fix queued on the main
        // looper.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latitude of the driver's last position at the stand-in. */
    private static String posicion() {
        // Returns ROBERTO's latitude as a string, or null when the server holds no position for
        // that driver.
        synchronized (ServidorDePrueba.servidor.datos) {
            for (JsonElement d : ServidorDePrueba.servidor.datos.getAsJsonArray("drivers")) {
                JsonObject o = d.getAsJsonObject();
                if (o.get("nombre").getAsString().equals(DRIVER) && o.has("posicion")) {
                    return o.getAsJsonObject("posicion").get("latitud").getAsString();
                }
            }
        }
        return null;
    }

    private static JsonObject unidad(String numero) {
        // Takes no lock itself; the callers here wrap it in synchronized blocks. Returns null when
        // no unit has that number.
        for (JsonElement u : ServidorDePrueba.servidor.datos.getAsJsonArray("unidades")) {
            if (u.getAsJsonObject().get("numero").getAsString().equals(numero)) return u.getAsJsonObject();
        }
        return null;
    }

    static void esperar(BooleanSupplier hecho) {
        // Checks before the first wait, then up to 100 rounds of 100 ms looper time plus 100 ms
        // real sleep (about 10 s), and fails if the condition never holds.
        boolean listo = hecho.getAsBoolean();
        for (int i = 0; i < 100 && !listo; i++) {
            // The clock moves too, for the delayed messages of background loopers (Picasso's).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            listo = hecho.getAsBoolean();
        }
        assertTrue(listo);
    }

    private Intent esperarActividad() {
        Intent[] siguiente = new Intent[1];
        // The assignment inside the lambda keeps the consumed intent, since each
        // getNextStartedActivity call removes it from the queue.
        esperar(() -> (siguiente[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(siguiente[0]);
        return siguiente[0];
    }

    /** The shown dialog whose window has the text. */
    static android.app.Dialog dialogo(String texto) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first shown dialog whose window contains the text, or null.
            if (muestra(d.getWindow().getDecorView(), texto)) return d;
        }
        return null;
    }

    /** Whether the activity's window shows the text (an Alerter banner, for instance). */
    static boolean muestra(android.app.Activity a, String texto) {
        return muestra(a.getWindow().getDecorView(), texto);
    }

    static boolean muestra(View v, String texto) {
        // A substring match, so a message embedded in longer text, such as an Alerter banner,
        // still counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(texto)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (muestra(((ViewGroup) v).getChildAt(i), texto)) return true;
            }
        }
        return false;
    }
}
