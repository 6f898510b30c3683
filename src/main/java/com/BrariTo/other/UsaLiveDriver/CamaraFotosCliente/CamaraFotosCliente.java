/*
 * Runs a full-screen camera screen: a live preview with a picture frame overlaid, a list of frames
 * fetched from a web service, and a capture button. A capture is decoded, saved as a JPEG under
 * the public Pictures folder, and shown with the chosen frame in a confirmation dialog. Accepting
 * the dialog uploads the saved file to S3 through a transfer listener that reports progress in
 * notifications and records the photo in a local pending table when the network is missing or the
 * upload fails. The activity keeps four pieces of shared state: mCamera, opened in onCreate and
 * released in onDestroy; marcosfinal with the selected index marco_clickeado; and file, written by
 * the picture callback and read by the upload. The preview only runs after surfaceCreated attaches
 * the surface and surfaceChanged configures and starts the camera.
 */
package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.Config;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.S3USATranfer.USAUtilityBuilder;
import com.BrariTo.other.UsaLiveDriver.Session;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SurfaceHolder.Callback so that the preview surface's lifecycle decides when the
 * camera gets its display, its parameters and its preview start.
 */
public class CamaraFotosCliente extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Opened once in onCreate with Camera.open(), the default back-facing camera, and released in
     * onDestroy; the preview, capture and surface callbacks all use this one instance.
     */
    Camera mCamera;
    SurfaceView mPreview;
    /**
     * Null until traerMarcos receives a 200 response; list positions and marco_clickeado index
     * into it.
     */
    List<MarcoUSA> marcosfinal;
    /**
     * Starts at 0, matching the frame traerMarcos overlays first; it goes into the saved file name
     * and picks the frame shown in the confirmation dialog.
     */
    int marco_clickeado = 0;
    ImageButton capturar_btn;
    ImageButton cerrar_btn;
    /**
     * Points at the last successfully saved capture; set in mPicture and copied at the start of
     * uploadWithTransferUtility.
     */
    private Uri file;
    ProgressDialog progressCargaImg;
    ProgressDialog progressEnvioImg;
    ListView listView;
    MarcosAdapter marcosObtenidosAdapter;
    private  final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mgr.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
            // This spinner stays up until showCapturaPreview dismisses it, after the picture
            // callback has decoded and saved the shot, or until that callback fails to save it.
            progressCargaImg.show();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before setContentView, because requestWindowFeature
        // fails once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AWSMobileClient.getInstance().initialize(this).execute();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camara_fotos_cliente);
        // Notification channels exist only from API 26; the upload notifications post to this
        // channel id, and creating an existing channel again keeps its user settings.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager notificationManager = (NotificationManager)getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel Channel = new NotificationChannel(
                    "usa_live_driver_tp3",
                    "USA Live Driver",
                    NotificationManager.IMPORTANCE_MAX
            );
            Channel.setDescription("Channel description");
            notificationManager.createNotificationChannel(Channel);
        }
        progressCargaImg = new ProgressDialog(this);
        progressCargaImg.setTitle("Cargando...");
        progressCargaImg.setMessage("Espere unos segundos.");
        progressCargaImg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can close the spinner if the picture callback never arrives.
        progressCargaImg.setCancelable(true);

        progressEnvioImg = new ProgressDialog(this);
        progressEnvioImg.setTitle("Enviando...");
        progressEnvioImg.setMessage("Enviando espere unos segundos.");
        // Horizontal style, but only EnviarFoto shows it and no progress value is ever set on it.
        progressEnvioImg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressEnvioImg.setCancelable(true);

        listView = (ListView)findViewById(R.id.marcoslist);
        marcoCamara = (ImageView)findViewById(R.id.marcoCamara);
        capturar_btn = (ImageButton)findViewById(R.id.capturar_btn);
        cerrar_btn = (ImageButton)findViewById(R.id.cerrar_camara_btn);
        // Asynchronous: the list gets its adapter only when the response arrives, so no item can
        // be clicked before marcosfinal is set.
        traerMarcos();
        //pedir permiso
        checkWriteStoragePermission();


        mPreview = (SurfaceView) findViewById(R.id.preview);
        // The surface callbacks run after onCreate returns, so mCamera, opened below, is already
        // set when surfaceCreated uses it.
        mPreview.getHolder().addCallback(this);

        // Only affects devices before API 11; later versions choose the surface type on their own.
        mPreview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mCamera = Camera.open();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Marcos-click","Item clickeado: "+position+", url: "+marcosfinal.get(position).getPrefix());
                marco_clickeado = position;
                // The frame's prefix is appended to the bucket address, passed through Config.url,
                // and drawn over the preview by Picasso.
                Picasso.with(getApplicationContext()).load(Config.url("https://s3-us-west-2.amazonaws.com/usa-transfers-appdriver/"+marcosfinal.get(position).getPrefix())).into(marcoCamara);
            }
        });
        capturar_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shutter callback first, no raw callback, then the JPEG bytes to
                        // mPicture; takePicture needs a running preview, which surfaceChanged and
                        // mPicture start.
                        mCamera.takePicture(shutterCallback, null, mPicture);
                    }
                }
        );
        cerrar_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing leads to onPause and onDestroy, which stop the preview and
                        // release the camera.
                        finish();
                    }
                }
        );

    }


    /**
     * Comprobamos que el permiso de escritura en el almacenamiento
     * del dispositivo haya sido concedido y, si no, lo pedimos.
     */
    private void checkWriteStoragePermission(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED){
            // The rationale check is false both on the first request and after the user chose not
            // to be asked again, so the toast shows in those cases.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(CamaraFotosCliente.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(getApplicationContext(),"Write External Storage Permission is " +
                        "Required for QR", Toast.LENGTH_SHORT).show();
            }
            // The request is asynchronous; onCreate goes on and opens the camera while the dialog
            // is still pending.
            ActivityCompat.requestPermissions(CamaraFotosCliente.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    /**
     * Writes a JPEG at quality 90 to the given path and returns the path, or null if the file
     * could not be written.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, String nombreImg) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(nombreImg);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                // fos stays null when the FileOutputStream constructor itself threw, for example
                // when the directory is missing.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return nombreImg;
    }


    /*FOTO*/
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // takePicture stopped the preview; it runs again so the next capture can be taken.
            mCamera.startPreview();
            // The JPEG bytes are decoded once; the same bitmap is saved to disk and then shown and
            // recompressed in showCapturaPreview.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The shot is saved before its dialog opens, so Accept is offered only for a written
            // file.
            File foto = getOutputMediaFile(marco_clickeado);
            // The || short-circuits, so saving is attempted only when a target file could be
            // built.
            if (foto == null || saveToInternalStorage(bitmap, foto.getPath()) == null) {
                progressCargaImg.dismiss();
                Toast.makeText(getApplicationContext(), "No se pudo guardar la foto", Toast.LENGTH_LONG).show();
                return;
            }
            // file is read later by uploadWithTransferUtility and points at the image just saved.
            file = Uri.fromFile(foto);
            showCapturaPreview(bitmap);
        }
    };
    /**
     * Builds Pictures/USALiveFotos/IMG_<yyyy_MM_dd_HH_mm_ss>-<frame index>-<service type>.jpg;
     * with frame 2 the name ends in "-2-" followed by Session.getTipoServicio() and ".jpg". Two
     * shots in the same second with the same frame and service type get the same name, and the
     * later write replaces the earlier file.
     */
    private static File getOutputMediaFile(int id_marco) {
        String tipo_servicio = Session.getTipoServicio();
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "USALiveFotos");

        if (!mediaStorageDir.exists()) {
            // A failed mkdirs returns null, which makes mPicture dismiss the spinner and show the
            // save-error toast.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        Log.e("IMG-DIR", mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + "-" + id_marco + "-" + tipo_servicio + ".jpg");
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + "-" + id_marco + "-" + tipo_servicio + ".jpg");
    }


    @Override
    public void onPause(){
        super.onPause();
        // The preview is started again only by surfaceChanged or after a capture; the camera stays
        // open until onDestroy.
        mCamera.stopPreview();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // After release, mCamera must not be used again; the camera becomes available to other
        // apps.
        mCamera.release();
    }

    /*PREVIEW*/
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.e("Marcos-size","w: "+w+", h: "+h);
        // Two independent copies: parameters receives the picture size and focus mode, and
        // parameters2 stays untouched as a fallback in case setParameters rejects the first set.
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Parameters parameters2 = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Takes the first supported size in the device's own order, which need not be the largest
        // or closest to w and h; w and h are only logged.
        Camera.Size optimize_size = sizes.get(0);
        Log.e("Marcos-size-seted","w: "+sizes.get(0).width+", h: "+sizes.get(0).height);
        try{
            parameters.setPreviewSize(optimize_size.width, optimize_size.height);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // Picture size reuses the preview dimensions, so a captured photo has the same size as
            // the preview.
            parameters.setPictureSize(optimize_size.width,optimize_size.height);
            mCamera.setParameters(parameters);
        }catch (Exception e){
            // Si la camara rechaza el tamano de foto, solo se ajusta la vista previa
            parameters2.setPreviewSize(optimize_size.width, optimize_size.height);
            // The fallback sets continuous-picture focus only when the device lists it, because an
            // unsupported focus mode makes setParameters throw.
            if (parameters2.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters2.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters2);
        }
        // Started after the parameters are applied so the preview runs at the chosen size; the
        // catch does not cover this call.
        mCamera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //when preview is created, set camera preview
        try{
            // Must run before startPreview in surfaceChanged; if it throws, the error is only
            // printed.
            mCamera.setPreviewDisplay(mPreview.getHolder());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping the preview is left to onPause; this callback only logs.
        Log.i("PREVIEW","surfaceDestroyed");
    }

    CamaraApiInterface obtenerMarcos;
    CamaraApiInterface enviarFoto;
    ImageView marcoCamara;
    /*Obtenemos la lista de marcos*/
    public void traerMarcos(){
        obtenerMarcos = CamaraApiUtils.getCameraService();
        obtenerMarcos.getMarcosUSA().enqueue(new Callback<List<MarcoUSA>>() {
            @Override
            public void onResponse(Call<List<MarcoUSA>> call, Response<List<MarcoUSA>> response) {
                Log.e("Marcos-get",response.code()+" <-- Response");
                // Only exactly 200 is treated as success; any other code, including other 2xx
                // codes, goes to the error log.
                if (response.code() == 200){
                    // Catches a null body or an empty list: get(0) throws after the adapter is
                    // set, so the list may show with no frame overlaid.
                    try{
                        marcosfinal = response.body();
                        marcosObtenidosAdapter = new MarcosAdapter(getApplicationContext(), R.layout.item_marco_usa,marcosfinal);
                        listView.setAdapter(marcosObtenidosAdapter);
                        marcosObtenidosAdapter.notifyDataSetChanged();
                        // Overlays the first frame, consistent with the default marco_clickeado of
                        // 0.
                        Picasso.with(getApplicationContext()).load(Config.url("https://s3-us-west-2.amazonaws.com/usa-transfers-appdriver/"+marcosfinal.get(0).getPrefix())).into(marcoCamara);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Log.e("Marcos-get-error", response.code()+ "<-- Error");
                }
            }
            @Override
            public void onFailure(Call<List<MarcoUSA>> call, Throwable t) {

            }
        });
    }

    /**
     * Posts a FotoCliente whose img_base64 field is the foto string, with the service id, an image
     * id of "IMG_" plus the current timestamp, and the frame index. On 200 it closes both the
     * confirmation dialog and the send progress. Otherwise it only shows a toast.
     */
    public void EnviarFoto(String foto, int id_marco, AlertDialog pvd){
        Log.e("Marcos-btn","enviando img...");
        progressEnvioImg.show();
        enviarFoto = CamaraApiUtils.getCameraService();
        TableServicioTiempos db_servicio_actual = new TableServicioTiempos(getApplicationContext());
        // The service id is read from the TableServicioTiempos record fetched with 1 and converted
        // to a String for real_id.
        String id_ser = String.valueOf(db_servicio_actual.recuperar_SERVICIO_TIEMPOS(1).getId_servicio());
        //obtenemos marca de tiempo
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Calendar.getInstance().getTime());
        //agregamos datos a modelo
        FotoCliente fotoCliente = new FotoCliente(id_ser,"IMG_"+timeStamp,id_marco,foto);
        /*POST*/
        enviarFoto.postImagenCliente(fotoCliente).enqueue(new Callback<ResponseFotoCliente>() {
            @Override
            public void onResponse(Call<ResponseFotoCliente> call, Response<ResponseFotoCliente> response) {
                if (response.code() == 200) {
                    // The response body's key is only logged; nothing else reads it.
                    Log.e("Marcos-send_resp", response.body().getKey());
                    pvd.dismiss();
                    progressEnvioImg.dismiss();
                    Toast.makeText(getApplicationContext(), "Foto enviada correctamente", Toast.LENGTH_LONG).show();
                }else{
                    Log.e("Marcos-send_resp", String.valueOf(response.message()));
                    Toast.makeText(getApplicationContext(), "Error 1: no se pudo enviar la imagen, intente de nuevo",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseFotoCliente> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error 2: no se pudo enviar la imagen, intente de nuevo",Toast.LENGTH_LONG).show();

            }
        });
    }


    File fileFromBytes;
    public void showCapturaPreview(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] b = baos.toByteArray();
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            ObjectInputStream ois = new ObjectInputStream(bais);

            fileFromBytes =  ((File) ois.readObject());
            bais.close();
            ois.close();
        }
        catch(Exception ex)
        {
            ex.toString();
        }

        // The dialog layout stacks the captured bitmap under the selected frame image.
        LayoutInflater layoutInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View PARENT_VIEW = layoutInflater.inflate(R.layout.dialog_camara_foto_tomada, null,false);
        final ImageButton cancelar_img = (ImageButton)PARENT_VIEW.findViewById(R.id.cancelar_img);
        final ImageButton aceptar_img  = (ImageButton)PARENT_VIEW.findViewById(R.id.aceptar_img);
        final ImageView preview_pic = (ImageView)PARENT_VIEW.findViewById(R.id.preview_pic);
        final ImageView preview_marco = (ImageView)PARENT_VIEW.findViewById(R.id.preview_marco);
        preview_pic.setImageBitmap(bitmap);
        try{
            // If the frame cannot be loaded, for example when marcosfinal is still null, the error
            // is only logged so the dialog still opens.
            Picasso.with(getApplicationContext()).load(Config.url("https://s3-us-west-2.amazonaws.com/usa-transfers-appdriver/"+marcosfinal.get(marco_clickeado).getPrefix())).into(preview_marco);
        }catch (Exception e){
            Log.e("S3-PICASSO-ERROR",e.getMessage());
        }
        final AlertDialog.Builder constructor = new AlertDialog.Builder(this);
        constructor.setView(PARENT_VIEW);
        // The same dialog instance is passed to the upload, whose listener dismisses it when
        // progress starts or the network is missing.
        final AlertDialog pvd = constructor.create();
        aceptar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadWithTransferUtility(pvd);
            }
        });
        cancelar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvd.dismiss();
            }
        });
        pvd.show();
        // The dialog is shown before the spinner is dismissed, so one of the two is on screen the
        // whole time.
        progressCargaImg.dismiss();
    }

    //S3Bucket
    public void uploadWithTransferUtility(AlertDialog pvd) {
        // The listener keeps this photo's path, even if another photo is taken before it ends.
        final Uri file = this.file;
        // Stays 0 when the service record cannot be read, so the upload then goes under
        // clientPhotos/0/.
        int id_serv = 0;
        try {
            TableServicioTiempos db_servicio_actual = new TableServicioTiempos(getApplicationContext());
            id_serv = db_servicio_actual.recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
        }catch (Exception e){}
        TransferObserver  transferObserver=
                new USAUtilityBuilder().USAS3(getApplicationContext())
                        .upload("usa-transfers-appdriver","clientPhotos/"+id_serv+"/"+file.getLastPathSegment(),
                                new File(file.getPath()));
        Log.e("S3-upload",file.getPath()+" -- "+file.getLastPathSegment());
        // An effectively final copy is needed because id_serv is reassigned above and the
        // anonymous listener captures it.
        int finalId_serv = id_serv;
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("S3-upload-State",state.name());
                if (TransferState.IN_PROGRESS == state){
                    Log.e("S3-EnProceso",state.name());
                }else if (TransferState.PAUSED == state){
                    Log.e("S3-EnPausa",state.name());
                }else if (TransferState.WAITING_FOR_NETWORK == state){
                    // Waiting for network closes the dialog, replaces the shared notification with
                    // a no-connection notice, and stores the path as a pending row with status 0
                    // under the service id.
                    pvd.dismiss();
                    Log.e("S3-EnEsperaDeRed",state.name());
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "usa_live_driver_tp3")
                            .setSmallIcon(R.mipmap.usa_logo)
                            .setContentTitle("Sin conexion a internet")
                            .setContentText("Esperando conexion a internet para enviar fotos");
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(201, builder.build());
                    TableFotosClientePendientes db_fotos = new TableFotosClientePendientes(getApplicationContext());
                    db_fotos.insertar_FOTOS_PENDIENTES(file.getPath(),0, finalId_serv, "usa-transfers-appdriver/clientPhotos");
                    // The status-0 rows are read back only for logging.
                    List<FotosPendientes> fotos_pendientes = db_fotos.recuperar_FOTOS_PENDIENTES("estatus = 0");
                    Log.e("S3-Fotos", "total ->"+ fotos_pendientes.size());
                    for (int i=0; i < fotos_pendientes.size(); i++){
                        Log.e("S3-Guardados", fotos_pendientes.get(i).getUri() +" | "
                                + fotos_pendientes.get(i).getId() + " | "
                                + fotos_pendientes.get(i).getEstatus());
                    }

                }else if (TransferState.COMPLETED == state){
                    // On completion the pending row for this path and the local file are both
                    // removed, so a photo that had been queued is cleared once it is sent.
                    Log.e("S3-Completado",state.name());
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "usa_live_driver_tp3")
                            .setSmallIcon(R.mipmap.usa_logo)
                            .setContentTitle("Enviada correctamente")
                            .setContentText("La foto se ha enviado de forma correcta");
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    // Every notification from this listener uses the same id, so each one replaces
                    // the previous one instead of stacking.
                    notificationManager.notify(201, builder.build());
                    TableFotosClientePendientes db_fotos = new TableFotosClientePendientes(getApplicationContext());
                    db_fotos.borrar_FOTOS_PENDIENTES_uri(file.getPath());
                    borrarImgDeTelefono(file.getPath());
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Called on every progress report; dismissing a dialog that is already closed has
                // no effect.
                pvd.dismiss();
                // The float cast avoids integer division, which would give 0 until the end; 512000
                // of 2048000 bytes gives 0.25 × 100 = 25.
                int percentage = (int) (((float)bytesCurrent / bytesTotal) * 100);
                Log.e("S3-upload","ID:"+id+" bytesCurrent: " + bytesCurrent
                        + " bytesTotal: " + bytesTotal + " " + percentage +"%");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "usa_live_driver_tp3")
                        .setSmallIcon(R.mipmap.usa_logo)
                        .setContentTitle("USA Live Fotos");
                NotificationManager notificationManager = ((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE));
                builder.setProgress(100, percentage,false);
                notificationManager. notify(201,builder.build());
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e("S3-Error",ex.getMessage());
                TableFotosClientePendientes db_fotos = new TableFotosClientePendientes(getApplicationContext());
                // A failed upload is also stored as a pending row with status 0; the full row
                // count is only logged.
                db_fotos.insertar_FOTOS_PENDIENTES(file.getPath(),0, finalId_serv, "usa-transfers-appdriver/clientPhotos");
                List<FotosPendientes> fotos_pendientes = db_fotos.recuperar_FOTOS_PENDIENTES(null);
                Log.e("S3-Fotos", "total ->"+ fotos_pendientes.size());
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });
        // Logged right after the transfer is queued, so the values reflect its state at that
        // moment, not the final totals.
        Log.e("S3-upload","Bytes Transferrred: " + transferObserver.getBytesTransferred());
        Log.e("S3-upload","Bytes Totals: " + transferObserver.getBytesTotal());
    }
    /**
     * A missing file is skipped silently and a failed delete is only logged, so the caller never
     * sees an error.
     */
    private void borrarImgDeTelefono(String path){
        File fdDelete = new File(path);
        if (fdDelete.exists()) {
            if (fdDelete.delete()) {
                Log.e("S3-foto-borrada",path);
            } else {
                Log.e("S3-foto-no-borrada",path);
            }
        }
    }
}
