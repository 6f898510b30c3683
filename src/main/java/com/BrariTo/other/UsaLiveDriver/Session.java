/*
 * Process-wide store of the driver's current state, kept in static fields and reached only through
 * static getters and setters. Every screen therefore reads and writes the same values without
 * needing an instance. Nothing here is persisted: values last while the process lives and start
 * again from Java defaults in a new process. Setters overwrite without checks. unsetSessionData
 * clears only some service strings and leaves everything else in place.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;

import com.BrariTo.other.UsaLiveDriver.Balance.Objects.CAD;
import com.BrariTo.other.UsaLiveDriver.Balance.Objects.MXN;
import com.BrariTo.other.UsaLiveDriver.Balance.Objects.USD;

import org.json.JSONArray;

public class Session {

    private static String oldVan;
    private static String oldVanKM;
    /**
     * The Boolean fields are boxed and start as null rather than false, so unboxing a getter's
     * result before any setter call throws NullPointerException.
     */
    private static Boolean flagReporte;

    private static Boolean flagGreeterMode;
    private static String horaInciado;
    /**
     * Balances per currency, one object each for MXN, CAD and USD; each is null until set.
     */
    private static MXN mxn;
    private static CAD cad;
    private static USD usd;
    /**
     * The int fields start at 0 and the hotel coordinates at 0.0 until set, so a 0 can mean either
     * unset or a real value.
     */
    private static int inToApto;
    private static String horaDeServicio;
    private static String tipoServicio;
    private static int estServicio;
    private static double latHotel;
    private static double lngHotel;
    /**
     * A Context held in a static field stays referenced until it is replaced or set to null.
     */
    private static Context MenuDriverContext;
    /**
     * The setter stores the caller's own JSONArray instance, so later changes made through either
     * reference are seen by both.
     */
    private static JSONArray imagesJSON;
    private static Boolean servEnCola;
    private static String hotelCoords;
    private static Boolean allowRefresh;
    private static String carseats;
    /**
     * Spreadsheet id, date and row are not touched by unsetSessionData, so they keep their values
     * until set again.
     */
    private static String spreadsheetId;
    private static String date;
    private static String row;
    private static String terminal;
    private static String driver;
    private static String greeter;
    /**
     * Arrivals and filter terms are kept as raw JSON strings; parsing is left to whoever reads
     * them.
     */
    private static String jsonArrivals;
    private static String jsonFilterTerms;
    private static String itemId;
    private static String serviceId;
    private static String name;
    private static String pax;
    private static String hotel;
    private static String fly;
    private static String airline;

    /**
     * Getters and setters from here through estServicio, and from getFlagReporte on, are public;
     * the rest are package-private and reachable only from this package.
     */
    public static Boolean getFlagGreeterMode() {
        return flagGreeterMode;
    }

    public static void setFlagGreeterMode(Boolean flagGreeterMode) {
        Session.flagGreeterMode = flagGreeterMode;
    }

    /**
     * Times such as the start time and the service hour are stored as strings, with no format
     * check in the setters.
     */
    public static String getHoraInciado() {
        return horaInciado;
    }

    public static void setHoraInciado(String horaInciado) {
        Session.horaInciado = horaInciado;
    }

    public static MXN getMxn() {
        return mxn;
    }

    public static void setMxn(MXN mxn) {
        Session.mxn = mxn;
    }

    public static CAD getCad() {
        return cad;
    }

    public static void setCad(CAD cad) {
        Session.cad = cad;
    }

    public static USD getUsd() {
        return usd;
    }

    public static void setUsd(USD usd) {
        Session.usd = usd;
    }

    public static int getInToApto() {
        return inToApto;
    }

    public static void setInToApto(int inToApto) {
        Session.inToApto = inToApto;
    }

    public static String getHoraDeServicio() {
        return horaDeServicio;
    }

    public static void setHoraDeServicio(String horaDeServicio) {
        Session.horaDeServicio = horaDeServicio;
    }

    public static String getTipoServicio() {
        return tipoServicio;
    }

    public static void setTipoServicio(String tipoServicio) {
        Session.tipoServicio = tipoServicio;
    }

    public static int getEstServicio() {
        return estServicio;
    }

    public static void setEstServicio(int estServicio) {
        Session.estServicio = estServicio;
    }

    /**
     * Hotel latitude and longitude are kept as separate doubles, apart from the hotelCoords
     * string; setting one does not update the other.
     */
    static double getLatHotel() {
        return latHotel;
    }

    static void setLatHotel(double latHotel) {
        Session.latHotel = latHotel;
    }

    static double getLngHotel() {
        return lngHotel;
    }

    static void setLngHotel(double lngHotel) {
        Session.lngHotel = lngHotel;
    }

    static Context getMenuDriverContext() {
        return MenuDriverContext;
    }

    static void setMenuDriverContext(Context menuDriverContext) {
        MenuDriverContext = menuDriverContext;
    }

    static JSONArray getImagesJSON() {
        return imagesJSON;
    }

    static void setImagesJSON(JSONArray imagesJSON) {
        Session.imagesJSON = imagesJSON;
    }

    static Boolean getServEnCola() {
        return servEnCola;
    }

    static void setServEnCola(Boolean servEnCola) {
        Session.servEnCola = servEnCola;
    }

    static String getHotelCoords() {
        return hotelCoords;
    }

    static void setHotelCoords(String hotelCoords) {
        Session.hotelCoords = hotelCoords;
    }

    static Boolean getAllowRefresh() {
        return allowRefresh;
    }

    static void setAllowRefresh(Boolean allowRefresh) {
        Session.allowRefresh = allowRefresh;
    }

    static String getCarseats() {
        return carseats;
    }

    static void setCarseats(String carseats) {
        Session.carseats = carseats;
    }

    static String getSpreadsheetId() {
        return spreadsheetId;
    }

    static void setSpreadsheetId(String spreadsheetId) {
        Session.spreadsheetId = spreadsheetId;
    }

    static String getDate() {
        return date;
    }

    static void setDate(String date) {
        Session.date = date;
    }

    static String getRow() {
        return row;
    }

    static void setRow(String row) {
        Session.row = row;
    }

    static String getTerminal() {
        return terminal;
    }

    static void setTerminal(String terminal) {
        Session.terminal = terminal;
    }

    static String getDriver() {
        return driver;
    }

    static void setDriver(String driver) {
        Session.driver = driver;
    }

    static String getGreeter() {
        return greeter;
    }

    static void setGreeter(String greeter) {
        Session.greeter = greeter;
    }

    static String getJsonArrivals() {
        return jsonArrivals;
    }

    static void setJsonArrivals(String jsonArrivals) {
        Session.jsonArrivals = jsonArrivals;
    }

    static String getJsonFilterTerms() {
        return jsonFilterTerms;
    }

    static void setJsonFilterTerms(String jsonFilterTerms) {
        Session.jsonFilterTerms = jsonFilterTerms;
    }

    static String getItemId() {
        return itemId;
    }

    static void setItemId(String itemId) {
        Session.itemId = itemId;
    }

    static String getServiceId() {
        return serviceId;
    }

    static void setServiceId(String serviceId) {
        Session.serviceId = serviceId;
    }

    static String getName() {
        return name;
    }

    static void setName(String name) {
        Session.name = name;
    }

    static String getPax() {
        return pax;
    }

    static void setPax(String pax) {
        Session.pax = pax;
    }

    static String getHotel() {
        return hotel;
    }

    static void setHotel(String hotel) {
        Session.hotel = hotel;
    }

    static String getFly() {
        return fly;
    }

    static void setFly(String fly) {
        Session.fly = fly;
    }

    static String getAirline() {
        return airline;
    }

    static void setAirline(String airline) {
        Session.airline = airline;
    }

    /**
     * Clears nine values through their setters: terminal, greeter, driver, item id, name, pax,
     * hotel, flight and airline. Service id, service type, times, coordinates, balances, flags and
     * the other fields keep their values, so they carry over unless set again.
     */
    static void unsetSessionData(){
        Session.setTerminal(null);
        Session.setGreeter(null);
        Session.setDriver(null);
        Session.setItemId(null);
        Session.setName(null);
        Session.setPax(null);
        Session.setHotel(null);
        Session.setFly(null);
        Session.setAirline(null);
    }

    public static Boolean getFlagReporte() {
        return flagReporte;
    }

    public static void setFlagReporte(Boolean flagReporte) {
        Session.flagReporte = flagReporte;
    }

    /**
     * The old van and its mileage are both plain strings; the mileage is stored unparsed.
     */
    public static String getOldVan() {
        return oldVan;
    }

    public static void setOldVan(String oldVan) {
        Session.oldVan = oldVan;
    }

    public static String getOldVanKM() {
        return oldVanKM;
    }

    public static void setOldVanKM(String oldVanKM) {
        Session.oldVanKM = oldVanKM;
    }
}
