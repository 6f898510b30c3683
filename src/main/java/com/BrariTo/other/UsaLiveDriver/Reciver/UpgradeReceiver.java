/*
 * On each broadcast this receiver gets, it resets the app's notifications through
 * ForceUpdateChecker, then on KitKat or later wipes all of the app's user data through
 * ActivityManager.
 */
package com.BrariTo.other.UsaLiveDriver.Reciver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.BrariTo.other.UsaLiveDriver.App.ForceUpdateChecker;

public class UpgradeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("PACKAGE-CHANGE", "Reset ntf");
        ForceUpdateChecker.resetNotifications(context);
        // clearApplicationUserData exists only from API 19, so older devices get just the
        // notification reset above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.e("PACKAGE-CHANGE", "Clear data");
            ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        }
    }
}
