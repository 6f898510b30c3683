/*
 * Robolectric tests that open the driver's queued and finished services and the carseat screens
 * from MenuDriver's drawer, with the local ServidorDePrueba started once for the whole class.
 * menu() saves driver row 1 and the state with no service in course, then builds the activity.
 * drawer() picks a navigation item and drains the main looper. Answers come in on server threads,
 * so esperar() alternates looper time with real sleeps, and filas() reads the first text of each
 * row. The carseat tests pass QR frames to the shadow camera and answer the follow-up dialog.
 * Tests that point the app at another server restore the property or Config.URLSERVER in a finally
 * block.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The driver's queued and finished services, and carseats, from the drawer against the servers'
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MisServiciosTest {

    @BeforeClass
    public static void servidor() throws IOException {
        // Static setup, so every test in the class shares one server and its data.
        ServidorDePrueba.arrancar();
    }

    @Test
    public void muestraLosServiciosEnColaYTerminadosDelDriver() {
        MenuDriver menu = menu("JUAN PEREZ").get();
        drawer(menu, R.id.servicios);
        esperar(() -> filas(menu, R.id.todosLista2).size() > 0 && filas(menu, R.id.todosLista).size() > 0);
        assertEquals(Arrays.asList("48211", "48230"), filas(menu, R.id.todosLista2));
        assertEquals(Arrays.asList("48190", "48195"), filas(menu, R.id.todosLista));
    }

    @Test
    public void sinServiciosEnColaLaListaQuedaVacia() {
        MenuDriver menu = menu("PEDRO SANCHEZ").get();
        drawer(menu, R.id.servicios);
        // Both lists are asked at once: the finished one answers with an empty list, and the
        // queued one is given the rest of the wait.
        esperar(() -> ((AdapterView<?>) menu.findViewById(R.id.todosLista)).getAdapter() != null);
        // A condition that never holds runs all 30 rounds, about 3 s of real time, so a late
        // answer to the queued list would still show up before the check.
        esperar(() -> false);
        assertEquals(0, filas(menu, R.id.todosLista2).size());
        assertEquals(0, filas(menu, R.id.todosLista).size());
    }

    @Test
    public void dejarLosServiciosAntesDeLaRespuestaNoCierraLaApp() throws Exception {
        MenuDriver menu = menu("JUAN PEREZ").get();
        // The queued services answer only once the driver has gone back to the service screen.
        CountDownLatch fuera = new CountDownLatch(1);
        // Port 0 makes the system pick a free port. The handler holds its answer until the latch
        // is released or 5 s pass.
        HttpServer lento = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lento.createContext("/", ex -> {
            try {
                fuera.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] pagina = "[{\"noServicio\": 48211}]".getBytes();
            ex.sendResponseHeaders(200, pagina.length);
            ex.getResponseBody().write(pagina);
            ex.close();
        });
        // With an executor set, handlers run on pool threads instead of the server's own dispatch
        // thread, so the blocked handler does not stall the server.
        lento.setExecutor(Executors.newCachedThreadPool());
        lento.start();
        String servidor = System.getProperty("usalive.server");
        // The finished services' client keeps the server it is first made with: the stand-in's.
        com.BrariTo.other.UsaLiveDriver.TabsServicios.TabServicioApiUtils.getDriverAppService();
        // From this point only the queued services' request goes to the slow server.
        System.setProperty("usalive.server", "http://127.0.0.1:" + lento.getAddress().getPort());
        try {
            drawer(menu, R.id.servicios);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            System.setProperty("usalive.server", servidor);
        }
        // The driver moves to the service screen first, and only then is the response released, so
        // the answer reaches a screen the driver has already left.
        drawer(menu, R.id.servicio);
        fuera.countDown();
        esperar(() -> false);
        lento.stop(0);
        // The service screen still shows its no-service view after the late answer, and the
        // activity is still usable.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sinServicio).getVisibility());
    }

    @Test
    public void losCarseatsEscaneadosQuedanAsignadosYListados() throws Exception {
        ActivityController<MenuDriver> control = menu("PEDRO SANCHEZ");
        MenuDriver menu = control.get();
        drawer(menu, R.id.cs);
        esperar(() -> ((AdapterView<?>) menu.findViewById(R.id.gridview)).getAdapter() != null);
        assertEquals(0, filas(menu, R.id.gridview).size());

        menu.findViewById(R.id.floatingCSButton).performClick();
        // The menu is paused while the scanner is in front. Resuming it later makes it load the
        // grid again with the assigned carseats.
        control.pause();
        // Camera permission plus a back-facing camera registered as id 0 let the scanner open a
        // camera under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo trasera = new Camera.CameraInfo();
        trasera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, trasera);
        // The scanner is built from the intent that the floating button started, so it runs with
        // the menu's extras.
        CarseatQRScanner scanner = Robolectric.buildActivity(CarseatQRScanner.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        SurfaceView superficie = scanner.findViewById(R.id.csCameraSurfaceMainView);
        // The fake surface holder does not call its callbacks on its own, so surfaceCreated is
        // invoked by hand to run the scanner's camera setup.
        for (SurfaceHolder.Callback c : shadowOf(superficie).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(superficie.getHolder());
        }
        // The camera is reached through the scanner's QRReader field, so preview frames can be
        // pushed into it.
        Camera camara = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "QRReader"), "camera");
        // A positive answer keeps scanning. The negative answer after the second code ends
        // scanning, and the scanner starts the assign screen.
        escanear(camara, "CS-003", DialogInterface.BUTTON_POSITIVE);
        escanear(camara, "CS-004", DialogInterface.BUTTON_NEGATIVE);

        CarseatScannedActivity asignar = Robolectric.buildActivity(CarseatScannedActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("CS-003", "CS-004"), filas(asignar, R.id.gridviewScanned));
        // btnGetV sends the assignment, and the screen finishes once the answer is handled.
        asignar.findViewById(R.id.btnGetV).performClick();
        esperar(asignar::isFinishing);

        control.resume();
        esperar(() -> filas(menu, R.id.gridview).size() > 0);
        assertEquals(Arrays.asList("CS-003", "CS-004"), filas(menu, R.id.gridview));
    }

    @Test
    public void cerrarElDialogoDelCarseatSinResponderDejaSeguirEscaneando() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo trasera = new Camera.CameraInfo();
        trasera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, trasera);
        CarseatQRScanner scanner = Robolectric.buildActivity(CarseatQRScanner.class).setup().get();
        SurfaceView superficie = scanner.findViewById(R.id.csCameraSurfaceMainView);
        for (SurfaceHolder.Callback c : shadowOf(superficie).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(superficie.getHolder());
        }
        Camera camara = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "QRReader"), "camera");
        // LoginTest.cuadroNV21 builds an NV21 preview frame that shows the given code.
        shadowOf(camara).invokePreviewCallback(LoginTest.cuadroNV21("CS-003"));
        esperar(() -> ShadowDialog.getLatestDialog() != null);
        // The driver closes "¿Agregar otro carseat?" with the back key.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        escanear(camara, "CS-004", DialogInterface.BUTTON_NEGATIVE);
        // The code read before the dialog was cancelled is kept, and the next one is appended with
        // a comma.
        assertEquals("CS-003,CS-004", Session.getCarseats());
    }

    @Test
    public void unaRespuestaFallidaAlAsignarCarseatsSeAvisaYCierra() throws Exception {
        // Seeds driver row 1 the same way menu() does, because this test builds the assign screen
        // directly.
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, "PEDRO SANCHEZ", "15", 0, 0, 0, 0, "SA");
        // The carseats' server answers first with an error page, then with a page that is not its JSON.
        int[] codigo = {500};
        // The status is read from codigo[0], so the loop can change it between requests while the
        // HTML body stays the same.
        HttpServer paginas = ServidorDePrueba.pagina(codigo, "<html>Error</html>");
        String urlServer = Config.URLSERVER;
        // Points the carseats' requests at the local page server; the finally block puts the old
        // URL back.
        Config.URLSERVER = "http://127.0.0.1:" + paginas.getAddress().getPort() + "/";
        try {
            // First a 500, then a 200 whose body is not JSON. Both rounds must end with the same
            // toast, a finished screen and refresh allowed again.
            for (int c : new int[]{500, 200}) {
                codigo[0] = c;
                Session.setCarseats("CS-003");
                // Set to false before each round, so the assertion proves that this round turned
                // it back on.
                Session.setAllowRefresh(false);
                CarseatScannedActivity asignar = Robolectric.buildActivity(CarseatScannedActivity.class).setup().get();
                asignar.findViewById(R.id.btnGetV).performClick();
                esperar(asignar::isFinishing);
                assertEquals("Ocurrio un error vuelve a intentarlo", ShadowToast.getTextOfLatestToast());
                assertTrue(Session.getAllowRefresh());
            }
        } finally {
            Config.URLSERVER = urlServer;
            paginas.stop(0);
        }
    }

    /** MenuDriver as the gate leaves it, with no service in course. */
    private static ActivityController<MenuDriver> menu(String driver) {
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, driver, "15", 0, 0, 0, 0, "SA");
        MenuDriverTest.sinServicio(driver);
        ActivityController<MenuDriver> control = Robolectric.buildActivity(MenuDriver.class).setup();
        // Drains the work posted during setup before the test starts using the menu.
        shadowOf(Looper.getMainLooper()).idle();
        return control;
    }

    private static void drawer(MenuDriver menu, int item) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the code to the camera, then answers "¿Agregar otro carseat?". */
    private static void escanear(Camera camara, String codigo, int respuesta) throws Exception {
        Dialog antes = ShadowDialog.getLatestDialog();
        shadowOf(camara).invokePreviewCallback(LoginTest.cuadroNV21(codigo));
        esperar(() -> ShadowDialog.getLatestDialog() != antes);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(respuesta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text of each row (service number, carseat id) of a list or grid. */
    private static List<String> filas(Activity a, int id) {
        AdapterView<?> lista = a.findViewById(id);
        List<String> textos = new ArrayList<>();
        // A missing adapter gives an empty list instead of an exception, so a list that has not
        // loaded yet reads as zero rows.
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            TextView t = lista.getAdapter().getView(i, null, lista).findViewById(
                    id == R.id.gridview || id == R.id.gridviewScanned ? R.id.textview_book_name : R.id.noSer);
            textos.add(t.getText().toString());
        }
        return textos;
    }

    /** Runs the main looper until the condition holds, for at most 3 s (the server answers on its threads). */
    private static void esperar(BooleanSupplier condicion) {
        // Each round moves the looper 100 ms and sleeps 100 ms of real time. With a condition that
        // never holds, the loop ends after 30 rounds without failing, so callers must assert
        // afterwards.
        for (int i = 0; i < 30 && !condicion.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
