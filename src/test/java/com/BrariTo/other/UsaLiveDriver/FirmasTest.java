/*
 * Robolectric tests of the signature screens and nearby flows, with ServidorDePrueba started once
 * for the class. Swiping to start a service makes MenuDriver open the screen that the service's
 * fields call for: the resort-partner, products or van-upgrade signature, or the no-products
 * report. The test draws the signature, accepts it, finds the uploaded image, and hands the
 * screen's result back to the menu, which must move the service status to 2. Other tests cover the
 * no-show concierge signature, saves that fail, a repeated permission request and an upload queued
 * while the server is unreachable. Outcomes are read from the default Firebase database, the
 * shared status Realm, the test server's recorded data and the pending-photo table.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.ConciergeSignature.ConciergeSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.Products.DBRealm.EstatusProducto;
import com.BrariTo.other.UsaLiveDriver.Products.NoProducts.NoProducts;
import com.BrariTo.other.UsaLiveDriver.ProductsSignature.ProductsSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.TemptationSignatures.TemptationSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.EstatusServicio;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.VanUpSignature;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The signatures that the start of a service and the toolbar open, the no-products report and the
 * retry of a pending upload. Each service has its own id, as the local stores outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirmasTest {

    /**
     * Opens the estatus_serv.realm file by name at schema version 2, the same file the screens
     * write, so tests read their status rows; a schema mismatch deletes the file instead of
     * migrating it.
     */
    private static final Realm ESTATUS = Realm.getInstance(new RealmConfiguration.Builder().name("estatus_serv.realm")
            .schemaVersion(2).deleteRealmIfMigrationNeeded().build());

    @BeforeClass
    public static void servidor() throws Exception {
        // Started once for the class.
        ServidorDePrueba.arrancar();
    }

    /** The menu on the service written by the office, acknowledged: the driver swipes "Iniciar". */
    private static MenuDriver iniciar() {
        // Builds the menu on the service already written, then swipes and confirms the start
        // button.
        MenuDriver menu = SubidasDePrueba.menu();
        SubidasDePrueba.deslizarYConfirmar(menu, R.id.iniSerFB);
        return menu;
    }

    /** The screen that the menu opened, signed and accepted. */
    private static <T extends Activity> T firmar(Class<T> clase, Intent intent, int aceptar) {
        // Fails early if the menu opened a different screen from the one expected.
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        T firma = Robolectric.buildActivity(clase, intent).setup().get();
        // The drawing view is the first child of the canvas container.
        SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));
        firma.findViewById(aceptar).performClick();
        return firma;
    }

    /** The screen's answer back to the service screen, once it has finished. */
    private static void devolver(MenuDriver menu, Intent intent, Activity firma) throws Exception {
        // Waits for the screen to call finish. receiveResult then matches the intent to the
        // request the menu started, so the menu's result handler runs with the screen's code and
        // data.
        SubidasDePrueba.hasta(firma::isFinishing);
        shadowOf(menu).receiveResult(intent, shadowOf(firma).getResultCode(), shadowOf(firma).getResultIntent());
        // Lets the Firebase writes made by the result handler land.
        ShadowLooper.idleMainLooper();
    }

    private static Object firebase(String campo) {
        Object[] valor = new Object[1];
        // The path is fixed to one driver's service node, so every read goes there.
        FirebaseDatabase.getInstance().getReference("/user/PEDRO SANCHEZ/servicio/" + campo).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                valor[0] = s.getValue();
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        // The single-value callback fires only on the main looper; before idling, valor[0] is
        // still null.
        ShadowLooper.idleMainLooper();
        return valor[0];
    }

    @Test
    public void laFirmaResortPartnerSeSubeYElServicioInicia() throws Exception {
        DatabaseReference servicio = SubidasDePrueba.servicio("SMITH JOHN@48300-1", "LL", "Hotel Riu Palace", 1);
        // This agency makes the start open the resort-partner signature instead of the default
        // flow.
        servicio.child("agencyServicio").setValue("Temptation Resort");
        MenuDriver menu = iniciar();
        Intent intent = SubidasDePrueba.abierta(menu);
        Activity firma = firmar(TemptationSignatureActivity.class, intent, R.id.btnVanUpAccept);

        // Reads the upload under the service number's folder; the key ends with the saved file's
        // name.
        SubidasDePrueba.objeto("example-upload-bucket", "resort-partnerSignatures/48300/" + SubidasDePrueba.guardada("-xc.jpg"));
        devolver(menu, intent, firma);
        // Status 2 once the menu handles the signature's result; Firebase gives whole numbers back
        // as Long.
        assertEquals(2L, firebase("estatusServicio"));
    }

    @Test
    public void laFirmaDeKitsSeSubeDescuentaUnKitYElServicioInicia() throws Exception {
        DatabaseReference servicio = SubidasDePrueba.servicio("SMITH JOHN@48301-1", "LL", "Hotel Riu Palace", 1);
        // Vehicle type 1 with 3 kits sends the start to the products signature.
        servicio.child("tipoVehiculo").setValue("1");
        servicio.child("kits").setValue(3);
        MenuDriver menu = iniciar();
        Intent intent = SubidasDePrueba.abierta(menu);
        Activity firma = firmar(ProductsSignatureActivity.class, intent, R.id.btnVanUpAccept);

        SubidasDePrueba.objeto("usa-transfers-products", "clientsSignatures/48301/" + SubidasDePrueba.guardada("-xc.jpg"));
        devolver(menu, intent, firma);
        // One kit is used by the signature: 3 becomes 2.
        assertEquals(2L, firebase("kits"));
        assertEquals(2L, firebase("estatusServicio"));
    }

    @Test
    public void sinKitsElReporteDeNoProductosLlegaAlServidorYElServicioInicia() throws Exception {
        DatabaseReference servicio = SubidasDePrueba.servicio("SMITH JOHN@48302-1", "LL", "Hotel Riu Palace", 1);
        // Vehicle type 1 with no kits field sends the start to the no-products report instead.
        servicio.child("tipoVehiculo").setValue("1");
        MenuDriver menu = iniciar();
        Intent intent = SubidasDePrueba.abierta(menu);
        assertEquals(NoProducts.class.getName(), intent.getComponent().getClassName());
        NoProducts reporte = Robolectric.buildActivity(NoProducts.class, intent).setup().get();
        ((EditText) reporte.findViewById(R.id.no_pdts_text)).setText("Sin kits en la unidad");
        reporte.findViewById(R.id.no_pdts_accept).performClick();

        devolver(menu, intent, reporte);
        assertEquals(2L, firebase("estatusServicio"));
        JsonElement ultimo;
        // Reads the most recent report while holding datos's own lock.
        synchronized (ServidorDePrueba.servidor.datos) {
            JsonArray reportes = ServidorDePrueba.servidor.datos.getAsJsonArray("reportesNoPdt");
            ultimo = reportes.get(reportes.size() - 1);
        }
        // real_id is the service number taken from the client string.
        assertEquals(48302, ultimo.getAsJsonObject().get("real_id").getAsInt());
        assertEquals("Sin kits en la unidad", ultimo.getAsJsonObject().get("desc").getAsString());
        // After the report, product status row 1 records the product as delivered (1).
        assertEquals(1, ESTATUS.where(EstatusProducto.class).equalTo("id", 1).findFirst().getPdt_entregado());
    }

    @Test
    public void laFirmaDeVanUpgradeYaIniciadoNoSeOmiteYQuedaFirmada() throws Exception {
        // suburbanTemporal 1 adds the van-upgrade signature to the screens opened at the start.
        SubidasDePrueba.servicio("SMITH JOHN@48303-1", "LL", "Hotel Riu Palace", 1).child("suburbanTemporal").setValue(1);
        MenuDriver menu = iniciar();
        Intent intent = null;
        // The start may open several screens: drain every started intent and keep the
        // VanUpSignature one.
        for (Intent i = SubidasDePrueba.abierta(menu); i != null; i = SubidasDePrueba.abierta(menu)) {
            if (i.getComponent().getClassName().equals(VanUpSignature.class.getName())) intent = i;
        }
        VanUpSignature firma = Robolectric.buildActivity(VanUpSignature.class, intent).setup().get();
        // The omit button is hidden, so this signature cannot be skipped.
        assertEquals(View.INVISIBLE, firma.findViewById(R.id.btnVanUpOmit).getVisibility());
        SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));
        firma.findViewById(R.id.btnVanUpAccept).performClick();

        SubidasDePrueba.objeto("signature-upload-bucket", "vanUpgradeSignatures/48303/" + SubidasDePrueba.guardada("-xc.jpg"));
        // The upload marks status row 1 as signed (1) asynchronously, so the test waits for it.
        SubidasDePrueba.hasta(() -> ESTATUS.where(EstatusServicio.class).equalTo("id", 1).findFirst().getSigned() == 1);
    }

    @Test
    public void elNoShowPideElNombreDelConciergeYLuegoSePermite() throws Exception {
        SubidasDePrueba.servicio("SMITH JOHN@48304-1", "SA", "Hotel Riu Palace", 1);
        MenuDriver menu = SubidasDePrueba.menu();
        // Chooses the toolbar's no-show item directly, through a fake item carrying its id.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.no_show));
        ConciergeSignatureActivity firma = firmar(ConciergeSignatureActivity.class, SubidasDePrueba.abierta(menu), R.id.btnSave);
        // Saving without a concierge name only warns, and the screen stays open.
        assertEquals("Introducir nombre del concierge", ShadowToast.getTextOfLatestToast());
        assertFalse(firma.isFinishing());

        ((EditText) firma.findViewById(R.id.concierge_name)).setText("rosa");
        firma.findViewById(R.id.btnSave).performClick();
        // The typed name is upper-cased in the file name: rosa is saved as -ROSA.jpg.
        SubidasDePrueba.objeto("usa-transfers-appdriver", "conciergeSignature/48304/" + SubidasDePrueba.guardada("-ROSA.jpg"));
        // Then permitirNoShow holds the service number as text.
        SubidasDePrueba.hasta(() -> "48304".equals(firebase("permitirNoShow")));
    }

    @Test
    public void sinCarpetaDeFotosCadaFirmaLoAvisaYSigueAbierta() throws Exception {
        // Driver in row 1, as the screens expect when built without a service screen before them.
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, "PEDRO SANCHEZ", "23", 0, 0, 0, 0, "SA");
        // The status row that the service screen keeps before it opens VanUpSignature.
        EstatusServicio estatus = new EstatusServicio();
        // Row 1 is the one the service screen keeps, with real_id "0".
        estatus.setId(1);
        estatus.setReal_id("0");
        ESTATUS.beginTransaction();
        ESTATUS.insertOrUpdate(estatus);
        ESTATUS.commitTransaction();
        // USALiveFotos leads into a file, so the folder cannot be made.
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A regular file; the link below points to a path beneath it, which cannot be made because
        // a file cannot contain a folder.
        assertTrue(new File(fotos, "archivo").createNewFile());
        Files.createSymbolicLink(new File(fotos, "USALiveFotos").toPath(), new File(fotos, "archivo/USALiveFotos").toPath());

        // The four screens are checked in turn against the same blocked folder.
        Class<?>[] clases = {ConciergeSignatureActivity.class, ProductsSignatureActivity.class, TemptationSignatureActivity.class, VanUpSignature.class};
        for (Class<?> clase : clases) {
            // Built with no intent, so each screen runs without extras.
            Activity firma = Robolectric.buildActivity(clase.asSubclass(Activity.class)).setup().get();
            View nombre = firma.findViewById(R.id.concierge_name);
            // Only the concierge screen has a name field; it is filled so the save gets as far as
            // writing the file, and that screen saves with btnSave instead of btnVanUpAccept.
            if (nombre != null) ((EditText) nombre).setText("ANA");
            SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));
            firma.findViewById(nombre != null ? R.id.btnSave : R.id.btnVanUpAccept).performClick();
            // The class name is the assertion message, to show which screen failed.
            assertEquals(clase.getName(), "No se pudo guardar la firma", ShadowToast.getTextOfLatestToast());
            assertFalse(firma.isFinishing());
        }
    }

    @Test
    public void trasNegarElPermisoDeFotosLaFirmaLoVuelveAPedir() {
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, "PEDRO SANCHEZ", "23", 0, 0, 0, 0, "SA");
        // Makes the system report an earlier refusal of storage writes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Class<?>[] clases = {ProductsSignatureActivity.class, TemptationSignatureActivity.class};
        for (Class<?> clase : clases) {
            Activity firma = Robolectric.buildActivity(clase.asSubclass(Activity.class)).setup().get();
            // Each screen shows this toast when it is created and requests the permission again.
            assertEquals("Write External Storage Permission is Required for QR", ShadowToast.getTextOfLatestToast());
            assertEquals(clase.getName(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(firma).getLastRequestedPermission().requestedPermissions[0]);
        }
    }

    @Test
    public void unaFirmaSinRedSeEncolaYLaTareaLaSubeASuCarpeta() throws Exception {
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, "PEDRO SANCHEZ", "23", 0, 0, 0, 0, "SA");
        // Gives the local service the number 48305, which appears in the upload path checked
        // below.
        new TableServicioTiempos(RuntimeEnvironment.getApplication()).insertar_SERVICIO_TIEMPOS(1, 48305, "0000-00-00 00:00:00", "0000-00-00 00:00:00", "0000-00-00 00:00:00");
        // Keeps the server address so it can be restored, then points uploads at port 1 on
        // loopback, where connections fail.
        String servidor = System.getProperty("usalive.server");
        System.setProperty("usalive.server", "http://127.0.0.1:1");
        ConciergeSignatureActivity firma = Robolectric.buildActivity(ConciergeSignatureActivity.class).setup().get();
        ((EditText) firma.findViewById(R.id.concierge_name)).setText("ANA");
        SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));
        firma.findViewById(R.id.btnSave).performClick();
        String nombre = SubidasDePrueba.guardada("-ANA.jpg");

        // One callback at a time, until the upload waiting for the network is queued.
        TableFotosClientePendientes pendientes = new TableFotosClientePendientes(firma);
        // Up to 400 rounds: run one due main-looper task, otherwise sleep 50 ms for background
        // work, and stop as soon as a pending row exists.
        for (int i = 0; i < 400 && pendientes.recuperar_FOTOS_PENDIENTES(null).isEmpty(); i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(50);
        }
        assertEquals(1, pendientes.recuperar_FOTOS_PENDIENTES(null).size());
        // Restored so that the retry reaches the test server.
        System.setProperty("usalive.server", servidor);

        // The retry uploads to the concierge folder under the same file name as the first save.
        SubidasDePrueba.objeto("usa-transfers-appdriver", "conciergeSignature/48305/" + nombre);
        // Once the upload succeeds the pending row is removed, leaving the table empty.
        SubidasDePrueba.hasta(() -> pendientes.recuperar_FOTOS_PENDIENTES(null).isEmpty());
    }
}
