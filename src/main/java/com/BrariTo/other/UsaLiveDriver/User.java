package com.BrariTo.other.UsaLiveDriver;

/**
 * Process-wide static store of the login: the device id (set by MainActivity before anything else),
 * the unit number ("contrasena", as the login sends it) and the appointment id of the login reply.
 */
public class User {

    private static String IMEI;
    private static String contrasena;
    private static String id_cita;

    public static String getIMEI() {
        return IMEI;
    }

    public static void setIMEI(String IMEI) {
        User.IMEI = IMEI;
    }

    public static String getContrasena() {
        return contrasena;
    }

    public static void setContrasena(String contrasena) {
        User.contrasena = contrasena;
    }

    public static String getId_cita() {
        return id_cita;
    }

    public static void setId_cita(String id_cita) {
        User.id_cita = id_cita;
    }
}
