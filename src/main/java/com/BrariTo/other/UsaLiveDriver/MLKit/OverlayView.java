/*
 * Draws four translucent bands around a centred square, two thirds of the shorter side, and a
 * white outline of that square.
 */
package com.BrariTo.other.UsaLiveDriver.MLKit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame: darkens the preview around a centred square where the unit's QR goes.
 */
public class OverlayView extends View {

    private final Paint sombra = new Paint();
    private final Paint marco = new Paint();

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black with alpha 0x99, about 60 percent opaque.
        sombra.setColor(0x99000000);
        marco.setColor(Color.WHITE);
        marco.setStyle(Paint.Style.STROKE);
        marco.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Example: a 1080 x 1920 view gives lado 720, l 180 and t 600.
        int lado = Math.min(w, h) * 2 / 3;
        int l = (w - lado) / 2, t = (h - lado) / 2;
        // Top and bottom bands span the full width; the side bands cover only the square's height,
        // so no area is shaded twice.
        canvas.drawRect(0, 0, w, t, sombra);
        canvas.drawRect(0, t + lado, w, h, sombra);
        canvas.drawRect(0, t, l, t + lado, sombra);
        canvas.drawRect(l + lado, t, w, t + lado, sombra);
        canvas.drawRect(l, t, l + lado, t + lado, marco);
    }
}
