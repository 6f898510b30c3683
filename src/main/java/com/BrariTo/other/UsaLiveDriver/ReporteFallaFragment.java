/*
 * Shows the unit of driver row 1 and a text box. The button checks that the trimmed text is not
 * empty, then posts the name, unit and text to the workshop service. The button is disabled while
 * a post is in flight and enabled again on any answer. Results and errors appear as Alerter
 * banners.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;
import com.tapadoo.alerter.Alerter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drawer "Reporte falla", and "SI" to the workshop question at logout: the driver describes the
 * unit's failure and it goes to the workshop (ApiUtils.getTallerService). A report the workshop
 * accepts sets Session's report flag, so the next logout goes straight to the km form.
 */
public class ReporteFallaFragment extends Fragment {

    private EditText falla;
    private Button enviar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reporte_falla, container, false);

        // Read once when the view is made. It is final so that the click listener sends this same
        // driver's name and unit.
        final Driver driver = new MiBDDriver(getContext()).recuperarDriver(1);
        ((TextView) view.findViewById(R.id.txtUnidadFalla)).setText("Unidad " + driver.getUnidad());
        falla = view.findViewById(R.id.editTextFalla);
        enviar = view.findViewById(R.id.btnEnviarFalla);
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty, and the trimmed text is what gets sent.
                if (TextUtils.isEmpty(falla.getText().toString().trim())) {
                    alerta("Describe la falla de la unidad", R.color.red_error, R.drawable.ic_warning_black_24dp);
                } else {
                    enviarReporte(driver.getNombre(), driver.getUnidad(), falla.getText().toString().trim());
                }
            }
        });
        return view;
    }

    private void enviarReporte(String nombre, String unidad, String descripcion) {
        // Disabled until the callback runs, so repeated taps cannot post the same report twice.
        enviar.setEnabled(false);
        ApiUtils.getTallerService().postReporteFalla(nombre, unidad, descripcion).enqueue(new Callback<ResponseLoginLogout>() {
            @Override
            public void onResponse(Call<ResponseLoginLogout> call, Response<ResponseLoginLogout> response) {
                enviar.setEnabled(true);
                // Status is a Boolean that may be absent. The null check keeps unboxing from
                // throwing, and a missing status falls through to the server-message branch.
                if (response.isSuccessful() && response.body().getStatus() != null && response.body().getStatus()) {
                    Session.setFlagReporte(true);
                    // The box is cleared only after an accepted report, so a refused one can be
                    // resent as typed.
                    falla.setText("");
                    alerta(response.body().getMessage(), R.color.green_complete, R.drawable.ic_done_black_24dp);
                } else if (response.isSuccessful()) {
                    alerta(response.body().getMessage(), R.color.red_error, R.drawable.ic_warning_black_24dp);
                } else {
                    // Non-2xx responses have no parsed body, hence the fixed message.
                    alerta("Ocurrio un problema, intenta de nuevo", R.color.red_error, R.drawable.ic_warning_black_24dp);
                }
            }

            @Override
            public void onFailure(Call<ResponseLoginLogout> call, Throwable t) {
                Log.e("REPORTE-FALLA", t.toString());
                enviar.setEnabled(true);
                alerta("Ocurrio un problema, intenta de nuevo", R.color.red_error, R.drawable.ic_warning_black_24dp);
            }
        });
    }

    private void alerta(String texto, int color, int icono) {
        // The answer may arrive after the fragment has left its activity, and then no banner is
        // shown.
        if (getActivity() == null) {
            return;
        }
        Alerter.create(getActivity())
                .setText(texto)
                .setDuration(5000)
                .setBackgroundColor(color)
                .setIcon(icono)
                .show();
    }
}
