/*
 * Decides from Firebase Remote Config values whether the user should be asked to update, and
 * passes the store URL to a listener when so. check() only reads the values the Remote Config
 * instance already holds; it never fetches them. The update flag gates everything else, and the
 * installed version name, stripped of letters and hyphens, is then compared as a string with the
 * remote version. Instances come from with(context) and the Builder, whose check() builds and runs
 * in one call. A separate static helper deletes a fixed set of notification channels.
 */
package com.BrariTo.other.UsaLiveDriver.App;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * ForceUpdateChecker
 * A class to help you ask your users to update your app
 * if you set force_update_required to true in your firebase config
 */
public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    /**
     * Remote Config keys: the boolean that turns the check on, the version string the installed
     * app must match, and the URL handed to the listener.
     */
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    public ForceUpdateChecker(@NonNull Context context,
                              OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;

    }

    public void check() {
        Log.e("CHECK_UPDATE", "ENTRO CHECK UPDATE ");
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // When the flag is false, none of the other values are read and nothing happens.
        if (mFirebaseRemoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = mFirebaseRemoteConfig.getString(KEY_CURRENT_VERSION);
            String appVersion = getAppVersion(context);
            String updateUrl = mFirebaseRemoteConfig.getString(KEY_UPDATE_URL);
            Log.e("REMOTE_GG", mFirebaseRemoteConfig.getBoolean(KEY_UPDATE_REQUIRED) + " Remote: " + currentVersion + appVersion + updateUrl);
            // This is exact string equality, not an ordering: an installed "1.1.8" against a
            // remote "1.1.9" calls the listener, and so does a remote "1.1.7". With no listener
            // set, nothing is called even when the versions differ.
            if (!TextUtils.equals(currentVersion, appVersion) && onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(updateUrl);
            }
        }

    }

    /**
     * Notification channels exist only from API level 26, so older devices return at once.
     * Fourteen fixed channel ids are deleted: the numbered ones 0 to 10 and the three "tp" ones.
     */
    public static void resetNotifications(Context context){
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.deleteNotificationChannel("usa_live_driver_0");
        notificationManager.deleteNotificationChannel("usa_live_driver_1");
        notificationManager.deleteNotificationChannel("usa_live_driver_2");
        notificationManager.deleteNotificationChannel("usa_live_driver_3");
        notificationManager.deleteNotificationChannel("usa_live_driver_4");
        notificationManager.deleteNotificationChannel("usa_live_driver_5");
        notificationManager.deleteNotificationChannel("usa_live_driver_6");
        notificationManager.deleteNotificationChannel("usa_live_driver_7");
        notificationManager.deleteNotificationChannel("usa_live_driver_8");
        notificationManager.deleteNotificationChannel("usa_live_driver_9");
        notificationManager.deleteNotificationChannel("usa_live_driver_10");
        notificationManager.deleteNotificationChannel("usa_live_driver_tp1");
        notificationManager.deleteNotificationChannel("usa_live_driver_tp2");
        notificationManager.deleteNotificationChannel("usa_live_driver_tp3");
    }

    /**
     * Removes letters and hyphens from the version name,
     * for example "1.1.8-BETA" to "1.1.8"
     *
     * @param context Activity Context
     * @return Application's current version name
     */
    private String getAppVersion(Context context) {
        String result = "";

        try {
            result = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
            // Every ASCII letter and every hyphen is removed, not only a trailing suffix, so for
            // example "2.0-rc1" becomes "2.01".
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            // On this exception the result stays empty, so any non-empty remote version compares
            // as different.
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    public static class Builder {

        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();
            return forceUpdateChecker;
        }
    }

    /**
     * Receives the store URL read from Remote Config, unchanged.
     */
    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }


}
