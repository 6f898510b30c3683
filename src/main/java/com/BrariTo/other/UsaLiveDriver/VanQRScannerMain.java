/*
 * Lets a driver identify a van by scanning its QR code with the back camera, or by typing the
 * number into a dialog when Build.MODEL equals "DRA-LX3", and then either signs the driver in with
 * that unit or moves the driver to a new unit. onCreate reads local driver record 1. When its
 * cambio-unidad value is 1, each read goes to changeVan; otherwise redirectings either opens the
 * scanner for updateCall or forwards to the next screen from the stored tipo, escaneado and
 * guardado values. updateCall leads to checkIMEI, which validates the unit, logs in, saves locally
 * and registers the Firebase token before opening the QR screen, while changeVan validates the
 * unit and posts the change through sendUpdateUnidad. The saved field is the guard shared by every
 * path: it is set before any network work so later reads are ignored, and each path that shows a
 * red error alert clears it 5 seconds later.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.BrariTo.other.UsaLiveDriver.ActivitiesHandler.CambioUnidad;
import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.GenerateQRActivity;
import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.WaitGifActivity;
import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.BrariTo.other.UsaLiveDriver.MLKit.BarcodeScanningProcessor;
import com.BrariTo.other.UsaLiveDriver.MLKit.CameraSource;
import com.BrariTo.other.UsaLiveDriver.MLKit.CameraSourcePreview;
import com.BrariTo.other.UsaLiveDriver.MLKit.FrameMetadata;
import com.BrariTo.other.UsaLiveDriver.MLKit.GraphicOverlay;
import com.BrariTo.other.UsaLiveDriver.MLKit.OverlayView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VanQRScannerMain extends AppCompatActivity {
    String TAG = "BarcodeScannerActivity";
    /**
     * Null until createCameraSource runs, and set back to null when the preview fails to start;
     * onDestroy releases it only when it is non-null.
     */
    private CameraSource mCameraSource = null;
    /**
     * Holds the last toast made by showToast, so it can be cancelled before a new one is shown and
     * again in onStop.
     */
    private Toast toast;
    CameraSourcePreview preview;
    GraphicOverlay barcodeOverlay;
    OverlayView overlayView;
    BarcodeScanningProcessor barcodeScanningProcessor;
    /**
     * Driver name taken from the "driver" intent extra; checkIMEI sends it as the user to
     * postLogin and save stores it as the name of record 1.
     */
    private String driver;
    MiBDDriver driverDB;
    ProgressDialog progress;
    /**
     * This activity, kept so callbacks can reach runOnUiThread and build the delayed retry Handler
     * on the main thread.
     */
    Activity current;
    /**
     * Set true right after checkIMEI or sendUpdateUnidad has been enqueued, before any server
     * reply arrives.
     */
    boolean isAdded = false;
    boolean isCalled;
    /**
     * Scan lock: false means a new read may be processed. updateCall and changeVan set it to true
     * before any parsing or network call, and only the delayed runnables set it back to false, so
     * repeated frames of the same QR code are dropped while a request is in flight.
     */
    boolean saved = false;
    /**
     * Stays null unless the intent carries a "from" extra; redirectings clears the pending unit
     * change only when it is null.
     */
    String from = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_qrscanner_main);
        setTitle("Por favor, escanea tu unidad:");

        //Obtener el driver y el origen del intent
        driver = getIntent().getStringExtra("driver");
        if(getIntent().hasExtra("from")){
            from = getIntent().getStringExtra("from");
        }

        //Recuperar datos de la BD
        driverDB = new MiBDDriver(getApplicationContext());

        //Configuracion del dialogo de progreso
        progress = new ProgressDialog(this);
        progress.setTitle("Wait a second");
        progress.setMessage("Saving data...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);

        //obtener la actividad actual
        current = this;

        //inicializo las variables de la aplicacion para poder verificar otras cosas dentro
        final Driver myDriver = driverDB.recuperarDriver(1);

        barcodeOverlay = (GraphicOverlay) findViewById(R.id.barcodeOverlay);
        preview = (CameraSourcePreview) findViewById(R.id.preview);
        overlayView = (OverlayView) findViewById(R.id.overlayView);



        Log.e(TAG, Build.MODEL);

        // On a device whose Build.MODEL equals this exact string, the camera scanner is never
        // created and the unit is typed into showAddItemDialog instead.
        if(Build.MODEL.equals("DRA-LX3")){
            // A cambio-unidad value of 1 means a unit change is pending, so the entered number
            // goes to changeVan rather than the login path.
            if(myDriver.getCambioUnidad() == 1){
                showAddItemDialog(this, true);
            }else{
                // Here true means "use the manual dialog", not "change unit"; redirectings then
                // opens the dialog in updateCall mode if no unit is stored yet.
                redirectings(myDriver, true);
            }

        }else {

            if(myDriver.getCambioUnidad() == 1){
                Log.e("CAMBIOUNIDAD", "cambio "+myDriver.getCambioUnidad());
                // The permission check does not wait for the user's answer; createCameraSource
                // runs right after, and the answer is forwarded to the preview in
                // onRequestPermissionsResult.
                checkCameraPermission();
                // true binds the barcode listener to changeVan, so every accepted read in this
                // session is treated as the new unit.
                createCameraSource(true);
            }else{
                // false lets redirectings open the camera scanner itself when no unit is stored,
                // or forward to another screen when one is.
                redirectings(myDriver, false);
            }
        }

    }


    //Metodo que lee el valor de la unidad y verifica la seguridad con el driver
    private void updateCall(String unidad){
        Log.e("QRMAIN", "UNIDAD:"+unidad+" saved: "+String.valueOf(saved));
        // While a previous read is still being handled, the value is logged and ignored.
        if(saved == false){
            //quita los saltos de linea de la unidad
           unidad = unidad.replace("\n", "").replace("\r", "");
            //el boolean de la unidad es volteado para que no se vuelva a escanear una unidad mientras otra está en proceso
            saved = true;

            try {
                // Empty text from the dialog, letters, or a number outside the int range all throw
                // NumberFormatException and go to the catch block. Leading zeros are dropped here:
                // "007" parses to 7.
                Integer number = Integer.parseInt(unidad);

                //Si la unidad es menor o igual a 9 se debe agregar un cero para hacerla coincidir con la encontrada en el usuario
                if(number<=9){
                    // The unit travels through the static User holder; checkIMEI reads it back
                    // with User.getContrasena, so this must be set before that call.
                    User.setContrasena("0"+number);
                    // checkIMEI only enqueues requests and returns at once; the result arrives
                    // later in its callbacks, which decide whether saved is reset.
                    checkIMEI(User.getIMEI(), VanQRScannerMain.this);
                    //indica que la primera validacion para guardar fue completada, la segunda es con la info del servidor

                    this.isAdded = true;
                }
                else{
                    User.setContrasena(String.valueOf(number));
                    checkIMEI(User.getIMEI(), VanQRScannerMain.this);
                    //indica que la primera validacion para guardar fue completada, la segunda es con la info del servidor

                    this.isAdded = true;
                }
            }catch(NumberFormatException e){
                // The alert and the delayed reset below give the driver 5 seconds to read the
                // message before a new read is accepted.
                Log.e("PARSEEXCEPTION", e.getMessage());
                Alerter.create(VanQRScannerMain.this)
                        .setText("Unidad no válida!")
                        .setDuration(5000)
                        .setBackgroundColor(R.color.red_error)
                        .setIcon(R.mipmap.nuclear)
                        .show();

                // new Handler() binds to the looper of the thread that creates it, so it is
                // created inside runOnUiThread to make sure it uses the main looper.
                current.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        saved = false;
                                        Log.e("SAVED", String.valueOf(saved));
                                    }
                                },
                                5000);
                    }
                });
            }

        }
    }

    //Metodo que lee el valor de la unidad y verifica la validez de la unidad
    private void changeVan(String unidad){


        // The record is read again at scan time, so preVan and km hold what is stored now rather
        // than what onCreate saw.
        final Driver myDriver = driverDB.recuperarDriver(1);
        final String preVan = myDriver.getUnidadAnterior();
        final String km = String.valueOf(myDriver.getUnidadKm());
        // The values from the record are logged before the saved check, so this also logs reads
        // that are then ignored.
        Log.e("QRMAINCAMBIO", "UNIDAD:"+unidad+" saved: "+String.valueOf(saved));

        // Same lock as in updateCall: reads that arrive while a previous one is being handled are
        // ignored.
        if(saved == false){
            //quita los saltos de linea de la unidad
            unidad = unidad.replace("\n", "").replace("\r", "");
            //el boolean de la unidad es volteado para que no se vuelva a escanear una unidad mientras otra está en proceso
            saved = true;

            try {
                // Same parsing rules as updateCall: empty, non-numeric or out-of-range text goes
                // to the catch block and a leading "0" is lost until it is added back below.
                final Integer number = Integer.parseInt(unidad);

                //Si la unidad es menor o igual a 9 se debe agregar un cero para hacerla coincidir con la encontrada en el usuario
                if(number<=9){
                    // Worked value: a read of "5" is stored as "05" before it is sent to
                    // validateVan.
                    User.setContrasena("0"+number);

                    //Validar la unidad en el servidor y, si es valida, enviar el cambio de unidad
                    // validateVan answers response 0 when the unit is valid. Any other code comes
                    // with a message that is shown to the driver.
                    ApiUtils.getDriverAppService().validateVan(User.getContrasena()).enqueue(new Callback<ResponseSecurityDriver>() {
                        @Override
                        public void onResponse(Call<ResponseSecurityDriver> call, Response<ResponseSecurityDriver> response) {
                            if(response.isSuccessful()){
                                // Only a successful HTTP status reaches this point; the numeric
                                // response field carries the server's verdict on the unit.
                                int respuesta = response.body().getResponse();
                                String message = response.body().getMessage();
                                // Exceptions from the branch below are only logged, and in that
                                // case saved stays true.
                                try {
                                    // Only response 0 continues to sendUpdateUnidad. On this path
                                    // saved stays true unless sending the change fails.
                                    if(respuesta==0){
                                        //Enviar el cambio de unidad al servidor
                                        sendUpdateUnidad(preVan, km, User.getContrasena(), User.getIMEI());

                                        //indica que la primera validacion para guardar fue completada, la segunda es con la info del servidor
                                        isAdded = true;
                                    }else{
                                        // The server's own message is shown, so the reason a unit
                                        // is rejected comes from the server.
                                        Alerter.create(VanQRScannerMain.this)
                                                .setText(message)
                                                .setDuration(5000)
                                                .setBackgroundColor(R.color.red_error)
                                                .setIcon(R.mipmap.nuclear)
                                                .show();

                                        // Same main-thread Handler pattern as in updateCall, so
                                        // another read is accepted 5 seconds after the alert.
                                        current.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new android.os.Handler().postDelayed(
                                                        new Runnable() {
                                                            public void run() {
                                                                saved = false;
                                                                Log.e("SAVED", String.valueOf(saved));
                                                            }
                                                        },
                                                        5000);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Log.e("VALIDATEEXCEPTION", e.getMessage());
                                    e.printStackTrace();
                                }


                            }else{
                                try {
                                    // The exception is thrown and caught on the spot only to log a
                                    // stack trace that includes the response; control then goes on
                                    // to the retry.
                                    throw new IOException("Unexpected code " + response);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // A non-2xx status shows the generic error and accepts new reads
                                // after 5 seconds.
                                mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseSecurityDriver> call, Throwable t) {
                            // Network or conversion failures take the same retry path as a bad
                            // status.
                            Log.e("VALIDATE-ERROR", t.toString());
                            mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                        }
                    });


                }
                else{
                    // Numbers of 10 or more skip the padding; the rest of this branch repeats the
                    // flow of the padded branch.
                    User.setContrasena(String.valueOf(number));

                    //Validar la unidad en el servidor y, si es valida, enviar el cambio de unidad
                    ApiUtils.getDriverAppService().validateVan(User.getContrasena()).enqueue(new Callback<ResponseSecurityDriver>() {
                        @Override
                        public void onResponse(Call<ResponseSecurityDriver> call, Response<ResponseSecurityDriver> response) {
                            if(response.isSuccessful()){
                                int respuesta = response.body().getResponse();
                                String message = response.body().getMessage();
                                try {
                                    if(respuesta==0){

                                        //Enviar el cambio de unidad al servidor
                                        sendUpdateUnidad(preVan, km, User.getContrasena(), User.getIMEI());
                                        //indica que la primera validacion para guardar fue completada, la segunda es con la info del servidor
                                        isAdded = true;
                                    }else{
                                        Alerter.create(VanQRScannerMain.this)
                                                .setText(message)
                                                .setDuration(5000)
                                                .setBackgroundColor(R.color.red_error)
                                                .setIcon(R.mipmap.nuclear)
                                                .show();

                                        current.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new android.os.Handler().postDelayed(
                                                        new Runnable() {
                                                            public void run() {
                                                                saved = false;
                                                                Log.e("SAVED", String.valueOf(saved));
                                                            }
                                                        },
                                                        5000);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Log.e("VALIDATEEXCEPTION", e.getMessage());
                                    e.printStackTrace();
                                }

                            }else{
                                try {
                                    throw new IOException("Unexpected code " + response);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseSecurityDriver> call, Throwable t) {
                            Log.e("VALIDATE-ERROR", t.toString());
                            mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                        }
                    });


                }
            }catch(NumberFormatException e){
                Alerter.create(VanQRScannerMain.this)
                        .setText("Unidad no válida!")
                        .setDuration(5000)
                        .setBackgroundColor(R.color.red_error)
                        .setIcon(R.mipmap.nuclear)
                        .show();

                current.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        saved = false;
                                        Log.e("SAVED", String.valueOf(saved));
                                    }
                                },
                                5000);
                    }
                });
            }

        }


    }

    //Metodo para validar el registro del UserSession
    private void checkIMEI(final String  IMEI, final Activity act){
        Log.e("checkimei", IMEI+" "+User.getContrasena());
        // The unit, the driver name and the app version are copied into finals at call time, so
        // the nested callbacks send the values of this read even if User changes meanwhile.
        final String UND = User.getContrasena(), USR = driver, appV = getString(R.string.appVersion);

        final DriverAppApiInterface mAPIService = ApiUtils.getDriverAppService();

        // First step of the login chain: only response 0 leads to postLogin, and any other code
        // shows the server message and re-enables scanning.
        mAPIService.validateVan(UND).enqueue(new Callback<ResponseSecurityDriver>() {
            @Override
            public void onResponse(Call<ResponseSecurityDriver> call, Response<ResponseSecurityDriver> response) {
                if(response.isSuccessful()){
                    int respuesta = response.body().getResponse();

                    String message = response.body().getMessage();
                    try {
                        if(respuesta==0){
                            // Login sends the IMEI, the unit, the driver, the app version string
                            // and the device as manufacturer plus model.
                            mAPIService.postLogin(IMEI, UND, USR, appV, Build.MANUFACTURER+" "+Build.MODEL).enqueue(new Callback<ResponseLogin>() {
                                @Override
                                public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                                    if(response.isSuccessful()){
                                        // This string shadows the int respuesta of the outer
                                        // callback; only the exact text "success" counts as a
                                        // login.
                                        String respuesta = response.body().getRespuesta();
                                        Log.e("LOGIN-ACT", respuesta);
                                        try {
                                            if(respuesta.equals("success")){

                                                // id_cita must be stored before save, because save
                                                // copies User.getId_cita into record 1.
                                                User.setId_cita(response.body().getId_cita());
                                                Log.e("IMEI-----Success", "TRUE");
                                                // save runs before registerToken because
                                                // registerToken reads the driver name back from
                                                // record 1, which save has just written.
                                                save();
                                                registerToken();

                                            }else{
                                                Log.e("VANSCANERROR", respuesta);
                                                Log.e("VANSCANERRORparam", IMEI+" "+UND+" "+USR);
                                                // A login reply other than "success" shows a fixed
                                                // message, not the server's text, and logs the
                                                // parameters that were sent.
                                                Alerter.create(VanQRScannerMain.this)
                                                        .setText("Verifica que DRIVER y UNIDAD esten bien escritos!")
                                                        .setDuration(5000)
                                                        .setBackgroundColor(R.color.red_error)
                                                        .setIcon(R.mipmap.nuclear)
                                                        .show();

                                                // act is the activity passed in by updateCall, so
                                                // the Handler again binds to the main looper.
                                                act.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new android.os.Handler().postDelayed(
                                                                new Runnable() {
                                                                    public void run() {
                                                                        saved = false;
                                                                        Log.e("SAVED", String.valueOf(saved));
                                                                    }
                                                                },
                                                                5000);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            Log.e("LOGINEXCEPTION", e.getMessage());
                                            e.printStackTrace();
                                        }


                                    }else{
                                        try {
                                            throw new IOException("Unexpected code " + response);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseLogin> call, Throwable t) {
                                    Log.e("LOGIN-ERROR", t.toString());
                                    mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                                }
                            });
                        }else{
                            // A non-zero validation code shows the server message as the alert
                            // text.
                            Alerter.create(VanQRScannerMain.this)
                                    .setText(message)
                                    .setDuration(5000)
                                    .setBackgroundColor(R.color.red_error)
                                    .setIcon(R.mipmap.nuclear)
                                    .show();

                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    saved = false;
                                                    Log.e("SAVED", String.valueOf(saved));
                                                }
                                            },
                                            5000);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Exceptions here only reach the log, and saved is not reset on this path.
                        Log.e("VALIDATEEXCEPTION", e.getMessage());
                        e.printStackTrace();
                    }


                }else{
                    try {
                        throw new IOException("Unexpected code " + response);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A non-2xx status on validateVan shows the generic error and re-enables
                    // scanning after 5 seconds.
                    mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                }
            }

            @Override
            public void onFailure(Call<ResponseSecurityDriver> call, Throwable t) {
                Log.e("VALIDATE-ERROR", t.toString());
                mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
            }
        });
    }

    //Metodo que permite registar los datos en la base de datos interna
    private void save(){

            // This local MiBDDriver shadows the field of the same name; both are built on the
            // application context.
            MiBDDriver driverDB = new MiBDDriver(getApplicationContext());

            // Holds the pending row that is inserted below together with record 1.
            MiBDPendToSend pendToSend = new MiBDPendToSend(getApplicationContext());
            String nombre = driver;
            String nunit = User.getContrasena();
            String FechaHoraHasta = "";

            try {
                // Writes record 1 with the driver name, the unit, zeros and "SA"; if this or the
                // two calls after it throw, the rest of the try block is skipped and only a log
                // line remains.
                driverDB.insertarDriver(1, nombre, nunit, 0, 0, 0, 0, "SA");
                driverDB.modificarDriverIdCita(1, User.getId_cita());
                pendToSend.insertarPendiente(1, nombre, nunit, 0,0,0, "00:00:00", "00:00:00", "00:00:00");
                Log.e("DB", "El valor es nulo: " + FechaHoraHasta + " <-Valor");
                Log.e("DB", "Registro nullguardadito");
            }
            catch (Exception e) {
                Log.e("Error MainActivity", "Fallo funcion Save()");
            }
            // Runs whether or not the insert succeeded, so record 1 ends up with this name and
            // unit in both cases.
            driverDB.modificarDriver2(1, nombre, nunit);
            Log.e("DB", "El valor no es nulo: " + FechaHoraHasta + " <-Valor");
    }

    //Metodo apra generar el token del driver
    private void registerToken(){
        // Another local helper on the application context; it reads the name that save stored in
        // record 1.
        MiBDDriver mbdDriver = new MiBDDriver(getApplicationContext());
        String token =  FirebaseInstanceId.getInstance().getToken();
        // Null until the token has been generated; the driver scans again once it is.
        if(token == null){
            mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
            return;
        }
        // Reading the name from the record assumes save has already written record 1.
        final String usuario = mbdDriver.recuperarDriver(1).getNombre();
        String contrasenia = User.getContrasena();
        Log.e("FBToken", token);
        // The token is sent twice: once through DataSessionSenderFB and once by the form post
        // below to reg.php.
        new DataSessionSenderFB().sendTokenFB(usuario, token, contrasenia);

        String url = Config.URLSERVER+"msj/reg.php";
        OkHttpClient client = new OkHttpClient();
        // The form body URL-encodes each field, including the "contraseña" key, which carries the
        // unit rather than a real password.
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("usuario", usuario)
                .add("contraseña", contrasenia)
                .add("IMEI", User.getIMEI())
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("cache-control", "no-cache")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .post(formBody)
                .build();
        // OkHttp runs these callbacks on its own worker thread, so the retry helper sends its
        // Handler work to the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
            }

            @Override
            public void onResponse(okhttp3.Call call,final  okhttp3.Response response) throws IOException {
                // The retry is scheduled before the throw, so scanning is re-enabled even though
                // the callback ends with an exception.
                if (!response.isSuccessful()) {
                    mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                    throw new IOException("Unexpected code " + response);
                } else {
                    // body().string() reads the whole body and can be called only once, so the
                    // text is kept in responseData.
                    final String responseData = response.body().string();

                    try {
                        JSONObject json = new JSONObject(responseData);
                        Log.e("MainActivity ****",json.getString("respuesta"));
                        // Only "success" moves on, to the QR screen with type "S" for this driver,
                        // unit and id_cita. Any other reply shows the failure and lets the driver
                        // scan again.
                        if(json.getString("respuesta").equals("success")){
                            Intent intent = new Intent(VanQRScannerMain.this, GenerateQRActivity.class);
                            intent.putExtra("type", "S");
                            intent.putExtra("driver", usuario);
                            intent.putExtra("van", User.getContrasena());
                            intent.putExtra("id_cita", User.getId_cita());
                            startActivity(intent);
                            // finish removes the scanner from the back stack, so Back from the QR
                            // screen does not return here.
                            finish();
                        }else{
                            mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged; no retry is scheduled, and
                        // saved stays true.
                        e.printStackTrace();
                    }



                }


            }
        });
    }

    private void checkCameraPermission() {
        int rc = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);

        // Nothing happens when the permission is already granted.
        if (rc != PackageManager.PERMISSION_GRANTED) {

            // When Android says a rationale should be shown, this screen closes with a toast
            // instead of asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, android.Manifest.permission.CAMERA)) {

                Toast.makeText(getApplicationContext(), "Camera Permission is Required for QR", Toast.LENGTH_SHORT).show();
                finish();

            } else {

                // The answer arrives in onRequestPermissionsResult with this request code, which
                // passes it on to the preview.
                ActivityCompat.requestPermissions(
                        this, new String[]{android.Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);

            }
        }
    }

    //Metodo que envia el cambio de unidad al servidor
    private void sendUpdateUnidad(final String preVan, final String KMF, final String NUND, final String IMEI){
        // The record is read twice, once for the name and once for the current unit; both come
        // from id 1.
        final String nombreD = driverDB.recuperarDriver(1).getNombre();
        // UND is the unit stored before the change, and NUND is the newly scanned one; the server
        // receives both.
        String unidad = driverDB.recuperarDriver(1).getUnidad();
        Log.e("KMF--------", KMF);
        Log.e("UND---------", unidad);
        Log.e("IMEI--------", IMEI);
        Log.e("NUND---------", NUND);

        String url = Config.URLSERVER+"msj/kmUpdate.php";
        OkHttpClient client = new OkHttpClient();
        // CUnidad "1" is sent with every request from this method, next to the kilometre value KMF
        // taken from the local record.
        FormBody formBody = new FormBody.Builder()
                .add("CUnidad", "1")
                .add("NUND", NUND)
                .add("KMF", KMF)
                .add("UND", unidad)
                .add("USR", nombreD)
                .add("IMEI", IMEI)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("cache-control", "no-cache")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if (!response.isSuccessful()) {
                    mostrarErrorYReintentar("Ocurrio un problema, vuelve a intentar!");
                    throw new IOException("Unexpected code " + response);
                } else {
                    // The body is logged before it is parsed, so an unexpected reply can still be
                    // seen in the log.
                    final String responseData = response.body().string();
                    Log.e("CambioUnidadRes", responseData);
                    try {
                        JSONObject json = new JSONObject(responseData);
                        Log.e("servicioFragment", json.getString("respuesta"));
                        // Three replies are handled: "success", "denied" and "denied2". Any other
                        // value shows nothing and schedules no retry, so saved stays true.
                        if(json.getString("respuesta").equals("success")){
                            // The new unit is also written to Firebase under the driver name
                            // before the local record changes.
                            new DataSessionSenderFB().updateUnidadDriver(nombreD, NUND);

                            //Mostrar mensaje de exito
                            Alerter.create(VanQRScannerMain.this)
                                    .setText("Unidad actualizada con exito! Espere mientras se reinicia la app")
                                    .setDuration(7000)
                                    .setBackgroundColor(R.color.green_complete)
                                    .setIcon(R.drawable.success_circle)
                                    .show();


                            // After a successful change, record 1 holds the new unit, its
                            // escaneado and guardado values are set back to 0, tipo "S" is stored,
                            // the cambio-unidad value, km and previous unit are cleared, and the
                            // change step is set to 3.
                            driverDB.modificarDriverIdEscaneado(1, 0);
                            driverDB.modificarDriverIdTypeGuardado(1, "S", 0);
                            driverDB.modificarDriverUnidad(1, NUND);
                            driverDB.modificarDriverIdCambioUnidad(1, 0);
                            driverDB.modificarDriverIdUnidadKm(1, 0);
                            driverDB.modificarDriverIdUnidadAnterior(1, "");
                            driverDB.modificarDriverIdPasoCambioUnidad(1, 3);

                            // Called after every local update above, so it runs with the already
                            // updated record.
                            new CambioUnidad().currentStep(getApplicationContext());

                        }else if(json.getString("respuesta").equals("denied")){
                            // Both denial replies show a warning and re-enable scanning after 5
                            // seconds; only the message text differs.
                            Alerter.create(VanQRScannerMain.this)
                                    .setText("Verifica que los datos sean correctos y vuelve a intentar!")
                                    .setDuration(5000)
                                    .setBackgroundColor(R.color.red_error)
                                    .setIcon(R.drawable.ic_warning_black_24dp)
                                    .show();
                            permitirReintento();
                        }
                        else if(json.getString("respuesta").equals("denied2")){
                            Alerter.create(VanQRScannerMain.this)
                                    .setText("ocurrio un problema, verifica bien los datos y vuelve a intentar!")
                                    .setDuration(5000)
                                    .setBackgroundColor(R.color.red_error)
                                    .setIcon(R.drawable.ic_warning_black_24dp)
                                    .show();
                            permitirReintento();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }


            }
        });
    }

    //Muestra el error y permite escanear de nuevo cuando el aviso desaparece
    private void mostrarErrorYReintentar(String mensaje){
        // Shared error exit used by the network callbacks: shows a 5 second red alert and then
        // allows another read.
        Alerter.create(VanQRScannerMain.this)
                .setText(mensaje)
                .setDuration(5000)
                .setBackgroundColor(R.color.red_error)
                .setIcon(R.mipmap.nuclear)
                .show();
        permitirReintento();
    }

    //Permite escanear de nuevo tras los 5 s del aviso de error
    private void permitirReintento(){
        // Wrapping the Handler in runOnUiThread lets callers on OkHttp threads use this method;
        // the 5000 ms delay matches the alert duration, so saved turns false when the alert goes
        // away.
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                saved = false;
                                Log.e("SAVED", String.valueOf(saved));
                            }
                        },
                        5000);
            }
        });
    }

     /**
      * cambUni here selects the manual dialog over the camera; scans started from this method
      * always go to updateCall, never to changeVan.
      */
     private void redirectings(final Driver myDriver, Boolean cambUni){
         //Si no tiene saqué, entonces abro scaner de saqué
         if(myDriver.getUnidad().isEmpty()){
             checkCameraPermission();

             // true when onCreate detected the device model that uses manual entry.
             if(cambUni == true){
                 showAddItemDialog(this, false);
             }else {
                 createCameraSource(false);
             }


             //Si tiene saque. creo un intent explicito
         }else{
             // From here the activity always forwards to another screen and finishes, without
             // scanning.
             Intent intent;
             //Si el tipo pendiente/guardado = SA o S
             if(myDriver.getTipo().equals("SA") || myDriver.getTipo().equals("S")){

                 //Si está escaneado, y está escribiendo si se guardó, abro la actividad de guardando
                 if (myDriver.getEscaneado() == 1){
                     intent = new Intent(VanQRScannerMain.this, WaitGifActivity.class);

                     //Si no está escaneado pero el driver se guardó, lo mando a la actividad Menú
                 }else if(myDriver.getGuardado()==1) {
                     intent = new Intent(VanQRScannerMain.this, MenuDriver.class);

                     //Si el tipo es pendiente y el guardado es 0, entonces muestro el QR de Saqué
                 }else{

                     //Si no viene del menu, se cancela la solicitud de cambio de unidad
                     if(from == null){
                         //limpio el campo de cambio unidad para evitar redireccionar al checklist
                         driverDB.modificarDriverIdCambioUnidad(1, 0);
                     }

                     // Resets tipo to "SA" with guardado 0 and escaneado 0 before showing the QR
                     // screen of type "S" for the stored unit.
                     driverDB.modificarDriverIdTypeGuardado(1, "SA", 0);
                     driverDB.modificarDriverIdEscaneado(1, 0);

                     intent = new Intent(VanQRScannerMain.this, GenerateQRActivity.class);
                     intent.putExtra("type", "S");
                     intent.putExtra("driver", myDriver.getNombre());
                     intent.putExtra("van", myDriver.getUnidad());
                     intent.putExtra("id_cita", myDriver.getId_cita());

                 }
             }else {
                 //Si está escaneado, y está escribiendo si se guardó, abro la actividad de guardando
                 if (myDriver.getEscaneado() == 1){
                     intent = new Intent(VanQRScannerMain.this, WaitGifActivity.class);

                     //Si no está escaneado pero el driver se guardó, lo mando a la actividad Login
                 }else if(myDriver.getGuardado()==1) {
                     // A saved record of another tipo is deleted and the driver goes back to the
                     // login screen.
                     driverDB.borrarDriver(1);
                     intent = new Intent(VanQRScannerMain.this, MainActivity.class);

                     //Si el tipo es pendiente y el guardado es 0, entonces muestro el QR de LOgin
                 }else{
                     // Clears the unit-change value and stores tipo "LL" with guardado 0, then
                     // shows the QR of type "L" for the stored unit.
                     driverDB.modificarDriverIdCambioUnidad(1, 0);
                     driverDB.modificarDriverIdTypeGuardado(1,"LL", 0);
                     driverDB.modificarDriverIdEscaneado(1, 0);
                     intent = new Intent(VanQRScannerMain.this, GenerateQRActivity.class);
                     intent.putExtra("type", "L");
                     intent.putExtra("driver", myDriver.getNombre());
                     intent.putExtra("van", myDriver.getUnidad());
                     intent.putExtra("id_cita", myDriver.getId_cita());

                 }
             }
             // finish after starting the next screen keeps the scanner out of the back stack.
             startActivity(intent);
             finish();
         }
    }

    /**
     * Request code that onRequestPermissionsResult receives for the camera request.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 1;

    //Metodo que recarga el camera source al ser llamado
    private void createCameraSource(Boolean cambUnidad) {
        // The detector only looks for QR codes, so other barcode formats in view are ignored.
        FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder()
                .setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE)
                .build();
        FirebaseVisionBarcodeDetector detector = FirebaseVision.getInstance()
                .getVisionBarcodeDetector(options);

        // Each call builds a new CameraSource bound to barcodeOverlay; the previous one, if any,
        // is not released here.
        mCameraSource = new CameraSource(this, barcodeOverlay);
        //0: camara trasera
        mCameraSource.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        barcodeScanningProcessor = new BarcodeScanningProcessor(detector);
        // The listener is built for this mode, so cambUnidad decides once whether reads go to
        // changeVan or updateCall.
        barcodeScanningProcessor.setBarcodeResultListener(getBarcodeResultListener(cambUnidad));
        mCameraSource.setMachineLearningFrameProcessor(barcodeScanningProcessor);
        // Starts the preview right away instead of waiting for onResume.
        startCameraSource();
    }

    //Metodo que permite iniciar el escaner de la cámara
    private void startCameraSource() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        Log.d(TAG, "startCameraSource: " + code);
        // When Google Play services are missing or out of date, an error dialog is shown, but the
        // camera start is still attempted.
        if (code != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, code, 1001).show();
        }
        // All three views and the camera source must exist; when no camera source was created, as
        // on the manual and redirect paths, this only logs.
        if (mCameraSource != null && preview!=null && barcodeOverlay != null) {
            try {
                Log.d(TAG, "startCameraSource...");
                preview.start(mCameraSource, barcodeOverlay);
            } catch (IOException e) {
                Log.d(TAG, "Unable to start camera source.", e);
                // After a failed start the source is released and nulled, so later onResume calls
                // skip the start until createCameraSource runs again.
                mCameraSource.release();
                mCameraSource = null;
            }
        } else
            Log.d(TAG, "startCameraSource: not started");
    }

    //Metodo que muestra un alert donde se puede insertar la unidad del driver y permite aceptar el acceso a sus datos en el driver
    private void showAddItemDialog(Context c, Boolean cambUnidad) {
        // The text field accepts any text; updateCall or changeVan parse it and reject what is not
        // a whole number.
        final EditText taskEditText = new EditText(c);
        new AlertDialog.Builder(c)
                .setTitle("CAPTURA MANUAL")
                .setMessage("INGRESE NUMERO DE UNIDAD")
                .setView(taskEditText)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String unidad = String.valueOf(taskEditText.getText());
                        // true sends the typed unit to changeVan and false to updateCall; both are
                        // guarded by saved just like camera reads.
                        if(cambUnidad == true){
                            changeVan(unidad);
                        }else {
                            updateCall(unidad);
                        }
                    }
                })
                .setNegativeButton("Cancelar", null)
                .create().show();

    }

    //Metodo que es llamado al aceptar/denegar los permisos de la cámara
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: "+ requestCode);
        // The answer is handed to the preview as is; this activity adds no logic of its own for a
        // denied permission.
        preview.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //Metodo onResume
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview after each resume when a camera source exists, including the first
        // resume after onCreate.
        startCameraSource();
    }

    //Metodo onPause
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is not visible; the camera source is released only in
        // onDestroy.
        if (preview != null) {
            preview.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isCalled = true;
    }

    //Metodo onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCameraSource may be null if no scanner was created or the start failed.
        if (mCameraSource != null) {
            mCameraSource.release();
        }
    }

    //Listener que procesa el codigo leido por la camara
    public BarcodeScanningProcessor.BarcodeResultListener getBarcodeResultListener(final Boolean cambUnidad) {
        // A new listener is made for each camera source, with the mode captured as a final.
        return new BarcodeScanningProcessor.BarcodeResultListener() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap, @NonNull final List<FirebaseVisionBarcode> barcodes, @NonNull FrameMetadata frameMetadata, @NonNull GraphicOverlay graphicOverlay) {
                Log.d(TAG, "onSuccess: "+barcodes.size());
                // Only the first code in a frame is used; frames with no code do nothing.
                if (barcodes.size() > 0) {

                    // A raw value of exactly "0" is skipped before it reaches either path, so it
                    // neither sets saved nor shows an alert.
                    if(barcodes.get(0).getRawValue().equals("0")){
                        return;
                    }

                    // Each later frame with a code calls the chosen method again, where the saved
                    // lock decides whether it is processed.
                    if(cambUnidad == true){
                        changeVan(barcodes.get(0).getRawValue());
                    }else {
                        updateCall(barcodes.get(0).getRawValue());
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {

            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a toast still on screen when the activity is no longer visible.
        if (toast != null) {
            toast.cancel();
        }
    }

    public void showToast(String message){
        // Cancelling the previous toast first means only one toast from this screen is shown at a
        // time.
        if(toast!=null){
            toast.cancel();
        }
        toast =Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
