/*
 * Tests MainActivity, the launcher, under Robolectric with native graphics. One test renders the
 * window at 480×800 into start.png, prints every visible text or hint, then types a name and
 * checks that the next activity is VanQRScannerMain carrying it as extra "driver". The other sets
 * Remote Config defaults that demand a newer version and checks that the dialog's positive button
 * opens a VIEW intent to the store URL. The HTTP server starts once before the class.
 */
package com.BrariTo.other.UsaLiveDriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.BrariTo.other.UsaLiveDriver.LoginLogout.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: the launcher's screen goes to <build dir>/start.png and its texts to the output
 * (stubs/start.sh shows them); the name typed there takes the driver to the unit's scanner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void servidor() throws IOException {
        ServidorDePrueba.arrancar();
    }

    @Test
    public void elNombreLlevaAlEscanerDeLaUnidad() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // Measured and laid out at an exact 480×800, so every view has a size before draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap pantalla = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(pantalla));
        // Uses the buildDir system property, or "target" when unset.
        File png = new File(System.getProperty("buildDir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            pantalla.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla: " + png.getAbsolutePath());
        textos(decor);

        ((EditText) main.findViewById(R.id.nombreDriver)).setText("JUAN PEREZ");
        // The click itself starts the next activity, so no looper idle is needed before reading
        // it.
        main.findViewById(R.id.btnEntrar).performClick();

        Intent siguiente = shadowOf(main).getNextStartedActivity();
        assertEquals(VanQRScannerMain.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("JUAN PEREZ", siguiente.getStringExtra("driver"));
    }

    @Test
    public void unaVersionRequeridaLlevaALaTienda() {
        Map<String, Object> remoto = new HashMap<>();
        remoto.put("force_update_required", true);
        remoto.put("force_update_current_version", "9.0.0");
        remoto.put("force_update_store_url", "market://details?id=com.BrariTo.other.UsaLiveDriver");
        // Defaults stand for fetched values, so the activity sees a required update at creation.
        FirebaseRemoteConfig.getInstance().setDefaults(remoto);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
            aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent tienda = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tienda.getAction());
            assertEquals("market://details?id=com.BrariTo.other.UsaLiveDriver", tienda.getDataString());
        } finally {
            // Empty defaults again, so later tests open without the update dialog.
            FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<String, Object>());
        }
    }

    private static void textos(View v) {
        // A view that is GONE or INVISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text falls back to the hint; a view with neither prints nothing.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println("  " + s);
        }
        if (v instanceof ViewGroup) {
            // Depth-first, so the lines follow the order of the view tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i));
        }
    }
}
