/*
 * Shows the latitud and longitud extras as text and waits for the driver. "Navegar" hands them to
 * Google Maps turn-by-turn navigation and closes this screen; "cancelar" only closes it.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Warns that the server only has approximate coordinates for the hotel, and offers turn-by-turn
 * navigation to the "latitud" and "longitud" extras anyway (ServicioFBFragment.abrirNavegacion).
 */
public class AvisoCoordsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_coords);

        // Both extras are read as strings; one that is missing is null and shows as "null" in the
        // text and in the navigation URI.
        final String latitud = getIntent().getStringExtra("latitud");
        final String longitud = getIntent().getStringExtra("longitud");

        TextView coords = findViewById(R.id.aviso_coords_txt);
        coords.setText(latitud + ", " + longitud);

        Button navegar = findViewById(R.id.aviso_coords_navegar);
        navegar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras go into the URI unchanged, so latitud "21.1" and longitud "-86.8"
                // give "google.navigation:q=21.1,-86.8".
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitud + "," + longitud);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Setting the package limits the intent to the Google Maps app instead of letting
                // any app that handles the URI take it.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
                // Finishing after the launch takes this warning off the back stack, so leaving
                // Maps does not return to it.
                finish();
            }
        });

        Button cancelar = findViewById(R.id.aviso_coords_cancelar);
        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
