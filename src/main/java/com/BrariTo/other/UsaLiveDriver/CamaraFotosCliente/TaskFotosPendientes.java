/*
 * Retries the uploads of queued images. When GcmNetworkManager runs the service, onRunTask posts
 * fotosUploadBgn to the main looper. That method reads the pending-uploads table and starts an S3
 * upload for each row with status 0, building the key from the row's destino, real_id and file
 * name. A completed upload deletes its row and the local file, and a row whose file is already
 * gone is deleted at once. When the table comes back empty, the periodic task cancels itself. The
 * static helpers schedule and cancel the one-off and periodic tasks by tag, and all upload
 * notifications share id 201, so each one replaces the last.
 */
package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.BrariTo.other.UsaLiveDriver.BD.TableFotosClientePendientes;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.S3USATranfer.USAUtilityBuilder;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import java.io.File;
import java.util.List;

/**
 * GcmTaskService that retries the pending uploads (client photos and signatures) stored in
 * TableFotosClientePendientes.
 * One-off and periodic runs do the same work and are told apart only by tag.
 */
public class TaskFotosPendientes extends GcmTaskService {

    public static final String GCM_ONEOFF_TAG = "S3-TASK-ONE-FOTOS";
    public static final String GCM_REPEAT_TAG = "S3-TASK-REPEAT-FOTOS";
    /**
     * Logs from both kinds of run use the repeat tag string, so one log filter covers them.
     */
    private static final String TAG = GCM_REPEAT_TAG;

    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
    }

    /**
     * The upload pass is posted to the main looper, and GcmNetworkManager.RESULT_SUCCESS is
     * returned at once. The scheduler therefore never reschedules a run, whatever the uploads
     * later do.
     */
    @Override
    public int onRunTask(TaskParams taskParams) {
        taskParams.getExtras();
        final Handler h = new Handler(getMainLooper());
        Log.v(TAG, "onRunTask");

        // A tag that matches neither constant posts nothing but is still reported as a success.
        if (taskParams.getTag().equals(GCM_ONEOFF_TAG)) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    fotosUploadBgn(getApplicationContext());
                }
            });
        } else if (taskParams.getTag().equals(GCM_REPEAT_TAG)) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    fotosUploadBgn(getApplicationContext());
                }
            });
        }

        return GcmNetworkManager.RESULT_SUCCESS;
    }

    /**
     * The one-off run must start within 0 to 20 seconds. setUpdateCurrent(true) replaces a one-off
     * that is already pending under the same tag, so calling this twice gives one run, not two.
     */
    public static void scheduleOneOff(Context c) {
        Bundle exBundle = new Bundle();
        exBundle.putString("some key", "some budle data");

        try {
            OneoffTask oneoffTask = new OneoffTask.Builder()
                    .setService(TaskFotosPendientes.class)
                    .setTag(GCM_ONEOFF_TAG)
                    .setExecutionWindow(0L, 20L)
                    .setUpdateCurrent(true)
                    .build();
            GcmNetworkManager.getInstance(c).schedule(oneoffTask);
            Log.v(TAG, "oneoff task scheduled");

        } catch (Exception e) {
            Log.e("S3-error-task", e.getMessage());
        }
    }

    public static void scheduleRepeat(Context context) {
        try {
            // The period is 1600 seconds with a 5-second flex, so each run lands in roughly the
            // last 5 seconds of every 26-minute-40-second window. setPersisted keeps the task
            // across reboots, and setUpdateCurrent(false) leaves an existing periodic task with
            // this tag as it is. The run needs only some network state, not charging.
            PeriodicTask task = new PeriodicTask.Builder()
                    .setService(TaskFotosPendientes.class)
                    .setPeriod(1600L) //periodo en segundos
                    .setFlex(5L)// margen de tiempo en segundos para ejecutar la tarea
                    .setTag(TaskFotosPendientes.GCM_REPEAT_TAG)
                    .setPersisted(true)
                    .setUpdateCurrent(false)
                    .setRequiredNetwork(Task.NETWORK_STATE_ANY)
                    .setRequiresCharging(false)
                    .build();
            GcmNetworkManager.getInstance(context).schedule(task);
            Log.v(TAG, "repeating task scheduled");
        } catch (Exception e) {
            Log.e(TAG, "scheduling failed");
            e.printStackTrace();
        }
    }

    public static void cancelOneOff(Context c) {
        GcmNetworkManager.getInstance(c).cancelTask(TaskFotosPendientes.GCM_ONEOFF_TAG, TaskFotosPendientes.class);
    }

    /**
     * Called from fotosUploadBgn when no rows remain. The periodic task stops until scheduleRepeat
     * is called again.
     */
    public static void cancelRepeat(Context c) {
        try {
            GcmNetworkManager.getInstance(c).cancelTask(TaskFotosPendientes.GCM_REPEAT_TAG, TaskFotosPendientes.class);
            Log.v(TAG, "TASK RECORDATORIO FINISHED");
        } catch (Exception e) {
            Log.e("ERROR-TASK", e.toString());
        }
    }

    /**
     * Cancels every task registered for this service, so both the one-off and the periodic task
     * stop.
     */
    public static void cancelAll(Context c) {
        GcmNetworkManager.getInstance(c).cancelAllTasks(TaskFotosPendientes.class);
    }

    /**
     * The table is opened with the application context. The context argument is used only to
     * cancel the periodic task.
     */
    private void fotosUploadBgn(Context context) {
        TableFotosClientePendientes fotosClientePendientes = new TableFotosClientePendientes(getApplicationContext());
        List<FotosPendientes> fotosPendientesList = fotosClientePendientes.recuperar_FOTOS_PENDIENTES(null);
        // Only an empty table cancels the repeat. Rows whose status is not 0 are skipped but still
        // keep the table non-empty. Example: one row with status 1 and one with status 0 start a
        // single upload, and the task keeps running.
        if (fotosPendientesList.size() > 0) {
            for (int i = 0; i < fotosPendientesList.size(); i++) {
                if (fotosPendientesList.get(i).getEstatus() == 0) {
                    Log.e("IMG_REINTENTO", "Reintentando enviar img: " + fotosPendientesList.get(i).getUri());
                    // Uploads are started one after another without waiting, so all eligible rows
                    // transfer at the same time through TransferUtility.
                    taskEnvioFotosPendientes(
                            fotosPendientesList.get(i).getReal_id(),
                            fotosPendientesList.get(i).getUri(),
                            fotosPendientesList.get(i).getId(),
                            fotosPendientesList.get(i).getDestino()
                    );
                }
            }
        } else {
            Log.e("S3-TASK-REPEAT-FOTOS", "CANCELANDO REPETICION TASK");
            cancelRepeat(context);
        }
    }

    /**
     * destino must contain at least one '/'. Splitting with limit 2 takes the part before the
     * first slash as the bucket and keeps any further slashes in the key prefix.
     */
    private void taskEnvioFotosPendientes(final int real_id, final String uri, final int id_tablaPendientes, String destino) {
        final TableFotosClientePendientes fotosClientePendientes = new TableFotosClientePendientes(getApplicationContext());


        // Uri.fromFile followed by getPath gives back the file's path. getLastPathSegment gives
        // the bare file name used at the end of the S3 key.
        Uri filePath = Uri.fromFile(new File(uri));
        File file = new File(filePath.getPath());

        // If the file is gone, the row is deleted without an upload. borrarImgDeTelefono then
        // finds nothing to remove, so that entry is never retried.
        if (file.exists()) {
            TransferUtility transferUtility = new USAUtilityBuilder().USAS3(getApplicationContext());

            // Each row goes back where it was queued from. Example: destino
            // usa-transfers-appdriver/clientPhotos, real_id 42 and file /…/IMG_a.jpg give key
            // clientPhotos/42/IMG_a.jpg in bucket usa-transfers-appdriver.
            String[] s3 = destino.split("/", 2);
            // The listener is set after upload returns the observer. TransferUtility reports
            // transfer state to it through these callbacks.
            final TransferObserver observer = transferUtility.upload(s3[0],
                    s3[1] + "/" + real_id + "/" +
                            filePath.getLastPathSegment(),
                    new File(filePath.getPath()));

            Log.e("S3-upload-TASK", filePath.getPath() +
                    " -- " + filePath.getLastPathSegment());


            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    Log.e("S3-upload-State", state.name());

                    // IN_PROGRESS and PAUSED are only logged. They change neither the table nor
                    // the file.
                    if (TransferState.IN_PROGRESS == state) {

                        Log.e("S3-EnProceso", state.name());

                    } else if (TransferState.PAUSED == state) {

                        Log.e("S3-EnPausa", state.name());

                    } else if (TransferState.WAITING_FOR_NETWORK == state) {

                        Log.e("S3-EnEsperaDeRed", state.name());

                        // Notification id 201 is shared with the progress and completion notices,
                        // so waiting for network replaces whatever was shown before.
                        NotificationCompat.Builder mBuild =
                                new NotificationCompat.Builder(getApplicationContext())
                                        .setSmallIcon(R.mipmap.usa_logo)
                                        .setContentTitle("Sin coneccion a internet")
                                        .setContentText("Esperando conexion a internet para enviar fotos");

                        NotificationManager mNotifyMgr =
                                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotifyMgr.notify(201, mBuild.build());

                    } else if (TransferState.COMPLETED == state) {
                        Log.e("S3-Completado", state.name());
                        NotificationCompat.Builder mBuild =
                                new NotificationCompat.Builder(getApplicationContext())
                                        .setSmallIcon(R.mipmap.usa_logo)
                                        .setContentTitle("Enviada correctamente")
                                        .setContentText("La foto se ha enviado de forma correcta");

                        NotificationManager mNotifyMgr =
                                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotifyMgr.notify(201, mBuild.build());


                        // The row and the local file are deleted only on COMPLETED. Any other
                        // outcome leaves the row in the table for the next run.
                        fotosClientePendientes.borrar_FOTOS_PENDIENTES(id_tablaPendientes);
                        borrarImgDeTelefono(uri);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {


                    float current = bytesCurrent;
                    float total = bytesTotal;

                    // The division is done in floats so the percentage is not truncated to 0.
                    // Example: 512 of 2048 bytes gives 0.25 × 100 = 25. If both counts are 0, the
                    // result is NaN, which the int cast turns into 0.
                    int porcentaje = (int) ((current / total) * 100);

                    Log.e("S3-upload", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + porcentaje + "%");

                    NotificationCompat.Builder mBuild =
                            new NotificationCompat.Builder(getApplicationContext())
                                    .setSmallIcon(R.mipmap.usa_logo)
                                    .setContentTitle("USA Live Fotos");
                    NotificationManager mNotifyMgr =
                            (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // The maximum is 100, which matches the percentage scale, and the bar is
                    // determinate.
                    mBuild.setProgress(100, porcentaje, false);

                    mNotifyMgr.notify(201, mBuild.build());
                }

                @Override
                public void onError(int id, Exception ex) {
                    // An error shows only a toast. The row stays queued, so the next periodic run
                    // tries it again.
                    Toast.makeText(getApplicationContext(), "Error al enviar imagen", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            fotosClientePendientes.borrar_FOTOS_PENDIENTES(id_tablaPendientes);
            borrarImgDeTelefono(uri);
        }
    }

    /**
     * A file that does not exist is ignored. A failed delete is only logged, so the image can
     * remain on disk after its row is gone.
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
