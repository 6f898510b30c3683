package com.BrariTo.other.UsaLiveDriver.CamaraFotosCliente;

/**
 * One row of fotos_pendientes: the local image (uri) still to upload, its estatus (0 pending), the
 * service id, and the S3 destination ("bucket/folder") it goes under.
 */
public class FotosPendientes {
    private int id;
    private String uri;
    private int estatus;
    private int real_id;
    private String destino;

    public FotosPendientes(int id, String uri, int estatus, int real_id, String destino) {
        this.id = id;
        this.uri = uri;
        this.estatus = estatus;
        this.real_id = real_id;
        this.destino = destino;
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public int getEstatus() {
        return estatus;
    }

    public int getReal_id() {
        return real_id;
    }

    public String getDestino() {
        return destino;
    }
}
