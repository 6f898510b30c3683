package com.BrariTo.other.UsaLiveDriver.LoginLogout;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.BrariTo.other.UsaLiveDriver.App.ForceUpdateChecker;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.R;
import com.BrariTo.other.UsaLiveDriver.User;
import com.BrariTo.other.UsaLiveDriver.VanQRScannerMain;

/**
 * Launcher. Sets the device id, runs the update check and asks for the driver's name, which
 * goes on to VanQRScannerMain as the extra "driver". With a driver already in row 1 it goes on at
 * once, and VanQRScannerMain resumes the step that row 1 holds. The buttons "enterado" of the
 * appointment reminder (666) and of the guard call (777) open it to take their notification away.
 */
public class MainActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener {

    private static final String TAG = "MainActivity";
    boolean actualizar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VanQRScannerMain and MenuDriver send it with the login and the unit change.
        User.setIMEI(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        setContentView(R.layout.activity_main);
        setTitle("Inicio de sesión");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if ("true".equals(getIntent().getStringExtra("enterado"))) {
            Log.e(TAG, "cita enterado " + getIntent().getStringExtra("driver"));
            notificationManager.cancel(666);
        }
        if ("true".equals(getIntent().getStringExtra("guardia_enterado"))) {
            Log.e(TAG, "guardia enterado " + getIntent().getStringExtra("driver"));
            notificationManager.cancel(777);
        }

        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        final EditText nombreDriver = (EditText) findViewById(R.id.nombreDriver);
        Button entrar = (Button) findViewById(R.id.btnEntrar);
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the driver's Firebase key, so it cannot hold . # $ [ ] or /.
                String nombre = nombreDriver.getText().toString().trim();
                if (nombre.isEmpty() || nombre.matches(".*[.#$\\[\\]/].*")) {
                    nombreDriver.setError("Nombre no válido");
                    return;
                }
                abrirScanner(nombre);
            }
        });

        String guardado = new MiBDDriver(getApplicationContext()).recuperarDriver(1).getNombre();
        if (!actualizar && !guardado.isEmpty()) {
            abrirScanner(guardado);
        }
    }

    private void abrirScanner(String nombre) {
        Intent intent = new Intent(MainActivity.this, VanQRScannerMain.class);
        intent.putExtra("driver", nombre);
        startActivity(intent);
        finish();
    }

    /**
     * Remote Config asks for another version: the app stays here until the driver updates it.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        actualizar = true;
        new AlertDialog.Builder(this)
                .setTitle("Nueva versión disponible")
                .setMessage("Actualiza la aplicación para continuar.")
                .setCancelable(false)
                .setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
