// Stand-in for Badger's BadgeShape: where the badge sits on the icon, and how its background is drawn.
package berlin.volders.badger;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

public abstract class BadgeShape {

    private final float scale;
    private final float aspectRatio;
    private final int gravity;
    private final Rect region = new Rect();

    /**
     * @param scale       badge width as a fraction of the icon's width
     * @param aspectRatio badge height to width
     * @param gravity     where on the icon the badge sits
     */
    protected BadgeShape(float scale, float aspectRatio, int gravity) {
        this.scale = scale;
        this.aspectRatio = aspectRatio;
        this.gravity = gravity;
    }

    /**
     * Draws the shape in its region of the bounds and returns that region.
     */
    Rect draw(Canvas canvas, Rect bounds, Paint paint, int layoutDirection) {
        int ancho = (int) (bounds.width() * scale);
        int alto = (int) (ancho * aspectRatio);
        Gravity.apply(gravity, ancho, alto, bounds, region, layoutDirection);
        onDraw(canvas, region, paint);
        return region;
    }

    protected abstract void onDraw(Canvas canvas, Rect region, Paint paint);
}
