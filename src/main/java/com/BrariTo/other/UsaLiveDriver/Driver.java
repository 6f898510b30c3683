/*
 * Plain holder of the driver's stored row. It has no setters, so a change is made by writing the
 * table and reading row 1 again. Other screens read it as follows: GenerateQRActivity builds the
 * QR from tipo, nombre, unidad and id_cita, and DataSessionSenderFB uses nombre as the driver's
 * key in the Firebase paths.
 */
package com.BrariTo.other.UsaLiveDriver;

/**
 * Row 1 of table "driver" in MiBDDriver, in the order that recuperarDriver reads it.
 */
public class Driver {
    /**
     * The driver's name is also his key under /user/ and /drivers/ in Firebase, so it must match
     * what was stored there at login.
     */
    private String nombre;
    private String unidad;
    private String inicio;
    private String termino;
    private String enterado;
    private String siete;
    /**
     * id_cita goes into the QR as its fourth comma-separated value.
     */
    private String id_cita;
    /**
     * tipo is the first value of the QR, for example "S" when leaving.
     */
    private String tipo;
    private int escaneado;
    private int guardado;
    private int cambioUnidad;
    private int pasoCambioUnidad;
    private String unidadAnterior;
    private int unidadKm;

    /**
     * The parameters follow the column order in which recuperarDriver reads the row, so a change
     * on one side has to be made on the other too.
     */
    public Driver(String nombre, String unidad, String inicio, String termino, String enterado, String siete, String id_cita, String tipo, int escaneado, int guardado, int cambioUnidad, int pasoCambioUnidad, String unidadAnterior, int unidadKm) {
        this.nombre = nombre;
        this.unidad = unidad;
        this.inicio = inicio;
        this.termino = termino;
        this.enterado = enterado;
        this.siete = siete;
        this.id_cita = id_cita;
        this.tipo = tipo;
        this.escaneado = escaneado;
        this.guardado = guardado;
        this.cambioUnidad = cambioUnidad;
        this.pasoCambioUnidad = pasoCambioUnidad;
        this.unidadAnterior = unidadAnterior;
        this.unidadKm = unidadKm;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUnidad() {
        return unidad;
    }

    public String getInicio() {
        return inicio;
    }

    public String getTermino() {
        return termino;
    }

    public String getEnterado() {
        return enterado;
    }

    public String getSiete() {
        return siete;
    }

    public String getId_cita() {
        return id_cita;
    }

    public String getTipo() {
        return tipo;
    }

    public int getEscaneado() {
        return escaneado;
    }

    public int getGuardado() {
        return guardado;
    }

    public int getCambioUnidad() {
        return cambioUnidad;
    }

    public int getPasoCambioUnidad() {
        return pasoCambioUnidad;
    }

    public String getUnidadAnterior() {
        return unidadAnterior;
    }

    public int getUnidadKm() {
        return unidadKm;
    }
}
