package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * GcmTaskService that retries the service steps ServicioFragment could not send. ServicioFragment
 * schedules it every 10 s under its TASK_TAG_PERIODIC, the same tag as GCM_REPEAT_TAG here.
 */
public class MyTaskService extends GcmTaskService {

    public static final String GCM_REPEAT_TAG = "periodic_task";
    private static final String TAG = "MyTaskService";

    @Override
    public int onRunTask(TaskParams taskParams) {
        Log.v(TAG, "onRunTask");
        if (taskParams.getTag().equals(GCM_REPEAT_TAG)) {
            reenviarPendiente(getApplicationContext());
        }
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    public static void cancelRepeat(Context c) {
        try {
            GcmNetworkManager.getInstance(c).cancelTask(GCM_REPEAT_TAG, MyTaskService.class);
            Log.v(TAG, "TASK RECORDATORIO FINISHED");
        } catch (Exception e) {
            Log.e("ERROR-TASK", e.toString());
        }
    }

    /**
     * Sends the first step of pendiente row 1 still at 2 (kept after a failed send), in the order
     * received, started, finished, to msj/inicioServicio.php as ServicioFragment does. A respuesta
     * of 1 marks it 1. With no step at 2 the task cancels itself.
     */
    private void reenviarPendiente(Context context) {
        try {
            Pendiente pendiente = new MiBDPendToSend(context).recuperarPendiente(1);
            String campo;
            if ("2".equals(pendiente.getEnterado())) campo = "PT";
            else if ("2".equals(pendiente.getInicio())) campo = "PA";
            else if ("2".equals(pendiente.getTermino())) campo = "PB";
            else {
                cancelRepeat(context);
                return;
            }

            String nombreDriver = new MiBDDriver(context).recuperarDriver(1).getNombre();
            FormBody formBody = new FormBody.Builder()
                    .add(campo, "1")
                    .add("user", nombreDriver)
                    .build();
            Request request = new Request.Builder()
                    .url(Config.URLSERVER + "msj/inicioServicio.php")
                    .addHeader("user", nombreDriver)
                    .post(formBody)
                    .build();

            Response response = new OkHttpClient().newCall(request).execute();
            if (new JSONObject(response.body().string()).getInt("respuesta") == 1) {
                MiBDPendToSend pendToSend = new MiBDPendToSend(context);
                if (campo.equals("PT")) pendToSend.modificarPendienteEnt(1, 1);
                else if (campo.equals("PA")) pendToSend.modificarPendienteIni(1, 1);
                else pendToSend.modificarPendienteTer(1, 1);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
