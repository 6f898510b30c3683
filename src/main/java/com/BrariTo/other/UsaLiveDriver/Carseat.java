package com.BrariTo.other.UsaLiveDriver;

/**
 * One carseat cell: its id (the name shown), the driver and unit it is assigned to, its image
 * resource and a favourite mark that a tap toggles (kept only in memory).
 */
public class Carseat {
    private final String name;
    private final String driverId;
    private final int imagen;
    private final String unidadId;
    private boolean favorito = false;

    public Carseat(String name, String driverId, int imagen, String unidadId) {
        this.name = name;
        this.driverId = driverId;
        this.imagen = imagen;
        this.unidadId = unidadId;
    }

    public String getName() {
        return name;
    }

    public void toggleFavorite() {
        favorito = !favorito;
    }
}
