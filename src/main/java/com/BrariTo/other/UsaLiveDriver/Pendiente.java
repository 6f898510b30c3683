package com.BrariTo.other.UsaLiveDriver;

/**
 * Row of table "pendiente" in MiBDPendToSend: the send status of each step, "0" not sent, "1"
 * confirmed by the server, "2" kept locally after a failed send.
 */
public class Pendiente {

    private String inicio;
    private String termino;
    private String enterado;

    public Pendiente(String nombre, String unidad, String inicio, String termino, String enterado, String inicioT, String terminoT, String enteradoT) {
        this.inicio = inicio;
        this.termino = termino;
        this.enterado = enterado;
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
}
