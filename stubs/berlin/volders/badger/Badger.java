// Stand-in for Badger: puts a CountBadge on a menu item's icon.
package berlin.volders.badger;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class Badger {

    private Badger() {
    }

    /**
     * Returns the badge already on the item, or wraps the item's icon in a new one made by the
     * factory.
     */
    public static CountBadge sett(MenuItem menuItem, CountBadge.Factory factory) {
        Drawable icono = menuItem.getIcon();
        if (icono instanceof CountBadge) {
            return (CountBadge) icono;
        }
        CountBadge badge = factory.crear(icono);
        menuItem.setIcon(badge);
        return badge;
    }
}
