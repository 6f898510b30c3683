/*
 * Shows the driver's current transport service from Firebase under /user/<driver name> and moves
 * it through statuses 0 to 3. A ChildEventListener on the child with the smallest estatusServicio
 * copies each added or changed record into several places: the views, Session, static fields, the
 * Realm rows with id 1 and the SQLite times table. About 1.5 s later displayData picks the panel
 * to show. Swipe buttons lead through confirmation and note dialogs, and for some services through
 * signature activities that answer with request code 602 or 603, to updateStatusServ, which writes
 * the next status and its times back. The static fields outlive one view, so onViewCreated
 * detaches the old listener before it adds a new one.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;
import com.BrariTo.other.UsaLiveDriver.Products.DBRealm.EstatusProducto;
import com.BrariTo.other.UsaLiveDriver.Products.DBRealm.ProductDBHelper;
import com.BrariTo.other.UsaLiveDriver.Products.NoProducts.NoProducts;
import com.BrariTo.other.UsaLiveDriver.ProductsSignature.ProductsSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.ServicioPkg.ReporteServicio;
import com.BrariTo.other.UsaLiveDriver.TemptationSignatures.TemptationSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.TipoCambio.ObtenerTipoCambio;
import com.BrariTo.other.UsaLiveDriver.TipoCambio.Totals;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.EstatusServicio;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.RealmHelper;
import com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature.VanUpSignature;
import com.dd.CircularProgressButton;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioFBFragment extends Fragment {

    /**
     * Request code handed to the Play Services error dialog. onActivityResult in this class checks
     * only 602 and 603, so this code is not read back here.
     */
    private static final int RC_PLAY_SERVICES = 123;
    /**
     * Static so that a recreated view can still reach the listener added by the previous view and
     * remove it from FBquery before a new one is attached.
     */
    private static ChildEventListener servFB;
    /**
     * Activity captured in onViewCreated. The Firebase callbacks use its application context to
     * open TableServicioTiempos, and abrirNavegacion builds its coordinates intent from it.
     */
    private static Activity act;
    private static Query FBquery;
    /**
     * Raw clienteServicio value, e.g. "ABC@1234-2". The code takes the text after "@" and before
     * the first "-" ("1234") as the numeric service id for the local tables, and dataToActivity
     * returns the whole value.
     */
    private static String noServicio;
    /**
     * Firebase node /user/<nombreD>. The query, the online flags and every status write hang off
     * this reference.
     */
    private static DatabaseReference reference1;
    /**
     * Key of the last added or changed child. The swipe handlers read it when the swipe fires, not
     * when they are built, so they target the most recent record.
     */
    private static String rutaSnapshot;
    /**
     * Type code of the current record. It is compared with "SA", "LL", "TF", "EX" and "74" to
     * choose the signature, navigation, hotel-check and panel branches.
     */
    private static String tipoServicio;
    /**
     * Name from driver row 1. It is used as the Firebase path segment and is passed to
     * sendServiceReciver when a status 0 service is displayed.
     */
    private static String nombreD;

    private TextView service, name, pax, hotel, flight, time, observations, numero, notas, clientNameBar, tipoVehiculo;
    private TextView coordExHotel;
    private ImageView enteradoImg, iniciadoImg, terminadoImg, progres1, progres2, loadingPage, galeria;
    private WanderingCubes cubitos;
    private LinearLayout servLayout, sinServLayout, sieteCuatroLayout;
    private Wave mywave, mywave2;
    /**
     * Two sets of three buttons: the plain set (Enterado, inicio, Ter) for ordinary types and the
     * 74 set (Ent, Ini, Ter) for type "74". The listener's 0 to 3 branches keep mSwipeButton74
     * hidden.
     */
    private SwipeButton mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer, mSwipeButton74,
            mSwipeButton74Ent, mSwipeButton74Ini, mSwipeButton74Ter;
    private Button showBalance;
    private ProgressDialog progress;
    private RelativeLayout waitLayout;

    private DriverAppApiInterface lanzaService;
    private GPSTracker gps;
    private RealmHelper realmHelper;
    private ProductDBHelper pdtRealmHelper;
    /**
     * Opened in onCreate with the same configuration as both helpers, so queries on it see the
     * rows the helpers write.
     */
    private Realm estatusRealm;
    /**
     * Parsed from suburbanTemporal, kits and tipoVehiculo on every record. A missing or
     * non-numeric value becomes 0, which turns off the temporary-signature flow and the kit rule.
     */
    private int subTemporal, kits, tipVahiculo;

    /**
     * agenciaServ comes from String.valueOf, so a missing agency becomes "null" and the later
     * contains checks do not throw. instNotes is null when driverInstructions is missing.
     */
    private String agenciaServ, instNotes;
    /**
     * Raw Firebase value of extraNotes. The note dialogs treat it as special notes only when it is
     * a Map, that is, a node with message and category children.
     */
    private Object extraNotes;

    /**
     * Read by onPrepareOptionsMenu to decide whether the greeter and no-show items are visible.
     * The listener sets it before it toggles the items directly.
     */
    private Boolean flag_greeter_mode = false;

    /**
     * Captured in onPrepareOptionsMenu. The Firebase listener toggles items on it inside a try, so
     * a record that arrives before the menu is prepared only logs the exception.
     */
    private Menu menu;


    /**
     * Opens the Realm helpers before any view exists, because the Firebase listener and
     * confirmacionInicio query estatusRealm for row 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // deleteRealmIfMigrationNeeded drops the local file instead of migrating when the schema
        // changes. The product, signature and status rows can therefore be lost across schema
        // updates, and the listener rebuilds them from the next record.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("estatus_serv.realm").schemaVersion(2).deleteRealmIfMigrationNeeded().build();

        realmHelper = new RealmHelper(config);
        pdtRealmHelper = new ProductDBHelper(config);
        estatusRealm = Realm.getInstance(config);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_servicio_fb, container,
                false);
    }

    /**
     * Wires the whole screen: it looks up the views, builds the spinners, checks Play Services,
     * replaces the Firebase listener, and attaches the swipe handlers, which all route through the
     * confirmation methods below.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Needed for onPrepareOptionsMenu to be called for this fragment, which is where the menu
        // reference used by the listener is captured.
        setHasOptionsMenu(true);

        act = getActivity();

        // Driver row 1 holds the logged-in driver. Its name becomes the Firebase node
        // /user/<name>, so a driver with no row 1 fails here before any listener is attached.
        MiBDDriver mMiBDDriver = new MiBDDriver(getActivity().getApplicationContext());
        nombreD = mMiBDDriver.recuperarDriver(1).getNombre();
        reference1 = FirebaseDatabase.getInstance().getReference("/user/" + nombreD);

        // Shared spinner for showBalanceDialog and checkCoords. It is cancelable, so the driver
        // can close it while a request waits out the 100 s timeouts.
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Consultando...");
        progress.setMessage("Espere unos segundos.");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(true);


        service = (TextView) view.findViewById(R.id.Service);
        name = (TextView) view.findViewById(R.id.Name);
        pax = (TextView) view.findViewById(R.id.Pax);
        hotel = (TextView) view.findViewById(R.id.Hotel);
        coordExHotel = (TextView) view.findViewById(R.id.asterisco);
        flight = (TextView) view.findViewById(R.id.Flight);
        time = (TextView) view.findViewById(R.id.Time);
        observations = (TextView) view.findViewById(R.id.Observations);
        numero = (TextView) view.findViewById(R.id.numero);
        notas = (TextView) view.findViewById(R.id.Notes);
        tipoVehiculo = (TextView) view.findViewById(R.id.txt_tipo_vehiculo);

        showBalance = (Button) view.findViewById(R.id.getBalancebtn);

        clientNameBar = (TextView) view.findViewById(R.id.clientName);
        servLayout = (LinearLayout) view.findViewById(R.id.servicioLayout);
        // All four panels start hidden. The listener then shows the loading panel, and displayData
        // replaces it with the service, 74 or no-service panel.
        servLayout.setVisibility(View.GONE);
        sinServLayout = (LinearLayout) view.findViewById(R.id.sinServicio);
        sinServLayout.setVisibility(View.GONE);
        waitLayout = (RelativeLayout) view.findViewById(R.id.cargaServicio);
        waitLayout.setVisibility(View.GONE);
        sieteCuatroLayout = (LinearLayout) view.findViewById(R.id.view_siete_cuatro);
        sieteCuatroLayout.setVisibility(View.GONE);
        enteradoImg = (ImageView) view.findViewById(R.id.check1);
        iniciadoImg = (ImageView) view.findViewById(R.id.check2);
        terminadoImg = (ImageView) view.findViewById(R.id.check3);

        galeria = (ImageView) view.findViewById(R.id.galeria);
        // The gallery needs the image list first. presentActivity fetches it and opens the gallery
        // only when the reply parses; on failure the tap does nothing visible.
        galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Realizamos la transisicon entre actividades con animacion circular
                presentActivity(v);
            }
        });

        progres1 = (ImageView) view.findViewById(R.id.progressBar2);
        mywave = new Wave();
        // Fixed 100 by 100 bounds give the wave drawables a size to draw inside the two progress
        // ImageViews.
        mywave.setBounds(0, 0, 100, 100);
        mywave.setColor(getResources().getColor(R.color.azul_marino));
        progres1.setImageDrawable(mywave);

        progres2 = (ImageView) view.findViewById(R.id.progressBar3);
        mywave2 = new Wave();
        mywave2.setBounds(0, 0, 100, 100);
        mywave2.setColor(getResources().getColor(R.color.azul_marino));
        progres2.setImageDrawable(mywave2);

        loadingPage = (ImageView) view.findViewById(R.id.waitService);
        // cubitos animates the loading panel. Each status branch of the listener starts it, and
        // displayData stops it when it swaps in the final panel.
        cubitos = new WanderingCubes();
        cubitos.setBounds(0, 0, 0, 0);
        loadingPage.setImageDrawable(cubitos);

        // Runs before the Firebase listener is set up. Setup goes on whether or not Play Services
        // is available; the user only sees a dialog or a toast.
        checkPlayServicesAvailable();

        mSwipeButtonEnterado = (SwipeButton) view.findViewById(R.id.entSerFB);
        mSwipeButton = (SwipeButton) view.findViewById(R.id.iniSerFB);
        mSwipeButtonTer = (SwipeButton) view.findViewById(R.id.terSerFB);
        mSwipeButton74 = (SwipeButton) view.findViewById(R.id.sieteCuatroFB);
        mSwipeButton74Ent = (SwipeButton) view.findViewById(R.id.scEnterado);
        mSwipeButton74Ini = (SwipeButton) view.findViewById(R.id.scBalance);
        mSwipeButton74Ter = (SwipeButton) view.findViewById(R.id.scTermino);

        // servFB and FBquery are static, so a listener from a previous view of this fragment is
        // still attached here. Removing it first keeps two listeners from writing into views at
        // the same time.
        if (servFB != null) FBquery.removeEventListener(servFB);
        // Orders the driver's children by estatusServicio and keeps one, so the listener follows
        // the child with the smallest status value, and a lower-status child entering the window
        // replaces the one shown.
        FBquery = reference1.orderByChild("estatusServicio").limitToFirst(1);

        // The onDisconnect write is registered with the server, which sets servicio/online to
        // false when this client's connection drops; the second update marks it true right away.
        Map<String, Object> map = new HashMap<>();
        map.put("online", false);

        Log.e("Firebase Disconect", String.valueOf(reference1.child("servicio").onDisconnect().updateChildren(map).isSuccessful()));
        Map<String, Object> map2 = new HashMap<>();
        map2.put("online", true);
        Log.e("Firebase Disconect", String.valueOf(reference1.child("servicio").updateChildren(map2).isSuccessful()));

        // Instanciando el Listener para obtener child de firebase
        servFB = new ChildEventListener() {
            // Receives the child already in the window when the listener attaches and any child
            // that later enters it. Besides the field sync, this handler also refreshes the
            // currency totals and turns greeter mode on for every record.
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                // The blocking call runs on a worker thread and the views are set on the UI thread.
                new Thread(() -> { try {
                    Totals mTotals = new ObtenerTipoCambio().getTotals();
                    // Still on the worker thread. A null total throws here, and the outer catch
                    // prints it before any view is touched.
                    Log.e("TIPO-CAMBIO-FG", mTotals.getWweUSD().toString());

                    // If the fragment has been detached by the time the totals arrive,
                    // getActivity() returns null and the outer catch prints the exception instead
                    // of updating the views.
                    getActivity().runOnUiThread(() -> { try {
                    // These views are looked up through the activity, not the fragment's view, so
                    // they belong to the host layout.
                    TextView cashUsd   = (TextView) getActivity().findViewById(R.id.txUSD);
                    TextView cashCanad = (TextView) getActivity().findViewById(R.id.txCAD);
                    TextView lastUp    = (TextView) getActivity().findViewById(R.id.txAct);

                    cashCanad.setText(mTotals.getWweCAD().toString());
                    cashUsd.setText(mTotals.getWweUSD().toString());

                    lastUp.setText("Act. " + mTotals.getWwfUltimoUpdate());
                    } catch (Exception e) { e.printStackTrace(); } });
                } catch (Exception e) { e.printStackTrace(); } }).start();

                // Each child is read as a raw Map of named fields. The later toString calls on
                // clienteServicio, tipoServicio, destinoServicio and horaServicio expect those
                // fields to be present.
                final Map map = (Map) dataSnapshot.getValue();
                // Stored before any parsing, so the swipe handlers point at this child even if a
                // later step throws.
                rutaSnapshot = dataSnapshot.getKey();
                Log.e("FB childAdded", rutaSnapshot);

                // Kept as text for the substring checks in confirmacionInicio and the note
                // dialogs.
                agenciaServ = String.valueOf(map.get("agencyServicio"));
                if ((map.get("tipoVehiculo") != null) && !map.get("tipoVehiculo").toString().equals("")) {
                    // Any non-empty value other than "0" shows SUV, e.g. "1" with agency X gives
                    // "SUV - X", while "0" gives "VAN - X".
                    String vehic = map.get("tipoVehiculo").toString().equals("0") ? "VAN" : "SUV";
                    tipoVehiculo.setText(vehic + " - " + map.get("agencyServicio").toString());
                } else {
                    tipoVehiculo.setText("N/A - N/A");
                }

                noServicio = map.get("clienteServicio").toString();
                Log.e("BD-FIREBASE", noServicio);
                // The static field, not Session, is what confirmacionInicio, updateStatusServ,
                // checkCoords and onActivityResult compare against type codes.
                tipoServicio = map.get("tipoServicio").toString();
                Log.e("BD-FIREBASE", tipoServicio);

                Session.setTipoServicio(tipoServicio);
                Servicio.setHotelDestino(map.get("destinoServicio").toString());
                Session.setHoraDeServicio(map.get("horaServicio").toString());

                try {
                    // Here greeter mode is switched on for every added record, and no_show is
                    // shown only for "SA". The agency test that can switch it off is in
                    // onChildChanged.
                    flag_greeter_mode = true;
                    menu.findItem(R.id.greeter_mode).setVisible(true);

                    if (Session.getTipoServicio().equals("SA")) {
                        Log.e("TEMPTATION", Session.getTipoServicio());
                        menu.findItem(R.id.no_show).setVisible(true);
                    } else {
                        Log.e("TEMPTATION", "NO ES SA");
                    }
                    Log.e("Greeter-Mode", "Entro condicion true");
                } catch (Exception e) {
                    Log.e("Greeter-Mode-err", e.toString());
                }

                //registrando o eliminando los tiempos del servicio segun el destino
                if (!map.get("destinoServicio").toString().equals("N/A")) {
                    Session.setHotelCoords(map.get("destinoServicio").toString());

                    Geofences gFences = new Geofences();
                    gFences.coordsServicio();

                    Session.setInToApto(0);

                    try {
                        // Row 1 is created with zeroed times for the parsed id, e.g. 1234 from
                        // "ABC@1234-2"; the three read-backs only feed the log. If the insert
                        // throws, the catch still sets the row's real id so later time writes go
                        // to this service.
                        new TableServicioTiempos(act.getApplicationContext()).insertar_SERVICIO_TIEMPOS(1, Integer.parseInt(noServicio.split("@")[1].split("-")[0]), "0000-00-00 00:00:00", "0000-00-00 00:00:00", "0000-00-00 00:00:00");
                        String horaEnterado = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_enterado();
                        String horaInicio = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_inicio();
                        String horaTermino = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_termino();
                        new TableServicioTiempos(act.getApplicationContext()).modificar_SERVICIO_TIEMPOS_REAL_ID(1, Integer.parseInt(noServicio.split("@")[1].split("-")[0]));
                        int idServicio = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
                        Log.e("BD-HORA-ADDED", horaEnterado + " - " + horaInicio + " - " + horaTermino + " - " + idServicio);
                    } catch (Exception e) {
                        Log.e("BD-TIEMPOS-SERVICIOS", e.toString());
                        new TableServicioTiempos(act.getApplicationContext()).modificar_SERVICIO_TIEMPOS_REAL_ID(1, Integer.parseInt(noServicio.split("@")[1].split("-")[0]));
                    }

                } else {
                    Session.setHotelCoords(map.get("destinoServicio").toString());

                    try {
                        // Failures are swallowed so the listener goes on to the product row and
                        // the views.
                        new TableServicioTiempos(act.getApplicationContext()).borrar_SERVICIO_TIEMPOS(1);
                    } catch (Exception e) {
                    }
                }

                //agregando el real id del servicio para tabla products
                try {
                    // Product row 1 tracks kit delivery per service. The same id keeps the stored
                    // pdt_entregado; a different id deletes the row and recreates it with 0; no
                    // row creates it with 0. confirmacionInicio reads this flag to skip a second
                    // delivery.
                    EstatusProducto oldEstatusProduct = estatusRealm.where(EstatusProducto.class)
                            .equalTo("id", 1).findFirst();
                    Log.e("NoProduct", noServicio.split("@")[1].split("-")[0]);
                    if (oldEstatusProduct != null && noServicio.split("@")[1].split("-")[0] != null) {
                        if (oldEstatusProduct.getReal_id().equals(noServicio.split("@")[1].split("-")[0])) {
                            pdtRealmHelper.addEstatusPdt(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(map.get("estatusServicio").toString()), oldEstatusProduct.getPdt_entregado());
                            Log.e("NoProduct", "Added else");
                        } else {
                            pdtRealmHelper.deleteData(1);
                            pdtRealmHelper.addEstatusPdt(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(map.get("estatusServicio").toString()), 0);
                            Log.e("NoProduct", "Added Added");
                        }
                    } else {
                        pdtRealmHelper.addEstatusPdt(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(map.get("estatusServicio").toString()), 0);
                        Log.e("NoProduct", "Added else");
                    }
                }catch (Exception e){ Log.e("NoProduct",e.getMessage());}

                // The views are filled before the delayed displayData, so the panel already shows
                // this record when the loading panel goes away.
                service.setText(map.get("tipoServicio").toString());
                numero.setText(map.get("numeroServicio").toString());
                name.setText(map.get("clienteServicio").toString());
                // The bar shows only the text before "@", e.g. "ABC" from "ABC@1234-2".
                clientNameBar.setText(map.get("clienteServicio").toString().split("@")[0]);

                hotel.setText(map.get("destinoServicio").toString());
                time.setText(map.get("horaServicio").toString());
                observations.setText(map.get("observacion").toString());
                pax.setText(map.get("paxServicio").toString());
                flight.setText(map.get("flightServicio").toString());
                notas.setText(map.get("notas").toString());
                // Kept as the raw object; showNotesDialog checks whether it is a Map before it
                // treats it as special notes.
                extraNotes = map.get("extraNotes");
                try {
                    // A missing driverInstructions throws on toString and leaves instNotes null,
                    // which the note dialogs read as no instructions.
                    instNotes = map.get("driverInstructions").toString();
                }catch (Exception e){instNotes=null;}
                Log.e("FB", map.get("usServicio").toString());

                Session.setEstServicio(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));

                //validacion para campo suburbanTemporal
                try {
                    // String.valueOf(null) gives "null", so a missing field fails parseInt and
                    // falls back to 0. kits and tipoVehiculo below follow the same rule.
                    subTemporal = Integer.parseInt(String.valueOf(map.get("suburbanTemporal")));
                } catch (Exception e) {
                    subTemporal = 0;
                }

                //validacion para campo kits
                try {
                    kits = Integer.parseInt(String.valueOf(map.get("kits")));
                } catch (Exception e) {
                    kits = 0;
                }
                //validacion para campo tipoVehiculo
                try {
                    tipVahiculo = Integer.parseInt(String.valueOf(map.get("tipoVehiculo")));
                } catch (Exception e) {
                    tipVahiculo = 0;
                }

                // For temporary suburban services, signature row 1 follows the service id. A new
                // id rewrites the row with this status and zero flags, then checkSuburvan may open
                // VanUpSignature; the same id while unsigned only reruns checkSuburvan. With no
                // row, the first getReal_id call throws and the catch writes a placeholder with
                // real id "0".
                if (subTemporal == 1) {
                    try {
                        EstatusServicio oldEstatus = estatusRealm.where(EstatusServicio.class)
                                .equalTo("id", 1).findFirst();
                        if (!oldEstatus.getReal_id().equals(noServicio.split("@")[1].split("-")[0]) && oldEstatus.getSigned() == 1) {
                            Log.e("RealmHelper", "1-add");
                            realmHelper.addSignatureH(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(String.valueOf(map.get("estatusServicio"))), 0, 0);
                            checkSuburvan(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));
                        } else if (!oldEstatus.getReal_id().equals(noServicio.split("@")[1].split("-")[0]) && oldEstatus.getSigned() == 0) {
                            Log.e("RealmHelper", "2-add");
                            realmHelper.addSignatureH(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(String.valueOf(map.get("estatusServicio"))), 0, 0);
                            checkSuburvan(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));
                        } else if (oldEstatus.getReal_id().equals(noServicio.split("@")[1].split("-")[0]) && oldEstatus.getSigned() == 0) {
                            Log.e("RealmHelper", "3-add");
                            checkSuburvan(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));
                        }else if (oldEstatus.getReal_id() == null ) {
                            Log.e("RealmHelper", "4-add");
                            realmHelper.addSignatureH(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(String.valueOf(map.get("estatusServicio"))), 0, 0);
                        } else {
                            Log.e("RealmHelper", "5-add");
                        }
                    }catch (Exception e){
                        Log.e("RealmHelper", "6-add");
                        realmHelper.addSignatureH(1,"0",0,0,0);
                        e.printStackTrace();
                    }
                }


                //comportamiento GUI
                switch (map.get("estatusServicio").toString()) {
                    case "1":

                        mSwipeButtonEnterado.setVisibility(View.GONE);
                        mSwipeButton.setVisibility(View.VISIBLE);
                        mSwipeButtonTer.setVisibility(View.GONE);

                        mSwipeButton74.setVisibility(View.GONE);
                        mSwipeButton74Ent.setVisibility(View.GONE);
                        mSwipeButton74Ini.setVisibility(View.VISIBLE);
                        mSwipeButton74Ter.setVisibility(View.GONE);

                        enteradoImg.setImageResource(R.drawable.van_verde);
                        iniciadoImg.setImageResource(R.drawable.van_ini);
                        terminadoImg.setImageResource(R.drawable.van_ter);

                        servLayout.setVisibility(View.GONE);
                        sinServLayout.setVisibility(View.GONE);
                        sieteCuatroLayout.setVisibility(View.GONE);
                        // The loading panel stays up for 1500 ms before displayData runs. map is
                        // final, so the delayed runnable reads this record's values even if
                        // another record arrives in between.
                        waitLayout.setVisibility(View.VISIBLE);
                        cubitos.start();
                        // new Handler() binds to the calling thread's looper. Firebase delivers
                        // these callbacks on the main thread, so displayData runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                            }
                        }, 1500);
                        break;

                    case "2":

                        mSwipeButtonEnterado.setVisibility(View.GONE);
                        mSwipeButton.setVisibility(View.GONE);
                        mSwipeButtonTer.setVisibility(View.VISIBLE);

                        mSwipeButton74.setVisibility(View.GONE);
                        mSwipeButton74Ent.setVisibility(View.GONE);
                        mSwipeButton74Ini.setVisibility(View.GONE);
                        mSwipeButton74Ter.setVisibility(View.VISIBLE);

                        enteradoImg.setImageResource(R.drawable.van_verde);
                        iniciadoImg.setImageResource(R.drawable.van_ini_verde);
                        terminadoImg.setImageResource(R.drawable.van_ter);

                        servLayout.setVisibility(View.GONE);
                        sinServLayout.setVisibility(View.GONE);
                        sieteCuatroLayout.setVisibility(View.GONE);
                        waitLayout.setVisibility(View.VISIBLE);
                        cubitos.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                            }
                        }, 1500);
                        break;

                    case "3":

                        mSwipeButtonEnterado.setVisibility(View.GONE);
                        mSwipeButton.setVisibility(View.GONE);
                        mSwipeButtonTer.setVisibility(View.GONE);

                        mSwipeButton74.setVisibility(View.GONE);
                        mSwipeButton74Ent.setVisibility(View.GONE);
                        mSwipeButton74Ini.setVisibility(View.GONE);
                        mSwipeButton74Ter.setVisibility(View.GONE);

                        enteradoImg.setImageResource(R.drawable.van_verde);
                        iniciadoImg.setImageResource(R.drawable.van_ini_verde);
                        terminadoImg.setImageResource(R.drawable.van_ter_verde);

                        servLayout.setVisibility(View.GONE);
                        sinServLayout.setVisibility(View.GONE);
                        sieteCuatroLayout.setVisibility(View.GONE);
                        waitLayout.setVisibility(View.VISIBLE);
                        cubitos.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                            }
                        }, 1500);
                        break;

                    case "0":

                        mSwipeButtonEnterado.setVisibility(View.VISIBLE);
                        mSwipeButton.setVisibility(View.GONE);
                        mSwipeButtonTer.setVisibility(View.GONE);

                        mSwipeButton74.setVisibility(View.GONE);
                        mSwipeButton74Ent.setVisibility(View.VISIBLE);
                        mSwipeButton74Ini.setVisibility(View.GONE);
                        mSwipeButton74Ter.setVisibility(View.GONE);

                        enteradoImg.setImageResource(R.drawable.van);
                        iniciadoImg.setImageResource(R.drawable.van_ini);
                        terminadoImg.setImageResource(R.drawable.van_ter);

                        servLayout.setVisibility(View.GONE);
                        sinServLayout.setVisibility(View.GONE);
                        sieteCuatroLayout.setVisibility(View.GONE);
                        waitLayout.setVisibility(View.VISIBLE);
                        cubitos.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                            }
                        }, 1500);
                        break;
                    // Values other than 0 to 3 (e.g. "4") leave the buttons and icons as they
                    // were, and only the panels change. displayData then shows the no-service
                    // panel for 4.
                    default: // sin servicio u otro estatus
                        servLayout.setVisibility(View.GONE);
                        sinServLayout.setVisibility(View.GONE);
                        sieteCuatroLayout.setVisibility(View.GONE);
                        waitLayout.setVisibility(View.VISIBLE);
                        cubitos.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                            }
                        }, 1500);
                        break;
                }
            }

            // Keeps the same field, local-table and signature sync as onChildAdded, with four
            // differences: greeter mode follows the agency, the currency totals are not refreshed,
            // Session.setInToApto is not reset, and only statuses 0 to 4 change the screen.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                final Map map = (Map) dataSnapshot.getValue();
                Log.e("Firebase Snap", dataSnapshot.getValue().toString());
                rutaSnapshot = dataSnapshot.getKey();

                agenciaServ = String.valueOf(map.get("agencyServicio"));
                if ((map.get("tipoVehiculo") != null) && !map.get("tipoVehiculo").toString().equals("")) {
                    String vehic = map.get("tipoVehiculo").toString().equals("0") ? "VAN" : "SUV";
                    tipoVehiculo.setText(vehic + " - " + map.get("agencyServicio").toString());
                } else {
                    tipoVehiculo.setText("N/A - N/A");
                }

                noServicio = map.get("clienteServicio").toString();
                Log.e("BD-FIREBASE", noServicio);
                tipoServicio = map.get("tipoServicio").toString();

                service.setText(map.get("tipoServicio").toString());
                numero.setText(map.get("numeroServicio").toString());
                name.setText(map.get("clienteServicio").toString());
                clientNameBar.setText(map.get("clienteServicio").toString().split("@")[0]);

                hotel.setText(map.get("destinoServicio").toString());
                time.setText(map.get("horaServicio").toString());
                observations.setText(map.get("observacion").toString());
                pax.setText(map.get("paxServicio").toString());
                flight.setText(map.get("flightServicio").toString());

                Session.setTipoServicio(tipoServicio);
                Servicio.setHotelDestino(map.get("destinoServicio").toString());
                Session.setHoraDeServicio(map.get("horaServicio").toString());

                //validando que es servicio u operador de temptation
                try {
                    // Greeter mode depends on a substring of the agency. When the substring is
                    // missing, both menu items are hidden and the flag is cleared, so the next
                    // menu preparation also hides them.
                    if (map.get("agencyServicio").toString().contains("Temptation")) {
                        flag_greeter_mode = true;
                        menu.findItem(R.id.greeter_mode).setVisible(true);

                        if (Session.getTipoServicio().equals("SA")) menu.findItem(R.id.no_show).setVisible(true);
                        else Log.e("TEMPTATION", "NO ES SA");
                        Log.e("Greeter-Mode", "Entro condicion true");
                    } else {
                        flag_greeter_mode = false;
                        menu.findItem(R.id.greeter_mode).setVisible(false);
                        menu.findItem(R.id.no_show).setVisible(false);
                        Log.e("Greeter-Mode", "Entro condicion false");
                    }
                } catch (Exception e) {
                    Log.e("Greeter-Mode-err", e.toString());
                }

                //registrando o eliminando los tiempos del servicio segun el destino
                if (!map.get("destinoServicio").toString().equals("N/A")) {
                    Session.setHotelCoords(map.get("destinoServicio").toString());

                    Geofences gFences = new Geofences();
                    gFences.coordsServicio();

                    try {
                        new TableServicioTiempos(act.getApplicationContext()).insertar_SERVICIO_TIEMPOS(1, Integer.parseInt(noServicio.split("@")[1].split("-")[0]), "0000-00-00 00:00:00", "0000-00-00 00:00:00", "0000-00-00 00:00:00");
                        String horaEnterado = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_enterado();
                        String horaInicio = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_inicio();
                        String horaTermino = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_termino();
                        new TableServicioTiempos(act.getApplicationContext()).modificar_SERVICIO_TIEMPOS_REAL_ID(1, Integer.parseInt(noServicio.split("@")[1].split("-")[0]));
                        int idServicio = new TableServicioTiempos(act.getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
                        Log.e("BD-HORA-ADDED", horaEnterado + " - " + horaInicio + " - " + horaTermino + " - " + idServicio);
                    } catch (Exception e) {
                        Log.e("BD-TIEMPOS-SERVICIOS", e.toString());
                        new TableServicioTiempos(act.getApplicationContext()).modificar_SERVICIO_TIEMPOS_REAL_ID(1, Integer.parseInt(noServicio.split("@")[1].split("-")[0]));
                    }

                } else {
                    Session.setHotelCoords(map.get("destinoServicio").toString());

                    try {
                        new TableServicioTiempos(act.getApplicationContext()).borrar_SERVICIO_TIEMPOS(1);
                    } catch (Exception e) {
                    }
                }

                //agregando el real id del servicio para tabla products
                try {
                    EstatusProducto oldEstatusProduct = estatusRealm.where(EstatusProducto.class)
                            .equalTo("id", 1).findFirst();
                    Log.e("NoProduct", noServicio.split("@")[1].split("-")[0]);
                    if (oldEstatusProduct != null && noServicio.split("@")[1].split("-")[0] != null) {
                        if (oldEstatusProduct.getReal_id().equals(noServicio.split("@")[1].split("-")[0])) {
                            pdtRealmHelper.addEstatusPdt(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(map.get("estatusServicio").toString()), oldEstatusProduct.getPdt_entregado());
                            Log.e("NoProduct", "Added else");
                        } else {
                            pdtRealmHelper.deleteData(1);
                            pdtRealmHelper.addEstatusPdt(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(map.get("estatusServicio").toString()), 0);
                            Log.e("NoProduct", "Added Update");
                        }
                    } else {
                        pdtRealmHelper.addEstatusPdt(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(map.get("estatusServicio").toString()), 0);
                        Log.e("NoProduct", "Added else");
                    }
                } catch (Exception e) {
                    Log.e("NoProduct", e.getMessage());
                }

                notas.setText(map.get("notas").toString());
                extraNotes = map.get("extraNotes");
                try {
                    instNotes = map.get("driverInstructions").toString();
                }catch (Exception e){instNotes=null;}
                Log.e("FB Estatus", map.get("estatusServicio").toString());

                Session.setEstServicio(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));

                //validacion para campo suburbanTemporal
                try {
                    subTemporal = Integer.parseInt(String.valueOf(map.get("suburbanTemporal")));
                } catch (Exception e) {
                    subTemporal = 0;
                }

                //validacion para campo kits
                try {
                    kits = Integer.parseInt(String.valueOf(map.get("kits")));
                } catch (Exception e) {
                    kits = 0;
                }
                //validacion para campo tipoVehiculo
                try {
                    tipVahiculo = Integer.parseInt(String.valueOf(map.get("tipoVehiculo")));
                } catch (Exception e) {
                    tipVahiculo = 0;
                }

                if (subTemporal == 1) {
                    try {
                        EstatusServicio oldEstatus = estatusRealm.where(EstatusServicio.class)
                                .equalTo("id", 1).findFirst();
                        if (!oldEstatus.getReal_id().equals(noServicio.split("@")[1].split("-")[0]) && oldEstatus.getSigned() == 1) {
                            Log.e("RealmHelper", "1-add");
                            realmHelper.addSignatureH(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(String.valueOf(map.get("estatusServicio"))), 0, 0);
                            checkSuburvan(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));
                        } else if (!oldEstatus.getReal_id().equals(noServicio.split("@")[1].split("-")[0]) && oldEstatus.getSigned() == 0) {
                            Log.e("RealmHelper", "2-add");
                            realmHelper.addSignatureH(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(String.valueOf(map.get("estatusServicio"))), 0, 0);
                            checkSuburvan(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));
                        } else if (oldEstatus.getReal_id().equals(noServicio.split("@")[1].split("-")[0]) && oldEstatus.getSigned() == 0) {
                            Log.e("RealmHelper", "3-add");
                            checkSuburvan(Integer.parseInt(String.valueOf(map.get("estatusServicio"))));
                        }else if (oldEstatus.getReal_id() == null ) {
                            Log.e("RealmHelper", "4-add");
                            realmHelper.addSignatureH(1, noServicio.split("@")[1].split("-")[0], Integer.parseInt(String.valueOf(map.get("estatusServicio"))), 0, 0);
                        } else {
                            Log.e("RealmHelper", "5-add");
                        }
                    }catch (Exception e){
                        Log.e("RealmHelper", "6-add");
                        realmHelper.addSignatureH(1,"0",0,0,0);
                        e.printStackTrace();
                    }
                }

                //comportamiento GUI
                if (map.get("estatusServicio").toString().equals("3")) {

                    enteradoImg.setImageResource(R.drawable.van_verde);
                    iniciadoImg.setImageResource(R.drawable.van_ini_verde);
                    terminadoImg.setImageResource(R.drawable.van_ter_verde);

                    mSwipeButtonEnterado.setVisibility(View.GONE);
                    mSwipeButton.setVisibility(View.GONE);
                    mSwipeButtonTer.setVisibility(View.GONE);

                    mSwipeButton74.setVisibility(View.GONE);
                    mSwipeButton74Ent.setVisibility(View.GONE);
                    mSwipeButton74Ini.setVisibility(View.GONE);
                    mSwipeButton74Ter.setVisibility(View.GONE);

                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                    cubitos.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                        }
                    }, 1500);
                } else if (map.get("estatusServicio").toString().equals("2")) {

                    enteradoImg.setImageResource(R.drawable.van_verde);
                    iniciadoImg.setImageResource(R.drawable.van_ini_verde);
                    terminadoImg.setImageResource(R.drawable.van_ter);

                    mSwipeButtonEnterado.setVisibility(View.GONE);
                    mSwipeButton.setVisibility(View.GONE);
                    mSwipeButtonTer.setVisibility(View.VISIBLE);

                    mSwipeButton74.setVisibility(View.GONE);
                    mSwipeButton74Ent.setVisibility(View.GONE);
                    mSwipeButton74Ini.setVisibility(View.GONE);
                    mSwipeButton74Ter.setVisibility(View.VISIBLE);

                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                    cubitos.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                        }
                    }, 1500);
                } else if (map.get("estatusServicio").toString().equals("1")) {

                    enteradoImg.setImageResource(R.drawable.van_verde);
                    iniciadoImg.setImageResource(R.drawable.van_ini);
                    terminadoImg.setImageResource(R.drawable.van_ter);

                    mSwipeButtonEnterado.setVisibility(View.GONE);
                    mSwipeButton.setVisibility(View.VISIBLE);
                    mSwipeButtonTer.setVisibility(View.GONE);

                    mSwipeButton74.setVisibility(View.GONE);
                    mSwipeButton74Ent.setVisibility(View.GONE);
                    mSwipeButton74Ini.setVisibility(View.VISIBLE);
                    mSwipeButton74Ter.setVisibility(View.GONE);

                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                    cubitos.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                        }
                    }, 1500);

                } else if (map.get("estatusServicio").toString().equals("0")) {

                    enteradoImg.setImageResource(R.drawable.van);
                    iniciadoImg.setImageResource(R.drawable.van_ini);
                    terminadoImg.setImageResource(R.drawable.van_ter);

                    mSwipeButtonEnterado.setVisibility(View.VISIBLE);
                    mSwipeButton.setVisibility(View.GONE);
                    mSwipeButtonTer.setVisibility(View.GONE);

                    mSwipeButton74.setVisibility(View.GONE);
                    mSwipeButton74Ent.setVisibility(View.VISIBLE);
                    mSwipeButton74Ini.setVisibility(View.GONE);
                    mSwipeButton74Ter.setVisibility(View.GONE);
                    Log.e("FBFRAGMENT-74", "CAMBIO A 0");


                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                    cubitos.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                        }
                    }, 1500);
                } else if (map.get("estatusServicio").toString().equals("4")) { //SIN SERVICIO

                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                    cubitos.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayData(Integer.parseInt(map.get("estatusServicio").toString()), map.get("tipoServicio").toString());
                        }
                    }, 1500);
                }

            }

            // Removal is not handled, so the screen keeps the last record until another child is
            // added or changed.
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            // A cancelled listen, e.g. one refused by the database rules, is ignored, and the last
            // data stays on screen.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        // Se agrega el listener para obtener servicios Firebase
        FBquery.addChildEventListener(servFB);

        // Tapping the hotel asks the server for its coordinates and opens either the coordinates
        // notice or navigation, as abrirNavegacion decides.
        hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                abrirNavegacion((String) hotel.getText(), getContext());
            }
        });

        //boton para obtener balance del servicio
        showBalance.setOnClickListener(new View.OnClickListener() {
            // The full client text is passed on, and showBalanceDialog takes the id after "@" from
            // it.
            @Override
            public void onClick(View view) {
                //llamar webservice y mostrar el balance

                showBalanceDialog((String) name.getText());
            }
        });

        //muestra las notas del servicio
        notas.setOnClickListener(new View.OnClickListener() {
            // Uses isEnterado false, so after a full hold only the special-notes or instructions
            // dialogs can follow. The enterado confirmation is never reached from this tap.
            @Override
            public void onClick(View view) {
                showNotesDialog("", false);
            }
        });

        // The plain receive swipe goes through the note dialogs first, and their chain ends in
        // confirmacionEnterado once each shown note has been held to completion.
        SwipeButtonCustomItems switchButtonCustomItemsEnterado = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {

                Log.d("NEW_STUFF", "New swipe confirm callback");
                //aqui se la accion a realizar cuando se confirma el swipe.
                showNotesDialog("enterado", true);
            }

        }.setButtonPressText(">> Recibido! >>")
                .setGradientColor1(0xff3eadeb)
                .setGradientColor2(0xff3493c8)
                .setGradientColor2Width(70)
                .setGradientColor3(0xff2980b9)
                .setPostConfirmationColor(0xff2980b9)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Recibido");
        if (mSwipeButtonEnterado != null) {
            mSwipeButtonEnterado.setSwipeButtonCustomItems(switchButtonCustomItemsEnterado);
        }

        // Passes estatus 1, so a confirmed start writes status 2. rutaSnapshot is read when the
        // swipe fires, so it names the latest child.
        SwipeButtonCustomItems switchButtonCustomItemsIniciar = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {

                Log.d("NEW_STUFF", "New swipe confirm callback");
                //aqui se la accion a realizar cuando se confirma el swipe.

                confirmacionInicio(rutaSnapshot, 1, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
            }

        }.setButtonPressText(">> Iniciar Servicio! >>")
                .setGradientColor1(0xff2ecc71)
                .setGradientColor2(0xff666666)
                .setGradientColor2Width(70)
                .setGradientColor3(0xff1abc9c)
                .setPostConfirmationColor(0xff1abc9c)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Iniciado");

        if (mSwipeButton != null) {
            mSwipeButton.setSwipeButtonCustomItems(switchButtonCustomItemsIniciar);
        }

        // Passes 2, so the write that follows confirmacionTermino's elapsed-time check sets status
        // 3.
        SwipeButtonCustomItems switchButtonCustomItemsTerminar = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {

                Log.d("NEW_STUFF", "New swipe confirm callback");
                //aqui se la accion a realizar cuando se confirma el swipe.

                confirmacionTermino(rutaSnapshot, 2, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
            }

        }.setButtonPressText(">> Terminar Servicio! >>")
                .setGradientColor1(0xfff39c12)
                .setGradientColor2(0xff666666)
                .setGradientColor2Width(70)
                .setGradientColor3(0xffd35400)
                .setPostConfirmationColor(0xffd35400)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Terminado");

        if (mSwipeButtonTer != null) {
            mSwipeButtonTer.setSwipeButtonCustomItems(switchButtonCustomItemsTerminar);
        }

        /*BOTONES PARA LOS 74's*/

        SwipeButtonCustomItems switchButtonCustomItemsEnterado74 = new SwipeButtonCustomItems() {

            // Type "74" skips the note dialogs and confirms receipt directly with estatus 0.
            @Override
            public void onSwipeConfirm() {

                Log.d("NEW_STUFF", "New swipe confirm callback");
                //aqui se la accion a realizar cuando se confirma el swipe.

                confirmacionEnterado(rutaSnapshot, 0, mSwipeButton74Ent, mSwipeButton74Ini, mSwipeButton74Ter);
            }

        }.setButtonPressText(">> Recibido! >>")
                .setGradientColor1(0xff3eadeb)
                .setGradientColor2(0xff3493c8)
                .setGradientColor2Width(70)
                .setGradientColor3(0xff2980b9)
                .setPostConfirmationColor(0xff2980b9)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("74 Recibido");

        if (mSwipeButton74Ent != null) {
            mSwipeButton74Ent.setSwipeButtonCustomItems(switchButtonCustomItemsEnterado74);
        }

        // For type "74" the middle step reuses confirmacionInicio, whose "74" branch writes status
        // 2 and opens BalanceActivity.
        SwipeButtonCustomItems switchButtonCustomItems74Iniciar = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {

                Log.d("NEW_STUFF", "New swipe confirm callback");
                //aqui se la accion a realizar cuando se confirma el swipe.

                confirmacionInicio(rutaSnapshot, 1, mSwipeButton74Ent, mSwipeButton74Ini, mSwipeButton74Ter);
            }

        }.setButtonPressText(">> Capturar balance! >>")
                .setGradientColor1(0xff2ecc71)
                .setGradientColor2(0xff666666)
                .setGradientColor2Width(70)
                .setGradientColor3(0xff1abc9c)
                .setPostConfirmationColor(0xff1abc9c)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Capturar balance");

        if (mSwipeButton74Ini != null) {
            mSwipeButton74Ini.setSwipeButtonCustomItems(switchButtonCustomItems74Iniciar);
        }

        // Same end flow as the plain set, but updateStatusServ hides the 74 end button instead of
        // the plain one.
        SwipeButtonCustomItems switchButtonCustomItemsTerminar74 = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {

                Log.d("NEW_STUFF", "New swipe confirm callback");
                //aqui se la accion a realizar cuando se confirma el swipe.

                confirmacionTermino(rutaSnapshot, 2, mSwipeButton74Ent, mSwipeButton74Ini, mSwipeButton74Ter);
            }

        }.setButtonPressText(">> Terminar Servicio! >>")
                .setGradientColor1(0xfff39c12)
                .setGradientColor2(0xff666666)
                .setGradientColor2Width(70)
                .setGradientColor3(0xffd35400)
                .setPostConfirmationColor(0xffd35400)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Terminado");

        if (mSwipeButton74Ter != null) {
            mSwipeButton74Ter.setSwipeButtonCustomItems(switchButtonCustomItemsTerminar74);
        }
    }

    /**
     * Stores the menu for the Firebase listener. no_show is shown here for "SA" or "TF", while the
     * listener itself turns it on only for "SA".
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem itemgreeter = menu.findItem(R.id.greeter_mode);
        MenuItem itemNoShow = menu.findItem(R.id.no_show);
        this.menu = menu;


        if (flag_greeter_mode) {
            itemgreeter.setVisible(true);

            if (Session.getTipoServicio().equals("SA") || Session.getTipoServicio().equals("TF")) itemNoShow.setVisible(true);
            else itemNoShow.setVisible(false);

        } else {
            itemgreeter.setVisible(false);
            itemNoShow.setVisible(false);
        }
    }


    //Recibe el resultado de las actividades de firma y se actualiza el servicio
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 602 comes back from the kit or no-kit screen, 603 from the agency signature screen. With
        // RESULT_OK and a true "status" extra, status 1 is advanced to 2 and navigation opens. A
        // false or absent extra shows the error toast, and other result codes do nothing.
        if (requestCode == 602) {
            if (resultCode == Activity.RESULT_OK) {
                boolean reply = data.getBooleanExtra("status", false);

                if (reply) {
                    Log.e("ACTIVITY-RESULT", "iniciando mapa");
                    updateStatusServ(rutaSnapshot, 1, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer, getActivity());
                    abrirNavegacion(hotel.getText().toString(), getContext());
                } else Toast.makeText(getActivity(), "Occurrio un error", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 603) {
            if (resultCode == Activity.RESULT_OK) {
                boolean reply = data.getBooleanExtra("status", false);

                if (reply) {
                    Log.e("ACTIVITY-RESULT", "iniciando mapa");
                    updateStatusServ(rutaSnapshot, 1, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer, getActivity());
                    // For "SA" the destination is the fixed airport text instead of the hotel,
                    // matching what confirmacionInicio passes to the signature screen.
                    String destino = tipoServicio.equals("SA") ? "Aeropuerto - Cancun" : (String) hotel.getText();
                    abrirNavegacion(destino, getContext());
                } else Toast.makeText(getActivity(), "Occurrio un error", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Ends the loading phase. Type "74" uses the 74 panel for statuses 0 to 3 and other types use
     * the service panel; status 4 shows the no-service panel. Status 0 sends the receipt notice
     * each time it is displayed, and non-74 status 4 cancels the MyTaskService repeat. A status
     * outside 0 to 4 matches no case, so the loading panel and animation stay on.
     */
    private void displayData(int estatus, String tipo) {
        //Validando si es servicio 74
        DataSessionSenderFB nofity = new DataSessionSenderFB();
        if (tipo.equals("74")) {
            switch (estatus) {
                case 0:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.VISIBLE);
                    nofity.sendServiceReciver(nombreD); // notifica servicio recibido
                    cubitos.stop();
                    break;
                case 1:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.VISIBLE);
                    cubitos.stop();
                    break;
                case 2:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.VISIBLE);
                    cubitos.stop();
                    break;
                case 3:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.VISIBLE);
                    cubitos.stop();
                    break;
                case 4:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.VISIBLE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    cubitos.stop();
                    break;
            }
        } else {
            switch (estatus) {
                case 0:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.VISIBLE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    nofity.sendServiceReciver(nombreD); // notifica servicio recibido
                    cubitos.stop();
                    break;
                case 1:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.VISIBLE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    cubitos.stop();
                    break;
                case 2:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.VISIBLE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    cubitos.stop();
                    break;
                case 3:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.VISIBLE);
                    sinServLayout.setVisibility(View.GONE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    cubitos.stop();
                    break;
                case 4:
                    waitLayout.setVisibility(View.GONE);
                    servLayout.setVisibility(View.GONE);
                    sinServLayout.setVisibility(View.VISIBLE);
                    sieteCuatroLayout.setVisibility(View.GONE);
                    MyTaskService.cancelRepeat(getContext());
                    cubitos.stop();
                    break;
            }
        }
    }


    /**
     * Static so other screens can read the last clienteServicio value without holding the
     * fragment. It is null until a child has arrived.
     */
    public static String dataToActivity() {
        return noServicio;
    }

    /**
     * Posts the hotel name and handles the reply on an OkHttp worker thread. When name is "0",
     * nothing opens. When exact is "1", AvisoCoordsActivity receives the latitude and longitude;
     * otherwise a navigation intent to those coordinates goes to the maps app package. Failures
     * and JSON errors are only printed.
     */
    public void abrirNavegacion(String hotel, Context mContext) {

        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("hotel", hotel)
                .build();

        Request request = new Request.Builder()
                .url(Config.URLSERVER + "gps/app/getHotelCoords.php")
                .addHeader("cache-control", "no-cache")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .post(formBody)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        } else {
                            // The whole body is read as text. A reply that is not a JSON object,
                            // or one without the expected fields, ends in the JSONException catch.
                            final String myResponse = response.body().string().toString();
                            JSONObject serverResp = null;

                            try {
                                serverResp = new JSONObject(myResponse);
                                Log.e("Coordenadas", serverResp.getString("name"));
                                if (!serverResp.getString("name").equals("0")) {
                                    Log.e("Inecaxto", serverResp.getString("exact"));
                                    if (serverResp.getString("exact").equals("1")) {
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                                        // mContext is not an Activity, which matters because this
                                        // runs from a network callback.
                                        Intent intent = new Intent(act, AvisoCoordsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("latitud", serverResp.getString("latitud"));
                                        intent.putExtra("longitud", serverResp.getString("longitud"));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);

                                    } else {
                                        //inicia la navegacion de GOOGLE MAPS
                                        Log.e("SERVICIO......", serverResp.getString("latitud") + " ...ESTAS... " + serverResp.getString("longitud"));
                                        // A google.navigation:q=lat,lng URI asks the maps app to
                                        // start turn-by-turn navigation to that point.
                                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + serverResp.getString("latitud") + "," + serverResp.getString("longitud"));

                                        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                                        // Make the Intent explicit by setting the Google Maps package
                                        mapIntent.setPackage("com.google.android.apps.maps");
                                        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(mapIntent);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                });
    }

    /*Verifica la disponibilidad de Google Play Services*/

    private void checkPlayServicesAvailable() {
        // Resolvable problems get the library's own dialog with RC_PLAY_SERVICES; others only get
        // a short toast. The method returns either way, and nothing else in this class is gated on
        // it.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
                googleApiAvailability.getErrorDialog(getActivity(), result, RC_PLAY_SERVICES).show();
            } else {
                Toast.makeText(getActivity(), "Google Play Services error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the step after estatus into Firebase: 0 becomes 1 with enterado fields, 1 becomes 2
     * with iniciado fields, and 2 becomes 3 with terminado fields. Any other value writes 0 and
     * nothing else. Each step hides its own swipe button (swEnterado, swInicio, swTermino) and
     * shows the next one.
     */
    private void updateStatusServ(String refFB, int estatus, SwipeButton swEnterado, SwipeButton swInicio, SwipeButton swTermino, Activity currentAct) {
        // Firebase gets only the time (HH:mm:ss). The SQLite table gets the full yyyy-MM-dd
        // HH:mm:ss form, which checkTimeBtwn later parses back with the same pattern.
        String dateServ;
        SimpleDateFormat dfShort = new SimpleDateFormat("HH:mm:ss");
        dateServ = dfShort.format(Calendar.getInstance().getTime());

        String dateFBbdL;
        SimpleDateFormat dfLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFBbdL = dfLong.format(Calendar.getInstance().getTime());

        MiBDDriver mMiBDDriver = new MiBDDriver(currentAct);
        Map<String, Object> map = new HashMap<>();
        // refFB is the child key, so the write goes to /user/<driver>/<key>.
        String road = "/" + refFB;
        Log.e("Firebase Path", road);

        int nextEstatus;
        switch (estatus) {
            case 0: //Update Enterado

                // These visibility changes happen before the write. When Firebase echoes the new
                // status, the listener sets the same buttons again.
                swEnterado.setVisibility(View.GONE);
                swInicio.setVisibility(View.VISIBLE);

                map.put("enterado", 1);
                map.put("horaEnterado", dateServ);
                map.put("enteradoBy", "APP-USER");

                // Updating the local driver row is best effort, and a failure here does not stop
                // the Firebase write below.
                try {
                    mMiBDDriver.modificarDriver3(1, 0, 0, 1);
                } catch (Exception e) {
                }

                //inserta hora enterado en BD sqlite
                try {
                    new TableServicioTiempos(getActivity().getApplicationContext()).modificar_SERVICIO_TIEMPOS_hora_enterado(1, dateFBbdL);
                    String horaEnterado = new TableServicioTiempos(getActivity().getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_enterado();
                    Log.e("BD-HORA-ent", horaEnterado);
                } catch (Exception e) {
                    Log.e("BD-TIEMPOS-SERVICIOS", e.toString());
                }

                nextEstatus = 1;
                break;

            case 1: //Update Iniciado

                swInicio.setVisibility(View.GONE);
                swTermino.setVisibility(View.VISIBLE);

                // Session keeps the start time in the short HH:mm:ss form used for the Firebase
                // fields.
                Session.setHoraInciado(dateServ);
                map.put("iniciado", 1);
                map.put("horaIniciado", dateServ);
                map.put("iniciadoBy", "APP-USER");

                Session.setFlagGreeterMode(false);

                try {
                    // For "SA" the hotel check runs at start; for "LL" it runs in the end step
                    // instead.
                    if (tipoServicio.equals("SA")) {
                        Log.e("GETHOTELCOORDS", "ENTRO SALIDA");
                        checkCoords(hotel.getText().toString());
                    }
                    mMiBDDriver.modificarDriver3(1, 1, 0, 1);
                } catch (Exception e) {
                }
                //inserta hora inicio en BD sqlite
                try {
                    new TableServicioTiempos(getActivity().getApplicationContext()).modificar_SERVICIO_TIEMPOS_hora_inicio(1, dateFBbdL);
                    String horaEnterado = new TableServicioTiempos(getActivity().getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_enterado();
                    Log.e("BD-HORA-ini", horaEnterado);
                } catch (Exception e) {
                    Log.e("BD-TIEMPOS-SERVICIOS", e.toString());
                }

                nextEstatus = 2;
                break;

            case 2: //Update Terminado

                swTermino.setVisibility(View.GONE);

                map.put("terminado", 1);
                map.put("horaTerminado", dateServ);
                map.put("terminadoBy", "APP-USER");

                try {
                    // The elapsed seconds are only logged here. The five-minute rule is applied
                    // earlier, in confirmacionTermino.
                    int second = (int) checkTimeBtwn();

                    Log.e("TIEMPO-SERV-TRANS", "Transcurrido: " + second);

                    //LLAMADO DE SALIDA
                    if (tipoServicio.equals("LL")){
                        Log.e("GETHOTELCOORDS", "ENTRO SALIDA");
                        checkCoords(hotel.getText().toString());

                        //LANZADERA PASAJERO
                    } else if (tipoServicio.equals("SA") && !Boolean.TRUE.equals(Session.getServEnCola())){
                        Log.e("lanzadera CHECK", "Verificando lanzadera");
                    }

                    mMiBDDriver.modificarDriver3(1, 0, 0, 0);
                } catch (Exception e) {
                }
                //inserta hora termino en BD sqlite
                try {
                    // The end time goes to times row 1, alongside the enterado and inicio times
                    // written by the earlier steps.
                    new TableServicioTiempos(getActivity().getApplicationContext()).modificar_SERVICIO_TIEMPOS_hora_termino(1, dateFBbdL);
                    String horaEnterado = new TableServicioTiempos(getActivity().getApplicationContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_enterado();
                    Log.e("BD-HORA-ter", horaEnterado);

                } catch (Exception e) {
                    Log.e("BD-TIEMPOS-SERVICIOS", e.toString());
                }

                nextEstatus = 3;
                break;
            default:
                nextEstatus = 0;
                break;
        }
        // A single updateChildren call carries the status and the step fields together, so
        // listeners see them as one change.
        map.put("estatusServicio", nextEstatus);
        // The catch only covers exceptions thrown while queuing the write; the write's own
        // completion result is not checked.
        try {
            reference1.child(road).updateChildren(map);
        } catch (Exception e) {
            Log.e("UpdateReadDriver", e.toString());
        }
    }

    /**
     * Returns the seconds from hora_inicio in times row 1 to now. Now is formatted and parsed with
     * the same pattern, which drops milliseconds so both sides are whole seconds. E.g. a start at
     * 10:00:00 and now 10:04:30 on the same day give 270000 ms, so 270 is returned. Any exception,
     * such as a missing row or an unparsable start, returns 0.
     */
    private long checkTimeBtwn() {
        try {
            String timeStart, timeEnd;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            timeStart = new TableServicioTiempos(getContext()).recuperar_SERVICIO_TIEMPOS(1).getHora_inicio();
            Date date1 = simpleDateFormat.parse(timeStart);
            timeEnd = simpleDateFormat.format(Calendar.getInstance().getTime());
            Date date2 = simpleDateFormat.parse(timeEnd);

            long difference = date2.getTime() - date1.getTime();
            Log.e("TIEMPO-UNIX", "Tiempo unix: " + difference);
            return difference / 1000; //seconds
        } catch (Exception e) {
            Log.e("TIEMPO-ERROR", e.toString());
            return 0;
        }

    }

    /**
     * Asks for confirmation, then routes by type and agency. The possible routes are the signature
     * screen (answering 603), the kit or no-kit screen (answering 602), a direct status write plus
     * navigation, or for "74" a status write plus BalanceActivity. tempEstatus is read before the
     * dialog opens, so the delivered flag is the one stored at swipe time.
     */
    private void confirmacionInicio(final String refFB, final int estatus, final SwipeButton swEnterado, final SwipeButton swInicio, final SwipeButton swTermino) {

        final EstatusProducto tempEstatus = estatusRealm.where(EstatusProducto.class)
                .equalTo("id", 1).findFirst();


        SweetAlertDialog pDialogTemp = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirmaci\u00f3n Inicio")
                .setContentText("Confirmar inicio?")
                .setConfirmText("SI")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();

                        //validando si es servicio sin arribo o 74s
                        if (!tipoServicio.equals("SA") && !tipoServicio.equals("74") && !tipoServicio.equals("TF") && !tipoServicio.equals("EX")) {

                            Log.e("FBFRAGMENT", "ENTRO NO SA confirmIni");
                            MyTaskService.cancelRepeat(getContext());
                            // A substring match on either checked agency name sends the driver to
                            // the signature screen. Its 603 result does the status write and
                            // navigation in onActivityResult, so nothing is written here.
                            if (agenciaServ.contains("Temptation") || agenciaServ.contains("Premier")) {
                                Intent intent = new Intent(getActivity(), TemptationSignatureActivity.class);
                                intent.putExtra("hotel", (String) hotel.getText());
                                startActivityForResult(intent, 603);
                            } else {
                                // Kits apply only to vehicle type 1 (shown as SUV), for the two
                                // agency names listed, when suburbanTemporal is 0. A non-zero
                                // delivered flag skips the signature. Otherwise
                                // ProductsSignatureActivity gets the kit count, or NoProducts the
                                // reason when no kit is left; both answer with 602.
                                if (tipVahiculo == 1 && ((agenciaServ.contains("USA TRANSFERS") || agenciaServ.contains("Entertainment Plus")) && subTemporal == 0)) {
                                    Log.e("KITS", "ENTREGAR KITS");
                                    Log.e("KITS", tipVahiculo + ", " + agenciaServ + ", " + subTemporal);
                                    if (!(tempEstatus.getPdt_entregado() == 0)) {
                                        Log.e("NoProducts", "YA ENTREGADO");
                                        updateStatusServ(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                                        abrirNavegacion((String) hotel.getText(), getContext());
                                    } else {
                                        Intent intent = new Intent(getActivity(), kits > 0 ? ProductsSignatureActivity.class : NoProducts.class);
                                        intent.putExtra("hotel", (String) hotel.getText());
                                        intent.putExtra("kits", kits);
                                        startActivityForResult(intent, 602);
                                    }

                                } else {
                                    Log.e("KITS", "NO ENTREGAR NADA, navegacion normal");
                                    Log.e("KITS", tipVahiculo + ", " + agenciaServ + ", " + subTemporal);

                                    updateStatusServ(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                                    abrirNavegacion((String) hotel.getText(), getContext());
                                }
                            }
                        } else if (tipoServicio.equals("74")) {
                            // The status write comes before BalanceActivity starts, so status 2 is
                            // queued even if the balance screen is left without saving.
                            updateStatusServ(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                            //para lanzar balance necesito 2 cosas: El servicio y el driver
                            Intent regresa = new Intent(getActivity(), BalanceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(regresa);
                            Log.e("FBFRAGMENT-74", "74 BALANCE");
                            MyTaskService.cancelRepeat(getContext());
                        } else {

                            // Reached by "SA", "TF" and "EX". Only "SA" swaps the hotel for the
                            // fixed airport destination, both for the signature screen and for
                            // navigation.
                            MyTaskService.cancelRepeat(getContext());
                            Log.e("FBFRAGMENT", "ENTRO ELSE confirmIni");
                            if (agenciaServ.contains("Temptation") || agenciaServ.contains("Premier")) {
                                Intent intent = new Intent(getActivity(), TemptationSignatureActivity.class);
                                intent.putExtra("hotel", tipoServicio.equals("SA") ? "Aeropuerto - Cancun" : (String) hotel.getText());
                                startActivityForResult(intent, 603);
                            } else {
                                updateStatusServ(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                                Log.e("KITS", "NO ENTREGAR NADA, navegacion normal");
                                Log.e("KITS", tipVahiculo + ", " + agenciaServ + ", " + subTemporal);
                                abrirNavegacion(tipoServicio.equals("SA") ? "Aeropuerto - Cancun" : (String) hotel.getText(), getContext());
                            }
                        }
                    }
                })
                .setCancelText("No, cancelar!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
        pDialogTemp.show();

    }

    /**
     * Turns an open SweetAlertDialog into a success notice with one OK button. It clears both
     * listeners and hides the cancel button, so the earlier actions cannot fire again from it.
     */
    private void confIniTrue(SweetAlertDialog pDialog) {
        pDialog
                .setTitleText("Iniciando Servicio!")
                .setContentText("Servicio iniciado correctamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

    }

    /**
     * Same reset as confIniTrue, but with the warning image and a retry message. The method itself
     * starts no retry.
     */
    private void confIniFalse(SweetAlertDialog pDialog) {
        pDialog.setCustomImage(R.drawable.ic_warning_black_24dp)
                .setTitleText("Iniciando Servicio!")
                .setContentText("Fallo inicio de servicio, se intentara de nuevo automaticamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
    }

    /**
     * Confirms the end and checks the time since the start. 300 s (five minutes) or more writes
     * status 3 at once. Less than that, including the 0 returned on errors, goes to
     * preguntaCortoTiempo, which needs a reason before writing. Both paths cancel the
     * MyTaskService repeat and close this dialog.
     */
    private void confirmacionTermino(final String refFB, final int estatus, final SwipeButton swEnterado, final SwipeButton swInicio, final SwipeButton swTermino) {
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirmaci\u00f3n Termino")
                .setContentText("Confirmar termino?")
                .setConfirmText("SI")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Read at confirmation time, so a driver who waits on this dialog counts
                        // that wait as service time.
                        long secOff = checkTimeBtwn();
                        //ALERTA TIEMPOS TERMINO SERVICIOS
                        if (secOff >= 300) {

                            updateStatusServ(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                            MyTaskService.cancelRepeat(getContext());
                            sweetAlertDialog.cancel();
                        } else {

                            preguntaCortoTiempo(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                            MyTaskService.cancelRepeat(getContext());
                            sweetAlertDialog.cancel();
                        }
                    }
                })
                .setCancelText("No, cancelar!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
        pDialog.show();


    }

    /**
     * Success state for the end flow, reset the same way as confIniTrue.
     */
    private void confTerTrue(SweetAlertDialog pDialog) {
        pDialog
                .setTitleText("Terminando Servicio!")
                .setContentText("Servicio Terminado correctamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Failure state for the end flow, shown with the warning image.
     */
    private void confTerFalse(SweetAlertDialog pDialog) {
        pDialog.setCustomImage(R.drawable.ic_warning_black_24dp)
                .setTitleText("Terminando Servicio!")
                .setContentText("Fallo Termino de servicio, se intentara de nuevo automaticamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
    }

    /**
     * A single yes/no step. Yes passes estatus on to updateStatusServ (0 at each call site in this
     * class), which writes status 1 and shows the start swipe.
     */
    private void confirmacionEnterado(final String refFB, final int estatus, final SwipeButton swEnterado, final SwipeButton swInicio, final SwipeButton swTermino) {
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Enterado")
                .setContentText("He recibido el servicio?")
                .setConfirmText("SI")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        updateStatusServ(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                        sweetAlertDialog.cancel();
                    }
                })
                .setCancelText("No, cancelar!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
        pDialog.show();
    }

    /**
     * Success state for the receive step, reset the same way as confIniTrue.
     */
    private void confEntTrue(SweetAlertDialog pDialog) {
        pDialog
                .setTitleText("Servicio recibido!")
                .setContentText("Servicio recibido correctamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Failure state for the receive step, shown with the warning image.
     */
    private void confEntFalse(SweetAlertDialog pDialog) {
        pDialog.setCustomImage(R.drawable.ic_warning_black_24dp)
                .setTitleText("Servicio recibido!")
                .setContentText("Fallo Enterado de servicio, se intentara de nuevo automaticamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
    }

    /**
     * Looks up the balance for the id in the client text, e.g. "ABC@1234-2" gives servicioId
     * "1234-2" and the search key "1234". The balance shows only when Status is "Ok" and the
     * service DATE equals the device's date in yyyy-MM-dd form. Any other answer, or a network
     * failure, shows a call-the-agency dialog titled with servicioId.
     */
    private void showBalanceDialog(final String customMan) {
        final String servicioId = customMan.split("@")[1];
        final String forSearch = servicioId.split("-")[0];

        progress.show();

        Request request = RequestHandler.getServiceBalance(forSearch);

        // 100 s connect and read timeouts. The progress dialog stays up until one of the callbacks
        // dismisses it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        // OkHttp callbacks run on a worker thread, so the dialog is built on the
                        // UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Service " + servicioId);
                                builder.setMessage("LLamar a la agencia");
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        dialogInterface.cancel();
                                    }
                                });
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        } else {
                            final String myResponse = response.body().string().toString();
                            try {
                                progress.dismiss();
                                Log.e("JSONSTRING", myResponse);
                                JSONObject json = new JSONObject(myResponse);
                                // A service dated another day is treated like an error answer and
                                // gets the call-the-agency dialog rather than a balance.
                                if (json.getString("Status").equals("Ok")) {
                                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String dateActual = dateFormat.format(Calendar.getInstance().getTime());
                                    String dateService = json.getJSONObject("Data").getJSONObject("Service").getString("DATE");
                                    if (dateActual.equals(dateService)) {
                                        final String balance = json.getJSONObject("Data").getString("Balance");
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                LayoutInflater inflater = (LayoutInflater) getActivity()
                                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                View rootView = inflater.inflate(R.layout.dialog_balance, null,
                                                        false);

                                                TextView cantidad = (TextView) rootView
                                                        .findViewById(R.id.cantidad);
                                                cantidad.setText(balance);
                                                TextView dividido = (TextView) rootView
                                                        .findViewById(R.id.mensajeDividido);
                                                // A "-" in servicioId shows the mensajeDividido
                                                // view, e.g. for "1234-2" but not for "1234".
                                                if (servicioId.contains("-")) {
                                                    dividido.setVisibility(View.VISIBLE);
                                                }

                                                new AlertDialog.Builder(getActivity())
                                                        .setView(rootView)
                                                        .setPositiveButton(
                                                                "Aceptar",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).show();
                                            }
                                        });
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                builder.setTitle("Service " + servicioId);
                                                builder.setMessage("LLamar a la agencia");
                                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {
                                                        dialogInterface.cancel();
                                                    }
                                                });
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                        });
                                    }

                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle("Service " + servicioId);
                                            builder.setMessage("LLamar a la agencia");
                                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    dialogInterface.cancel();
                                                }
                                            });
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
    }

    /**
     * Fetches hotel info by name. exists "true" with inexacto "1" opens MapsActivity, and exists
     * other than "true" shows the error dialog. The other answers show nothing. updateStatusServ
     * calls it for "SA" at start and "LL" at end.
     */
    private void checkCoords(final String hotelChk) {
        final String toSend = hotelChk.replace(" ", "");

        progress.show();

        Request request = RequestHandler.getHotelInfo(hotelChk);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Hoteles");
                                builder.setMessage("Ocurrio un error al consultar info del hotel");
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        dialogInterface.cancel();
                                    }
                                });
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        } else {
                            final String myResponse = response.body().string().toString();
                            try {
                                progress.dismiss();
                                JSONObject json = new JSONObject(myResponse);
                                if (json.getString("exists").equals("true")) {
                                    Log.e("GETHOTELCOORDS", json.toString());
                                    if (json.getString("inexacto").equals("1")) {

                                        Intent intent = new Intent(getActivity(), MapsActivity.class);
                                        startActivity(intent);

                                    } else if (json.getString("inexacto").equals("0") && !tipoServicio.equals("SA")) {

                                        if (tipoServicio.equals("LL")) {
                                        }

                                    }

                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle("Hoteles");
                                            builder.setMessage("Ocurrio un error al consultar info del hotel");
                                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    dialogInterface.cancel();
                                                }
                                            });
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });

    }

    /**
     * Shows the dialog_lanzadera yes/no dialog on the UI thread. Yes calls sendLanza and no
     * dismisses the dialog.
     */
    private void checkLanzadara() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rootView = inflater.inflate(R.layout.dialog_lanzadera, null,
                        false);

                final Dialog dialogLanza = new Dialog(getContext());
                dialogLanza.setContentView(R.layout.dialog_lanzadera);
                dialogLanza.show();

                Button lanzaSi = (Button) dialogLanza.findViewById(R.id.si_lanzadera);
                Button lanzaNo = (Button) dialogLanza.findViewById(R.id.no_lanzadera);

                lanzaSi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendLanza();
                    }
                });

                lanzaNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogLanza.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Sends the driver name and unit from driver row 1 to getLanzadera. A body with status true
     * shows the near-success alert and false the near-fail alert, both with the server message. A
     * non-2xx reply shows the generic failure, and a network failure is only logged.
     */
    private void sendLanza() {

        MiBDDriver mMiBDDriver = new MiBDDriver(getContext());
        final String name = mMiBDDriver.recuperarDriver(1).getNombre();
        final String unitID = mMiBDDriver.recuperarDriver(1).getUnidad();

        lanzaService = ApiUtils.getDriverAppService();
        lanzaService.getLanzadera(name, unitID).enqueue(new retrofit2.Callback<Lanzadera>() {
            @Override
            public void onResponse(retrofit2.Call<Lanzadera> call, final retrofit2.Response<Lanzadera> response) {

                if (response.isSuccessful()) {

                    Log.e("Lanza", "posts loaded from API");
                    Log.e("Lanza Retrofit", String.valueOf(response.body().getMessage()));

                    if (response.body().getStatus()) {

                        // Retrofit callbacks can arrive off the UI thread, so the alerts are
                        // posted to it.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gps.showNearSuccessAlert(getActivity(), response.body().getMessage());
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gps.showNearFailAlert(getActivity(), response.body().getMessage());
                            }
                        });

                    }
                } else {
                    int statusCode = response.code();
                    Log.e("Lanza", String.valueOf(statusCode) + ", " + response);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gps.showGenericFailAlert(getActivity());
                        }
                    });

                }
            }

            @Override
            public void onFailure(retrofit2.Call<Lanzadera> call, Throwable t) {
                Log.e("Lanza", "error loading from API");
            }
        });

    }

    /**
     * Fetches image data for the destination text stored in Session.getHotelCoords and keeps the
     * JSON array in Session. It then opens Galeria with a shared-element transition named
     * "transition" on the tapped view. A failed request or an unparsable reply leaves the tap
     * without effect.
     */
    public void presentActivity(View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(getActivity(), view, "transition");
        // The reveal centre is the view's midpoint in its parent, e.g. x 40 and width 101 give 40
        // + 50 = 90, because the halving is integer division.
        int revealX = (int) (view.getX() + view.getWidth() / 2);
        int revealY = (int) (view.getY() + view.getHeight() / 2);

        Request request = RequestHandler.getHotelImages(Session.getHotelCoords());


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        } else {
                            final String myResponse = response.body().string().toString();
                            try {
                                Log.e("IMAGESARRAY", myResponse);
                                JSONArray getJsonArr = new JSONArray(myResponse);
                                // Galeria gets the images through Session, not through intent
                                // extras; only the reveal centre travels in the intent.
                                Session.setImagesJSON(getJsonArr);
                                Intent intent = new Intent(getActivity(), Galeria.class);
                                intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", revealX);
                                intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", revealY);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                                    }
                                });
                                // Runs after the start has been posted to the UI thread. An empty
                                // array makes get(0) throw a JSONException, which is caught below
                                // after the gallery start is already queued.
                                Log.e("SETIMAGESARRAY", "EXITO!" + getJsonArr.get(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
    }

    /**
     * Warns that the service is ending too quickly. SI opens the reason dialog, and NO leaves the
     * status at 2 so the end swipe can be used again. The dialog is shown through runOnUiThread,
     * so callers off the UI thread also work.
     */
    private void preguntaCortoTiempo(final String refFB, final int estatus, final SwipeButton swEnterado, final SwipeButton swInicio, final SwipeButton swTermino, final Activity mThisAct) {

        final AlertDialog.Builder builder = getConfirmDialogCortoTiempo(mThisAct);
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DialogRepoServicioBuilder(refFB, estatus, swEnterado, swInicio, swTermino, mThisAct);
            }
        });
        // Built on the calling thread and shown on the UI thread.
        mThisAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });

    }

    /**
     * Returns the builder without buttons; the caller adds them.
     */
    private AlertDialog.Builder getConfirmDialogCortoTiempo(Activity act) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Servicio");
        builder.setMessage("Estas terminando tu servicio demaciado rapido, \u00bfestas seguro?");
        return builder;
    }

    /*ALERTA PARA REPORTE SERVICIO, TERMINA EL SERVICIO POST*/
    public void DialogRepoServicioBuilder(final String refFB, final int estatus, final SwipeButton swEnterado, final SwipeButton swInicio, final SwipeButton swTermino, final Activity act) {
        // The folio comes from the client text, e.g. "ABC@1234-2" gives "1234", and it goes into
        // the report as an Integer.
        String clientName = (String) name.getText();
        final String splitName = clientName.split("@")[1];
        final String folioGuia = splitName.split("-")[0];
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_reporte_servicio, null,
                false);
        final EditText nameEditText = (EditText) rootView.findViewById(R.id.reporEditText);
        new AlertDialog.Builder(getContext())
                .setView(rootView)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String myRazon = "";
                        // Empty text or a single space counts as no reason. A toast shows, and
                        // neither the report nor the status write is sent, so status 2 remains.
                        if (nameEditText.getEditableText().toString().equals("") || nameEditText.getEditableText().toString().equals(" ")) {
                            Toast.makeText(getContext(), "Debes especificar razon", Toast.LENGTH_LONG).show();
                        } else {
                            myRazon = nameEditText.getEditableText().toString();
                            MiBDDriver mMiBDDriver = new MiBDDriver(getContext());
                            final String drv = mMiBDDriver.recuperarDriver(1).getNombre();
                            ReporteServicio repoServ = new ReporteServicio(drv, Integer.valueOf(folioGuia), myRazon);
                            // sendReporServicio only queues the request, so status 3 is written
                            // whatever the report's outcome.
                            sendReporServicio(repoServ);
                            updateStatusServ(refFB, estatus, swEnterado, swInicio, swTermino, getActivity());
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Queues the report through Retrofit. Both callbacks are empty, so the driver sees neither
     * success nor failure.
     */
    private void sendReporServicio(final ReporteServicio repoServReq) {

        ApiUtils.getDriverAppService().postReporteServicio(repoServReq).enqueue(new retrofit2.Callback<ResponseLoginLogout>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseLoginLogout> call, final retrofit2.Response<ResponseLoginLogout> response) { }

            @Override
            public void onFailure(retrofit2.Call<ResponseLoginLogout> call, Throwable t) {}
        });

    }

    /**
     * For status 1 or 2, records the status in signature row 1 and opens VanUpSignature; other
     * statuses do nothing. The listener calls it when suburbanTemporal is 1 and row 1 is new or
     * still unsigned.
     */
    private void checkSuburvan(int estatus) {

        switch (estatus) {
            case 1:
                realmHelper.updateSignatureEst(1, 1);
                startActivity(new Intent(getContext(), VanUpSignature.class));
                break;
            case 2:
                realmHelper.updateSignatureEst(1, 2);
                startActivity(new Intent(getContext(), VanUpSignature.class));
                break;
        }

    }

    /**
     * First of the chained hold-to-confirm dialogs. The chain runs plain notes, then special notes
     * (extraNotes as a Map), then driver instructions, then the confirmation named by
     * triggerAction. Each dialog moves on only when its button is released at progress 100.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showNotesDialog(final String triggerAction, final boolean isEnterado) {
        final String extrasNot = (notas.getText() != null) ? notas.getText().toString() : "";
        Log.e("EXTRANOTES", extrasNot);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_nota_servicio, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialogNote = dialogBuilder.create();

        // The dialog is shown only when the notes text is not empty. With empty notes the enterado
        // swipe goes on to the special notes, the instructions or the confirmation.
        if (!extrasNot.isEmpty()) {

            final TextView tvMsg = (TextView) dialogView.findViewById(R.id.msg_text_dialog);
            final TextView txtTitleNote = (TextView) dialogView.findViewById(R.id.title_note_txt);
            final CircularProgressButton btnProgressNote = (CircularProgressButton) dialogView.findViewById(R.id.nota_curcular_btn);
            tvMsg.setText(extrasNot);
            txtTitleNote.setTextColor(getResources().getColor(R.color.black));
            txtTitleNote.setText("Nota");
            // Press and hold: progress goes 0 to 30 at 100 ms, 60 at 1100 ms and 100 at 2100 ms,
            // then stays there while the runnable reposts itself every 1000 ms.
            btnProgressNote.setOnTouchListener(new View.OnTouchListener() {
                private Handler mHandler;

                Runnable mAction = new Runnable() {
                    @Override
                    public void run() {

                        if (btnProgressNote.getProgress() == 0) {
                            btnProgressNote.setProgress(30);
                            Toast.makeText(getContext(), "Manterner el boton por 3 segundos", Toast.LENGTH_LONG).show();
                        } else if (btnProgressNote.getProgress() == 30) {
                            btnProgressNote.setProgress(60);
                        } else if (btnProgressNote.getProgress() == 60) {
                            btnProgressNote.setProgress(100);
                        } else {
                            btnProgressNote.setProgress(100);
                        }

                        mHandler.postDelayed(this, 1000);
                    }
                };

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A second down event while a timer exists is ignored, so one hold
                            // drives one timer.
                            if (this.mHandler != null) return true;
                            this.mHandler = new Handler();
                            this.mHandler.postDelayed(this.mAction, 100);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mHandler == null) return true;
                            // Release stops the timer and clears it. Only a release at 100
                            // continues; anything less shows the hint toast and resets progress to
                            // 0.
                            this.mHandler.removeCallbacks(mAction);
                            this.mHandler = null;
                            if (btnProgressNote.getProgress() == 100) {
                                Map conSpecNotes = null;
                                try {
                                    // A non-Map extraNotes throws ClassCastException here, which
                                    // leaves conSpecNotes null, so the chain moves on to the
                                    // instructions or the confirmation.
                                    conSpecNotes = (Map) extraNotes;
                                }catch (Exception e){}

                                if (conSpecNotes != null) {
                                    //espeficicar notas
                                    alertDialogNote.dismiss();
                                    showEspNotesDialog(triggerAction, false);
                                }else if (instNotes !=null){
                                    //mostrar excurtions
                                    alertDialogNote.dismiss();
                                    showExcurtionNotesDialog(triggerAction, false);
                                }else if (isEnterado) {
                                    if (triggerAction.equals("enterado")) {
                                        //alerta confirmacion enterado
                                        alertDialogNote.dismiss();
                                        confirmacionEnterado(rutaSnapshot, 0, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
                                    } else if (triggerAction.equals("iniciado")) {
                                        //alerta confirmacion inicio
                                        alertDialogNote.dismiss();
                                        confirmacionInicio(rutaSnapshot, 1, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
                                        //Checa si es Temptation
                                        if (agenciaServ.contains("Temptation") || agenciaServ.contains("Premier")) {
                                            // Se abre la actividad de firma de Temptation
                                            Intent intent = new Intent(getActivity(), TemptationSignatureActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }

                                btnProgressNote.setProgress(0);

                            } else {
                                Toast.makeText(getContext(), "Manterner el boton por 3 segundos", Toast.LENGTH_LONG).show();
                                btnProgressNote.setProgress(0);
                            }
                            break;
                    }
                    return true;
                }
            });

            alertDialogNote.show();

        } else if (isEnterado) {
            // Same order as the hold path: special notes when extraNotes is a Map, then
            // instructions, then the confirmation. isEnterado false (the notes-text tap) does
            // nothing here.
            if (extraNotes instanceof Map) showEspNotesDialog(triggerAction, false);
            else if (instNotes != null) showExcurtionNotesDialog(triggerAction, false);
            else confirmacionEnterado(rutaSnapshot, 0, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
        }

    }

    /**
     * Shows the special note from extraNotes, with message as the text and category as the title.
     * Each falls back to "0" when empty, so the isEmpty test below does not skip the dialog. A
     * full hold moves on to the instructions when instNotes is set, otherwise to the confirmation
     * named by triggerAction.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showEspNotesDialog(final String triggerAction, final boolean isEnterado) {
        // extraNotes is expected to be a Map here; both callers check for that before they call.
        final Map espCon = (Map) extraNotes;
        final String extrasNot = (espCon != null && !espCon.get("message").toString().equals("")) ? espCon.get("message").toString() : "0";
        final String categoryName = (espCon != null && !espCon.get("category").toString().equals("")) ? espCon.get("category").toString() : "0";
        Log.e("EXTRANOTES", extrasNot);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_nota_servicio, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialogNote = dialogBuilder.create();

        if (!extrasNot.isEmpty()) {

            final TextView tvMsg = (TextView) dialogView.findViewById(R.id.msg_text_dialog);
            final TextView txtTitleNote = (TextView) dialogView.findViewById(R.id.title_note_txt);
            final CircularProgressButton btnProgressNote = (CircularProgressButton) dialogView.findViewById(R.id.nota_curcular_btn);
            tvMsg.setText(extrasNot);
            txtTitleNote.setTextColor(getResources().getColor(R.color.cpb_red));
            txtTitleNote.setText(categoryName);
            btnProgressNote.setOnTouchListener(new View.OnTouchListener() {
                private Handler mHandler;

                Runnable mAction = new Runnable() {
                    @Override
                    public void run() {

                        if (btnProgressNote.getProgress() == 0) {
                            btnProgressNote.setProgress(30);
                            Toast.makeText(getContext(), "Manterner el boton por 3 segundos", Toast.LENGTH_LONG).show();
                        } else if (btnProgressNote.getProgress() == 30) {
                            btnProgressNote.setProgress(60);
                        } else if (btnProgressNote.getProgress() == 60) {
                            btnProgressNote.setProgress(100);
                        } else {
                            btnProgressNote.setProgress(100);
                        }

                        // Same 100 ms start and 1000 ms steps as the timer in showNotesDialog.
                        mHandler.postDelayed(this, 1000);
                    }
                };

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (this.mHandler != null) return true;
                            this.mHandler = new Handler();
                            this.mHandler.postDelayed(this.mAction, 100);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mHandler == null) return true;
                            this.mHandler.removeCallbacks(mAction);
                            this.mHandler = null;
                            if (btnProgressNote.getProgress() == 100) {

                                alertDialogNote.dismiss();

                                if (instNotes != null) {
                                    alertDialogNote.dismiss();
                                    showExcurtionNotesDialog(triggerAction, false);
                                }else if (triggerAction.equals("enterado")) {
                                    //llamar alerta confirmacion enterado
                                    alertDialogNote.dismiss();
                                    confirmacionEnterado(rutaSnapshot, 0, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
                                } else if (triggerAction.equals("iniciado")) {
                                    //alerta confirmacion inicio
                                    alertDialogNote.dismiss();
                                    confirmacionInicio(rutaSnapshot, 1, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
                                    //Checa si es Temptation
                                    if (agenciaServ.contains("Temptation") || agenciaServ.contains("Premier")) {
                                        // Se abre la actividad de firma de Temptation
                                        Intent intent = new Intent(getActivity(), TemptationSignatureActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                btnProgressNote.setProgress(0);

                            } else {
                                Toast.makeText(getContext(), "Manterner el boton por 3 segundos", Toast.LENGTH_LONG).show();
                                btnProgressNote.setProgress(0);
                            }
                            break;
                    }
                    return true;
                }
            });

            alertDialogNote.show();

        }

    }

    /**
     * Last note step: shows driverInstructions under an "Instructions" title. A full hold runs
     * confirmacionEnterado when triggerAction is "enterado". With empty instructions no dialog
     * opens and the chain stops.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showExcurtionNotesDialog(final String triggerAction, final boolean isEnterado) {
        final String extrasNot = (instNotes != null) ? instNotes.toString() : "";
        Log.e("EXTRANOTES", extrasNot);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_nota_servicio, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialogNote = dialogBuilder.create();

        if (!extrasNot.isEmpty()) {

            final TextView tvMsg = (TextView) dialogView.findViewById(R.id.msg_text_dialog);
            final TextView txtTitleNote = (TextView) dialogView.findViewById(R.id.title_note_txt);
            final CircularProgressButton btnProgressNote = (CircularProgressButton) dialogView.findViewById(R.id.nota_curcular_btn);
            tvMsg.setText(instNotes.toString());
            txtTitleNote.setTextColor(getResources().getColor(R.color.darkGreen));
            txtTitleNote.setText("Instructions");
            btnProgressNote.setOnTouchListener(new View.OnTouchListener() {
                private Handler mHandler;

                Runnable mAction = new Runnable() {
                    @Override
                    public void run() {

                        if (btnProgressNote.getProgress() == 0) {
                            btnProgressNote.setProgress(30);
                            Toast.makeText(getContext(), "Manterner el boton por 3 segundos", Toast.LENGTH_LONG).show();
                        } else if (btnProgressNote.getProgress() == 30) {
                            btnProgressNote.setProgress(60);
                        } else if (btnProgressNote.getProgress() == 60) {
                            btnProgressNote.setProgress(100);
                        } else {
                            btnProgressNote.setProgress(100);
                        }

                        mHandler.postDelayed(this, 1000);
                    }
                };

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (this.mHandler != null) return true;
                            this.mHandler = new Handler();
                            this.mHandler.postDelayed(this.mAction, 100);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mHandler == null) return true;
                            this.mHandler.removeCallbacks(mAction);
                            this.mHandler = null;
                            if (btnProgressNote.getProgress() == 100) {

                                // An empty triggerAction (from the notes-text tap) matches neither
                                // branch, so the dialog stays open with its progress reset.
                                if (triggerAction.equals("enterado")) {
                                    //llamar alerta confirmacion enterado
                                    alertDialogNote.dismiss();
                                    confirmacionEnterado(rutaSnapshot, 0, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
                                } else if (triggerAction.equals("iniciado")) {
                                    //alerta confirmacion inicio
                                    alertDialogNote.dismiss();
                                    confirmacionInicio(rutaSnapshot, 1, mSwipeButtonEnterado, mSwipeButton, mSwipeButtonTer);
                                    //Checa si es Temptation
                                    if (agenciaServ.contains("Temptation") || agenciaServ.contains("Premier")) {
                                        // Se abre la actividad de firma de Temptation
                                        Intent intent = new Intent(getActivity(), TemptationSignatureActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                btnProgressNote.setProgress(0);

                            } else {
                                Toast.makeText(getContext(), "Manterner el boton por 3 segundos", Toast.LENGTH_LONG).show();
                                btnProgressNote.setProgress(0);
                            }
                            break;
                    }
                    return true;
                }
            });

            alertDialogNote.show();

        }

    }

}
