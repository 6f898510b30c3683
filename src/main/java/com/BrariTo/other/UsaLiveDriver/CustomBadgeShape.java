package com.BrariTo.other.UsaLiveDriver;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import berlin.volders.badger.BadgeShape;

/**
 * Round badge of the chat item's unread count (MenuDriver). scale is the badge's size against
 * the icon, gravity its corner; the paint brings the badge colour.
 */
public class CustomBadgeShape extends BadgeShape {

    private final RectF oval = new RectF();

    public CustomBadgeShape(Activity activity, float scale, int gravity) {
        super(scale, 1f, gravity);
    }

    @Override
    protected void onDraw(Canvas canvas, Rect region, Paint paint) {
        oval.set(region);
        canvas.drawOval(oval, paint);
    }
}
