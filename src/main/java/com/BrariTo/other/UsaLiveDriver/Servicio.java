/*
 * Holds one service's fields as plain strings, set once by the constructor and read back through
 * getters. The class has no setters for these fields. The destination hotel is the exception: it
 * is a static value shared by all instances and set through setHotelDestino.
 */
package com.BrariTo.other.UsaLiveDriver;

/**
 * One service row of table "servicio" in MiBaseDatos, in the argument order MiBaseDatos passes.
 */
public class Servicio {

    private String service;
    private String name;
    private String pax;
    private String hotelOrigen;
    private String flight;
    private String time;
    private String observations;
    private String type;
    private String columna;
    private String linea;
    private String balance;
    /**
     * Static, so one value serves every Servicio. Each call to setHotelDestino replaces it for all
     * instances.
     */
    private static String hotelDestino;

    /**
     * Arguments 5, 6 and 10 are passed as null by MiBaseDatos and are not kept.
     */
    public Servicio(String service, String name, String pax, String hotelOrigen, String nulo5, String nulo6, String flight, String time, String observations, String nulo10, String type, String columna, String linea, String balance) {
        // Values are stored as given, nulls included, with no parsing or checking here.
        this.service = service;
        this.name = name;
        this.pax = pax;
        this.hotelOrigen = hotelOrigen;
        this.flight = flight;
        this.time = time;
        this.observations = observations;
        this.type = type;
        this.columna = columna;
        this.linea = linea;
        this.balance = balance;
    }

    /**
     * The destination hotel of the Firebase service.
     */
    public static void setHotelDestino(String hotelDestino) {
        // Written through the class name because the field is static.
        Servicio.hotelDestino = hotelDestino;
    }

    public String getService() {
        return service;
    }

    public String getName() {
        return name;
    }

    public String getPax() {
        return pax;
    }

    public String getHotelOrigen() {
        return hotelOrigen;
    }

    public String getFlight() {
        return flight;
    }

    public String getTime() {
        return time;
    }

    public String getObservations() {
        return observations;
    }

    public String getType() {
        return type;
    }

    public String getColumna() {
        return columna;
    }

    public String getLinea() {
        return linea;
    }

    public String getBalance() {
        return balance;
    }
}
