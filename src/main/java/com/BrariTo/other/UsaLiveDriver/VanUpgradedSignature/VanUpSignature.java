/*
 * Captures a signature drawn on a PaintView canvas and sends it to S3. onCreate reads the first
 * EstatusServicio row to decide whether the Omit button shows. Accept runs saveBitmap, which
 * writes the canvas as a JPEG under the public Pictures folder; saveToInternalStorage then starts
 * uploadWithTransferUtility. The file field carries that path from saving into the transfer
 * listener. On completion the listener marks row 1 as signed and deletes the local copy; on error
 * it records the path in the pending-photos table. The activity finishes as soon as the transfer
 * reports IN_PROGRESS.
 */
package com.BrariTo.other.UsaLiveDriver.VanUpgradedSignature;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.Paint.PaintView;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.S3USATranfer.USAUtilityBuilder;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VanUpSignature extends AppCompatActivity {
    private LinearLayout mLlCanvas;
    private PaintView mPaintView;
    /**
     * Set by saveBitmap before the upload starts; uploadWithTransferUtility and its listener
     * callbacks read it, even after the activity has finished.
     */
    private Uri file;
    private Activity act;
    private Context mContext;

    /**
     * Opened in onCreate with the same name, schema version and migration rule that the COMPLETED
     * callback rebuilds, so both reach the same file.
     */
    private Realm estatusServ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestPermissions is asynchronous, so layout and upload setup continue before the user
        // answers.
        checkWriteStoragePermission();
        setContentView(R.layout.dialog_suburban_sign);

        AWSMobileClient.getInstance().initialize(this).execute();
        // deleteRealmIfMigrationNeeded wipes the stored rows when the schema no longer matches
        // version 2, instead of migrating them.
        estatusServ = Realm.getInstance(new RealmConfiguration.Builder().name("estatus_serv.realm").schemaVersion(2).deleteRealmIfMigrationNeeded().build());

        act     = this.getParent();
        mContext    = this.getApplicationContext();

        mLlCanvas   = (LinearLayout) findViewById(R.id.llCanvas);
        mPaintView = new PaintView(this, null);
        // Index 0 places the canvas before any children the layout already declares in llCanvas.
        mLlCanvas.addView(mPaintView, 0);
        mPaintView.requestFocus();
        Button pOmit = (Button)findViewById(R.id.btnVanUpOmit);

        // Notification channels exist only from API 26; the id created here is the one every
        // builder in the upload listener posts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel notificationChannel = new NotificationChannel("usa_live_driver_tp2", "USA Live Driver", importance);
            notificationChannel.setDescription("Channel description");
            notificationManager.createNotificationChannel(notificationChannel);

        }

        // findFirst takes whichever row comes first, not a particular id, and returns null on an
        // empty Realm, so a row must exist before this screen opens.
        EstatusServicio serv = estatusServ.where(EstatusServicio.class).findFirst();
        // Status 0 or 1 shows Omit and 2 hides it; any other value keeps the visibility set in the
        // layout.
        if(serv.getEstatusServicio() == 0){
            pOmit.setVisibility(View.VISIBLE);
            Log.e("RealmHelper","0");
        }
        else if(serv.getEstatusServicio() == 1){
            pOmit.setVisibility(View.VISIBLE);
            Log.e("RealmHelper","1");
        }else if(serv.getEstatusServicio() == 2){
            pOmit.setVisibility(View.INVISIBLE);
            Log.e("RealmHelper","1");
        }
    }
    /**
     * If permission is missing and a rationale is due, only a toast appears and no request is
     * made; otherwise the system dialog opens with request code 1.
     */
    private void checkWriteStoragePermission() {
        // Reading and writing to SD Card requires explicit permissions on Android 6.0+
        Log.e("PERMISO REUEST","PIDIENDO PERMISS");

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getApplicationContext(), "Write External Storage Permission is Required for QR",
                        Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on every resume prompts once more after the user comes back without
        // granting the permission.
        checkWriteStoragePermission();
    }

    /**
     * Back is swallowed. The screen closes only through Omit or once the upload starts.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Firma de cliente requerida",Toast.LENGTH_LONG).show();
    }

    /**
     * Dispatches by view id. Clear adds a new PaintView at index 0 and points mPaintView to it, so
     * the stroke check in saveBitmap sees only strokes drawn after clearing.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnVanUpClear:
                mPaintView = new PaintView(this, null);
                mLlCanvas.addView(mPaintView, 0);
                mPaintView.requestFocus();
                break;
            case R.id.btnVanUpOmit:
                // Omit closes the screen without saving, uploading or touching the Realm rows.
                finish();
                break;

            case R.id.btnVanUpAccept:
                saveBitmap();
                break;
            default:
                break;
        }
    }

    private void saveBitmap () {

        // An empty trazos rejects the save with a toast, so nothing is written or uploaded.
        if(mPaintView.trazos.size() == 0){
            Toast.makeText(this,"fallo",Toast.LENGTH_LONG).show();
        }
        else{
            // The drawing cache is turned on just long enough to copy the whole llCanvas,
            // including all its children, into mBitmap.
            mLlCanvas.setDrawingCacheEnabled(true);
            Bitmap mBitmap = Bitmap.createBitmap(mLlCanvas.getDrawingCache());
            mLlCanvas.setDrawingCacheEnabled(false);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            Date currentTime = new Date();
            String date = sdf.format(currentTime);
            // The name has one-second resolution, e.g. IMG_<yyyy_MM_dd_HH_mm_ss>-xc.jpg, so two
            // saves in the same second share a path. A null file from getOutputMediaFile is
            // refused with a toast.
            File imagen = getOutputMediaFile("xc");
            if (imagen == null) {
                Toast.makeText(this, "No se pudo guardar la firma", Toast.LENGTH_LONG).show();
                return;
            }
            // The Uri must be assigned before saveToInternalStorage, because the upload that
            // method triggers reads file for both the key and the local path.
            file = Uri.fromFile(imagen);
            saveToInternalStorage(mBitmap,file.getPath());
        }
    }

    public void uploadWithTransferUtility(){

        int id_servicio = 0;
        TableServicioTiempos tableServicioTiempos;
        // Any exception while looking up the service id is swallowed and leaves id_servicio at 0,
        // so the file goes under the 0 folder.
        try {
            tableServicioTiempos = new TableServicioTiempos(getApplicationContext());
            id_servicio = tableServicioTiempos.recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
        }catch (Exception e){

        }
        TransferObserver observer = new USAUtilityBuilder().USAS3(this).upload(
                "signature-upload-bucket",     /* The bucket to upload to */
                "vanUpgradeSignatures/" + id_servicio + "/"+ file.getLastPathSegment(),       /* The key for the uploaded object */
                new File(file.getPath())               /* The file where the data to upload exists */
        );
        Log.e("S3-upload",file.getPath() + " -- " + file.getLastPathSegment());

        // A separate copy is needed because the anonymous listener can only capture effectively
        // final locals, and id_servicio is reassigned above.
        int finalId_servicio = id_servicio;
        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // States not matched below, such as FAILED or CANCELED, only reach this log.
                Log.e("S3-upload-State",state.name());


                // The activity finishes on the first IN_PROGRESS report; later callbacks still run
                // and use getApplicationContext and the file field.
                if(TransferState.IN_PROGRESS == state){
                    Log.e("S3-EnProceso",state.name());
                    finish();
                } else if(TransferState.PAUSED == state){
                    Log.e("S3-EnPausa",state.name());
                } else if(TransferState.WAITING_FOR_NETWORK == state) {
                    Log.e("S3-EnEsperaDeRed", state.name());

                    // Every notification here uses id 201, so each post replaces the previous one
                    // instead of stacking.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "usa_live_driver_tp2")
                            .setSmallIcon(R.mipmap.usa_logo)
                            .setContentTitle("Sin conexion a internet")
                            .setContentText("Esperando conexion a internet para enviar fotos");
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(201, mBuilder.build());
                }else if(TransferState.COMPLETED == state){
                    // The config mirrors the one in onCreate; updateSignatureH(1, 1) sets signed
                    // to 1 on the row with id 1, which must exist.
                    RealmConfiguration configuration = new RealmConfiguration.Builder().name("estatus_serv.realm").schemaVersion(2).deleteRealmIfMigrationNeeded().build();
                    RealmHelper helper = new RealmHelper(configuration);
                    helper.updateSignatureH(1,1);
                    Log.e("S3-Completado",state.name());
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "usa_live_driver_tp2")
                            .setSmallIcon(R.mipmap.usa_logo)
                            .setContentTitle("Enviada correctamente")
                            .setContentText("La foto se ha enviado de forma correcta");
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(201, mBuilder.build());

                    TableFotosClientePendientes tableFotosClientePendientes;
                    tableFotosClientePendientes = new TableFotosClientePendientes(getApplicationContext());
                    // After success the pending entry for this path is removed and the local JPEG
                    // deleted, so a finished file does not stay queued.
                    tableFotosClientePendientes.borrar_FOTOS_PENDIENTES_uri(file.getPath());
                    borrarImgDeTelefono(file.getPath());
                }
            }


            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 × 100 = 25. With
                // 0 of 0 bytes the result is NaN, which the int cast turns into 0.
                int percentage = (int) ((bytesCurrent / (float) bytesTotal) * 100); //Calculate the percentage
                Log.e("S3-upload","ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentage +"%");
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "usa_live_driver_tp2")
                        .setSmallIcon(R.mipmap.usa_logo)
                        .setContentTitle("USA Live Signature");
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                int PROGRESS_MAX = 100;
                int PROGRESS_CURRENT = percentage;
                // indeterminate is false, so the bar shows PROGRESS_CURRENT out of 100.
                mBuilder.setProgress(PROGRESS_MAX, PROGRESS_CURRENT, false);
                notificationManager.notify(201, mBuilder.build());
            }

            @Override
            public void onError(int id, Exception ex) {

                Log.e("S3-Error",String.valueOf(ex.getMessage()));
                TableFotosClientePendientes tableFotosClientePendientes;
                tableFotosClientePendientes = new TableFotosClientePendientes(getApplicationContext());
                // The path, 0, the service id and the bucket/prefix string are stored so the file
                // stays listed as pending after a failed transfer.
                tableFotosClientePendientes.insertar_FOTOS_PENDIENTES(file.getPath(),0, finalId_servicio, "signature-upload-bucket/vanUpgradeSignatures");
                Log.e("S3-Fotos","total ->" + tableFotosClientePendientes.recuperar_FOTOS_PENDIENTES(null).size());
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });

        // Logged once, right after the upload is queued; later progress is reported only through
        // onProgressChanged.
        Log.e("S3-upload","Bytes Transferrred: " + observer.getBytesTransferred());
        Log.e("S3-upload","Bytes Totals: " + observer.getBytesTotal());
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to sPath, which here lies in the public Pictures
     * folder. The upload starts from the finally block once the stream has closed.
     */
    private  String  saveToInternalStorage(Bitmap bitmapImage, String sPath){

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(sPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                // If the stream never opened, the method returns before uploading; if compress
                // fails after opening, the exception is only printed and the upload still starts.
                if (fos == null) return sPath;
                fos.close();
                uploadWithTransferUtility();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sPath;
    }
    /**
     * Returns a path under Pictures/USALiveFotos named IMG_<yyyy_MM_dd_HH_mm_ss>-<nombre>.jpg, or
     * null when the folder is missing and cannot be created. FileOutputStream creates the file
     * itself later.
     */
    private static File getOutputMediaFile(String nombre) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "USALiveFotos");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                { return null;}
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());

            Log.e("IMG-DIR",mediaStorageDir.getPath() + File.separator +"IMG_"+ timeStamp + "-" + nombre +".jpg");
        return new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_"+ timeStamp + "-" + nombre + ".jpg");
    }
    /**
     * A missing file is ignored and a failed delete is only logged; neither case changes the
     * pending-photos table.
     */
    private void borrarImgDeTelefono(String ruta){
        File file = new File(ruta);
        if (file.exists()){
            if (file.delete()){
                Log.e("S3-foto-borrada",ruta);
            }
            else {
                Log.e("S3-foto-no-borrada",ruta);
            }
        }
    }

}
