package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The alerts of the shuttle check-in answer (MarcarLanzaderaActivity, ServicioFBFragment):
 * accepted inside the zone, refused with the server's message, or no valid answer. Callers show
 * them on the UI thread.
 */
public class GPSTracker {

    /**
     * The context is not kept: each alert shows on the activity it is given.
     */
    public GPSTracker(Context context) {
    }

    public void showNearSuccessAlert(Activity act, String message) {
        new SweetAlertDialog(act, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Lanzadera")
                .setContentText(message)
                .setConfirmText("OK")
                .show();
    }

    public void showNearFailAlert(Activity act, String message) {
        new SweetAlertDialog(act, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Lanzadera")
                .setContentText(message)
                .setConfirmText("OK")
                .show();
    }

    public void showGenericFailAlert(Activity act) {
        new SweetAlertDialog(act, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Lanzadera")
                .setContentText("Ocurrio un problema, intenta de nuevo")
                .setConfirmText("OK")
                .show();
    }
}
