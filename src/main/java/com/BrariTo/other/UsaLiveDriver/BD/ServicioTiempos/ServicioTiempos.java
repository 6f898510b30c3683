/*
 * Holds one stored row of service times and gives it back only through getters. The values are
 * kept exactly as they were handed to the constructor.
 */
package com.BrariTo.other.UsaLiveDriver.BD.ServicioTiempos;

/**
 * One row of table servicio_tiempos: the local times of a service's steps, as
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class ServicioTiempos {

    private int id_servicio;
    private String hora_inicio;
    private String hora_termino;
    private String hora_enterado;

    /**
     * The three times stay text as given, so any comparison or parsing of them is up to the
     * caller.
     */
    public ServicioTiempos(int id, int id_servicio, String hora_inicio, String hora_termino, String hora_enterado) {
        this.id_servicio = id_servicio;
        this.hora_inicio = hora_inicio;
        this.hora_termino = hora_termino;
        this.hora_enterado = hora_enterado;
    }

    public int getId_servicio() {
        return id_servicio;
    }

    public String getHora_inicio() {
        return hora_inicio;
    }

    public String getHora_termino() {
        return hora_termino;
    }

    public String getHora_enterado() {
        return hora_enterado;
    }
}
