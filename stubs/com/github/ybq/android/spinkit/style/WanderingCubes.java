// Stand-in for SpinKit's WanderingCubes: two cubes in opposite corners.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class WanderingCubes extends Sprite {

    @Override
    protected void drawSelf(Canvas canvas, Rect b) {
        // These cubes stay in fixed corners, unlike SpinKit's, which move.
        float lado = Math.min(b.width(), b.height()) / 4f;
        canvas.drawRect(b.left, b.top, b.left + lado, b.top + lado, paint);
        canvas.drawRect(b.right - lado, b.bottom - lado, b.right, b.bottom, paint);
    }
}
