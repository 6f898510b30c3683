// Stand-in for play-services-gcm's GcmTaskService: the Service whose onRunTask GcmNetworkManager calls.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the services that run scheduled tasks. GcmNetworkManager calls onRunTask on a worker
 * thread.
 */
public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    /**
     * Called when scheduled tasks are lost and should be scheduled again.
     */
    public void onInitializeTasks() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
