/*
 * Gson model of one queued service record, with every field bound by @SerializedName to a JSON key
 * and marked @Expose. Gson fills the fields directly by reflection, so the accessors serve only
 * the app's own code. ColaServiciosAdapter reads the number, client, destination and service-time
 * getters to fill each list row. Nearly every value is a String, so dates, times and flags arrive
 * as raw text; only estatusServicio and recibidoApp are parsed as numbers.
 */
package com.BrariTo.other.UsaLiveDriver.Servicios;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java's default no-argument one lets Gson create instances, and
 * every field stays null until a matching key sets it.
 */
public class ColaServicios {

    /**
     * Fields a and b take the uppercase keys A and B; Gson matches names exactly, so lowercase
     * keys in the JSON would leave them null.
     */
    @SerializedName("A")
    @Expose
    private String a;
    @SerializedName("B")
    @Expose
    private String b;
    @SerializedName("agencyServicio")
    @Expose
    private String agencyServicio;
    @SerializedName("cadServicio")
    @Expose
    private String cadServicio;
    @SerializedName("clienteServicio")
    @Expose
    private String clienteServicio;
    @SerializedName("destinoServicio")
    @Expose
    private String destinoServicio;
    @SerializedName("driver")
    @Expose
    private String driver;
    /**
     * enLinea and the enterado, iniciado and terminado fields below are plain Strings, so flag
     * values are kept exactly as sent and callers must compare text, not booleans.
     */
    @SerializedName("enLinea")
    @Expose
    private String enLinea;
    @SerializedName("enterado")
    @Expose
    private String enterado;
    /**
     * Integer rather than String, so Gson parses a number here; a missing key leaves null, and a
     * value that is not a number makes Gson throw while parsing.
     */
    @SerializedName("estatusServicio")
    @Expose
    private Integer estatusServicio;
    /**
     * The date is kept as unparsed text; no format or time-zone conversion happens in this class.
     */
    @SerializedName("fecha")
    @Expose
    private String fecha;
    @SerializedName("flightServicio")
    @Expose
    private String flightServicio;
    /**
     * The five hora fields hold times as raw text, in whatever format the server sends.
     */
    @SerializedName("horaEnterado")
    @Expose
    private String horaEnterado;
    @SerializedName("horaEnviado")
    @Expose
    private String horaEnviado;
    @SerializedName("horaIniciado")
    @Expose
    private String horaIniciado;
    /**
     * horaServicio is the time shown in each list row by ColaServiciosAdapter.
     */
    @SerializedName("horaServicio")
    @Expose
    private String horaServicio;
    @SerializedName("horaTerminado")
    @Expose
    private String horaTerminado;
    @SerializedName("iniciado")
    @Expose
    private String iniciado;
    @SerializedName("messageType")
    @Expose
    private String messageType;
    @SerializedName("notas")
    @Expose
    private String notas;
    /**
     * Kept as a String even if it looks numeric, so a value such as 0042 sent as text keeps its
     * leading zeros and is shown unchanged in the row.
     */
    @SerializedName("numeroServicio")
    @Expose
    private String numeroServicio;
    @SerializedName("observacion")
    @Expose
    private String observacion;
    @SerializedName("paidServicio")
    @Expose
    private String paidServicio;
    @SerializedName("paxServicio")
    @Expose
    private String paxServicio;
    /**
     * Integer like estatusServicio, so it is null when absent and must be checked before unboxing.
     */
    @SerializedName("recibidoApp")
    @Expose
    private Integer recibidoApp;
    @SerializedName("servicioRecibido")
    @Expose
    private String servicioRecibido;
    @SerializedName("sieteCuatro")
    @Expose
    private String sieteCuatro;
    @SerializedName("terminado")
    @Expose
    private String terminado;
    @SerializedName("tipoServicio")
    @Expose
    private String tipoServicio;
    @SerializedName("usServicio")
    @Expose
    private String usServicio;

    /**
     * Every getter returns the stored field as is, which is null when the JSON lacked that key.
     */
    public String getA() {
        return a;
    }

    /**
     * Every setter changes only this in-memory object; serializing it again with Gson writes the
     * new value under the same JSON key.
     */
    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getAgencyServicio() {
        return agencyServicio;
    }

