package com.BrariTo.other.UsaLiveDriver;

public class Config {

    /**
     * GET_WORKTIME and GET_HOTEL_IMAGES are built from this once, at class load, so reassigning
     * URLSERVER later does not change them.
     */
    public static String URLSERVER = url("https://service.example/");

    static final String IMAGE_DIRECTORY_NAME = "Android File Upload";
    static final String FILE_UPLOAD_URL = "http://192.168.0.105/coordenadas/coordsService.php";

    static String ASSIGN_VAN = "load";
    static String GET_SHEET_DATA = "reload";
    static String GET_BALANCE = url("http://reports.example:81/Report/getBookingInfo.php");
    static String GET_DATA = url("https://s3-us-west-1.amazonaws.com/arrivals-list-for-greeters/arrivalList.json");
    static String SAVE_DATA = "insert";
    static String URL_SCRIPT = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
    static String URL = "https://service.example/greetersapp/";
    static String LOGIN = "login.php";

    static String FB_USATransfer = "https://YOUR_TRANSFER_DB_ID.firebaseio.com/";
    static String FB_Mensaje =  "https://YOUR_MESSAGE_DB_ID.firebaseio.com/";

    public static String PREURL = "http://192.168.0.240:3000/";

    static String GET_WORKTIME = URLSERVER+"msj/App/getCitaDateTime.php";
    static String GET_HOTEL_IMAGES = URLSERVER+"coordenadas/coordsService.php";

    public static String version = "v3.1.7";

    /**
     * The one setting of the servers' stand-in: with the system property "usalive.server" set
     * (e.g. http://127.0.0.1:8089), a URL of the company's servers goes to it, its original host
     * kept as the first path segment. Unset, the URL stays as written.
     */
    public static String url(String original) {
        String server = System.getProperty("usalive.server");
        if (server == null || server.isEmpty()) return original;
        return original.replaceFirst("^https?://", server.replaceAll("/$", "") + "/");
    }
}
