package com.BrariTo.other.UsaLiveDriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Notice from the office (push type "3"): shows the "mensaje" extra and the "logotipo" image URL
 * (loaded with Picasso, when the message has one) until the driver closes it.
 */
public class AvisoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso);

        TextView mensaje = findViewById(R.id.aviso_mensaje);
        mensaje.setText(getIntent().getStringExtra("mensaje"));

        ImageView logotipo = findViewById(R.id.aviso_logotipo);
        String logo = getIntent().getStringExtra("logotipo");
        if (logo != null) {
            Picasso.with(this).load(Config.url(logo)).into(logotipo);
        }

        Button cerrar = findViewById(R.id.aviso_cerrar);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
