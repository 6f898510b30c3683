/*
 * Opens the hotel gallery. When both reveal extras are present on a first creation (Lollipop or
 * later), the root stays hidden until its first layout and then grows out of the tapped point.
 * Otherwise it is shown at once. The images are added in both cases, one full-width ImageView per
 * entry of the JSON array in Session, each loaded by Picasso.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The hotel's pictures: one ImageView per URL of Session's images array (filled by
 * ServicioFBFragment.presentActivity), opened with a circular reveal from the centre of the
 * tapped icon (EXTRA_CIRCULAR_REVEAL_X/Y).
 */
public class Galeria extends AppCompatActivity {

    /**
     * Both extras are read as ints and used as pixel coordinates in the root view's space.
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";

    private View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria);

        rootLayout = findViewById(R.id.root_layout_galeria);

        final Intent intent = getIntent();
        // The reveal runs only when savedInstanceState is null, so a screen rotation does not
        // replay it. The Lollipop check is there because createCircularReveal needs that level.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X) && intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y)) {
            // Keeping the root hidden until the animation starts stops the full content from
            // flashing on screen before the reveal.
            rootLayout.setVisibility(View.INVISIBLE);
            final int revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            final int revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);

            // The reveal needs the root's size, so it starts after the first layout.
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // onGlobalLayout fires on every layout pass, so the listener removes itself
                    // first; otherwise each relayout would start the reveal again.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    revealActivity(revealX, revealY);
                }
            });
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

        LinearLayout imagenes = findViewById(R.id.galeria_imagenes);
        JSONArray imagesJSON = Session.getImagesJSON();
        // An empty array adds no views and leaves the gallery blank.
        for (int i = 0; i < imagesJSON.length(); i++) {
            try {
                ImageView imagen = new ImageView(this);
                imagen.setAdjustViewBounds(true);
                imagen.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The view is added before its URL is read, so an entry that getString cannot
                // return leaves an empty ImageView in the list. The exception is logged and the
                // loop goes on.
                imagenes.addView(imagen);
                Picasso.with(this).load(Config.url(imagesJSON.getString(i))).into(imagen);
            } catch (JSONException e) {
                Log.e("GALERIA", e.toString());
            }
        }
    }

    protected void revealActivity(int x, int y) {
        // The radius is the larger side times 1.1; a 1080×1920 root gives 1920 × 1.1 = 2112
        // pixels.
        float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, 0, finalRadius);
        circularReveal.setDuration(400);
        circularReveal.setInterpolator(new AccelerateInterpolator());

        // The root becomes visible just before the animation starts, so it appears from radius 0
        // rather than all at once.
        rootLayout.setVisibility(View.VISIBLE);
        circularReveal.start();
    }
}
