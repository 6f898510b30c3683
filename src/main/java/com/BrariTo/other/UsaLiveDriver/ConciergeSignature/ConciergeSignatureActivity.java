package com.BrariTo.other.UsaLiveDriver.ConciergeSignature;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.BD.TableServicioTiempos;
import com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente.FotosPendientes;
import com.BrariTo.other.UsaLiveDriver.DataSessionSenderFB;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.Paint.PaintView;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.S3USATranfer.USAUtilityBuilder;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConciergeSignatureActivity extends AppCompatActivity {

    private PaintView mPaintView;
    private LinearLayout mLlCanvas;

    private Activity act;

    /**
     * The application context stays usable after finish, which the completion callback relies on.
     */
    private Context mContext;


    private EditText mConciergeName;

    /**
     * Set by saveBitmap before each upload. The transfer callbacks read this field at the moment
     * they fire, not a copy taken when the upload started.
     */
    private Uri file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concierge_signature);

        // Initialized in onCreate, before any save can start an upload.
        AWSMobileClient.getInstance().initialize(this).execute();

        act = this.getParent();

        mContext = this.getApplicationContext();

        mConciergeName = (EditText) findViewById(R.id.concierge_name);
        // The AllCaps filter uppercases the name, so it goes into the image file name in capitals.
        mConciergeName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mLlCanvas = (LinearLayout)findViewById(R.id.llCanvas);
        // The PaintView is made in code and inserted at index 0 of mLlCanvas. mLlCanvas, not the
        // PaintView, is what saveBitmap captures.
        mPaintView = new PaintView(this, null);
        mLlCanvas.addView(mPaintView, 0);
        mPaintView.requestFocus();
    }

    public void onClick(View v) {

        switch (v.getId()) {

            // A fresh PaintView with no strokes becomes mPaintView, so the trazos check in
            // saveBitmap looks at this new view.
            case R.id.btnReset:
                mPaintView = new PaintView(this, null);
                mLlCanvas.addView(mPaintView, 0);
                mPaintView.requestFocus();
                break;
            case R.id.btnSave:
                // Only an empty name or a single space is refused. Names such as two spaces or a
                // tab get through.
                if(mConciergeName.getEditableText().toString().equals("") || mConciergeName.getEditableText().toString().equals(" ")) {
                    Toast.makeText(this, "Introducir nombre del concierge", Toast.LENGTH_LONG).show();
                } else {
                    saveBitmap();
                }

                break;
        }

    }

    private void saveBitmap() {

        // An empty trazos means nothing was drawn, so the save is refused.
        if(mPaintView.trazos.size() == 0) {
            Toast.makeText(this, "fallo", Toast.LENGTH_LONG).show();
        } else {
            // The bitmap is copied from the drawing cache before the cache is turned off, so the
            // copy stays valid for the later JPEG write.
            View v = mLlCanvas;
            v.setDrawingCacheEnabled(true);
            final Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            // getOutputMediaFile returns null when the Pictures/USALiveFotos folder cannot be
            // created. In that case nothing is written or uploaded.
            File imagen = getOutputMediaFile(mConciergeName.getEditableText().toString());
            if (imagen == null) {
                Toast.makeText(this, "No se pudo guardar la firma", Toast.LENGTH_LONG).show();
                return;
            }
            file = Uri.fromFile(imagen);
            // This write is what starts the upload. The file field must already hold the new path,
            // since uploadWithTransferUtility reads it.
            saveToInternalStorage(bitmap, file.getPath());
        }

    }

    public void uploadWithTransferUtility() {
        int idServicio;
        try {
            TableServicioTiempos servicioTiempos = new TableServicioTiempos(getApplicationContext());
            idServicio = servicioTiempos.recuperar_SERVICIO_TIEMPOS(1).getId_servicio();
        } catch (Exception e) {
            idServicio = 0;
        }
        final int real_id = idServicio;


        // Example key: with service id 7 and a file IMG_<timestamp>-NAME.jpg, the object is
        // conciergeSignature/7/IMG_<timestamp>-NAME.jpg in bucket usa-transfers-appdriver.
        TransferObserver observer = new USAUtilityBuilder().USAS3(ConciergeSignatureActivity.this)
                .upload("usa-transfers-appdriver", "conciergeSignature/" + real_id + "/" +
                        file.getLastPathSegment(), new File(file.getPath()));
        Log.e("S3-upload", file.getPath() + " -- " + file.getLastPathSegment());

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("S3-upload-State", state.name());
                if (TransferState.IN_PROGRESS == state) {

                    Log.e("S3-EnProceso", state.name());
                    // The screen closes as soon as bytes start moving, and the rest of the
                    // transfer goes on in the background.
                    finish();

                } else if (TransferState.PAUSED == state) {

                    Log.e("S3-EnPausa", state.name());

                } else if (TransferState.WAITING_FOR_NETWORK == state) {
                    Log.e("S3-EnEsperaDeRed", state.name());

                    NotificationCompat.Builder mBuild =
                            new NotificationCompat.Builder(getApplicationContext())
                                    .setSmallIcon(R.mipmap.usa_logo)
                                    .setContentTitle("Sin conexion a internet")
                                    .setContentText("Esperando conexion a internet para enviar fotos");
                    NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(201, mBuild.build());

                    //guarde img temporal
                    TableFotosClientePendientes temporalPendientes = new TableFotosClientePendientes(getApplicationContext());
                    // Each WAITING_FOR_NETWORK callback inserts a row with status 0, and so does
                    // each error, so one file can be queued more than once. The destino splits
                    // into the same bucket and prefix used above.
                    temporalPendientes.insertar_FOTOS_PENDIENTES(file.getPath(), 0, real_id, "usa-transfers-appdriver/conciergeSignature");

                    List<FotosPendientes> listTemporal = temporalPendientes.recuperar_FOTOS_PENDIENTES("estatus = 0");
                    Log.e("S3-Fotos", "total ->" + listTemporal.size());
                    for (int i = 0; i < listTemporal.size(); i++) {
                        Log.e("S3-Guardados", listTemporal.get(i).getUri() + " | " + listTemporal.get(i).getId() + " | " + listTemporal.get(i).getEstatus());
                    }

                } else if (TransferState.COMPLETED == state) {
                    Log.e("S3-Completado", state.name());

                    NotificationCompat.Builder mBuild =
                            new NotificationCompat.Builder(getApplicationContext())
                                    .setSmallIcon(R.mipmap.usa_logo)
                                    .setContentTitle("Enviada correctamente")
                                    .setContentText("La foto se ha enviado de forma correcta");
                    NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(201, mBuild.build());

                    TableFotosClientePendientes clientePendientes = new TableFotosClientePendientes(getApplicationContext());
                    // Removes every queued row with this path, including any duplicates from
                    // earlier network waits or errors, and then deletes the local file.
                    clientePendientes.borrar_FOTOS_PENDIENTES_uri(file.getPath());
                    borrarImgDeTelefono(file.getPath());

                    MiBDDriver db = new MiBDDriver(mContext);
                    String nombre = db.recuperarDriver(1).getNombre();

                    DataSessionSenderFB dataSessionSenderFB = new DataSessionSenderFB();
                    TableServicioTiempos servicioTiempos = new TableServicioTiempos(mContext);
                    // The service id is read again at completion time rather than reusing real_id.
                    int id_servicio = servicioTiempos.recuperar_SERVICIO_TIEMPOS(1).getId_servicio();

                    dataSessionSenderFB.permitirNoShowUSALive(getApplicationContext(), String.valueOf(id_servicio));
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                float current = bytesCurrent;
                float total = bytesTotal;

                // Same float percentage as the retry task. Example: 300 of 1200 bytes gives 25.
                int porcentaje = (int) ((current / total) * 100);

                Log.e("S3-upload", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + porcentaje + "%");
                NotificationCompat.Builder mBuild =
                        new NotificationCompat.Builder(getApplicationContext())
                                .setSmallIcon(R.mipmap.usa_logo)
                                .setContentTitle("USA Live Signature");
                NotificationManager mNotifyMgr =
                        (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mBuild.setProgress(100, porcentaje, false);
                mNotifyMgr.notify(201, mBuild.build());


            }

            @Override
            public void onError(int id, Exception ex) {
                // String.valueOf turns a null message into the text "null" before it reaches
                // Log.e.
                Log.e("S3-Error", String.valueOf(ex.getMessage()));

                // guarde img temporal
                TableFotosClientePendientes temporalPendientes = new TableFotosClientePendientes(getApplicationContext());
                // The failed signature is queued with status 0 so the retry task can pick it up.
                // The list read below is only logged.
                temporalPendientes.insertar_FOTOS_PENDIENTES(file.getPath(), 0, real_id, "usa-transfers-appdriver/conciergeSignature");

                List<FotosPendientes> listTemporal = temporalPendientes.recuperar_FOTOS_PENDIENTES(null);
                Log.e("S3-Fotos", "total ->" + listTemporal.size());
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();

            }

        });

        Log.e("S3-upload", "Bytes Transferrred: " + observer.getBytesTransferred());
        Log.e("S3-upload", "Bytes Totals: " + observer.getBytesTotal());
    }

    //Método para guardar la imagen en el dispositivo.
    private String saveToInternalStorage(Bitmap bitmapImage, String picname) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picname);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If the stream could not be opened, it returns without uploading. Once the stream
                // closes without an error, the upload starts, even if compress threw earlier.
                if (fos == null) return picname;
                fos.close();
                uploadWithTransferUtility();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return picname;
    }

    /**
     * Returns null only when the folder is missing and cannot be created. Names follow
     * IMG_<yyyy_MM_dd_HH_mm_ss>-<name>.jpg, so two saves with the same name in the same second map
     * to the same path.
     */
    private static File getOutputMediaFile(final String name) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "USALiveFotos");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        Log.e("IMG-DIR", mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + "-" + name + ".jpg");
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + "-" + name + ".jpg");
    }

    /**
     * A file that does not exist is ignored. A failed delete is only logged.
     */
    private void borrarImgDeTelefono(String uriPath) {

        File f = new File(uriPath);
        if (f.exists()) {
            if (f.delete()) {
                Log.e("S3-foto-borrada", uriPath);
            } else {
                Log.e("S3-foto-no-borrada", uriPath);
            }
        }
    }

}
