/*
 * Acts as the driver's main screen. It loads driver row 1 from the local driver database into a
 * navigation drawer, swaps the content area among fragments, and opens other activities from the
 * toolbar and the drawer. onCreate restarts both coordinate services, starts the exchange-rate
 * fetch, seeds placeholder rows and asks for location permission. onCreateOptionsMenu attaches the
 * chat listener that onStop removes and onRestart adds again. Logout is a chain of dialogs
 * (service check, optional fault report, kilometre prompt) ending in a Retrofit call that clears
 * local service data on success; unit change either posts a form through OkHttp or writes the
 * change steps to the local driver row.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import berlin.volders.badger.Badger;
import berlin.volders.badger.CountBadge;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.BrariTo.other.UsaLiveDriver.ActivitiesHandler.CambioUnidad;
import com.BrariTo.other.UsaLiveDriver.AndroidServices.UpdateDriverCoordsService;
import com.BrariTo.other.UsaLiveDriver.App.ForceLocationChecker;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente.CamaraFotosCliente;
import com.BrariTo.other.UsaLiveDriver.ConciergeSignature.ConciergeSignatureActivity;
import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.GenerateQRActivity;
import com.BrariTo.other.UsaLiveDriver.GuardiaTerminal.GuardiaFragment;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.Logout;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;
import com.BrariTo.other.UsaLiveDriver.MLanzadera.MarcarLanzaderaActivity;
import com.BrariTo.other.UsaLiveDriver.Products.Fragments.StockFragment;
import com.BrariTo.other.UsaLiveDriver.TerminalesAerolineas.TerminalesAerolineasFragment;
import com.BrariTo.other.UsaLiveDriver.TipoCambio.ObtenerTipoCambio;
import com.BrariTo.other.UsaLiveDriver.TipoCambio.Totals;
import com.BrariTo.rlayna.hotspotmanager.WifiApManager;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.tapadoo.alerter.Alerter;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the drawer's item clicks itself and receives ForceLocationChecker's callback when
 * location is off, which opens a dialog that ends the activity on either button.
 */
public class MenuDriver extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ForceLocationChecker.OnLocationNeededListener {

