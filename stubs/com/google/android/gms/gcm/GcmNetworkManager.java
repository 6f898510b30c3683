// Stand-in for play-services-gcm's GcmNetworkManager: runs the scheduled GcmTaskService tasks in this process.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the tasks by service class and tag, and runs each one on a worker thread: a one-off task
 * at the start of its window, a periodic task once every period. The service is created once per
 * class with the application context as its base.
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;

    private static final String TAG = "GcmNetworkManager";
    private static GcmNetworkManager instance;

    private final Context context;
    private final ScheduledExecutorService hilo = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Task> tareas = new HashMap<>();
    private final Map<String, ScheduledFuture<?>> futuros = new HashMap<>();
    private final Map<Class<?>, GcmTaskService> servicios = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GcmNetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A task with the tag of one still pending replaces it only when built with
     * setUpdateCurrent(true); otherwise the pending one is kept.
     */
    public synchronized void schedule(Task task) {
        String clave = clave(task.service, task.tag);
        if (tareas.containsKey(clave) && !task.updateCurrent) {
            return;
        }
        cancelar(clave);
        tareas.put(clave, task);
        Runnable corrida = () -> correr(task);
        futuros.put(clave, task.periodo() > 0
                ? hilo.scheduleWithFixedDelay(corrida, task.primerRetraso(), task.periodo(), TimeUnit.SECONDS)
                : hilo.schedule(corrida, task.primerRetraso(), TimeUnit.SECONDS));
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> gcmTaskService) {
        cancelar(clave(gcmTaskService, tag));
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> gcmTaskService) {
        for (String clave : new ArrayList<>(tareas.keySet())) {
            if (clave.startsWith(gcmTaskService.getName() + "/")) {
                cancelar(clave);
            }
        }
    }

    private void cancelar(String clave) {
        tareas.remove(clave);
        ScheduledFuture<?> futuro = futuros.remove(clave);
        if (futuro != null) {
            futuro.cancel(false);
        }
    }

    private static String clave(Class<?> servicio, String tag) {
        return servicio.getName() + "/" + tag;
    }

    /**
     * Runs on the worker thread. A throwing run is logged.
     */
    private void correr(Task task) {
        try {
            servicio(task.service).onRunTask(new TaskParams(task.tag, task.extras));
        } catch (Throwable t) {
            Log.e(TAG, "task " + task.tag + " failed", t);
        }
        synchronized (this) {
            String clave = clave(task.service, task.tag);
            if (tareas.get(clave) != task || task.periodo() > 0) {
                return;
            }
            tareas.remove(clave);
            futuros.remove(clave);
        }
    }

    private GcmTaskService servicio(Class<? extends GcmTaskService> clase) throws Exception {
        GcmTaskService servicio = servicios.get(clase);
        if (servicio == null) {
            servicio = clase.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(servicio, context);
            servicios.put(clase, servicio);
        }
        return servicio;
    }
}
