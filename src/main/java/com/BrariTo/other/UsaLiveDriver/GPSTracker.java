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
        alerta(act, SweetAlertDialog.SUCCESS_TYPE, message);
    }

    public void showNearFailAlert(Activity act, String message) {
        alerta(act, SweetAlertDialog.WARNING_TYPE, message);
    }

    public void showGenericFailAlert(Activity act) {
        alerta(act, SweetAlertDialog.ERROR_TYPE, "Ocurrio un problema, intenta de nuevo");
    }

    private void alerta(Activity act, int tipo, String message) {
        new SweetAlertDialog(act, tipo)
                .setTitleText("Lanzadera")
                .setContentText(message)
                .setConfirmText("OK")
                .show();
    }
}
