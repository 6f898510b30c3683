package com.BrariTo.other.UsaLiveDriver;

/**
 * One carseat cell: its id, the name shown, and a favourite mark that a tap toggles (kept only in
 * memory). The driver, unit and image it is built with are not shown anywhere, so they are not kept.
 */
public class Carseat {
    private final String name;
    private boolean favorito = false;

    public Carseat(String name, String driverId, int imagen, String unidadId) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void toggleFavorite() {
        favorito = !favorito;
    }
}
