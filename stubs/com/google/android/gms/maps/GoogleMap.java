// Stand-in for play-services-maps' GoogleMap: keeps the polygons, camera and my-location flag; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Polygon> poligonos = new ArrayList<>();
    private LatLng centro = new LatLng(0, 0);
    private float zoom = 2f;
    private boolean miUbicacion;

    GoogleMap() {
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        poligonos.add(polygon);
        return polygon;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.centro != null) {
            centro = update.centro;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    /**
     * Moves at once: there is no animation to show.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The real map throws a SecurityException when location permission is missing. This stub
        // only records the flag and checks nothing.
        miUbicacion = enabled;
    }
}
