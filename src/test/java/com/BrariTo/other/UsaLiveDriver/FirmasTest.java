package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.ConciergeSignature.ConciergeSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.Products.DBRealm.EstatusProducto;
import com.BrariTo.other.UsaLiveDriver.Products.DBRealm.ProductDBHelper;
import com.BrariTo.other.UsaLiveDriver.Products.NoProducts.NoProducts;
import com.BrariTo.other.UsaLiveDriver.ProductsSignature.ProductsSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.TemptationSignatures.TemptationSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.EstatusServicio;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.RealmHelper;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.VanUpSignature;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonElement;

import org.junit.Before;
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

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The signatures that the service screen and the toolbar open, the no-products report and the
 * retry of a pending upload. Each starts with the intent its screen builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirmasTest {

    private static final RealmConfiguration ESTATUS = new RealmConfiguration.Builder().name("estatus_serv.realm")
            .schemaVersion(2).deleteRealmIfMigrationNeeded().build();
    private Application app;

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorDePrueba.arrancar();
    }

    /** Driver row 1 and service 48300 in course, as the login and the service screen leave them. */
    @Before
    public void servicioEnCurso() {
        app = RuntimeEnvironment.getApplication();
        new MiBDDriver(app).insertarDriver(1, "PEDRO SANCHEZ", "23", 0, 0, 0, 0, "SA");
        new TableServicioTiempos(app).insertar_SERVICIO_TIEMPOS(1, 48300, "0000-00-00 00:00:00", "0000-00-00 00:00:00", "0000-00-00 00:00:00");
    }

    private static <T extends Activity> T firmar(Class<T> clase, Intent intent, int aceptar) {
        T firma = Robolectric.buildActivity(clase, intent).setup().get();
        SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));
        firma.findViewById(aceptar).performClick();
        return firma;
    }

    private static Object firebase(String ruta) {
        Object[] valor = new Object[1];
        FirebaseDatabase.getInstance().getReference(ruta).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                valor[0] = s.getValue();
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        ShadowLooper.idleMainLooper();
        return valor[0];
    }

    @Test
    public void laFirmaResortPartnerSeSubeYDevuelveElInicio() throws Exception {
        Intent intent = new Intent(app, TemptationSignatureActivity.class).putExtra("hotel", "Hotel Riu Palace");
        Activity firma = firmar(TemptationSignatureActivity.class, intent, R.id.btnVanUpAccept);

        SubidasDePrueba.objeto("example-upload-bucket", "resort-partnerSignatures/48300/" + SubidasDePrueba.guardada("-xc.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(firma).getResultCode());
        assertTrue(shadowOf(firma).getResultIntent().getBooleanExtra("status", false));
    }

    @Test
    public void laFirmaDeKitsSeSubeYDescuentaUnKit() throws Exception {
        Intent intent = new Intent(app, ProductsSignatureActivity.class).putExtra("hotel", "Hotel Riu Palace").putExtra("kits", 3);
        Activity firma = firmar(ProductsSignatureActivity.class, intent, R.id.btnVanUpAccept);

        SubidasDePrueba.objeto("usa-transfers-products", "clientsSignatures/48300/" + SubidasDePrueba.guardada("-xc.jpg"));
        SubidasDePrueba.hasta(firma::isFinishing);
        assertEquals(2L, firebase("/user/PEDRO SANCHEZ/servicio/kits"));
        assertTrue(shadowOf(firma).getResultIntent().getBooleanExtra("status", false));
    }

    @Test
    public void laFirmaDeVanUpgradeSinOmitirYaIniciadoQuedaFirmada() throws Exception {
        // Status 2 (started): the signature can no longer be omitted.
        new RealmHelper(ESTATUS).addSignatureH(1, "48300", 2, 0, 0);
        VanUpSignature firma = Robolectric.buildActivity(VanUpSignature.class).setup().get();
        assertEquals(View.INVISIBLE, firma.findViewById(R.id.btnVanUpOmit).getVisibility());
        SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));
        firma.findViewById(R.id.btnVanUpAccept).performClick();

        SubidasDePrueba.objeto("signature-upload-bucket", "vanUpgradeSignatures/48300/" + SubidasDePrueba.guardada("-xc.jpg"));
        Realm realm = Realm.getInstance(ESTATUS);
        SubidasDePrueba.hasta(() -> realm.where(EstatusServicio.class).equalTo("id", 1).findFirst().getSigned() == 1);
    }

    @Test
    public void elNoShowPideElNombreDelConciergeYLuegoSePermite() throws Exception {
        SubidasDePrueba.servicio("SMITH JOHN@48300-1", "Hotel Riu Palace", 1);
        MenuDriver menu = Robolectric.buildActivity(MenuDriver.class).setup().get();
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.no_show));
        ConciergeSignatureActivity firma = Robolectric.buildActivity(ConciergeSignatureActivity.class,
                SubidasDePrueba.abierta(menu)).setup().get();
        SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));

        firma.findViewById(R.id.btnSave).performClick();
        assertEquals("Introducir nombre del concierge", ShadowToast.getTextOfLatestToast());
        assertTrue(!firma.isFinishing());

        ((EditText) firma.findViewById(R.id.concierge_name)).setText("rosa");
        firma.findViewById(R.id.btnSave).performClick();
        SubidasDePrueba.objeto("usa-transfers-appdriver", "conciergeSignature/48300/" + SubidasDePrueba.guardada("-ROSA.jpg"));
        SubidasDePrueba.hasta(() -> "48300".equals(firebase("/user/PEDRO SANCHEZ/servicio/permitirNoShow")));
    }

    @Test
    public void sinKitsElReporteDeNoProductosLlegaAlServidor() throws Exception {
        new ProductDBHelper(ESTATUS).addEstatusPdt(1, "48300", 1, 0);
        Intent intent = new Intent(app, NoProducts.class).putExtra("hotel", "Hotel Riu Palace").putExtra("kits", 0);
        NoProducts reporte = Robolectric.buildActivity(NoProducts.class, intent).setup().get();
        ((EditText) reporte.findViewById(R.id.no_pdts_text)).setText("Sin kits en la unidad");
        reporte.findViewById(R.id.no_pdts_accept).performClick();

        SubidasDePrueba.hasta(reporte::isFinishing);
        assertTrue(shadowOf(reporte).getResultIntent().getBooleanExtra("status", false));
        JsonElement ultimo;
        synchronized (ServidorDePrueba.servidor.datos) {
            ultimo = ServidorDePrueba.servidor.datos.getAsJsonArray("reportesNoPdt").get(0);
        }
        assertEquals(48300, ultimo.getAsJsonObject().get("real_id").getAsInt());
        assertEquals("Sin kits en la unidad", ultimo.getAsJsonObject().get("desc").getAsString());
        assertEquals(1, Realm.getInstance(ESTATUS).where(EstatusProducto.class).equalTo("id", 1).findFirst().getPdt_entregado());
    }

    @Test
    public void unaFirmaSinRedSeEncolaYLaTareaLaSubeASuCarpeta() throws Exception {
        String servidor = System.getProperty("usalive.server");
        System.setProperty("usalive.server", "http://127.0.0.1:1");
        ConciergeSignatureActivity firma = Robolectric.buildActivity(ConciergeSignatureActivity.class).setup().get();
        ((EditText) firma.findViewById(R.id.concierge_name)).setText("ANA");
        SubidasDePrueba.firmar(((LinearLayout) firma.findViewById(R.id.llCanvas)).getChildAt(0));
        firma.findViewById(R.id.btnSave).performClick();
        String nombre = SubidasDePrueba.guardada("-ANA.jpg");

        // One callback at a time, until the upload waiting for the network is queued.
        TableFotosClientePendientes pendientes = new TableFotosClientePendientes(app);
        for (int i = 0; i < 200 && pendientes.recuperar_FOTOS_PENDIENTES(null).isEmpty(); i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(50);
        }
        assertEquals(1, pendientes.recuperar_FOTOS_PENDIENTES(null).size());
        System.setProperty("usalive.server", servidor);

        SubidasDePrueba.objeto("usa-transfers-appdriver", "conciergeSignature/48300/" + nombre);
        SubidasDePrueba.hasta(() -> pendientes.recuperar_FOTOS_PENDIENTES(null).isEmpty());
    }
}