    int ContadorMsj;
    private GPSTracker gps;
    private TextView textdr;
    private TextView textud;
    private TextView textAct;
    /**
     * Filled from the exchange-rate worker thread through runOnUiThread, so these views must be
     * bound before that thread starts, as onCreate does.
     */
    private TextView textTCUSD;
    private TextView textTCCAD;
    private Activity current;
    /**
     * Toolbar item whose icon tracks greeter mode; it is assigned in onCreateOptionsMenu, so
     * greeterMode and switch_modo_greeter need the menu to have been built.
     */
    private MenuItem greeter_mode_btn;
    private ImageView ImagenDriver;
    WifiApManager wifiApManager;
    /**
     * Driver name and unit are read once in onCreate from driver row 1; the header, the photo URL,
     * chat setup and the unit-change dialogs use these copies.
     */
    private String dr, ud, tipoServ;
    private DriverAppApiInterface cerrarSesion, lanzaService;
    private static final int LOCATION_REQUEST_CODE = 101;
    /**
     * Kept after onCreate so a successful logout can stop the same two services that onCreate
     * started.
     */
    private Intent intentCoords, intentDriverCoords;
    /**
     * Built in onCreate and used by onCreateOptionsMenu to create the chat item's count badge.
     */
    private CountBadge.Factory circleFactory;
    /**
     * Built once in onCreate and shown while the logout request is pending; the outcome branches
     * of the logout callback dismiss it.
     */
    private ProgressDialog cerrarSesionProgressDialog;
    /**
     * Driver database helper for logout and unit change; row 1 is the only row these methods read
     * or write.
     */
    MiBDDriver DDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_driver);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the options menu and the drawer toggle attach to
        // it.
        setSupportActionBar(toolbar);

        wifiApManager = new WifiApManager(this);
        // Checks whether location is on; when it is off, the checker calls
        // onLocationNeededListener on this activity.
        ForceLocationChecker.with(this).onLocationNeeded(this).check();
        // Connectivity changes go to a ConnectionChangeReceiver registered on the application
        // context, so its lifetime follows the app rather than this screen.
        this.getApplicationContext().registerReceiver(new ConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //Cerrar sesion
        cerrarSesionProgressDialog = new ProgressDialog(this);
        cerrarSesionProgressDialog.setTitle("Cerrando sesion");
        cerrarSesionProgressDialog.setMessage("Validando informacion...");
        cerrarSesionProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Non-cancelable so the user cannot close it while the logout call is in flight; only the
        // callback closes it.
        cerrarSesionProgressDialog.setCancelable(false);



        current = this;
        DDB = new MiBDDriver(getApplicationContext());

        try {
            // Stopping before starting makes each launch of this screen restart the service rather
            // than leave an earlier run going; errors are only logged so the screen still opens.
            intentCoords = new Intent(getApplicationContext(), UpdateCoordsService.class);
            stopService(intentCoords);
            startService(intentCoords);
        } catch (Exception e) {
            Log.e("Error Servicio Coods", e.toString());
        }

        try {
            // Same stop-then-start for the driver coordinate service, in its own try so a failure
            // here does not undo the first service.
            intentDriverCoords = new Intent(getApplicationContext(), UpdateDriverCoordsService.class);
            stopService(intentDriverCoords);
            startService(intentDriverCoords);
        } catch (Exception e) {
            Log.e("ErrorServiceDriverCoord", e.toString());
        }

        // ServicioFBFragment is the default content; the drawer's servicio item swaps back to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new ServicioFBFragment()).commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toggle icon with whether the drawer is currently open or closed.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The guardiaTerminal drawer item's action view is a TextView used as a badge; it starts
        // bold, accent-coloured and empty.
        TextView badge = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.guardiaTerminal));
        badge.setGravity(Gravity.CENTER_VERTICAL);
        badge.setTypeface(null, Typeface.BOLD);
        badge.setTextColor(getResources().getColor(R.color.colorAccent));
        badge.setText("");

        MiBDDriver DDB = new MiBDDriver(getApplicationContext());
        // Driver row 1 supplies name and unit; both are read before the header text and the photo
        // URL use them.
        dr = DDB.recuperarDriver(1).getNombre();
        ud = DDB.recuperarDriver(1).getUnidad();

        gps = new GPSTracker(getApplicationContext());
        // Chat badge style: a red circle with white count at 0.6 of the icon size, placed at the
        // top end corner.
        circleFactory = new CountBadge.Factory(new CustomBadgeShape(this, 0.6f, Gravity.TOP | Gravity.END), getResources().getColor(R.color.cpb_red), getResources().getColor(R.color.cpb_white));

        try {
            // The header is inflated and its views bound inside the try, so a missing view or a
            // failed load only logs and leaves the drawer usable.
            View navHeaderView = navigationView.inflateHeaderView(R.layout.nav_header_menu_driver);
            textdr = (TextView) navHeaderView.findViewById(R.id.txd);
            textud = (TextView) navHeaderView.findViewById(R.id.txu);
            textTCUSD = (TextView) navHeaderView.findViewById(R.id.txUSD);
            textTCCAD = (TextView) navHeaderView.findViewById(R.id.txCAD);
            textAct = (TextView) navHeaderView.findViewById(R.id.txAct);
            textdr.setText(dr);
            textud.setText(ud);


            //WEB SERVICE Tipo de cambio
            // The blocking call runs on a worker thread and the views are set on the UI thread.
            new Thread(() -> { try {
                // getTotals blocks until the rates arrive; any failure is printed and the three
                // rate views stay unchanged.
                Totals totals = new ObtenerTipoCambio().getTotals();
                Log.e("TIPO-CAMBIO", totals.getWweUSD().toString());

                runOnUiThread(() -> { try {
                textTCCAD.setText(totals.getWweCAD().toString());
                textTCUSD.setText(totals.getWweUSD().toString());
                // Shows the last-update stamp from the same response, prefixed with Act.
                textAct.setText("Act. " + totals.getWwfUltimoUpdate());
                } catch (Exception ex) { ex.printStackTrace(); } });
            } catch (Exception ex) {
                ex.printStackTrace();
            } }).start();


            ImagenDriver = (ImageView) navHeaderView.findViewById(R.id.imageViewDriver);
            // Photo URL is the server base, then /images/drivers/, the driver name and .jpg; for
            // dr equal to D01 the path ends in /images/drivers/D01.jpg. Picasso loads it
            // asynchronously and scales it to 1000 by 1000.
            Picasso.with(getApplicationContext()).load(Config.URLSERVER + "/images/drivers/" + dr + ".jpg").resize(1000, 1000).into(ImagenDriver);

        } catch (Exception e) {
            Log.e("Driver setText", e.toString());
        }

        //Creo BD
        MiBaseDatos DB = new MiBaseDatos(getApplicationContext());
        MiBDPendToSend mDB = new MiBDPendToSend(getApplicationContext());

        try {
            // Seeds id 1 in the pending-to-send table with driver, unit, zero counters and
            // 00:00:00 times, and an empty service row 1; any exception is caught and logged, so
            // onCreate continues either way.
            mDB.insertarPendiente(1, dr, ud, 0, 0, 0, "00:00:00", "00:00:00", "00:00:00");
            DB.insertarSERVICIO(1, "", "", "", "", "", "", "", "", "", "", "");
            Log.e("DB", "Registro nullguardadito");
        } catch (Exception e) {
            Log.e("DB", "Registro null no guardadito");
        }

        // Permiso de localizacion
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs; the coordinate services are stopped in the logout path, not here.
        Log.e("COORDS-SERVICE", "Terminando servicio");
    }

    @Override
    protected void onStop() {
        Log.e("chat", "onStop");
        // Removes both chat listeners added by onCreateOptionsMenu; an exception is logged by its
        // message and super.onStop still runs.
        try {
            chatChecker.deleteChatListener();
            chatChecker.deleteChatListenerInicializado();
        } catch (Exception e) {
            Log.e("chat", e.getMessage());
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the chat listeners; rebuilding the menu adds them again.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_driver, menu);

        MiBaseDatos DB = new MiBaseDatos(getApplicationContext());
        Log.e("Tipo ServFB", "Error : " + tipoServ);
        DB.recuperarSERVICIO(1).getName();

        // Runs on every menu build, so the storage check repeats each time the menu is rebuilt
        // after onRestart.
        checkWriteStoragePermission(); //verificar permisos de escritura

        // The chat item starts hidden; the menu is then passed to chatChecker.inicializeChatData
        // together with the driver name.
        menu.findItem(R.id.chat).setVisible(false);
        greeter_mode_btn = menu.findItem(R.id.greeter_mode);

        chatChecker.inicializeChatData(dr, menu);

        // Attaches a count badge made by circleFactory to the chat item and hands it to the chat
        // listener below.
        CountBadge textBadge = Badger.sett(menu.findItem(R.id.chat), circleFactory);
        String data = ServicioFBFragment.dataToActivity();
        try {
            // The listener key is the second '@'-separated field of
            // ServicioFBFragment.dataToActivity(); for "x@y" it is "y". A null value or a string
            // without '@' throws, which is logged, and the menu is still returned.
            chatChecker.runChatListener(this, data.split("@")[1], textBadge);
            Log.e("chatChecker", "  run listener");
        } catch (Exception e) {
            Log.e("chatChecker", e.toString());
        }

        // Returning true makes the inflated menu display.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.no_show) {
            // no_show opens the signature screen.
            startActivity(new Intent(MenuDriver.this, ConciergeSignatureActivity.class));
        } else if (id == R.id.reg_coordenadas) {
            Log.e("REG-COOR", "" + Session.getTipoServicio());
            // An empty or unset service type means no service in progress, so the map is not opened.
            if (Session.getTipoServicio() != null && !Session.getTipoServicio().equals("")) {
                startActivity(new Intent(this, MapsActivity.class));
            } else {
                Toast.makeText(this, "Sin servicio", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.send4) {
            startActivity(new Intent(getApplicationContext(), MarcarLanzaderaActivity.class));
        } else if (id == R.id.chat) {
            startActivity(new Intent(MenuDriver.this, com.BrariTo.other.UsaLiveDriver.Chat.class));
            ((CountBadge) Badger.sett(item, null)).setCount(0);
        } else if (id == R.id.balancesbtn) {
            startActivity(new Intent(this, BalanceActivity.class));
        } else if (id == R.id.greeter_mode) {
            // Always passes true, so the icon turns green and the on/off dialog opens; the
            // dialog's buttons decide the final state.
            greeterMode(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.servicio) {
            // Fragment items replace whatever is in R.id.contenido; activity items and dialogs
            // leave the content unchanged.
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new ServicioFBFragment()).commit();
        } else if (id == R.id.servicios) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new ServiciosFragment()).commit();
        } else if (id == R.id.miQR) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new QRFragment()).commit();
        } else if (id == R.id.reporteFalla) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new ReporteFallaFragment()).commit();
        } else if (id == R.id.cs) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new CarseatFragment()).commit();
        } else if (id == R.id.camaraCliente) {
            // The client camera opens only when Session holds hotel coordinates that are neither
            // null nor "N/A".
            if (Session.getHotelCoords() != null && !Session.getHotelCoords().equals("N/A")) {
                startActivity(new Intent(MenuDriver.this, CamaraFotosCliente.class));
            } else {
                Toast.makeText(getApplicationContext(), "Sin servicio en curso", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.CerrarSesion) {
            cerrarSesion();
        } else if (id == R.id.greeter) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new GreeterFragment()).commit();
        } else if (id == R.id.CambioUnidad) {
            cambioUnidad();
        } else if (id == R.id.guardiaTerminal) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new GuardiaFragment()).commit();
        } else if (id == R.id.products) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new StockFragment()).commit();
        } else if (id == R.id.terminales_aerolineas) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new TerminalesAerolineasFragment()).commit();
        }

        // The drawer closes after every item, including those that only show a toast, and
        // returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void cerrarSesion() {

        //Proceso de comprobacion
        if (Session.getTipoServicio() != null && !Session.getTipoServicio().equals("")) {
            Toast.makeText(getApplicationContext(), "Debes finalizar todos tus servicios", Toast.LENGTH_LONG).show();
        } else {
            // A true report flag skips the fault-report question and goes straight to the
            // kilometre prompt; null or false asks the question first.
            if (Session.getFlagReporte() != null && Session.getFlagReporte()) {
                alertFormElements();
            } else {
                preguntaRepotaller(this);
            }
        }


    }

    private void preguntaRepotaller(Activity act) {
        AlertDialog.Builder builder = getConfirmDialog("Taller", "\u00bfIngresar reporte falla?");
        // NO continues logout at the kilometre prompt.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                alertFormElements();
            }
        });
        // SI opens the fault report instead and ends the logout flow here; logout must be started
        // again from the drawer.
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                getSupportFragmentManager().beginTransaction().replace(R.id.contenido, new ReporteFallaFragment()).commit();
            }
        });

        // Shown through runOnUiThread on the given activity so the dialog is created on its UI
        // thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });

    }

    private AlertDialog.Builder getConfirmDialogTaller(Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Taller");
        builder.setMessage("\u00bfIngresar reporte falla?");
        return builder;
    }

    /**
     * Builds a titled, non-cancelable dialog on this activity, so only its buttons close it;
     * shared by the logout and unit-change questions.
     */
    private AlertDialog.Builder getConfirmDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.cancel();
            }
        });

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        return builder;
    }

    public void alertFormElements() {
        // Inflates the kilometre layout with no parent; the dialog supplies the frame.
        View viewInflated = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_dialog_km, null, false);

        // Set up the input
        final EditText kmEditText = viewInflated.findViewById(R.id.editTextKM);

        new AlertDialog.Builder(this)
                .setView(viewInflated)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text goes to onUserSelectValue, and the stored user password
                        // is cleared right after, whether or not a request was sent.
                        onUserSelectValue(kmEditText.getText().toString());
                        User.setContrasena(null);
                        dialog.dismiss();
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

    public void onUserSelectValue(String selectedValue) {
        // Needs a non-empty value above zero: "0" shows the kilometre error, while "1520" starts
        // logout with 1520 km.
        if (!selectedValue.isEmpty() && Integer.parseInt(selectedValue) > 0) {
            cerrarSesionProgressDialog.show();

            //Obtener datos de la base de datos.
            String driver = DDB.recuperarDriver(1).getNombre();
            String van = DDB.recuperarDriver(1).getUnidad();

            Log.e("Kilometrini--------", selectedValue);
            Log.e("Unidadcini---------", van);

            // Body carries unit, kilometres as Integer and driver, in the order the Logout
            // constructor takes them.
            Logout logout = new Logout(van, Integer.valueOf(selectedValue), driver);

            cerrarSesion = ApiUtils.getDriverAppService();
            // enqueue runs the call in the background; Retrofit on Android delivers onResponse and
            // onFailure on the main thread, where the dialog and Alerter calls run.
            cerrarSesion.postLogout(logout).enqueue(new Callback<ResponseLoginLogout>() {
                @Override
                public void onResponse(Call<ResponseLoginLogout> call, Response<ResponseLoginLogout> response) {
                    try {
                        // Status true: the QR intent is filled from row 1 before the row is
                        // changed, so its extras carry the values at logout.
                        if (response.isSuccessful() && response.body().getStatus() == true) {
                            MiBDDriver db = new MiBDDriver(getApplicationContext());
                            Intent intent = new Intent(MenuDriver.this, GenerateQRActivity.class);
                            intent.putExtra("type", "L");
                            intent.putExtra("driver", db.recuperarDriver(1).getNombre());
                            intent.putExtra("van", db.recuperarDriver(1).getUnidad());
                            intent.putExtra("id_cita", db.recuperarDriver(1).getId_cita());

                            // Marks the saved type as LL with 0, then deletes service row 1, so
                            // the next session starts without the old service.
                            db.modificarDriverIdTypeGuardado(1, "LL",0);
                            MiBaseDatos miBD = new MiBaseDatos(getApplicationContext());
                            miBD.borrarSERVICIO(1);
                            // Stops the two services onCreate started; the progress dialog is
                            // closed before leaving so it does not outlive the activity.
                            stopService(intentCoords);
                            stopService(intentDriverCoords);
                            cerrarSesionProgressDialog.dismiss();
                            // GenerateQRActivity receives type L with driver, van and appointment
                            // id; this screen then finishes so back does not return to it.
                            startActivity(intent);
                            MenuDriver.this.finish();

                        } else if (response.isSuccessful() && response.body().getStatus() == false) {
                            // Status false: the server's own message is shown and the user stays
                            // logged in.
                            cerrarSesionProgressDialog.dismiss();
                            Alerter.create(MenuDriver.this)
                                    .setText(response.body().getMessage())
                                    .setDuration(5000)
                                    .setBackgroundColor(R.color.red_error)
                                    .setIcon(R.drawable.ic_warning_black_24dp)
                                    .show();

                        } else {
                            // A non-2xx answer gets a generic retry message.
                            cerrarSesionProgressDialog.dismiss();
                            Alerter.create(MenuDriver.this)
                                    .setText("Ocu!rio un problema, intenta de nuevo")
                                    .setDuration(5000)
                                    .setBackgroundColor(R.color.red_error)
                                    .setIcon(R.drawable.ic_warning_black_24dp)
                                    .show();
                        }
                    } catch (Exception e) {
                        // Exceptions raised while reading the response are only logged.
                        Log.e("SESION-CERRAR-ERROR", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ResponseLoginLogout> call, Throwable t) {
                    // Network failure: the progress dialog closes and the user is asked to retry.
                    cerrarSesionProgressDialog.dismiss();
                    Alerter.create(MenuDriver.this)
                            .setText("Ocu!rio un problema, intenta de nuevo. \n ")
                            .setDuration(5000)
                            .setBackgroundColor(R.color.red_error)
                            .setIcon(R.drawable.ic_warning_black_24dp)
                            .show();
                }
            });


        } else {

            // Invalid kilometres: no request is made.
            Alerter.create(MenuDriver.this)
                    .setText("ERROR, Verifica el Kilometraje \n ")
                    .setDuration(5000)
                    .setBackgroundColor(R.color.red_error)
                    .setIcon(R.drawable.ic_warning_black_24dp)
                    .show();

        }

    }

    private void cambioUnidad() {
        // ENCIERRO runs the local change steps; AFUERA posts the change to the server first.
        AlertDialog.Builder builder = getConfirmDialog("Cambio de Unidad", "\u00bfEn donde haces el cambio?");
        builder.setNegativeButton("ENCIERRO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                cambioUnidadFormEncierro();
            }
        });
        builder.setPositiveButton("AFUERA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                cambioUnidadForm();
            }
        });
        builder.create().show();
    }

    public void cambioUnidadForm() {
        View viewInflated = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_cambio_unidad, null, false);
        Log.e("User-IMEI", User.getIMEI());

        final EditText KMFinal = viewInflated.findViewById(R.id.editTextKMCambio);
        final EditText NUnidad = viewInflated.findViewById(R.id.editTextUNDCambio);
        TextView unidadUso = viewInflated.findViewById(R.id.unidadUso);
        // Shows the unit in use from the copy read in onCreate.
        unidadUso.setText(ud);

        new AlertDialog.Builder(this)
                .setView(viewInflated)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Kilometres are checked before the new unit; only when both are non-empty
                        // is the update sent, with the user's IMEI.
                        if (!TextUtils.isEmpty(KMFinal.getText().toString())) {
                            if (!TextUtils.isEmpty(NUnidad.getText().toString())) {
                                sendUpdateUnidad(KMFinal.getText().toString(), NUnidad.getText().toString(), User.getIMEI());
                            } else {
                                Alerter.create(MenuDriver.this)
                                        .setText("Por favor, verifica la unidad")
                                        .setDuration(5000)
                                        .setBackgroundColor(R.color.red_error)
                                        .setIcon(R.drawable.ic_warning_black_24dp)
                                        .show();
                            }
                        } else {
                            Alerter.create(MenuDriver.this)
                                    .setText("Por favor, verifica el kilometraje")
                                    .setDuration(5000)
                                    .setBackgroundColor(R.color.red_error)
                                    .setIcon(R.drawable.ic_warning_black_24dp)
                                    .show();
                        }
                        // The dialog closes on every Aceptar, including after a validation alert.
                        dialog.dismiss();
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

    private void cambioUnidadFormEncierro() {

        View viewInflated = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_cambio_unidad_encierro, null, false);
        Log.e("User-IMEI", User.getIMEI());

        final EditText KMFinal = viewInflated.findViewById(R.id.editTextKMCambio);
        TextView unidadUso = viewInflated.findViewById(R.id.unidadUso);
        unidadUso.setText(ud);

        new AlertDialog.Builder(this)
                .setView(viewInflated)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // As in the AFUERA form, an empty km is refused before the row changes.
                        if (TextUtils.isEmpty(KMFinal.getText().toString())) {
                            Alerter.create(MenuDriver.this)
                                    .setText("Por favor, verifica el kilometraje")
                                    .setDuration(5000)
                                    .setBackgroundColor(R.color.red_error)
                                    .setIcon(R.drawable.ic_warning_black_24dp)
                                    .show();
                            return;
                        }
                        // Writes the change state into driver row 1: change flag 1, saved type L
                        // with 0, scanned reset to 0, the current unit as the previous one, the
                        // typed kilometres, and step 1.
                        DDB.modificarDriverIdCambioUnidad(1, 1);
                        DDB.modificarDriverIdTypeGuardado(1, "L",0);
                        DDB.modificarDriverIdEscaneado(1, 0);
                        DDB.modificarDriverIdUnidadAnterior(1, ud);
                        // Kilometres are stored as an int parsed from the field.
                        DDB.modificarDriverIdUnidadKm(1, Integer.parseInt(KMFinal.getText().toString()));
                        DDB.modificarDriverIdPasoCambioUnidad(1, 1);

                        // Runs only after all six writes to the driver row.
                        new CambioUnidad().currentStep(getApplicationContext());

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel resets the change step to 0.
                        DDB.modificarDriverIdPasoCambioUnidad(1, 0);
                        dialog.dismiss();
                    }
                })
                .show();

    }

    public void sendUpdateUnidad(String kilometraje, String NUND, String imei) {

        // Current driver and unit come from row 1; the new unit, kilometres and IMEI come from the
        // caller.
        String driver = DDB.recuperarDriver(1).getNombre();
        String van = DDB.recuperarDriver(1).getUnidad();
        Log.e("KMF--------", kilometraje);
        Log.e("UND---------", van);
        Log.e("IMEI--------", imei);
        Log.e("NUND---------", NUND);

        OkHttpClient client = new OkHttpClient();
        // Fields: CUnidad=1, NUND new unit, KMF kilometres, UND current unit, USR driver, IMEI,
        // sent url-encoded.
        RequestBody formBody = new FormBody.Builder()
                .add("CUnidad", "1")
                .add("NUND", NUND)
                .add("KMF", kilometraje)
                .add("UND", van)
                .add("USR", driver)
                .add("IMEI", imei)
                .build();

        // Posted to msj/kmUpdate.php under the server base URL with caching disabled.
        Request request = new Request.Builder()
                .url(Config.URLSERVER + "msj/kmUpdate.php")
                .addHeader("cache-control", "no-cache")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .post(formBody)
                .build();

        // OkHttp runs the call and this callback on a background thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure only prints the stack trace; the user sees no message.
                e.printStackTrace();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // A non-2xx status throws out of the callback, so no JSON is read.
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                // body().string() reads the whole response once; the text is then logged and
                // parsed.
                final String myResponse = response.body().string();
                Log.e("CambioUnidadRes", myResponse);

                try {

                    JSONObject json = new JSONObject(myResponse);
                    Log.e("servicioFragment", json.getString("respuesta"));

                    // The respuesta field picks the branch: success, denied and denied2 each have
                    // one, and any other value shows nothing. A missing field throws
                    // JSONException, which is printed.
                    if (json.getString("respuesta").equals("success")) {

                        // The local row is updated before DataSessionSenderFB is told the new
                        // unit. The app then restarts at MainActivity, so the screens load the new
                        // unit.
                        MiBDDriver DDB = new MiBDDriver(getApplicationContext());
                        DDB.modificarDriverUnidad(1, NUND);

                        //Actualiza datos del chofer en FB.
                        new DataSessionSenderFB().updateUnidadDriver(dr, NUND);

                        Alerter.create(MenuDriver.this)
                                .setText("Unidad actualizada con exito! Espere mientras se reinicia la app")
                                .setDuration(7000)
                                .setBackgroundColor(R.color.green_complete)
                                .setIcon(R.drawable.success_circle)
                                .show();

                        //reiniciar app.
                        startActivity(new Intent(MenuDriver.this, MainActivity.class));
                        // Finishing removes this screen so back cannot return to the menu built
                        // for the old unit.
                        MenuDriver.this.finish();

                    } else if (json.getString("respuesta").equals("denied")) {
                        Alerter.create(MenuDriver.this)
                                .setText("Verifica que los datos sean correctos y vuelve a intentar!")
                                .setDuration(5000)
                                .setBackgroundColor(R.color.red_error)
                                .setIcon(R.drawable.ic_warning_black_24dp)
                                .show();
                    } else if (json.getString("respuesta").equals("denied2")) {
                        Alerter.create(MenuDriver.this)
                                .setText("ocurrio un problema, verifica bien los datos y vuelve a intentar!")
                                .setDuration(5000)
                                .setBackgroundColor(R.color.red_error)
                                .setIcon(R.drawable.ic_warning_black_24dp)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void enviarNoShow(final Activity act, final SweetAlertDialog dialog) {
        String Termino = DDB.recuperarDriver(1).getTermino();
        DDB.recuperarDriver(1).getInicio();
        String Enterado = DDB.recuperarDriver(1).getEnterado();
        DDB.recuperarDriver(1).getNombre();

        if (Enterado.equals("1") && Termino.equals("0")) {
            DataSessionSenderFB dataSessionSenderFB = new DataSessionSenderFB();
            TableServicioTiempos tableServicioTiempos = new TableServicioTiempos(act.getApplicationContext());
            int id_servicio = tableServicioTiempos.recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
            dataSessionSenderFB.permitirNoShowUSALive(getApplicationContext(), String.valueOf(id_servicio));
            dialog.cancel();
        } else {
            Alerter.create(MenuDriver.this)
                    .setText("Verifica que has deslizado enterado!")
                    .setDuration(5000)
                    .setBackgroundColor(R.color.red_error)
                    .setIcon(R.drawable.ic_warning_black_24dp)
                    .show();
        }
    }

    private void confirmacionNoShow(final Activity act) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Cancelacion No Show")
                .setContentText("El cliente no se presento!")
                .setConfirmText("Aceptar")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        enviarNoShow(act, sDialog);
                    }
                })
                .setCancelText("Cancelar")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    private void confNSTrue(SweetAlertDialog dialog) {
        dialog.setTitleText("Terminando Servicio!")
                .setContentText("Servicio Terminado correctamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    private void confNSFalse(SweetAlertDialog dialog) {
        dialog.setTitleText("Terminando Servicio!")
                .setContentText("Fallo Termino de servicio, intente de nuevo!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }

    private void checkWriteStoragePermission() {
        // With the permission missing and a rationale due, only a toast is shown and no request is
        // made; otherwise the request uses code 1, the same code as the location request in
        // onCreate.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MenuDriver.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Toast.makeText(getApplicationContext(),
                        "Write External Storage Permission is Required for QR", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(MenuDriver.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

            }
        }
    }

    private void greeterMode(Boolean status) {
        // Either branch sets an icon and then opens the same dialog, whose buttons set the final
        // icon and Session flag.
        if (status) {
            greeter_mode_btn.setIcon(R.drawable.ic_person_pin_circle_green_24dp);
            switch_modo_greeter(this);
        } else {
            greeter_mode_btn.setIcon(R.drawable.ic_person_pin_circle_white_24dp);
            switch_modo_greeter(this);
        }
    }

    private void switch_modo_greeter(Activity act) {
        // Title and message come from AlertDialogBuilderGenerico; unlike getConfirmDialog it does
        // not set cancelable to false.
        AlertDialog.Builder builder = AlertDialogBuilderGenerico(act);

        builder.setNegativeButton("Apagar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                greeter_mode_btn.setIcon(R.drawable.ic_person_pin_circle_white_24dp);
                // Apagar sets the white icon and flag false; Encender sets green and true, so icon
                // and flag change together.
                Session.setFlagGreeterMode(false);
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Encender", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                greeter_mode_btn.setIcon(R.drawable.ic_person_pin_circle_green_24dp);
                Session.setFlagGreeterMode(true);
                dialog.dismiss();
            }
        });

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });

    }

    private AlertDialog.Builder AlertDialogBuilderGenerico(Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Modo Greeter");
        builder.setMessage("Este modo permite que los clientes puedan encontrarte mas rapido");
        return builder;
    }

    @Override
    public void onLocationNeededListener() {
        // Non-cancelable, so with location off the user can only open settings or close; both
        // buttons finish the activity, and Ir a ajustes first opens the system location settings.
        new AlertDialog.Builder(this)
                .setTitle("Localizacion desactivada")
                .setMessage("Para continuar usando la app es necesario encender la ubicacion")
                .setCancelable(false)
                .setPositiveButton("Ir a ajustes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        finish();
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create().show();
    }
}
