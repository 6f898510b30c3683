// Stand-in for the Alerter library: a banner with icon and text across the top of the activity for a while.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One banner at a time: showing one removes the activity's previous banner. show() may be called
 * from any thread; the banner is added on the UI thread.
 */
public final class Alerter {

    private static final Object ETIQUETA = new Object();

    private final Activity activity;
    private String texto = "";
    private long duracion = 3000;
    private int colorFondo;
    private int icono;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null!");
        }
        return new Alerter(activity);
    }

    public Alerter setText(String text) {
        texto = text;
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duracion = milliseconds;
        return this;
    }

    /**
     * @param colorResId a colour resource id
     */
    public Alerter setBackgroundColor(int colorResId) {
        colorFondo = colorResId;
        return this;
    }

    /**
     * @param iconId a drawable resource id
     */
    public Alerter setIcon(int iconId) {
        icono = iconId;
        return this;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View anterior = decor.findViewWithTag(ETIQUETA);
            if (anterior != null) {
                decor.removeView(anterior);
            }
            int margen = (int) (16 * activity.getResources().getDisplayMetrics().density);
            LinearLayout banner = new LinearLayout(activity);
            banner.setTag(ETIQUETA);
            banner.setOrientation(LinearLayout.HORIZONTAL);
            banner.setGravity(Gravity.CENTER_VERTICAL);
            banner.setPadding(margen, margen * 2, margen, margen);
            if (colorFondo != 0) {
                banner.setBackgroundColor(activity.getResources().getColor(colorFondo, activity.getTheme()));
            }
            if (icono != 0) {
                ImageView imagen = new ImageView(activity);
                imagen.setImageResource(icono);
                banner.addView(imagen, new LinearLayout.LayoutParams(margen * 2, margen * 2));
            }
            TextView vistaTexto = new TextView(activity);
            vistaTexto.setText(texto);
            vistaTexto.setTextColor(Color.WHITE);
            vistaTexto.setPadding(margen, 0, 0, 0);
            banner.addView(vistaTexto, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            decor.addView(banner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            // The banner appears and disappears at once, with no slide-in or slide-out animation,
            // unlike Alerter, which animates both.
            banner.postDelayed(() -> decor.removeView(banner), duracion);
        });
    }
}
