/*
 * Robolectric tests of the shuttle check-in screen, opened from the menu toolbar's send4 item, and
 * of the drawer's screens: my QR, failure report and logout, greeter, terminal guard, and
 * terminals. They reuse MenuDriverTest's server, its login state and its helpers.
 * comoLoDejaElLogin runs before each test and returns the MiBDDriver, fijar sets the location,
 * drawer opens an item, and esperar, muestra, dialogo and boton wait for and act on what is shown.
 * Data the server records is read while holding its lock.
 */
package com.BrariTo.other.UsaLiveDriver;

import static com.BrariTo.other.UsaLiveDriver.MenuDriverTest.DRIVER;
import static com.BrariTo.other.UsaLiveDriver.MenuDriverTest.boton;
import static com.BrariTo.other.UsaLiveDriver.MenuDriverTest.dialogo;
import static com.BrariTo.other.UsaLiveDriver.MenuDriverTest.drawer;
import static com.BrariTo.other.UsaLiveDriver.MenuDriverTest.esperar;
import static com.BrariTo.other.UsaLiveDriver.MenuDriverTest.fijar;
import static com.BrariTo.other.UsaLiveDriver.MenuDriverTest.muestra;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.BrariTo.other.UsaLiveDriver.GuardiaTerminal.GuardiaFragment;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.BrariTo.other.UsaLiveDriver.MLanzadera.MarcarLanzaderaActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shuttle check-in (toolbar send4) and the drawer's screens, from MenuDriver as the login
 * leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallasDelMenuTest {

    /**
     * Replaced before each test by the login state, and read for row 1's appointment id when the
     * expected QR text is built.
     */
    private MiBDDriver bd;

    @BeforeClass
    public static void servidor() throws Exception {
        MenuDriverTest.servidor();
    }

    @Before
    public void login() throws Exception {
        bd = MenuDriverTest.comoLoDejaElLogin();
    }

    @Test
    public void dentroDeLaZonaSeMarcaLaLanzaderaConLaUnidadDelDriver() {
        MarcarLanzaderaActivity lanzadera = lanzadera();
        // Inside the zone the send button is enabled. The polygon's fill color is read through
        // reflection and compared with an exact ARGB value that differs from the outside case.
        fijar(21.04, -86.87);
        assertTrue(lanzadera.findViewById(R.id.btn_lanza_send).isEnabled());
        assertEquals(0x7013A31D, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(lanzadera, "aptoPolygon"), "fillColor"));

        lanzadera.findViewById(R.id.btn_lanza_send).performClick();
        esperar(() -> dialogo("Registrado en la lanzadera") != null);
        // Server threads write datos, so it is read under the same lock.
        synchronized (ServidorDePrueba.servidor.datos) {
            String fila = ServidorDePrueba.servidor.datos.getAsJsonArray("lanzadera").toString();
            // The saved row must carry the driver and unit 23 from the login state.
            assertTrue(fila, fila.contains("\"driver\":\"" + DRIVER + "\",\"unidad\":\"23\""));
        }
    }

    @Test
    public void fueraDeLaZonaNoSePuedeMarcar() {
        MarcarLanzaderaActivity lanzadera = lanzadera();
        fijar(21.16, -86.85);
        assertFalse(lanzadera.findViewById(R.id.btn_lanza_send).isEnabled());
        assertEquals(0x707C0C0C, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(lanzadera, "aptoPolygon"), "fillColor"));
    }

    @Test
    public void miQRMuestraElQRDeLaFila1() throws Exception {
        MenuDriver menu = drawer(R.id.miQR);
        Bitmap b = ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.imgMiQR)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The bitmap's pixels are decoded with ZXing. The expected text is "SA", the driver, unit
        // 23 and row 1's appointment id, joined by commas.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String leido = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("SA," + DRIVER + ",23," + bd.recuperarDriver(1).getId_cita(), leido);
    }

    @Test
    public void elReporteDeFallaLlegaAlTallerYElLogoutYaNoLoPregunta() {
        MenuDriver menu = drawer(R.id.CerrarSesion);
        // Answering yes to the logout question leads to the failure report form in the menu.
        boton(DialogInterface.BUTTON_POSITIVE);
        ((EditText) menu.findViewById(R.id.editTextFalla)).setText("No enciende el aire acondicionado");
        menu.findViewById(R.id.btnEnviarFalla).performClick();
        esperar(() -> muestra(menu, "Reporte enviado al taller"));
        assertEquals(Boolean.TRUE, Session.getFlagReporte());
        synchronized (ServidorDePrueba.servidor.datos) {
            assertTrue(ServidorDePrueba.servidor.datos.getAsJsonArray("reportesTaller").toString().contains("No enciende el aire"));
        }

        // With the report flag set, logging out again shows the kilometre field dialog and does
        // not ask for the report.
        drawer(menu, R.id.CerrarSesion);
        assertNotNull(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.editTextKM));
    }

    @Test
    public void greeterMuestraLasLlegadasYGuardaLaElegida() {
        MenuDriver menu = drawer(R.id.greeter);
        ListView lista = menu.findViewById(R.id.arrivalsList);
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 2);
        // A row with no driver, drawn on the recycled row of one with a driver, shows none.
        android.view.View fila = lista.getAdapter().getView(0, lista.getAdapter().getView(1, null, lista), lista);
        assertEquals("", ((android.widget.TextView) fila.findViewById(R.id.driverDataTextView)).getText().toString());
        // Clicking row 1 stores its item id, hotel and airline in Session, and the flight line
        // appears on screen.
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
        assertEquals("48240-1", Session.getItemId());
        assertEquals("Hacienda Tres Rios", Session.getHotel());
        assertEquals("Delta T3", Session.getAirline());
        assertTrue(muestra(menu, "Vuelo DL0402 Delta T3"));
    }

    @Test
    public void guardiaMuestraElLlamadoDeLaPush8YTerminalesSuTitulo() {
        Bundle push = new Bundle();
        push.putString("messageType", "8");
        push.putString("driver", DRIVER);
        push.putString("place", "TERMINAL 3");
        // A type 8 push for this driver goes through the messaging service before the guard screen
        // opens, and the screen then shows its place.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        MenuDriver menu = drawer(R.id.guardiaTerminal);
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.contenido) instanceof GuardiaFragment);
        assertTrue(muestra(menu, "IR A TERMINAL 3"));
        menu.findViewById(R.id.guardia_btn_enterado).performClick();
        // The acknowledge button starts MainActivity with guardia_enterado set to "true".
        Intent enterado = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), enterado.getComponent().getClassName());
        assertEquals("true", enterado.getStringExtra("guardia_enterado"));

        drawer(menu, R.id.terminales_aerolineas);
        assertTrue(muestra(menu, "Terminales y aerolineas"));
    }

    @Test
    public void salirDeLaLanzaderaAntesDeQueCargueElMapaNoFalla() {
        // The screen is closed at once: the map has not called back yet.
        Robolectric.buildActivity(MarcarLanzaderaActivity.class).create().destroy();
    }

    /** The check-in screen, opened from the menu's toolbar, with its map ready. */
    private static MarcarLanzaderaActivity lanzadera() {
        MenuDriver menu = Robolectric.buildActivity(MenuDriver.class).setup().get();
        // The toolbar item is passed straight to onOptionsItemSelected, and the check-in screen is
        // then built from the intent it started.
        menu.onOptionsItemSelected(((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.send4));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MarcarLanzaderaActivity lanzadera = Robolectric.buildActivity(MarcarLanzaderaActivity.class, intent).setup().get();
        // Drains the looper so that the map callback has run before the test sets a location.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return lanzadera;
    }
}
