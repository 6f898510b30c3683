// Stand-in for SpinKit's Wave: five vertical bars.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    /**
     * Draws five fixed bars; SpinKit's Wave animates their heights.
     */
    @Override
    protected void drawSelf(Canvas canvas, Rect b) {
        float ancho = b.width() / 5f;
        for (int i = 0; i < 5; i++) {
            float x = b.left + i * ancho;
            canvas.drawRect(x + ancho * 0.15f, b.top, x + ancho * 0.85f, b.bottom, paint);
        }
    }
}
