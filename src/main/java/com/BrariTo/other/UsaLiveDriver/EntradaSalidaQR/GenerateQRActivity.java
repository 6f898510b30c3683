package com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.BrariTo.other.UsaLiveDriver.Driver;
import com.BrariTo.other.UsaLiveDriver.MiBDDriver;
import com.BrariTo.other.UsaLiveDriver.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the QR that the gate guard scans: type ("S" leaving, "L"/"LL" coming back), driver, unit
 * and id_cita, joined by commas. Without extras (unit change step 1) they are read from row 1.
 * The guard's scan answers with the pushes 10 (WaitGifActivity) and 9.
 */
public class GenerateQRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr);
        setTitle("Muestra tu QR a seguridad");

        String type = getIntent().getStringExtra("type");
        String driver = getIntent().getStringExtra("driver");
        String van = getIntent().getStringExtra("van");
        String id_cita = getIntent().getStringExtra("id_cita");
        if (type == null) {
            Driver row = new MiBDDriver(getApplicationContext()).recuperarDriver(1);
            type = row.getTipo();
            driver = row.getNombre();
            van = row.getUnidad();
            id_cita = row.getId_cita();
        }

        String contenido = type + "," + driver + "," + van + "," + id_cita;
        Log.e("QR", contenido);
        ((TextView) findViewById(R.id.txtQR)).setText(driver + " - Unidad " + van);
        try {
            ((ImageView) findViewById(R.id.imgQR)).setImageBitmap(crearQR(contenido, 512));
        } catch (WriterException e) {
            Log.e("QR", e.toString());
        }
    }

    /**
     * Draws the text as a QR code, black on white, lado pixels a side.
     */
    public static Bitmap crearQR(String contenido, int lado) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(contenido, BarcodeFormat.QR_CODE, lado, lado);
        int[] pixels = new int[lado * lado];
        for (int y = 0; y < lado; y++) {
            for (int x = 0; x < lado; x++) {
                pixels[y * lado + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, lado, 0, 0, lado, lado);
        return bitmap;
    }
}
