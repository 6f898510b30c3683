package com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.BrariTo.other.UsaLiveDriver.R;

/**
 * Wait screen between the guard's scan (push 10) and its result (push 9), which opens the next
 * screen.
 */
public class WaitGifActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_gif);
        setTitle("Escaneo Seguridad");
    }
}
