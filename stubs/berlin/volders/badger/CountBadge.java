// Stand-in for Badger's CountBadge: the menu icon with a shape and a number drawn over it.
package berlin.volders.badger;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps the item's icon. A count of 0 draws the icon alone.
 */
public class CountBadge extends Drawable {

    private final Drawable icono;
    private final BadgeShape forma;
    private final int colorBadge;
    private final int colorTexto;
    private final Paint pintura = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    CountBadge(Drawable icono, BadgeShape forma, int colorBadge, int colorTexto) {
        this.icono = icono;
        this.forma = forma;
        this.colorBadge = colorBadge;
        this.colorTexto = colorTexto;
    }

    public void setCount(int count) {
        this.count = count;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (icono != null) {
            icono.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return icono != null ? icono.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return icono != null ? icono.getIntrinsicHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (icono != null) {
            icono.draw(canvas);
        }
        if (count == 0) {
            return;
        }
        pintura.setColor(colorBadge);
        Rect region = forma.draw(canvas, getBounds(), pintura, getLayoutDirection());
        String numero = count > 99 ? "99+" : String.valueOf(count);
        pintura.setColor(colorTexto);
        pintura.setTextAlign(Paint.Align.CENTER);
        pintura.setTextSize(region.height() * (numero.length() > 2 ? 0.5f : 0.7f));
        float base = region.exactCenterY() - (pintura.descent() + pintura.ascent()) / 2;
        canvas.drawText(numero, region.exactCenterX(), base, pintura);
    }

    @Override
    public void setAlpha(int alpha) {
        pintura.setAlpha(alpha);
        if (icono != null) {
            icono.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (icono != null) {
            icono.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Makes the badges that Badger puts on menu items.
     */
    public static class Factory {
        private final BadgeShape forma;
        private final int colorBadge;
        private final int colorTexto;

        public Factory(BadgeShape shape, int badgeColor, int textColor) {
            forma = shape;
            colorBadge = badgeColor;
            colorTexto = textColor;
        }

        CountBadge crear(Drawable icono) {
            return new CountBadge(icono, forma, colorBadge, colorTexto);
        }
    }
}
