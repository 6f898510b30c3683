/*
 * Captures a customer's hand-drawn signature, saves it as a JPEG in the public Pictures folder and
 * uploads it to S3, tracking the outcome in Realm, Firebase and notifications. onCreate seeds
 * Realm record 1 as unsigned, and the accept button runs saveBitmap, which writes the file and
 * starts uploadWithTransferUtility once the stream closes. The transfer listener drives the rest.
 * On IN_PROGRESS it writes the reduced kit count to Firebase and finishes the activity, on
 * COMPLETED it marks record 1 signed, removes the local file and its pending row and deletes
 * record 1, and on error it stores the path in the pending-photos table. The file field set by
 * saveBitmap is state that the upload and the listener read, so an upload must not start before it
 * is assigned.
 */
package com.BrariTo.other.UsaLiveDriver.ProductsSignature;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.Paint.PaintView;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.S3USATranfer.USAUtilityBuilder;
import com.BrariTo.other.UsaLiveDriver.ServicioFBFragment;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Back navigation is blocked (see onBackPressed), so the activity normally ends only from the
 * Firebase callbacks inside the upload listener.
 */
public class ProductsSignatureActivity extends AppCompatActivity{
    // Referencias a la base de datos de firebase
    private static DatabaseReference referencePdt;
    private static Query FBquery;
    //Color y ancho del lapiz
    private PaintView mPaintView;
    //Layout donde se agregara nuestro objeto Canvas
    private LinearLayout mLlCanvas;
    //Variables globales necesarias
    private Context mContext;
    private Activity act;
    /**
     * Uri of the JPEG written by saveBitmap; uploadWithTransferUtility and the transfer callbacks
     * read its path and last segment.
     */
    private Uri file;
    private String hotelName;
    /**
     * Kit count passed by the caller; the upload writes kits - 1 to Firebase, so with no extra it
     * defaults to 0 and -1 is written.
     */
    private int kits;
    //Base de datos de Realm y su helper
    private Realm pdtServ;
    private RealmProductsHelper realmTHelp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_signature);

        /** Inicializamos los servicios de AWS */

        AWSMobileClient.getInstance().initialize(this).execute();
        // The driver stored at row 1 supplies the name used as the Firebase path key below.
        MiBDDriver bdDriver = new MiBDDriver(getApplicationContext());
        String key = bdDriver.recuperarDriver(1).getNombre();

        /** Definimos nuestra referencia a firebase */

        referencePdt = FirebaseDatabase.getInstance().getReference("/user/" + key);

        /** Definimos realm donde se guardan datos necesarios para esta clase */

        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("estatus_serv.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build();
        // Opens estatus_serv.realm at schema version 2; because of deleteRealmIfMigrationNeeded, a
        // schema change wipes the stored records instead of migrating them.
        pdtServ = Realm.getInstance(configuration);

        /** Definimos los elementos necesarios */

        act = this.getParent();
        mContext = this.getApplicationContext();
        /** Recuperando el layout donde se agregara el canvas */

        mLlCanvas = (LinearLayout) findViewById(R.id.llCanvas);
        mPaintView = new PaintView(this, null);
        // Index 0 puts the drawing surface ahead of any other children already in llCanvas.
        mLlCanvas.addView(mPaintView, 0);
        mPaintView.requestFocus(); //Damos foco al canvas

        /** Checamos los permisos de escritura en el dispositivo */

        checkWriteStoragePermission();

        /** Recuperamos datos pasados de la activity anterior */

        Intent intent = getIntent();

        hotelName = intent.getStringExtra("hotel") != null ? intent.getStringExtra("hotel") : "N/A";
        kits = intent.getIntExtra("kits", 0);

        /** Definimos el acceso a nuestros datos de realm */

        ProductsInfo productsInfo = pdtServ.where(ProductsInfo.class).findFirst();

        // Same name, schema version and migration rule as the configuration above, so the helper
        // opens the same Realm file as pdtServ.
        RealmConfiguration tsimpleConfiguration = new RealmConfiguration.Builder()
                .name("estatus_serv.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build();

        realmTHelp = new RealmProductsHelper(tsimpleConfiguration);

        // insertOrUpdate on primary key 1 means every opening of this screen resets that record to
        // unsigned rather than adding another row; the COMPLETED branch of the upload later flips
        // it to true and then deletes it.
        realmTHelp.addTemptationInfo(1, "Products", false);
        /** Definimos el canal de notificaciones de la app y su prioridad */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String idCanalUSA = "usa_live_driver_tp1";
            NotificationChannel notificationChannel = new NotificationChannel(idCanalUSA, "USA Live Driver", NotificationManager.IMPORTANCE_MAX);
            // Configuramos el canal
            notificationChannel.setDescription("Channel description");
            // crear el canal
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
    /**
     * Metodo para poder pedir los permisos noramles
     * y peligrosos a traves de una alerta
     */
    private void checkWriteStoragePermission() {
        // Nothing is requested when the permission is already granted; request code 1 tags the
        // request in any permission result delivered to this activity.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // A toast is shown when a rationale is due. The permission is requested either way;
            // after a denial Android decides whether the dialog shows.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // alertar a los usuario que los permisos son necesarios
                Toast.makeText(getApplicationContext(), "Write External Storage Permission is Required for QR",
                        Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }
    /**
     * super is not called, so Back never closes this screen; it only reminds that the customer
     * signature is required.
     */
    @Override
    public void onBackPressed(){
        Toast.makeText(getApplicationContext(), "Firma de cliente requerida", Toast.LENGTH_LONG).show();
    }

    public void onClick(View v) {
        // Dispatches by view id; ids other than the two buttons fall through and do nothing.
        switch (v.getId()){
            case R.id.btnVanUpClear:
                // Clearing inserts a fresh, empty PaintView at index 0 and gives it focus; the
                // stroke check in saveBitmap then reads this new view's strokes.
                mPaintView = new PaintView(this, null);
                mLlCanvas.addView(mPaintView, 0);
                mPaintView.requestFocus(); //Damos foco le lienzo
                break;

            case R.id.btnVanUpAccept:
                // Saving also starts the upload, through saveToInternalStorage, once the file has
                // been written.
                saveBitmap();
                ServicioFBFragment s = new ServicioFBFragment();
                break;
        }
    }
    /**
     * Guardamos el bitmap para su duradero renderizado
     */
    private void saveBitmap() {
        // An empty stroke list means nothing was drawn, so only a toast is shown and no file is
        // created.
        if(mPaintView.trazos.size() == 0){
            Toast.makeText(this, "fallo", Toast.LENGTH_LONG).show();
        }
        else{
            // The capture covers the whole llCanvas layout, not only the PaintView.
            mLlCanvas.setDrawingCacheEnabled(true);
            // createBitmap copies the cache, so the bitmap stays valid after the cache is turned
            // off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(mLlCanvas.getDrawingCache());
            mLlCanvas.setDrawingCacheEnabled(false);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());

            // Null means the Pictures/USALiveFotos folder could not be created; the save stops
            // there with a toast and no upload.
            File imagen = getOutputMediaFile("xc");
            if (imagen == null) {
                Toast.makeText(this, "No se pudo guardar la firma", Toast.LENGTH_LONG).show();
                return;
            }
            // Assigning the file field here is what lets the upload and its listener find the
            // image.
            file = Uri.fromFile(imagen);

            // The JPEG is written to the path of file, and the upload is started from inside that
            // call.
            saveToInternalStorage(bitmap, file.getPath());
        }
    }
    /**
     * Metodo que nos ayuda a subir nuestra imagen de firma a
     * un servidor de AWS S3, en caso de fallar se guarda
     * en una tabla de fotos pendientes
     */
    public void uploadWithTransferUtility() {

        // Stays 0 when reading record 1 of the service-times table throws, since the catch
        // swallows every exception.
        int realId = 0;
        try{
            TableServicioTiempos servicioTiempos = new TableServicioTiempos(getApplicationContext());
            realId = servicioTiempos.recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
        }catch(Exception e){}

        // Copy needed because realId is reassigned in the try block and so cannot be captured by
        // the anonymous listener; onError uses it.
        int finalRealId = realId;
        // The object key nests the image under the service id: service 57 and file
        // IMG_<timestamp>-xc.jpg give clientsSignatures/57/IMG_<timestamp>-xc.jpg in the
        // usa-transfers-products bucket.
        TransferObserver uploadObserver =
            new USAUtilityBuilder().USAS3(ProductsSignatureActivity.this)
                    .upload(
                            "usa-transfers-products",
                            "clientsSignatures/"+ realId + "/" + file.getLastPathSegment(),
                            new File(file.getPath()));

        Log.e("S3-upload", file.getPath() + " -- " + file.getLastPathSegment());
        /** Le añadimos un listener para que nos pueda informar
         * del estado de nuestra subida
         */

        uploadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {

                Log.e("S3-upload-State", state.name());
                // Each IN_PROGRESS event writes the same value, kits - 1 from the unchanged field,
                // so with kits 5 every write stores 4 rather than counting down further.
                if (TransferState.IN_PROGRESS == state){
                    Log.e("S3-EnProceso", state.name());
                    HashMap<String, Object> update = new HashMap<>();
                    update.put("kits", kits - 1);
                    // Success returns RESULT_OK with status true to the caller; failure finishes
                    // without setting a result, so the caller gets RESULT_CANCELED.
                    referencePdt.child("servicio").updateChildren(update)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Intent intent = new Intent();
                                    intent.putExtra("status", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    finish();
                                }
                            });
                } else if (TransferState.PAUSED == state){
                    Log.e("S3-EnPausa", state.name());
                } else if (TransferState.WAITING_FOR_NETWORK == state){
                    Log.e("S3-EnEsperaDeRed", state.name());
                    // All notifications from this listener share id 202, so each one replaces the
                    // previous: progress, waiting for network, or sent.
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(ProductsSignatureActivity.this,
                                    "usa_live_driver_tp1")
                                    .setSmallIcon(R.mipmap.usa_logo)
                                    .setContentTitle("Sin conexion a internet")
                                    .setContentText("Esperando conexion a internet para enviar fotos");

                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(202, builder.build());

                } else if (TransferState.COMPLETED == state){
                    // Opens a new helper on the same Realm file used in onCreate rather than
                    // reusing realmTHelp.
                    RealmConfiguration tsimpleConfiguration = new RealmConfiguration.Builder()
                            .name("estatus_serv.realm")
                            .schemaVersion(2)
                            .deleteRealmIfMigrationNeeded()
                            .build();
                    RealmProductsHelper rsimple = new RealmProductsHelper(tsimpleConfiguration);

                    // Order: mark record 1 signed, notify, drop the pending-photo row and the
                    // local JPEG by path, then delete record 1; updateTempInfo needs record 1 to
                    // exist, which the insert in onCreate provides.
                    rsimple.updateTempInfo(1, true);

                    Log.e("S3-Completado", state.name());

                    NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(ProductsSignatureActivity.this,
                                "usa_live_driver_tp1")
                                .setSmallIcon(R.mipmap.usa_logo)
                                .setContentTitle("Enviada correctamente")
                                .setContentText("La firma se ha enviado de forma correcta");

                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(202, builder.build());

                    // Matches by the same path string that onError stores, so any pending entry
                    // recorded for this file is removed.
                    new TableFotosClientePendientes(getApplicationContext())
                            .borrar_FOTOS_PENDIENTES_uri(file.getPath());
                    // The local copy is deleted only in this success branch; on error it stays on
                    // disk alongside its pending-photos entry.
                    borrarImgDeTelefono(file.getPath());

                    rsimple.deleteTempData(1);
                }
            }
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Float division gives the percentage, truncated by the cast: 1536 of 2048 bytes
                // is 75.0, so 75; a zero total with zero bytes gives NaN, which casts to 0.
                float percentDonef = ((float)bytesCurrent/(float)bytesTotal) * 100;
                int percentDone = (int) percentDonef;

                Log.e("S3-upload", "ID:" + id + " bytesCurrent: " + bytesCurrent
                        + " bytesTotal: " + bytesTotal + " " + percentDone + "%");

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(ProductsSignatureActivity.this,
                                "usa_live_driver_tp1")
                                .setSmallIcon(R.mipmap.usa_logo)
                                .setContentTitle("USA Live Signature");

                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // A determinate bar out of 100, posted again under id 202 on every progress
                // callback.
                builder.setProgress(100, percentDone, false);

                notificationManager.notify(202, builder.build());
            }
            @Override
            public void onError(int id, Exception ex) {
                Log.e("S3-Error",String.valueOf(ex.getMessage()));
                TableFotosClientePendientes fotosClientePendientes = new TableFotosClientePendientes(getApplicationContext());

                // Stores the local path, the service id captured earlier and the bucket/prefix
                // pair in the pending-photos table; the local file is left in place.
                fotosClientePendientes.insertar_FOTOS_PENDIENTES(file.getPath(), 0, finalRealId, "usa-transfers-products/clientsSignatures");

                Log.e("S3-Fotos", "total ->" + fotosClientePendientes.recuperar_FOTOS_PENDIENTES(null).size());
            }
            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });

        // Después de configurar el TransferListener, puede consultar el
        // TransferObserver devuelto para obtenerse el progreso de la
        // transferencia.
        Log.e("S3-upload", "Bytes Transferrred: " + uploadObserver.getBytesTransferred());
        // Read right after attaching the listener, so the values reflect the transfer at setup
        // time, not its final size.
        Log.e("S3-upload", "Bytes Totals: " + uploadObserver.getBytesTotal());
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to the given path and returns that same path. The
     * upload starts from the finally block only when the stream was opened and then closed without
     * an IOException; if opening fails, fos stays null and nothing is uploaded.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, String name){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(name);
            // Utilizar el método de compresión create de la clase bitmap y escribir los datos de salida en el objeto
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos == null) return name;
                fos.close();
                uploadWithTransferUtility();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return name;
    }
    /**
     * Creando el archivo en la carpeta por defecto del sistema
     */
    private static File getOutputMediaFile(String fileName) {
        File picDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "USALiveFotos");

        // Create the storage directory if it does not exist
        if (!picDir.exists()) {
            if (!picDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        Log.e("IMG-DIR", picDir.getPath() + File.separator +"IMG_" + timeStamp +
                "-" + fileName+".jpg");
        return new File(picDir.getPath() + File.separator +"IMG_" + timeStamp +
                "-" + fileName + ".jpg");
    }

    /**
     * Deletes the file if it exists and logs whether deletion worked; a missing file is skipped
     * without a log.
     */
    private void borrarImgDeTelefono(String absolutePath) {
        File fotoEliminar = new File(absolutePath);
        if(fotoEliminar.exists()){
            if(fotoEliminar.delete()){
                Log.e("S3-foto-borrada", absolutePath);
            }else{
                Log.e("S3-foto-no-borrada", absolutePath);
            }
        }
    }
}
