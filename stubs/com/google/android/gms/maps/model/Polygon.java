// Stand-in for play-services-maps' Polygon: a polygon on the map, kept with its colours, not drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<LatLng> puntos;
    private int fillColor;
    private int strokeColor;
    private final float strokeWidth;
    private final boolean geodesic;

    public Polygon(PolygonOptions options) {
        puntos = new ArrayList<>(options.puntos);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        geodesic = options.geodesic;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }
}