    public void setAgencyServicio(String agencyServicio) {
        this.agencyServicio = agencyServicio;
    }

    public String getCadServicio() {
        return cadServicio;
    }

    public void setCadServicio(String cadServicio) {
        this.cadServicio = cadServicio;
    }

    /**
     * Read by ColaServiciosAdapter for the client name in each row.
     */
    public String getClienteServicio() {
        return clienteServicio;
    }

    public void setClienteServicio(String clienteServicio) {
        this.clienteServicio = clienteServicio;
    }

    /**
     * Read by ColaServiciosAdapter for the destination in each row.
     */
    public String getDestinoServicio() {
        return destinoServicio;
    }

    public void setDestinoServicio(String destinoServicio) {
        this.destinoServicio = destinoServicio;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getEnLinea() {
        return enLinea;
    }

    public void setEnLinea(String enLinea) {
        this.enLinea = enLinea;
    }

    public String getEnterado() {
        return enterado;
    }

    public void setEnterado(String enterado) {
        this.enterado = enterado;
    }

    /**
     * Returns a possibly null Integer; assigning it to an int without a check throws
     * NullPointerException.
     */
    public Integer getEstatusServicio() {
        return estatusServicio;
    }

    public void setEstatusServicio(Integer estatusServicio) {
        this.estatusServicio = estatusServicio;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFlightServicio() {
        return flightServicio;
    }

    public void setFlightServicio(String flightServicio) {
        this.flightServicio = flightServicio;
    }

    public String getHoraEnterado() {
        return horaEnterado;
    }

    public void setHoraEnterado(String horaEnterado) {
        this.horaEnterado = horaEnterado;
    }

    public String getHoraEnviado() {
        return horaEnviado;
    }

    public void setHoraEnviado(String horaEnviado) {
        this.horaEnviado = horaEnviado;
    }

    public String getHoraIniciado() {
        return horaIniciado;
    }

    public void setHoraIniciado(String horaIniciado) {
        this.horaIniciado = horaIniciado;
    }

    /**
     * Read by ColaServiciosAdapter for the time column of each row.
     */
    public String getHoraServicio() {
        return horaServicio;
    }

    public void setHoraServicio(String horaServicio) {
        this.horaServicio = horaServicio;
    }

    public String getHoraTerminado() {
        return horaTerminado;
    }

    public void setHoraTerminado(String horaTerminado) {
        this.horaTerminado = horaTerminado;
    }

    public String getIniciado() {
        return iniciado;
    }

    public void setIniciado(String iniciado) {
        this.iniciado = iniciado;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getNotas() {
        return notas;
    }

    public void setNotas(String notas) {
        this.notas = notas;
    }

    /**
     * Read by ColaServiciosAdapter for the service number shown first in each row.
     */
    public String getNumeroServicio() {
        return numeroServicio;
    }

    public void setNumeroServicio(String numeroServicio) {
        this.numeroServicio = numeroServicio;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getPaidServicio() {
        return paidServicio;
    }

    public void setPaidServicio(String paidServicio) {
        this.paidServicio = paidServicio;
    }

    public String getPaxServicio() {
        return paxServicio;
    }

    public void setPaxServicio(String paxServicio) {
        this.paxServicio = paxServicio;
    }

    /**
     * May be null like getEstatusServicio, with the same unboxing risk.
     */
    public Integer getRecibidoApp() {
        return recibidoApp;
    }

    public void setRecibidoApp(Integer recibidoApp) {
        this.recibidoApp = recibidoApp;
    }

    public String getServicioRecibido() {
        return servicioRecibido;
    }

    public void setServicioRecibido(String servicioRecibido) {
        this.servicioRecibido = servicioRecibido;
    }

    public String getSieteCuatro() {
        return sieteCuatro;
    }

    public void setSieteCuatro(String sieteCuatro) {
        this.sieteCuatro = sieteCuatro;
    }

    public String getTerminado() {
        return terminado;
    }

    public void setTerminado(String terminado) {
        this.terminado = terminado;
    }

    public String getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(String tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public String getUsServicio() {
        return usServicio;
    }

    public void setUsServicio(String usServicio) {
        this.usServicio = usServicio;
    }

}
