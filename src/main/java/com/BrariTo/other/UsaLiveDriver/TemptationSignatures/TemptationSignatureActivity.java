/*
 * Collects a customer signature drawn on a PaintView, saves it as a JPEG under the public Pictures
 * folder and uploads it to S3. The accept button drives the chain saveBitmap,
 * saveToInternalStorage and uploadWithTransferUtility, whose TransferListener reacts to each
 * transfer state. The file field carries the saved image's Uri from saveBitmap to the upload and
 * its callbacks. A record with id 1 in estatus_serv.realm is added as false in onCreate, set to
 * true and then deleted when the transfer completes. The activity returns RESULT_OK and finishes
 * as soon as the upload reaches IN_PROGRESS, because the back key is blocked.
 */
package com.BrariTo.other.UsaLiveDriver.TemptationSignatures;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.Paint.PaintView;
import com.BrariTo.other.UsaLiveDriver.ProductsSignature.ProductsInfo;
import com.BrariTo.other.UsaLiveDriver.ProductsSignature.RealmProductsHelper;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.S3USATranfer.USAUtilityBuilder;
import com.BrariTo.other.UsaLiveDriver.ServicioFBFragment;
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

public class TemptationSignatureActivity extends AppCompatActivity {
    private LinearLayout mLlCanvas;
    private Activity act;
    private PaintView mPaintView;
    private Context mContext;
    /**
     * Set by saveBitmap just before the upload starts; the listener's COMPLETED and onError
     * branches read its path after the activity may already have finished.
     */
    private Uri file;
    private String hotelName;
    private Realm estatusServ;
    /**
     * Helper over the same realm file, used here only to add the id 1 record that the COMPLETED
     * branch later updates and deletes.
     */
    private RealmProductsHelper realmTHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temptation_signature);
        AWSMobileClient.getInstance().initialize(TemptationSignatureActivity.this).execute();

        // The same name, schema version 2 and deleteRealmIfMigrationNeeded are rebuilt for
        // realmTHelp and in the COMPLETED branch, so all three open one file; on a schema change
        // the file is wiped rather than migrated.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("estatus_serv.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build();

        this.estatusServ = Realm.getInstance(realmConfiguration);

        act = this.getParent();
        mContext = getApplicationContext();

        mLlCanvas = (LinearLayout) findViewById(R.id.llCanvas);
        // The drawing view goes in at index 0 of llCanvas, ahead of any children the layout
        // already holds.
        mPaintView = new PaintView(this,null);
        mLlCanvas.addView(mPaintView,0);
        mPaintView.requestFocus();

        checkWriteStoragePermission();

        hotelName = getIntent().getStringExtra("hotel");

        ProductsInfo t = estatusServ.where(ProductsInfo.class).findFirst();

        realmTHelp = new RealmProductsHelper(new RealmConfiguration.Builder()
                .name("estatus_serv.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build());

        // Registers the Resort/Partner item under id 1 with false; the COMPLETED branch flips that
        // same id to true before deleting it.
        realmTHelp.addTemptationInfo(1,"Resort/Partner",false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_MAX;
            // Every notification builder in the upload listener uses this channel id; on API 26
            // and up a notification whose channel is not registered is not shown.
            NotificationChannel channel = new NotificationChannel("usa_live_driver_tp1", "USA Live Driver", importance);
            channel.setDescription("Channel description");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

    }

    private void checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)//Si no se tiene el permiso
        {
            // A toast is shown when a rationale is due. The system dialog is requested either way;
            // after a denial Android decides whether it shows.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                Toast.makeText(getApplicationContext(), "Write External Storage Permission is Required for QR", Toast.LENGTH_SHORT).show();
                // Request code 1 is passed on both branches.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , 1);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(),"Firma de cliente requerida",Toast.LENGTH_LONG).show();

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVanUpClear://When Clear button is pressed
                // A fresh PaintView is inserted at index 0 and mPaintView now points to it, so the
                // next accept checks the new view's trazos.
                mPaintView = new PaintView(this, null);
                mLlCanvas.addView(mPaintView,0);
                mPaintView.requestFocus();

                break;
            case R.id.btnVanUpAccept:
                // Saving a blank canvas only shows a toast, so the upload runs only when strokes
                // exist.
                saveBitmap();
                ServicioFBFragment servicioFBFragment = new ServicioFBFragment();
                break;
            default:
                break;
        }
    }

    private void saveBitmap() {
        // When mPaintView.trazos is empty nothing is written or uploaded, and the activity stays
        // open.
        if(mPaintView.trazos.size()==0){
            Toast.makeText(this, "fallo",Toast.LENGTH_LONG).show();
        }else{
            // The whole LinearLayout is captured, not just mPaintView, so every child view in it
            // is part of the image.
            View v = this.mLlCanvas;
            v.setDrawingCacheEnabled(true);
            // A copy is made because the drawing cache is released when it is disabled on the next
            // line.
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

            String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            // Gives a name such as IMG_<timestamp>-xc.jpg inside Pictures/USALiveFotos, or null if
            // that folder cannot be created.
            File imagen = getOutputMediaFile("xc");
            if (imagen == null) {
                Toast.makeText(this, "No se pudo guardar la firma", Toast.LENGTH_LONG).show();
                return;
            }
            // Kept in the field because the upload and its callbacks read the path later.
            file = Uri.fromFile(imagen);
            saveToInternalStorage(bitmap,file.getPath());
        }

    }
    //Do stuff after saving the image
    public void uploadWithTransferUtility() {

        // Stays 0 when the service lookup throws, and the exception is swallowed, so the key then
        // falls under the 0 folder.
        int servicio_id = 0;
        try{
            TableServicioTiempos tableServicioTiempos = new TableServicioTiempos(this.getApplicationContext());
            servicio_id = tableServicioTiempos.recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
        }catch (Exception e){

        }


        // For service 57 the object key is resort-partnerSignatures/57/IMG_<timestamp>-xc.jpg; the
        // local file is read from the same path saveBitmap wrote.
        TransferObserver transferObserver = new USAUtilityBuilder().USAS3(TemptationSignatureActivity.this)
                .upload("example-upload-bucket",
                        "resort-partnerSignatures/"+servicio_id+"/"+file.getLastPathSegment(),
                        new File(file.getPath()));

        Log.e("S3-upload",file.getPath()+" -- "+file.getLastPathSegment());
        // The anonymous listener can capture only effectively final locals, and servicio_id is
        // reassigned in the try block.
        final int finalServicio_id = servicio_id;

        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("S3-upload-State",state.name());
                // The result is delivered once bytes start moving, not on completion, so the
                // caller cannot tell whether the upload later succeeds or fails.
                if (TransferState.IN_PROGRESS == state) {
                    Log.e("S3-EnProceso",state.name());

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("status",true);
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();

                } else if (TransferState.PAUSED == state) {
                    Log.e("S3-EnPausa",state.name());

                } else if (TransferState.WAITING_FOR_NETWORK == state) {
                    Log.e("S3-EnEsperaDeRed",state.name());

                    // All notifications from this listener use id 202, so waiting-for-network,
                    // progress and completion each replace the previous one instead of stacking.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(TemptationSignatureActivity.this, "usa_live_driver_tp1")
                            .setSmallIcon(R.mipmap.usa_logo)
                            .setContentTitle("Sin conexion a internet")
                            .setContentText("Esperando conexion a internet para enviar fotos");


                    NotificationManager notificationManager=(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(202,mBuilder.build());

                } else if (TransferState.COMPLETED == state) {

                    // A fresh helper is built because this callback can run after the activity has
                    // finished.
                    RealmConfiguration config = new RealmConfiguration.Builder().name("estatus_serv.realm")
                            .schemaVersion(2).deleteRealmIfMigrationNeeded().build();

                    RealmProductsHelper realmHelper = new RealmProductsHelper(config);
                    realmHelper.updateTempInfo(1,true);

                    Log.e("S3-Completado",state.name());

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(TemptationSignatureActivity.this, "usa_live_driver_tp1")
                            .setSmallIcon(R.mipmap.usa_logo)
                            .setContentTitle("Enviada correctamente")
                            .setContentText("La foto se ha enviado de forma correcta");


                    NotificationManager notificationManager=(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(202,mBuilder.build());

                    TableFotosClientePendientes tableFotosClientePendientes = new TableFotosClientePendientes(TemptationSignatureActivity.this.getApplicationContext());
                    // Removes any row onError inserted for this path, then the local JPEG itself.
                    tableFotosClientePendientes.borrar_FOTOS_PENDIENTES_uri(file.getPath());
                    borrarImgDeTelefono(file.getPath());
                    // The id 1 record is deleted only after it was set to true above.
                    realmHelper.deleteTempData(1);

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                // For 30000 of 120000 bytes this gives 25.0f, cast to 25; with bytesTotal 0 the
                // float division yields NaN or Infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                int percentDone = (int)percentDonef;

                Log.e("S3-upload","ID:" + id + " bytesCurrent: " + bytesCurrent
                        + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                NotificationCompat.Builder mNotif=
                        new NotificationCompat.Builder(TemptationSignatureActivity.this,"usa_live_driver_tp1")
                                .setSmallIcon(R.mipmap.usa_logo)
                                .setContentTitle("USA Live Signature");
                NotificationManager mNotifi=(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotif.setProgress(100,percentDone,false);
                mNotifi.notify(202,mNotif.build());


            }

            @Override
            public void onError(int id, Exception ex) {
                // Handle errors
                Log.e("S3-Error",String.valueOf(ex.getMessage()));
                TableFotosClientePendientes tableFotosClientePendientes = new TableFotosClientePendientes(getApplicationContext());
                // Records the local path, 0, the service id and the bucket/prefix string; the file
                // is not deleted here, so the path stays valid for that row.
                tableFotosClientePendientes.insertar_FOTOS_PENDIENTES(file.getPath(),0, finalServicio_id, "example-upload-bucket/resort-partnerSignatures");

                Log.e("S3-Fotos", "total ->"+tableFotosClientePendientes.recuperar_FOTOS_PENDIENTES(null).size());
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });

// If you prefer to poll for the data, instead of attaching a
// listener, check for the state and progress in the observer.
        Log.e("S3-upload", "Bytes Transferrred: " + transferObserver.getBytesTransferred());
        // These are read right after the listener is attached, so they show the transfer's state
        // at that moment, not its final totals.
        Log.e("S3-upload", "Bytes Totals: " + transferObserver.getBytesTotal());


    }

    private String saveToInternalStorage(Bitmap bitmapImage,String path){
        FileOutputStream fos = null;
        try {
            // Creates or truncates the file at path; the JPEG at quality 90 overwrites nothing
            // else because each name carries a timestamp.
            fos = new FileOutputStream(path);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG,90,fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Returning inside finally skips both close and the upload when the stream never
                // opened.
                if (fos == null) return path;
                fos.close();
                // The upload is started from the finally block after close, so the transfer reads
                // a fully written file. It still runs after a failed compress and is skipped when
                // the file could not be opened or close throws.
                uploadWithTransferUtility();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**Create a File for saving an image*/

    private static File getOutputMediaFile(String name){

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "USALiveFotos");


        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // A null return is what saveBitmap checks to show its failure toast.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        // The timestamp has one-second resolution, so two calls with the same name within one
        // second yield the same path and the later write overwrites the earlier file.
        Log.e("IMG-DIR",mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp +"-"+ name +".jpg");
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp +"-"+ name + ".jpg");
    }

    private void borrarImgDeTelefono(String path){
        File file = new File(path);
        // A path that no longer exists is ignored, and a failed delete is only logged, so the
        // COMPLETED branch carries on either way.
        if(file.exists()){
            if(file.delete()){
                Log.e("S3-foto-borrada",path);
            }else{
                Log.e("S3-foto-no-borrada",path);
            }
        }
    }
}
