/*
 * Records finger strokes as Paths and redraws them all in onDraw, so the signature stays on screen
 * until trazos is cleared. onTouchEvent is the only writer of trazos here: it adds a Path on each
 * touch-down, extends the last Path while the finger moves, and then asks for a redraw.
 */
package com.BrariTo.other.UsaLiveDriver.Paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Signature canvas: each finger stroke is one Path in trazos, drawn in black. An empty trazos means
 * nothing was signed.
 */
public class PaintView extends View {

    public ArrayList<Path> trazos = new ArrayList<>();
    /**
     * A single stroke style set up once in the constructor. Round joins and caps keep the corners
     * between short line segments from looking jagged.
     */
    private final Paint lapiz = new Paint();

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lapiz.setColor(Color.BLACK);
        lapiz.setAntiAlias(true);
        lapiz.setStyle(Paint.Style.STROKE);
        lapiz.setStrokeJoin(Paint.Join.ROUND);
        lapiz.setStrokeCap(Paint.Cap.ROUND);
        lapiz.setStrokeWidth(6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path trazo : trazos) {
            canvas.drawPath(trazo, lapiz);
        }
    }

    /**
     * A finger down starts a new stroke; moving it extends the last one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path trazo = new Path();
                trazo.moveTo(event.getX(), event.getY());
                trazos.add(trazo);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or lift with no stroke begun is refused, so get(size - 1) never runs on
                // an empty list.
                if (trazos.isEmpty()) return false;
                trazos.get(trazos.size() - 1).lineTo(event.getX(), event.getY());
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
