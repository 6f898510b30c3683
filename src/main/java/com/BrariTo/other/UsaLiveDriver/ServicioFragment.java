/*
 * Shows the driver's current transfer service from local databases and lets the driver report its
 * stages with swipe buttons: received (enterado), started, finished, and a separate 74
 * confirmation. onViewCreated reads service record 1, driver record 1 and pending record 1, and
 * from their flag strings decides which swipe button, if any, is visible and how the three check
 * indicators look. Each swipe opens a confirmation dialog, and confirming calls the matching
 * enviar method. That method checks the driver flags, posts a form to the server's
 * inicioServicio.php, and in the OkHttp callback writes the driver flags and a pending status with
 * a time. It then updates the views and turns the same dialog into a success or warning message on
 * the UI thread, and a failed received report also schedules a periodic GcmNetworkManager task.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so a refresh can rebuild the view. All screen state is read from
 * the databases in onViewCreated, so rebuilding rereads it.
 */
public class ServicioFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Log tag used by startPeriodicTask and stopPeriodicTask.
     */
    private static final String TAG = "ServiciosNopal";
    public static final String dataSaver = "MisDatosGuardados";

    /**
     * Request code handed to the Play Services error dialog, which passes it on when it starts the
     * resolution activity.
     */
    private static final int RC_PLAY_SERVICES = 123;
    /**
     * Static, so it is shared by every instance of this fragment and by the static
     * stopPeriodicTask. It is assigned in onViewCreated, so it stays null until a view of this
     * fragment has been created at least once in the process.
     */
    public static GcmNetworkManager mGcmNetworkManager;
    /**
     * GcmNetworkManager identifies a task by tag and service class. cancelTask must get the same
     * tag and service that schedule used, which here are TASK_TAG_PERIODIC and MyTaskService.
     */
    public static final String TASK_TAG_PERIODIC = "periodic_task";
    public static final String TASK_TAG_CHARGING = "charging_task";
    public static final String TASK_TAG_WIFI = "wifi_task";
    private BroadcastReceiver mReceiver;
    private SwipeRefreshLayout swipeContainer;
    private TextView titulo;
    private Button iniciar;
    private Button terminar;
    /**
     * The four swipe buttons are the start, finish, received and 74 controls. onViewCreated makes
     * at most one of them visible, and the enviar callbacks switch visibility to the next stage.
     */
    private SwipeButton mSwipeButton;
    private SwipeButton mSwipeButtonTer;
    private SwipeButton mSwipeButtonEnterado;
    private SwipeButton mSwipeButton74;
    private TextView flight;
    private TextView time;
    private TextView service;
    private TextView name;
    private TextView pax;
    private TextView observations;
    private TextView numero;
    private TextView balance;
    private TextView hotel;
    private TextView coordExHotel;
    /**
     * Indicators for the received, started and finished stages, in that order. A double tick on a
     * success colour means the server confirmed the step, and a single tick on a blue or default
     * colour means the step was recorded only locally.
     */
    private ImageView check1;
    private ImageView check2;
    private ImageView check3;
    private NetworkUtil netcheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These three lookups search the parent container, not the layout inflated below. The
        // working views are looked up in onViewCreated instead.
        iniciar = (Button) container.findViewById( R.id.iniciar);
        terminar = (Button) container.findViewById( R.id.terminar);
        titulo = (TextView) container.findViewById( R.id.titulo);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would add it twice.
        return inflater.inflate(R.layout.fragment_servicio, container, false);
    }

    @Override
    public void onViewCreated (final View view, Bundle savedInstanceState) {

        // These TextViews and ImageViews are kept in fields because the network callbacks, which
        // run long after this method returns, update them through runOnUiThread.
        service = view.findViewById(R.id.Service);
        name = view.findViewById(R.id.Name);
        pax = view.findViewById(R.id.Pax);
        hotel = view.findViewById(R.id.Hotel);
        coordExHotel = view.findViewById(R.id.asterisco);
        flight = view.findViewById(R.id.Flight);
        time = view.findViewById(R.id.Time);
        observations = view.findViewById(R.id.Observations);
        numero = view.findViewById(R.id.numero);
        balance = view.findViewById(R.id.Balance);
        check1 = view.findViewById(R.id.check1);
        check2 = view.findViewById(R.id.check2);
        check3 = view.findViewById(R.id.check3);




        // Assigns the static manager before anything can call startPeriodicTask, which the
        // received failure path does.
        mGcmNetworkManager = GcmNetworkManager.getInstance(getActivity());

        // Shows the Play Services resolution dialog or a toast when the services are missing.
        // GcmNetworkManager scheduling depends on them.
        checkPlayServicesAvailable();

        try {
            // Takes the origin latitude of coordinate record 1 as an integer flag. For example,
            // "1" keeps the asterisk view visible, and "0" or "2" hides it.
            MiBDCoordenadas DDBC = new MiBDCoordenadas(getActivity().getApplicationContext());
            int asterisco = Integer.valueOf(DDBC.recuperarCoordenada(1).getLatOrigen());
            Log.e("asterisco", String.valueOf(asterisco));
            if (asterisco != 1) {
                coordExHotel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A missing record or a value that is not an integer, such as "19.4", lands here. It
            // is only logged, so the asterisk view keeps its layout visibility.
            Log.e("asterisco", e.toString());
        }

        ((Button) view.findViewById(R.id.titulo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the hosting activity before starting MenuDriver, so pressing back from
                // the menu does not return to this screen.
                getActivity().finish();
                Intent intent = new Intent(getActivity(), MenuDriver.class);
                startActivity(intent);
            }
        });


        // Every getter call fetches record 1 again. Record 1 is the single current service, and
        // enviarTermino clears it to empty strings once the finish is confirmed.
        MiBaseDatos myDB = new MiBaseDatos(getActivity().getApplicationContext());
        final String type = myDB.recuperarSERVICIO(1).getType();
        String rName = myDB.recuperarSERVICIO(1).getName();
        String rPax = myDB.recuperarSERVICIO(1).getPax();
        String rHotel = myDB.recuperarSERVICIO(1).getHotelOrigen();
        String rObs = myDB.recuperarSERVICIO(1).getObservations();
        String rFlight = myDB.recuperarSERVICIO(1).getFlight();
        String rTime = myDB.recuperarSERVICIO(1).getTime();
        String rService = myDB.recuperarSERVICIO(1).getService();
        String rBalance = myDB.recuperarSERVICIO(1).getBalance();

        // The service view shows the record's type, and the numero view shows its service value.
        service.setText(type);
        name.setText(rName);
        pax.setText(rPax);
        hotel.setText(rHotel);
        flight.setText(rFlight);
        time.setText(rTime);
        observations.setText(rObs);
        numero.setText(rService);
        balance.setText(rBalance);

        // Tapping the hotel name starts turn-by-turn navigation to the destination coordinates
        // stored in coordinate record 1.
        hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirNavegacion();
            }
        });

        // Each swipe button gets a SwipeButtonCustomItems whose onSwipeConfirm opens the matching
        // confirmation dialog. No request is sent until the driver also confirms in that dialog.
        mSwipeButton = (SwipeButton) view.findViewById(R.id.iniSer);
        SwipeButtonCustomItems swipeIniciaSw = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {
                Log.d("NEW_STUFF", "New swipe confirm callback");
                confirmacionInicio();
            }

        };
        // Colours are ARGB hex, with 0xFF as a fully opaque alpha. All four buttons use 70 for the
        // middle gradient width and 0.7 for the confirm distance fraction, and the texts set here
        // are shown before and after confirmation.
        swipeIniciaSw.setButtonPressText(">> Iniciar Servicio! >>").setGradientColor1(0xFF2ECC71).setGradientColor2(0xFF666666).setGradientColor2Width(70).setGradientColor3(0xFF1ABC9C)
                .setPostConfirmationColor(0xFF1ABC9C)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Iniciado");
        // The items are attached only when the layout contains the button. The visibility calls
        // further down do not repeat this check.
        if (mSwipeButton != null) {
            mSwipeButton.setSwipeButtonCustomItems(swipeIniciaSw);
        }


        // The finish button is wired the same way as the start button. Its onSwipeConfirm leads to
        // confirmacionTermino and, from there, enviarTermino.
        mSwipeButtonTer = (SwipeButton) view.findViewById(R.id.terSer);
        SwipeButtonCustomItems swipeTermina = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {
                Log.d("NEW_STUFF", "New swipe confirm callback");
                confirmacionTermino();
            }

        };
        swipeTermina.setButtonPressText(">> Terminar Servicio! >>").setGradientColor1(0xFFF39C12).setGradientColor2(0xFF666666).setGradientColor2Width(70).setGradientColor3(0xFFD35400)
                .setPostConfirmationColor(0xFFD35400)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Terminado");
        if (mSwipeButtonTer != null) {
            mSwipeButtonTer.setSwipeButtonCustomItems(swipeTermina);
        }

        // The received button leads to confirmacionEnterado, the first stage. enviarEnterado
        // accepts it only while all three driver flags are "0".
        mSwipeButtonEnterado = (SwipeButton) view.findViewById(R.id.entSer);
        SwipeButtonCustomItems swipeEnterado = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {
                Log.d("NEW_STUFF", "New swipe confirm callback");
                confirmacionEnterado();
            }

        };
        swipeEnterado.setButtonPressText(">> Recibido! >>").setGradientColor1(0xFF3EADEB).setGradientColor2(0xFF3493C8).setGradientColor2Width(70).setGradientColor3(0xFF2980B9)
                .setPostConfirmationColor(0xFF2980B9)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Recibido");
        if (mSwipeButtonEnterado != null) {
            mSwipeButtonEnterado.setSwipeButtonCustomItems(swipeEnterado);
        }

        // The 74 button is shown only for a service record named sieteCuatro. Its confirmation
        // goes through confirmacion74 to enviar74.
        mSwipeButton74 = (SwipeButton) view.findViewById(R.id.sieteCuatro);
        SwipeButtonCustomItems sw74 = new SwipeButtonCustomItems() {

            @Override
            public void onSwipeConfirm() {
                Log.d("NEW_STUFF", "New swipe confirm callback");
                confirmacion74();
            }

        };
        // Uses the same colours and texts as the received button, so the two look alike on screen.
        sw74.setButtonPressText(">> Recibido! >>").setGradientColor1(0xFF3EADEB).setGradientColor2(0xFF3493C8).setGradientColor2Width(70).setGradientColor3(0xFF2980B9)
                .setPostConfirmationColor(0xFF2980B9)
                .setActionConfirmDistanceFraction(0.7)
                .setActionConfirmText("Servicio Recibido");
        if (mSwipeButton74 != null) {
            mSwipeButton74.setSwipeButtonCustomItems(sw74);
        }

        // Driver flags are compared as the strings "0" and "1". enviarInicio, enviarTermino and
        // enviarEnterado read the same record, and each step requires the earlier flags to be "1"
        // and the later ones "0".
        MiBDDriver DDB = new MiBDDriver(getActivity().getApplicationContext());
        String enviarInicio = DDB.recuperarDriver(1).getInicio();
        String enviarTermino = DDB.recuperarDriver(1).getTermino();
        String enviarEnterado = DDB.recuperarDriver(1).getEnterado();
        String enviar7 = DDB.recuperarDriver(1).getSiete();
        DDB.recuperarDriver(1).getNombre();

        // Pending statuses are "0" for not yet sent, "1" when the server answered 1, and "2" when
        // the step was recorded after a failure or an unreadable answer. These values match what
        // the enviar methods write through modificarPendiente*T.
        MiBDPendToSend DDBT = new MiBDPendToSend(getActivity().getApplicationContext());
        String statEnt = DDBT.recuperarPendiente(1).getInicio();
        String statTer = DDBT.recuperarPendiente(1).getTermino();
        String statAsi = DDBT.recuperarPendiente(1).getEnterado();

        // The order of this chain matters. A cancelled or empty service hides everything before
        // any flag is checked, and the sieteCuatro cases come before the stage flags. If no branch
        // matches, for example sieteCuatro with an enviar7 that is neither "0" nor "1", the
        // buttons keep their layout visibility.
        if (rName.equals("CANCELADO")) {
            mSwipeButton.setVisibility(View.GONE);
            mSwipeButtonTer.setVisibility(View.GONE);
            mSwipeButtonEnterado.setVisibility(View.GONE);
            mSwipeButton74.setVisibility(View.GONE);
        } else if (rName.equals("")) {
            mSwipeButton.setVisibility(View.GONE);
            mSwipeButtonTer.setVisibility(View.GONE);
            mSwipeButtonEnterado.setVisibility(View.GONE);
            mSwipeButton74.setVisibility(View.GONE);
        } else if (rName.equals("sieteCuatro") && enviar7.equals("0")){
            mSwipeButton.setVisibility(View.GONE);
            mSwipeButtonTer.setVisibility(View.GONE);
            mSwipeButtonEnterado.setVisibility(View.GONE);
            mSwipeButton74.setVisibility(View.VISIBLE);
        } else if (rName.equals("sieteCuatro") && enviar7.equals("1")){
            mSwipeButton.setVisibility(View.GONE);
            mSwipeButtonTer.setVisibility(View.GONE);
            mSwipeButtonEnterado.setVisibility(View.GONE);
            mSwipeButton74.setVisibility(View.GONE);
        }else if (enviarEnterado.equals("0") && enviarInicio.equals("0") && enviarTermino.equals("0")) {
            mSwipeButton.setVisibility(View.GONE);
            mSwipeButtonTer.setVisibility(View.GONE);
            mSwipeButtonEnterado.setVisibility(View.VISIBLE);
            mSwipeButton74.setVisibility(View.GONE);
        } else if (enviarEnterado.equals("1") && enviarInicio.equals("0") && enviarTermino.equals("0")) {
            mSwipeButton.setVisibility(View.VISIBLE);
            mSwipeButtonTer.setVisibility(View.GONE);
            mSwipeButtonEnterado.setVisibility(View.GONE);
            mSwipeButton74.setVisibility(View.GONE);

            // Worked example: with statuses received "2", started "0" and finished "0", the second
            // branch runs and check1 gets a single tick on blue_pressed. Any other combination
            // leaves check1 in its layout appearance.
            if (statAsi.equals("1") && statEnt.equals("0") && statTer.equals("0")) {
                check1.setImageResource(R.drawable.ic_done_all_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
            } else if (statAsi.equals("2") && statEnt.equals("0") && statTer.equals("0")) {
                check1.setImageResource(R.drawable.ic_done_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
            }
        } else if (enviarEnterado.equals("1") && enviarInicio.equals("1") && enviarTermino.equals("0")) {
            mSwipeButton.setVisibility(View.GONE);
            mSwipeButtonTer.setVisibility(View.VISIBLE);
            mSwipeButtonEnterado.setVisibility(View.GONE);
            mSwipeButton74.setVisibility(View.GONE);
            // Only three status combinations are handled: both confirmed, both local only, and
            // received confirmed with start local only. A combination such as received "2" with
            // start "1" styles neither check.
            if (statAsi.equals("1") && statEnt.equals("1") && statTer.equals("0")) {
                check1.setImageResource(R.drawable.ic_done_all_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
                check2.setImageResource(R.drawable.ic_done_all_black_24dp);
                check2.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
            } else if (statAsi.equals("2") && statEnt.equals("2") && statTer.equals("0")) {
                check1.setImageResource(R.drawable.ic_done_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
                check2.setImageResource(R.drawable.ic_done_black_24dp);
                check2.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
            }
            else if (statAsi.equals("1") && statEnt.equals("2") && statTer.equals("0")) {
                check1.setImageResource(R.drawable.ic_done_all_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
                check2.setImageResource(R.drawable.ic_done_black_24dp);
                check2.setBackgroundColor(getResources().getColor(R.color.blue_pressed));

            }

        } else if (enviarEnterado.equals("1") && enviarInicio.equals("1") && enviarTermino.equals("1")) {
            mSwipeButton.setVisibility(View.GONE);
            mSwipeButtonTer.setVisibility(View.GONE);
            mSwipeButtonEnterado.setVisibility(View.GONE);
            mSwipeButton74.setVisibility(View.GONE);
            // Four of the eight confirmed or local combinations are styled. For example, received
            // "1", started "1" and finished "2" gives two double ticks and one single blue tick on
            // check3.
            if (statAsi.equals("1") && statEnt.equals("1") && statTer.equals("1")) {
                check1.setImageResource(R.drawable.ic_done_all_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
                check2.setImageResource(R.drawable.ic_done_all_black_24dp);
                check2.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
                check3.setImageResource(R.drawable.ic_done_all_black_24dp);
                check3.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
            } else if (statAsi.equals("2") && statEnt.equals("2") && statTer.equals("2")) {
                check1.setImageResource(R.drawable.ic_done_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
                check2.setImageResource(R.drawable.ic_done_black_24dp);
                check2.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
                check3.setImageResource(R.drawable.ic_done_black_24dp);
                check3.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
            } else if (statAsi.equals("1") && statEnt.equals("2") && statTer.equals("2")) {
                check1.setImageResource(R.drawable.ic_done_all_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
                check2.setImageResource(R.drawable.ic_done_black_24dp);
                check2.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
                check3.setImageResource(R.drawable.ic_done_black_24dp);
                check3.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
            } else if (statAsi.equals("1") && statEnt.equals("1") && statTer.equals("2")) {
                check1.setImageResource(R.drawable.ic_done_all_black_24dp);
                check1.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
                check2.setImageResource(R.drawable.ic_done_all_black_24dp);
                check2.setBackgroundColor(getResources().getColor(R.color.alerter_default_success_background));
                check3.setImageResource(R.drawable.ic_done_black_24dp);
                check3.setBackgroundColor(getResources().getColor(R.color.blue_pressed));
            }
        }


    }

    /**
     * Sends the 74 confirmation for the driver named in driver record 1. act and sDialog are
     * captured so that the callback can reach the UI thread and turn the open dialog into a result
     * message.
     */
    private void enviar74(final Activity act, final SweetAlertDialog sDialog){

        MiBDDriver DDB = new MiBDDriver(getActivity().getApplicationContext());
        final String NombreDriver = DDB.recuperarDriver(1).getNombre();
        MiBaseDatos myDB = new MiBaseDatos(getActivity().getApplicationContext());
        final MiBDDriver DDB2 = new MiBDDriver(getActivity().getApplicationContext());
        MiBDPendToSend DDBT1 = new MiBDPendToSend(getActivity().getApplicationContext());

        // Each enviar method builds its own OkHttpClient, so nothing such as connections or
        // settings is shared between the stage requests.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("siete", "4")
                .add("user", NombreDriver);
        FormBody formBody = formBuilder.build();

        // All four stage methods post to the same inicioServicio.php. The server tells them apart
        // only by the form fields, and here that field is siete with value "4" next to user.
        Request request = new Request.Builder()
                .url(Config.URLSERVER +"msj/inicioServicio.php")
                .addHeader("cache-control", "no-cache")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .post(formBody)
                .build();

        Log.e("Servicio Fragment", "74" + NombreDriver);

        // enqueue runs the call on OkHttp's background thread and returns at once. Both callback
        // methods therefore use act.runOnUiThread before they touch views or the dialog.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        conf74False(sDialog);

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status throws here, before any database write or UI change, so the
                // dialog stays in its confirmation state.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                // The body can be read only once, so it is turned into a String here and parsed
                // from that copy.
                String responseString = response.body().string().toString();
                try {
                    JSONObject mJson = new JSONObject(responseString);
                    String respuesta = mJson.getString("respuesta");
                    Log.e("servicioFragment", respuesta);
                    // getInt accepts a JSON number or a numeric string, so {"respuesta":1} and
                    // {"respuesta":"1"} both give 1. A missing key or a non-numeric value throws
                    // JSONException and goes to the catch below.
                    int gresponse = mJson.getInt("respuesta");

                    // Only an answer of 1 counts as success. Any other number leaves the
                    // databases, the button and the dialog unchanged.
                    if (gresponse == 1) {

                        // This database write runs on the OkHttp thread. Only the view and dialog
                        // changes are posted to the UI thread.
                        DDB2.modificarDriver4(1, 1);
                        act.runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {

                                                  conf74True(sDialog);

                                                  mSwipeButton74.setVisibility(View.GONE);

                                              }
                                          }
                        );
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object, or that has no numeric respuesta, shows
                    // the warning dialog. Nothing is stored.
                    e.printStackTrace();
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            conf74False(sDialog);

                        }
                    });
                }
            }
        });
    }

    /**
     * Reports that the driver received the service, the first stage. Unlike the other stages, a
     * failed send still advances the local state and schedules the periodic task.
     */
    private void enviarEnterado(final Activity act, final SweetAlertDialog sDialog){

        MiBDDriver DDB = new MiBDDriver(getActivity().getApplicationContext());
        String enviarInicio = DDB.recuperarDriver(1).getInicio();
        String enviarTermino = DDB.recuperarDriver(1).getTermino();
        String enviarEnterado = DDB.recuperarDriver(1).getEnterado();
        final String NombreDriver = DDB.recuperarDriver(1).getNombre();

        // Accepted only while received, started and finished are all "0". For example, after a
        // received report the flags become received "1", so a second swipe only shows the toast
        // below.
        if (enviarEnterado.equals("0") && enviarInicio.equals("0") && enviarTermino.equals("0")){

            MiBaseDatos myDB = new MiBaseDatos(getActivity().getApplicationContext());
             String tablaServicio = myDB.recuperarSERVICIO(1).getColumna();
            String posicionServicio = myDB.recuperarSERVICIO(1).getLinea();
            final MiBDDriver DDB1 = new MiBDDriver(getActivity().getApplicationContext());
            final MiBDPendToSend DDBT1 = new MiBDPendToSend(getActivity().getApplicationContext());

            OkHttpClient client = new OkHttpClient();
            // Form fields PT=1 and user. The driver name and pa=1 are also sent as request
            // headers.
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("PT", "1")
                    .add("user", NombreDriver);
            FormBody formBody = formBuilder.build();

            Request request = new Request.Builder()
                    .url(Config.URLSERVER +"msj/inicioServicio.php")
                    .addHeader("cache-control", "no-cache")
                    .addHeader("content-type", "application/x-www-form-urlencoded")
                    .addHeader("user", NombreDriver)
                    .addHeader("pa", "1")
                    .post(formBody)
                    .build();

            Log.e("Servicio Fragment", "PT" + NombreDriver);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // The time is local wall-clock time only, with no date, for example
                    // "14:05:09". It is stored with the pending status.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    Calendar tiempoAhora = Calendar.getInstance();
                    String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                    // Writes the same driver flags as the success path. The stage advances locally
                    // even though the server was not reached, which is why the start button
                    // appears below.
                    DDB1.modificarDriver3(1, 0, 0, 1);
                    // Status 2 marks the received step as recorded without server confirmation,
                    // and onViewCreated later draws it as a single blue tick.
                    DDBT1.modificarPendienteEntT(1, 2, horaConfirmacion);
                    // This is the only place in this class that schedules the periodic task, and
                    // it happens only when the received request cannot be sent.
                    startPeriodicTask();

                    // The failure callback runs off the UI thread. The database writes above run
                    // here, but view changes must be posted.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mSwipeButtonEnterado.setVisibility(View.GONE);
                            mSwipeButton.setVisibility(View.VISIBLE);
                            mSwipeButtonTer.setVisibility(View.GONE);
                            check1.setImageResource(R.drawable.ic_done_black_24dp);
                            // Here the single tick uses fbutton_default_color, while onViewCreated
                            // draws status 2 with blue_pressed. The colour can therefore change
                            // after the view is rebuilt.
                            check1.setBackgroundColor(act.getResources().getColor(R.color.fbutton_default_color));

                            confEntFalse(sDialog);

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status stops the callback here. No flags or pending status are
                    // written and the dialog is not changed.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    String responseString = response.body().string().toString();
                    try {
                        JSONObject mJson = new JSONObject(responseString);
                        String respuesta = mJson.getString("respuesta");
                        Log.e("servicioFragment", respuesta);
                        int gresponse = mJson.getInt("respuesta");

                        // Only respuesta 1 writes the flags and status 1. Any other value changes
                        // nothing and leaves the dialog in its warning state.
                        if (gresponse == 1) {
                            DDB1.modificarDriver3(1, 0, 0, 1);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                            Calendar tiempoAhora = Calendar.getInstance();
                            String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                            // Status 1 marks the received step as confirmed by the server, which
                            // onViewCreated shows as a double tick on the success colour.
                            DDBT1.modificarPendienteEntT(1, 1, horaConfirmacion);
                            act.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {

                                                      confEntTrue(sDialog);

                                                      // Moves the screen to the next stage without
                                                      // rebuilding it: received is hidden and start is
                                                      // shown, matching the branch onViewCreated would
                                                      // pick for the new flags.
                                                      mSwipeButtonEnterado.setVisibility(View.GONE);
                                                      mSwipeButton.setVisibility(View.VISIBLE);
                                                      mSwipeButtonTer.setVisibility(View.GONE);
                                                      check1.setImageResource(R.drawable.ic_done_all_black_24dp);
                                                      check1.setBackgroundColor(act.getResources().getColor(R.color.alerter_default_success_background));

                                                  }
                                              }
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable answer is treated like a network failure, with the same
                        // flags and status 2. Here the database writes run on the UI thread inside
                        // the posted Runnable, and the periodic task is not scheduled on this
                        // path.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                                Calendar tiempoAhora = Calendar.getInstance();
                                String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                                DDB1.modificarDriver3(1, 0, 0, 1);
                                DDBT1.modificarPendienteEntT(1, 2, horaConfirmacion);

                                confEntFalse(sDialog);

                                mSwipeButtonEnterado.setVisibility(View.GONE);
                                mSwipeButton.setVisibility(View.VISIBLE);
                                mSwipeButtonTer.setVisibility(View.GONE);
                                check1.setImageResource(R.drawable.ic_done_black_24dp);
                                check1.setBackgroundColor(act.getResources().getColor(R.color.fbutton_default_color));

                            }
                        });
                    }
                }
            });
        }else {
            // The dialog opened by confirmacionEnterado is not touched in this branch and stays in
            // its confirmation state.
            Toast.makeText(getActivity(), "Ya se ha iniciado el servicio o ya se a terminado", Toast.LENGTH_LONG).show();
        }
    }

        /**
         * Reports that the service has started, the second stage. It follows the same request,
         * callback and dialog pattern as enviarEnterado, with its own form field and flags.
         */
        private void enviarInicio(final Activity act, final SweetAlertDialog sDialog){


            MiBDDriver DDB = new MiBDDriver(getActivity().getApplicationContext());
            String enviarInicio = DDB.recuperarDriver(1).getInicio();
            String enviarTermino = DDB.recuperarDriver(1).getTermino();
            String enviarEnterado = DDB.recuperarDriver(1).getEnterado();
            final String NombreDriver = DDB.recuperarDriver(1).getNombre();

            // Requires received "1" with started and finished "0", so the start can be sent only
            // after the received stage has been recorded, whether or not the server confirmed it.
            if (enviarEnterado.equals("1") && enviarInicio.equals("0") && enviarTermino.equals("0")){


            MiBaseDatos myDB = new MiBaseDatos(getActivity().getApplicationContext());
             String tablaServicio = myDB.recuperarSERVICIO(1).getColumna();
                String posicionServicio = myDB.recuperarSERVICIO(1).getLinea();
            final MiBDDriver DDB1 = new MiBDDriver(getActivity().getApplicationContext());
            final MiBDPendToSend DDBT1 = new MiBDPendToSend(getActivity().getApplicationContext());

            OkHttpClient client = new OkHttpClient();
            // The PA field identifies the start stage. The headers repeat the user and send pa=1,
            // as enviarEnterado does.
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("PA", "1")
                    .add("user", NombreDriver);
            FormBody formBody = formBuilder.build();

            Request request = new Request.Builder()
                    .url(Config.URLSERVER + "msj/inicioServicio.php")
                    .addHeader("cache-control", "no-cache")
                    .addHeader("content-type", "application/x-www-form-urlencoded")
                    .addHeader("user", NombreDriver)
                    .addHeader("pa", "1")
                    .post(formBody)
                    .build();

            Log.e("Servicio Fragment", "PA" + NombreDriver);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    Calendar tiempoAhora = Calendar.getInstance();
                    String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                    // The failure path writes the same started flags as success, so the finish
                    // button becomes available even if the server never heard of the start.
                    DDB1.modificarDriver3(1, 1, 0, 1);
                    // Status 2 for the start step is shown as a single tick on check2.
                    DDBT1.modificarPendienteIniT(1, 2, horaConfirmacion);

                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            confIniFalse(sDialog);

                            mSwipeButtonEnterado.setVisibility(View.GONE);
                            mSwipeButton.setVisibility(View.GONE);
                            mSwipeButtonTer.setVisibility(View.VISIBLE);
                            check2.setImageResource(R.drawable.ic_done_black_24dp);
                            check2.setBackgroundColor(act.getResources().getColor(R.color.blue_pressed));

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    String responseString = response.body().string().toString();
                    try {
                        JSONObject mJson = new JSONObject(responseString);
                        String respuesta = mJson.getString("respuesta");
                        Log.e("servicioFragment", respuesta);
                        int gresponse = mJson.getInt("respuesta");

                        // Only respuesta 1 stores status 1. Other values return without changing
                        // the databases or views.
                        if (gresponse == 1) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                            Calendar tiempoAhora = Calendar.getInstance();
                            String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                            // The flags are written before the status. Both writes run on the
                            // OkHttp thread, and the view update follows on the UI thread.
                            DDB1.modificarDriver3(1, 1, 0, 1);
                            DDBT1.modificarPendienteIniT(1, 1, horaConfirmacion);
                            act.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {

                                                      confIniTrue(sDialog);

                                                      mSwipeButtonEnterado.setVisibility(View.GONE);
                                                      mSwipeButton.setVisibility(View.GONE);
                                                      mSwipeButtonTer.setVisibility(View.VISIBLE);
                                                      check2.setImageResource(R.drawable.ic_done_all_black_24dp);
                                                      check2.setBackgroundColor(act.getResources().getColor(R.color.alerter_default_success_background));

                                                  }
                                              }
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                                Calendar tiempoAhora = Calendar.getInstance();
                                String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                                // Same writes as the network failure path, but run on the UI
                                // thread because this whole block is posted there.
                                DDB1.modificarDriver3(1, 1, 0, 1);
                                DDBT1.modificarPendienteIniT(1, 2, horaConfirmacion);

                                confIniFalse(sDialog);

                                mSwipeButtonEnterado.setVisibility(View.GONE);
                                mSwipeButton.setVisibility(View.GONE);
                                mSwipeButtonTer.setVisibility(View.VISIBLE);
                                check2.setImageResource(R.drawable.ic_done_black_24dp);
                                check2.setBackgroundColor(act.getResources().getColor(R.color.blue_pressed));

                            }
                        });
                    }
                }
            });
        }else {
            // As in enviarEnterado, the confirmation dialog is left open and unchanged in this
            // branch.
            Toast.makeText(getActivity(), "Ya se ha iniciado el servicio o ya se a terminado", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports the end of the service, the last stage. A confirmed finish also clears the service
     * record and the displayed texts, so the next onViewCreated takes the empty-name branch.
     */
    private void enviarTermino(final Activity act, final SweetAlertDialog sDialog){


        MiBDDriver DDB = new MiBDDriver(getActivity().getApplicationContext());
        String enviarTermino = DDB.recuperarDriver(1).getTermino();
        String enviarInicio = DDB.recuperarDriver(1).getInicio();
        String enviarEnterado = DDB.recuperarDriver(1).getEnterado();
        final String NombreDriver = DDB.recuperarDriver(1).getNombre();

        // Requires received and started "1" and finished "0". For example, a second finish after a
        // local-only finish sees finished "1" and shows the toast below.
        if (enviarEnterado.equals("1") && enviarInicio.equals("1") && enviarTermino.equals("0")){


        MiBaseDatos myDB = new MiBaseDatos(getActivity().getApplicationContext());
        String tablaServicio = myDB.recuperarSERVICIO(1).getColumna();
        String posicionServicio = myDB.recuperarSERVICIO(1).getLinea();
        final MiBDDriver DDB2 = new MiBDDriver(getActivity().getApplicationContext());
            final MiBDPendToSend DDBT1 = new MiBDPendToSend(getActivity().getApplicationContext());

        OkHttpClient client = new OkHttpClient();
        // PB=1 identifies the finish stage. It is also sent as a header named PB, together with
        // the user header.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("PB", "1")
                .add("user", NombreDriver);
        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(Config.URLSERVER + "msj/inicioServicio.php")
                .addHeader("cache-control", "no-cache")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("user", NombreDriver)
                .addHeader("PB", "1")
                .post(formBody)
                .build();


            Log.e("Servicio Fragment", "PB" + NombreDriver);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // chatChecker.deleteChatListener is called on every outcome except a non-2xx
                // status or a respuesta other than 1.
                chatChecker.deleteChatListener();
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                Calendar tiempoAhora = Calendar.getInstance();
                String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                // On failure the pending status is written before the driver flags, the reverse of
                // the success order. Each write is independent, so the order has no effect on the
                // result.
                DDBT1.modificarPendienteTerT(1, 2, horaConfirmacion);
                DDB2.modificarDriver3(1, 1, 1, 1);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        confTerFalse(sDialog);

                        mSwipeButtonTer.setVisibility(View.GONE);
                        check3.setImageResource(R.drawable.ic_done_black_24dp);
                        check3.setBackgroundColor(act.getResources().getColor(R.color.blue_pressed));

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                String responseString = response.body().string().toString();
                try {
                    JSONObject mJson = new JSONObject(responseString);
                    String respuesta = mJson.getString("respuesta");
                    Log.e("servicioFragment", respuesta);
                    int gresponse = mJson.getInt("respuesta");

                    if (gresponse == 1) {
                        // A confirmed finish sets all three flags to their done values and stores
                        // status 1 with the time.
                        DDB2.modificarDriver3(1, 1, 1, 1);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                        Calendar tiempoAhora = Calendar.getInstance();
                        String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                        DDBT1.modificarPendienteTerT(1, 1, horaConfirmacion);
                        act.runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {

                                                  confTerTrue(sDialog);

                                                  // Clears every displayed service field and then
                                                  // overwrites all eleven columns of service record 1
                                                  // with empty strings. The record stays, so the next
                                                  // onViewCreated reads an empty name and hides every
                                                  // button.
                                                  chatChecker.deleteChatListener();
                                                  service.setText("");
                                                  name.setText("");
                                                  pax.setText("");
                                                  hotel.setText("");
                                                  flight.setText("");
                                                  time.setText("");
                                                  observations.setText("");
                                                  numero.setText("");
                                                  balance.setText("");
                                                  mSwipeButtonTer.setVisibility(View.GONE);
                                                  final MiBaseDatos myDB = new MiBaseDatos(act);
                                                  try {
                                                      // Any exception from clearing the record is
                                                      // swallowed. The views are already blank, but a
                                                      // rebuilt view may show the old service again if the
                                                      // record was not cleared.
                                                      myDB.modificarSERVICIO(1, "", "", "", "", "", "", "", "", "", "", "");
                                                  } catch (Exception e) {
                                                  }


                                              }
                                          }
                        );

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                            Calendar tiempoAhora = Calendar.getInstance();
                            String horaConfirmacion = dateFormat.format(tiempoAhora.getTime());
                            DDBT1.modificarPendienteTerT(1, 2, horaConfirmacion);
                            DDB2.modificarDriver3(1, 1, 1, 1);
                            // The local-only finish keeps service record 1, so after a rebuild the
                            // service details stay visible with check3 as a single blue tick.
                            chatChecker.deleteChatListener();
                            confTerFalse(sDialog);

                            mSwipeButtonTer.setVisibility(View.GONE);
                            check3.setImageResource(R.drawable.ic_done_black_24dp);
                            check3.setBackgroundColor(act.getResources().getColor(R.color.blue_pressed));

                        }
                    });
                }
            }
        });
		}else {
            // Shown when the flags do not allow a finish, either because it was already recorded
            // or because the start has not been.
            Toast.makeText(getActivity(), "Ya se ha terminado el servicio 0 no a iniciado", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Each confirmacion method opens a warning-type SweetAlertDialog. Confirm hands that same
     * dialog to its enviar method, and cancel just closes it.
     */
    private void confirmacion74() {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirmación 74")
                .setContentText("Me han confirmado mi 74?")
                .setConfirmText("SI")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // The dialog is left open while the request runs. The result methods below
                        // later change its texts and type in place.
                        enviar74(getActivity(), sDialog);
                    }
                })
                .setCancelText("No, cancelar!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Cancelling sends nothing and changes no database, so the swipe button
                        // that opened the dialog can be swiped again.
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Turns the open dialog into a success message. It clears both listeners and hides the cancel
     * button, so only an OK button remains.
     */
    private void conf74True(SweetAlertDialog sDialog){
        sDialog
                .setTitleText("74!")
                .setContentText("Enterado enviado correctamente!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * The custom image is set before changeAlertType switches to CUSTOM_IMAGE_TYPE, so the warning
     * icon is there when the new type is shown.
     */
    private void conf74False(SweetAlertDialog sDialog){
        sDialog.setCustomImage(R.drawable.ic_warning_black_24dp);
        sDialog
                .setTitleText("Iniciando Servicio!")
                .setContentText("Fallo enterado!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setCancelText(null)
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
    }

    /**
     * Asks whether the passengers are in the vehicle before enviarInicio runs its flag check and
     * sends the start.
     */
    private void confirmacionInicio() {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirmación Inicio")
                .setContentText("Los pasajeros se encuentran en la unidad?")
                .setConfirmText("SI")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        enviarInicio(getActivity(), sDialog);
                    }
                })
                .setCancelText("No, cancelar!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Success form of the start dialog. Like the other result methods it removes the listeners,
     * leaving a single OK.
     */
    private void confIniTrue(SweetAlertDialog sDialog){
        sDialog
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
     * The start failure message promises an automatic retry. In the shown code the periodic task
     * is scheduled only from enviarEnterado's network failure path.
     */
    private void confIniFalse(SweetAlertDialog sDialog){
        sDialog.setCustomImage(R.drawable.ic_warning_black_24dp);
        sDialog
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
     * Asks whether the passengers have reached their destination before enviarTermino checks the
     * flags and sends the finish.
     */
    private void confirmacionTermino() {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirmación Termino")
                .setContentText("Los pasajeros han llegado a su destino?")
                .setConfirmText("SI")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        enviarTermino(getActivity(), sDialog);
                    }
                })
                .setCancelText("No, cancelar!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Success form of the finish dialog, shown after the service record has been written but
     * before it is cleared on the UI thread.
     */
    private void confTerTrue(SweetAlertDialog sDialog){
        sDialog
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
     * Warning form of the finish dialog, used both when the network fails and when the answer
     * cannot be parsed.
     */
    private void confTerFalse(SweetAlertDialog sDialog){
        sDialog.setCustomImage(R.drawable.ic_warning_black_24dp);
        sDialog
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
     * Asks the driver to confirm receiving the service before enviarEnterado sends it.
     */
    private void confirmacionEnterado() {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Enterado")
                .setContentText("He recibido el servicio")
                .setConfirmText("SI")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        enviarEnterado(getActivity(), sDialog);
                    }

                })
                .setCancelText("No, cancelar!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }

                })

                .show();
    }

    /**
     * Success form of the received dialog, used only when the server answered respuesta 1.
     */
    private void confEntTrue(SweetAlertDialog sDialog){
        sDialog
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
     * Warning form of the received dialog. It is used on a network failure and on an unreadable
     * answer, and in both cases the stage has already advanced locally.
     */
    private void confEntFalse(SweetAlertDialog sDialog){
        sDialog.setCustomImage(R.drawable.ic_warning_black_24dp);
        sDialog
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
     * Reads the destination latitude and longitude of coordinate record 1 as strings and passes
     * them unchanged into a navigation URI, so their format must be a plain decimal number.
     */
    private void abrirNavegacion(){
        MiBDCoordenadas DDBC = new MiBDCoordenadas(getActivity().getApplicationContext());
        String LatDestino = DDBC.recuperarCoordenada(1).getLatDestino();
        String LongDestino = DDBC.recuperarCoordenada(1).getLongDestino();
        Log.e("SERVICIO......", LatDestino + " ...ESTAS... " + LongDestino);

        // For example, latitude 21.16 and longitude -86.85 give google.navigation:q=21.16,-86.85,
        // which the Maps app opens in turn-by-turn mode.
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+LatDestino+","+LongDestino);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // setPackage limits resolution to the Google Maps app, so no other navigation app is
        // offered to handle the intent.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);

    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private void checkPlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
        // SUCCESS means nothing is shown. A resolvable error opens the library's dialog with
        // RC_PLAY_SERVICES, and any other error only shows a short toast.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(getActivity(), result,
                        RC_PLAY_SERVICES).show();
            } else {
                Toast.makeText(getActivity(), "Google Play Services error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Schedules the periodic task handled by MyTaskService.
     */

    public void startPeriodicTask() {
        // setPeriod takes seconds, so MyTaskService is asked to run about every 10 seconds under
        // the periodic_task tag, on the static manager set in onViewCreated.
        Log.d(TAG, "startPeriodicTask");
        PeriodicTask task = new PeriodicTask.Builder()
                .setService(MyTaskService.class)
                .setTag(TASK_TAG_PERIODIC)
                .setPeriod(10)
                .build();
        mGcmNetworkManager.schedule(task);
    }

    /**
     * Cancels the periodic task.
     */


    public static void stopPeriodicTask() {
        // Static, so it can be called without a fragment instance. It still needs
        // mGcmNetworkManager to have been set by an earlier onViewCreated, otherwise the call
        // throws NullPointerException.
        Log.d(TAG, "stopPeriodicTask");
        Log.e("PeriodicTaskNopal","termino task");
        mGcmNetworkManager.cancelTask(TASK_TAG_PERIODIC, MyTaskService.class);
    }

    // Reloads this fragment by detaching and reattaching it
    @Override
    public void onRefresh() {
        // Detaching and attaching destroys and recreates the view, so onCreateView and
        // onViewCreated run again and reread all three databases.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    /**
     * An inner, non-static AsyncTask, so getContext in doInBackground is the enclosing fragment's
     * context. It returns null if the fragment is not attached.
     */
    public class NetworkUtil extends AsyncTask<String, Void, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            Log.e("NTBackground","Pre-Ejecucion!");
            super.onPreExecute();



        }

        @Override
        protected String doInBackground(String... params) {

            try {



                // Only logs whether CheckNetwork reports a network. Any exception, including one
                // from a null context, is caught and logged, and nothing is sent back to the
                // fragment.
                Context ctx = getContext();
                CheckNetwork checknet = new CheckNetwork();

                if (checknet.isNetworkAvailable(ctx)) {

                    Log.e("NTBackground","Entroooo!");

                } else {

                    Log.e("NTBackground","Entroooo sin internet!");

                }

            } catch (Exception e) {
                Log.e("NTB Falla", e.toString());

            }
            // Always returns null, so onPostExecute receives null as its status.
            return null;

        }

        @Override
        protected void onPostExecute(String status) {
            // Runs on the UI thread after doInBackground and only logs that the task finished.
            super.onPostExecute(status);

            Log.e("NTBackground","Termino La ejecucion!");

        }


    }
}
