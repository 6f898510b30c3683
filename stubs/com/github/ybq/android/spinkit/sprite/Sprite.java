// Stand-in for SpinKit's Sprite: a loading Drawable in one colour that can be started and stopped.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Draws its shapes still; start and stop only record whether it runs.
 */
public abstract class Sprite extends Drawable implements Animatable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean corriendo;

    protected Sprite() {
        paint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (!b.isEmpty()) {
            drawSelf(canvas, b);
        }
    }

    protected abstract void drawSelf(Canvas canvas, Rect bounds);

    /**
     * Only sets the running flag and redraws. In SpinKit, start runs the sprite's animation, but
     * here the shapes are always drawn still.
     */
    @Override
    public void start() {
        corriendo = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        corriendo = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return corriendo;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
