package com.BrariTo.other.UsaLiveDriver;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.BrariTo.other.UsaLiveDriver.EntradaSalidaQR.GenerateQRActivity;
import com.google.zxing.WriterException;

/**
 * Drawer "Mi QR": the driver's current QR from row 1 (tipo, nombre, unidad, id_cita), drawn as
 * GenerateQRActivity draws it, so it can be shown to the guard again.
 */
public class QRFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr, container, false);

        Driver driver = new MiBDDriver(getContext()).recuperarDriver(1);
        String contenido = driver.getTipo() + "," + driver.getNombre() + "," + driver.getUnidad() + "," + driver.getId_cita();
        ((TextView) view.findViewById(R.id.txtMiQR)).setText(driver.getNombre() + " - Unidad " + driver.getUnidad());
        try {
            ((ImageView) view.findViewById(R.id.imgMiQR)).setImageBitmap(GenerateQRActivity.crearQR(contenido, 512));
        } catch (WriterException e) {
            Log.e("MiQR", e.toString());
        }
        return view;
    }
}
