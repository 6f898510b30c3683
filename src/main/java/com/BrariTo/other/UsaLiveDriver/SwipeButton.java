/*
 * Lays out a full-width label with a thumb label pinned to its left edge and sized to the label's
 * height, then drives both from touch events and paints the background itself. The touch handler
 * keeps a horizontal distance measured from where the finger went down. It moves the thumb by that
 * distance and, on release, compares it with the view width times the configured fraction. The
 * draw step reads the same state: a gradient that starts at the thumb's right edge while
 * unconfirmed, and one flat colour once confirmed. Until setSwipeButtonCustomItems supplies
 * settings, the view ignores touches and paints no background.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Swipe-to-confirm button. The driver drags the thumb from the left; released past the confirm
 * distance of SwipeButtonCustomItems, the button shows the confirm text in the post-confirmation
 * colour and runs onSwipeConfirm. Released short of it, the thumb goes back. Each new touch
 * starts over, so a cancelled confirmation can be swiped again.
 */
public class SwipeButton extends RelativeLayout {

    private SwipeButtonCustomItems items;
    private final TextView texto;
    private final TextView pulgar;
    private final Paint fondo = new Paint();
    private float inicioX;
    private float avance;
    private boolean confirmado;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this the gradient and confirm colour
        // would never be painted.
        setWillNotDraw(false);
        int relleno = dp(14);

        texto = new TextView(context);
        // The thumb's ALIGN_TOP and ALIGN_BOTTOM rules below refer to the label by this id, so the
        // id must exist before those rules are added.
        texto.setId(generateViewId());
        texto.setGravity(Gravity.CENTER);
        texto.setTextColor(Color.WHITE);
        texto.setTypeface(Typeface.DEFAULT_BOLD);
        texto.setPadding(relleno, relleno, relleno, relleno);
        addView(texto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pulgar = new TextView(context);
        pulgar.setGravity(Gravity.CENTER);
        pulgar.setText("\u00bb");
        pulgar.setTextColor(Color.WHITE);
        pulgar.setTypeface(Typeface.DEFAULT_BOLD);
        pulgar.setBackgroundColor(0x55ffffff);
        LayoutParams lp = new LayoutParams(dp(48), LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        // Aligning to the label's top and bottom makes the thumb exactly as tall as the padded
        // label.
        lp.addRule(ALIGN_TOP, texto.getId());
        lp.addRule(ALIGN_BOTTOM, texto.getId());
        addView(pulgar, lp);
    }

    public void setSwipeButtonCustomItems(SwipeButtonCustomItems swipeButtonCustomItems) {
        this.items = swipeButtonCustomItems;
        // Resetting also shows the new press text, so replacing the items mid-confirmation returns
        // the button to its start state.
        reiniciar();
    }

    /**
     * Thumb back at the start, press text and gradient.
     */
    private void reiniciar() {
        confirmado = false;
        avance = 0;
        pulgar.setTranslationX(0);
        pulgar.setVisibility(VISIBLE);
        texto.setText(items != null ? items.getButtonPressText() : "");
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of the gesture is not delivered here, so
        // an unconfigured or disabled button ignores the whole drag.
        if (items == null || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reiniciar();
                inicioX = event.getX();
                // Stops a scrolling parent from taking the gesture away while the finger moves
                // sideways.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Leftward drags clamp to 0. The thumb stops at width minus thumb width (never
                // below 0), while avance keeps growing past that point.
                avance = Math.max(0, event.getX() - inicioX);
                pulgar.setTranslationX(Math.min(avance, Math.max(0, getWidth() - pulgar.getWidth())));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                avance = Math.max(0, event.getX() - inicioX);
                // The release point is measured again instead of reusing the last move. Example: a
                // 400 px wide button with fraction 0.7 confirms when the finger lifts 280 px or
                // more to the right of where it went down.
                if (avance >= getWidth() * items.getActionConfirmDistanceFraction()) {
                    confirmado = true;
                    pulgar.setVisibility(INVISIBLE);
                    texto.setText(items.getActionConfirmText());
                    invalidate();
                    // Called last, after the state, text and redraw request are set.
                    items.onSwipeConfirm();
                } else {
                    reiniciar();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reiniciar();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items != null) {
            if (confirmado) {
                fondo.setShader(null);
                fondo.setColor(items.getPostConfirmationColor());
            } else {
                // Colour 1 behind the thumb, colour 2 in the band ahead of it, colour 3 after.
                float borde = pulgar.getTranslationX() + pulgar.getWidth();
                // Three colours with null positions sit at the start, middle and end of the band,
                // and CLAMP repeats the end colours outside it. Example: a 100 px thumb moved 50
                // px gives borde 150; a 20 dp band at density 2 is 40 px. Colour 1 covers up to
                // 150, colour 2 falls at 170, and colour 3 runs from 190 px on.
                fondo.setShader(new LinearGradient(borde, 0, borde + dp(items.getGradientColor2Width()), 0,
                        new int[]{items.getGradientColor1(), items.getGradientColor2(), items.getGradientColor3()},
                        null, Shader.TileMode.CLAMP));
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), fondo);
        }
        super.onDraw(canvas);
    }

    private int dp(int valor) {
        // Truncates toward zero: at density 1.5, 14 dp gives 21 px and 48 dp gives 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, getResources().getDisplayMetrics());
    }
}
