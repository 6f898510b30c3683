/*
 * Checks whether the device has either the GPS or the network location provider switched on, and
 * calls a listener when both are off. Callers go through with(context), optionally set the
 * listener with onLocationNeeded, then either build() and call check() later or call the Builder's
 * check() to build and run it at once. The listener must be set before a check that finds both
 * providers off, because it is called without a null test.
 */
package com.BrariTo.other.UsaLiveDriver.App;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * ForceLocationChecker
 * A class to help you ask your users to turn on the location in your app
 */
public class ForceLocationChecker {

    private static final String TAG = ForceLocationChecker.class.getSimpleName();

    private Context context;
    private OnLocationNeededListener onLocationNeededListener;

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    public ForceLocationChecker(@NonNull Context context,
                                OnLocationNeededListener onLocationNeededListener) {
        this.context = context;
        this.onLocationNeededListener = onLocationNeededListener;

    }

    public void check() {

        Log.e("CHECK_UPDATE", "ENTRO CHECK UPDATE ");
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // The system LocationManager is looked up on every call, so a check always reflects the
        // current provider settings.
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        // Each provider is read in its own try so that an exception from one leaves only that flag
        // at false and the other is still read; a provider that cannot be queried counts as
        // disabled.
        try{
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}

        try{
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}

        // Either provider alone is enough: GPS off with network on, for example, does not call the
        // listener.
        if(!gps_enabled && !network_enabled){
            onLocationNeededListener.onLocationNeededListener();
        }


    }

    public static class Builder {

        private Context context;
        private OnLocationNeededListener onLocationNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onLocationNeeded(OnLocationNeededListener onLocationNeededListener) {
            this.onLocationNeededListener = onLocationNeededListener;
            return this;
        }

        public ForceLocationChecker build() {
            return new ForceLocationChecker(context, onLocationNeededListener);
        }

        /**
         * Builds and checks in one step, and returns the instance so the same check can be run
         * again later.
         */
        public ForceLocationChecker check() {
            ForceLocationChecker forceLocationChecker = build();
            forceLocationChecker.check();
            return forceLocationChecker;
        }
    }

    public interface OnLocationNeededListener {
        void onLocationNeededListener();
    }


}
