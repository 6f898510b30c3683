/*
 * Drives MenuDriver and ProductsActivity under Robolectric to check the driver's product stock and
 * the flows for taking and delivering products by barcode. Each test writes Firestore product
 * documents with producto and the driver's /user node with oficina. It then builds MenuDriver
 * through menu, opens the stock list with stock and reads the rows back as sorted ids. For taking
 * or delivering, a card click starts ProductsActivity; escaner builds it from that intent, tomar
 * shows the camera a rendered Code 128 frame and presses the result sheet's button, and enviar
 * sends the basket. Asynchronous answers are awaited with esperar, which keeps running the main
 * looper.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.BrariTo.other.UsaLiveDriver.Products.ProductsActivity;
import com.BrariTo.other.UsaLiveDriver.Products.productsearch.Product;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Product stock from the drawer, and taking or delivering products by barcode. The products are
 * Firestore documents, which the Firestore stand-in keeps in the servers' stand-in; each test has
 * its own driver and products, since that data lives as long as the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductosTest {

    @BeforeClass
    public static void servidor() throws Exception {
        // Runs once for the whole class, before any test builds an activity.
        ServidorDePrueba.arrancar();
    }

    @Before
    public void camara() {
        // Grants the camera permission and registers one back-facing camera at index 0 before each
        // test, so the Camera that tomar reads out of mCameraSource exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo trasera = new Camera.CameraInfo();
        trasera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, trasera);
    }

    @Test
    public void elStockMuestraLosProductosDelDriver() throws Exception {
        // Two products are placed with CARLOS STOCK and one with another driver; the test expects
        // only the first two in the list. The first is pre-assigned with a March 2026 expiry,
        // which the row should show as "CAD: Mar/26" along with a visible assignment marker.
        producto("7503000000011", "CARLOS STOCK", 101, "2026-03-31", true);
        producto("7503000000028", "CARLOS STOCK", 102, "2026-06-30", false);
        producto("7503000000035", "OTRO DRIVER", 101, "2026-06-30", false);
        ListView lista = stock(menu("CARLOS STOCK"));
        // Waiting on the size gives the Firestore query time to answer; ids sorts, so the
        // adapter's order does not matter.
        esperar(() -> ids(lista).size() == 2);
        assertEquals(Arrays.asList("7503000000011", "7503000000028"), ids(lista));
        // Builds a fresh row for 7503000000011 (null convertView) to check its name, formatted
        // expiry and assignment marker.
        View fila = lista.getAdapter().getView(ids(lista).indexOf("7503000000011"), null, lista);
        assertEquals("Kit de bienvenida", ((TextView) fila.findViewById(R.id.name_product)).getText().toString());
        assertEquals("CAD: Mar/26", ((TextView) fila.findViewById(R.id.cad_product)).getText().toString());
        assertEquals(View.VISIBLE, fila.findViewById(R.id.asig_product).getVisibility());
    }

    @Test
    public void unProductoTomadoDelAlmacenQuedaEnElStock() throws Exception {
        producto("7504000000019", "ALMACEN", 102, "2026-09-30", false);
        // The controller is kept so the same MenuDriver can be paused and resumed after sending.
        ActivityController<MenuDriver> menu = Robolectric.buildActivity(MenuDriver.class);
        // With no service id, oficina writes the blank service; taking does not need one. LUIS
        // TOMA starts with no products, and the only one is at ALMACEN.
        ListView lista = stock(menu(menu, "LUIS TOMA", null));
        // The take card; escaner checks that it starts the scanner with type 0.
        lista.getRootView().findViewById(R.id.products_get_card).performClick();
        ProductsActivity scanner = escaner(menu.get(), 0);
        tomar(scanner, "7504000000019");
        enviar(scanner);

        // After pause and resume the stock is read again, and the product taken from ALMACEN is
        // expected to be listed for this driver.
        menu.pause().resume();
        esperar(() -> ids(lista).size() == 1);
        assertEquals(Arrays.asList("7504000000019"), ids(lista));
    }

    @Test
    public void laEntregaConServicioEnCursoSacaDelStockLoEntregado() throws Exception {
        // Both products start with ANA ENTREGA, and service 48777 is in course, which the delivery
        // card needs.
        producto("7505000000016", "ANA ENTREGA", 101, "2026-03-31", false);
        producto("7505000000023", "ANA ENTREGA", 102, "2026-03-31", false);
        ActivityController<MenuDriver> menu = Robolectric.buildActivity(MenuDriver.class);
        ListView lista = stock(menu(menu, "ANA ENTREGA", "48777"));
        esperar(() -> ids(lista).size() == 2);

        // The delivery card; escaner checks type 1.
        lista.getRootView().findViewById(R.id.products_post_card).performClick();
        ProductsActivity scanner = escaner(menu.get(), 1);
        tomar(scanner, "7505000000016");
        tomar(scanner, "7505000000023");
        // The basket shows both; the second one is taken out again.
        scanner.findViewById(R.id.pdt_bascket_btn).performClick();
        esperar(() -> hoja(scanner, "ListPDTFragment") != null);
        View cesta = hoja(scanner, "ListPDTFragment").getDialog().getWindow().getDecorView();
        assertEquals(2, ((ViewGroup) cesta.findViewById(R.id.list)).getChildCount());
        // In the basket sheet the row button for 023 takes it out, leaving only 016 in the static
        // addProductList.
        botonDe(cesta, "7505000000023").performClick();
        // addProductList is static on ProductsActivity, so the basket is checked directly rather
        // than through the view.
        assertEquals(Arrays.asList("7505000000016"), ProductsActivity.addProductList);
        hoja(scanner, "ListPDTFragment").dismiss();
        enviar(scanner);

        // After sending, the delivered 016 is expected to leave the stock, and 023, taken out of
        // the basket, stays.
        menu.pause().resume();
        esperar(() -> ids(lista).size() == 1);
        assertEquals(Arrays.asList("7505000000023"), ids(lista));
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // snapshot out of the listener.
        DocumentSnapshot[] entregado = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection("products").document("7505000000016").get()
                .addOnSuccessListener(d -> entregado[0] = d);
        esperar(() -> entregado[0] != null);
        // Delivery rewrites the product's place from the driver's name to the service number,
        // 48777.
        assertEquals("48777", entregado[0].get("place"));
    }

    @Test
    public void elStockSeRecargaSinDuplicarYSaltaLoQueNoEstaEnElAlmacen() throws Exception {
        producto("7506000000013", "RAUL RECARGA", 101, "2026-03-31", false);
        producto("7506000000020", "RAUL RECARGA", 102, "2026-03-31", false);
        // The product with id_product 999 is expected to be skipped: only 013 and 020 may end up
        // in the list.
        producto("7506000000037", "RAUL RECARGA", 999, "2026-03-31", false);
        ActivityController<MenuDriver> menu = Robolectric.buildActivity(MenuDriver.class);
        MenuDriver conStock = menu(menu, "RAUL RECARGA", null);
        ((NavigationView) conStock.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.products, 0);
        // One idle only, so the first load has been started but has not answered when the activity
        // is paused and resumed.
        shadowOf(Looper.getMainLooper()).idle();
        // The driver leaves and comes back before the first load has answered.
        menu.pause().resume();
        ListView lista = conStock.findViewById(R.id.products_list);
        // More than two rows would appear only through duplicates or the skipped product; if they
        // never show, esperar gives up after its rounds and the assertion checks for exactly the
        // two expected ids.
        esperar(() -> ids(lista).size() > 2);
        assertEquals(Arrays.asList("7506000000013", "7506000000020"), ids(lista));
    }

    @Test
    public void sinServicioEnCursoNoHayEntrega() throws Exception {
        // SOFIA SINSERVICIO has no service: oficina writes the N/A fields and status 4.
        MenuDriver menu = menu("SOFIA SINSERVICIO");
        stock(menu).getRootView().findViewById(R.id.products_post_card).performClick();
        assertEquals("Sin servicio para entrega", ShadowToast.getTextOfLatestToast());
        // Drains every activity the menu started; none may target ProductsActivity, and an intent
        // with no component is compared as null.
        for (Intent i; (i = shadowOf(menu).getNextStartedActivity()) != null; ) {
            assertNotEquals(ProductsActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
    }

    /** A product document as the office keeps it in Firestore. */
    private static void producto(String id, String lugar, int idProducto, String caducidad, boolean preasignado) throws Exception {
        // The field names are the ones the tests read back ("place") or the app's queries use,
        // including the hyphen in "pre-asigned".
        Map<String, Object> p = new HashMap<>();
        p.put("id_product", idProducto);
        p.put("place", lugar);
        // The date is parsed at midnight in the JVM's default time zone and stored as a Firestore
        // Timestamp.
        p.put("expiration", new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse(caducidad)));
        p.put("pre-asigned", preasignado);
        // The returned task is not awaited; the callers wait for the results through esperar.
        FirebaseFirestore.getInstance().collection("products").document(id).set(p);
    }

    /**
     * The office's node for the driver under /user, which ServicioFBFragment reads: the service in
     * course, or with no id the blank one ("N/A") that it takes as no service.
     */
    private static void oficina(String driver, String id) {
        Map<String, Object> s = new HashMap<>();
        // Flat key/value pairs: even indexes hold keys and the following index holds their values.
        String[] campos = {"clienteServicio", "SMITH JOHN@" + id, "tipoServicio", "LL", "destinoServicio", "Hotel Riu Palace",
                "horaServicio", "14:30", "numeroServicio", id, "observacion", "", "paxServicio", "4", "flightServicio", "AA1234",
                "notas", "", "usServicio", "0", "tipoVehiculo", "0", "agencyServicio", "USA TRANSFERS"};
        // With no id, the first eight keys (i = 0 to 14, clienteServicio through flightServicio)
        // become "N/A", and the rest keep their values. For example, numeroServicio at i = 8 is
        // "N/A", and notas at i = 16 stays "".
        for (int i = 0; i < campos.length; i += 2) s.put(campos[i], id == null && i < 16 ? "N/A" : campos[i + 1]);
        // Status 4 goes with the blank service and 0 with a service in course.
        s.put("estatusServicio", id == null ? 4 : 0);
        s.put("suburbanTemporal", 0);
        FirebaseDatabase.getInstance().getReference("/user/" + driver + "/servicio").setValue(s);
    }

    private static MenuDriver menu(String driver) throws Exception {
        return menu(Robolectric.buildActivity(MenuDriver.class), driver, null);
    }

    /** MenuDriver as the gate leaves it, with the office's node for the driver (see oficina). */
    private static MenuDriver menu(ActivityController<MenuDriver> menu, String driver, String servicio) throws Exception {
        oficina(driver, servicio);
        // The driver is inserted into MiBDDriver before setup, so the menu starts with this
        // driver's name.
        new MiBDDriver(RuntimeEnvironment.getApplication()).insertarDriver(1, driver, "15", 0, 0, 0, 0, "SA");
        menu.setup();
        // 100 ms of looper time lets work posted during setup run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return menu.get();
    }

    /** The driver opens the drawer's products entry. */
    private static ListView stock(MenuDriver menu) throws Exception {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.products, 0);
        // The list exists only once the products entry's fragment has been attached and its view
        // created.
        esperar(() -> menu.findViewById(R.id.products_list) != null);
        return menu.findViewById(R.id.products_list);
    }

    /** The scanner that a card opened, with its camera running. */
    private static ProductsActivity escaner(MenuDriver menu, int tipo) {
        // Takes the intent the card started; its type extra is 0 for taking and 1 for delivering,
        // and -1 when it is absent.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(tipo, intent.getIntExtra("type", -1));
        ProductsActivity scanner = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        // Robolectric never creates the SurfaceView's surface by itself, so the test calls each
        // registered callback's surfaceCreated to start the preview.
        SurfaceView superficie = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.preview)).getChildAt(0);
        for (SurfaceHolder.Callback c : shadowOf(superficie).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(superficie.getHolder());
        }
        return scanner;
    }

    /** The camera sees the product's barcode; its sheet's button puts it in the basket. */
    private static void tomar(ProductsActivity scanner, String id) throws Exception {
        // The camera is private, so reflection reads mCameraSource and then its camera field.
        Camera camara = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "mCameraSource"), "camera");
        // Delivers one NV21 frame showing the barcode as a preview frame; the decoded result is
        // expected as the BarcodeResultFragment sheet.
        shadowOf(camara).invokePreviewCallback(cuadroNV21(id));
        esperar(() -> hoja(scanner, "BarcodeResultFragment") != null);
        View hoja = hoja(scanner, "BarcodeResultFragment").getDialog().getWindow().getDecorView();
        botonDe(hoja, id).performClick();
        // Waits until the sheet has closed, so the next tomar cannot find this stale sheet.
        esperar(() -> hoja(scanner, "BarcodeResultFragment") == null);
    }

    private static void enviar(ProductsActivity scanner) throws Exception {
        scanner.findViewById(R.id.pdt_send_btn).performClick();
        // The scanner finishing means the send went through; if it does not finish, the assertion
        // message is the last toast.
        esperar(scanner::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), scanner.isFinishing());
    }

    private static DialogFragment hoja(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns the sheet only while its dialog is showing, so a dismissed fragment that is
        // still attached counts as absent.
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    /** The button of the sheet's row that shows the product id. */
    private static View botonDe(View hoja, String id) {
        ViewGroup lista = hoja.findViewById(R.id.list);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            // getText returns a CharSequence, hence contentEquals instead of equals.
            if (id.contentEquals(((TextView) fila.findViewById(R.id.pdt_sheet_id)).getText())) {
                return fila.findViewById(R.id.pdt_sheet_add_btn);
            }
        }
        // A missing row fails the test and names the id.
        throw new AssertionError("sin fila para " + id);
    }

    private static List<String> ids(ListView lista) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) ids.add(((Product) lista.getAdapter().getItem(i)).getProduct_id());
        // Sorted by natural order, so tests compare against ascending id lists whatever order the
        // query returns.
        ids.sort(null);
        return ids;
    }

    /** A 640x480 NV21 preview frame showing the Code 128 barcode of the text. */
    private static byte[] cuadroNV21(String texto) throws Exception {
        // A 400x120 matrix placed at (120, 180) sits centred in the 640x480 frame: (640 - 400) / 2
        // = 120 and (480 - 120) / 2 = 180.
        BitMatrix codigo = new Code128Writer().encode(texto, BarcodeFormat.CODE_128, 400, 120);
        // NV21 is a full-size Y plane (640 * 480 = 307200 bytes) followed by interleaved chroma at
        // quarter resolution, half as many bytes again: 460800 in all.
        byte[] cuadro = new byte[640 * 480 * 3 / 2];
        // 128 is neutral chroma, so the picture is grey-scale; the loop below overwrites only the
        // first 307200 bytes, the luma.
        Arrays.fill(cuadro, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean negro = x >= 120 && x < 520 && y >= 180 && y < 300 && codigo.get(x - 120, y - 180);
                // Luma 16 for bar modules and 235 elsewhere, the black and white ends of video
                // range, gives a high-contrast barcode on a white field.
                cuadro[y * 640 + x] = (byte) (negro ? 16 : 235);
            }
        }
        return cuadro;
    }

    /** Runs the main looper while the stand-ins answer, until the condition holds (or 10 s). */
    private static void esperar(BooleanSupplier hecho) throws InterruptedException {
        // At most 40 rounds: five 20 ms sleeps, then 250 ms ones, which is 5 * 20 + 35 * 250 =
        // 8850 ms of sleep plus idling. It returns without failing when time runs out and leaves
        // the caller's assertion to report.
        for (int i = 0; i < 40 && !hecho.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(i < 5 ? 20 : 250);
        }
        // A final idle runs work posted by an answer that arrived during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
