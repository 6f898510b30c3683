/*
 * Stand-in for the company's servers (not the real ones): one HTTP server on 127.0.0.1 that answers
 * every endpoint the app calls, from the data file (stubs/servidor/datos.json) kept in memory and
 * updated by the requests. The app reaches it through Config.url (system property usalive.server),
 * which keeps the original host as the first path segment; the host tells the servers apart.
 * Start: java -cp <class path> servidor.ServidorStandIn <port> [data file] (see README).
 * The requests that RequestHandler sends, one per line:
 *   getServiceBalance(folio): POST form folio=<id> to Config.GET_BALANCE -> {"Status":"Ok","Data":{"Service":{"DATE":"yyyy-MM-dd"},"Balance":"..."}} or {"Status":"Error"}
 *   getHotelInfo(hotel): POST form function=get-hotel-info, hotel=<name> to Config.GET_HOTEL_IMAGES -> {"exists":"true|false","inexacto":"0|1"}
 *   getHotelImages(hotel): POST form function=get-hotel-images, hotel=<name> to Config.GET_HOTEL_IMAGES -> ["https://service.example/images/hotels/....jpg", ...]
 *   MapsActivity: POST form function=set-hotel-coords, hotel, latitud, longitud to Config.FILE_UPLOAD_URL -> {"respuesta":"success"}
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ServidorStandIn {

    /** The data, as loaded and as changed since by the requests. Lock on it to read it. */
    public final JsonObject datos;
    private final Map<String, Objeto> s3 = new HashMap<>();
    private final HttpServer servidor;
    private final Gson gson = new Gson();

    private static class Objeto {
        final String tipo;
        final byte[] bytes;
        Objeto(String tipo, byte[] bytes) { this.tipo = tipo; this.bytes = bytes; }
    }

    public ServidorStandIn(int puerto, String archivoDatos) throws IOException {
        try (Reader r = new FileReader(archivoDatos)) {
            datos = fechar(JsonParser.parseReader(r)).getAsJsonObject();
        }
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.setExecutor(Executors.newCachedThreadPool());
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public int puerto() {
        return servidor.getAddress().getPort();
    }

    public void detener() {
        servidor.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String archivo = args.length > 1 ? args[1] : "stubs/servidor/datos.json";
        ServidorStandIn s = new ServidorStandIn(puerto, archivo);
        System.out.println("Servers' stand-in on http://127.0.0.1:" + s.puerto() + " (data " + archivo + ")");
    }

    private void atender(HttpExchange ex) throws IOException {
        Objeto r;
        try {
            // Empty segments are dropped, as web servers merge "//" (Config.URLSERVER + "/images/...").
            List<String> seg = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) if (!s.isEmpty()) seg.add(s);
            String host = seg.isEmpty() ? "" : seg.remove(0);
            String ruta = String.join("/", seg);
            byte[] cuerpo = leer(ex.getRequestBody());
            String texto = new String(cuerpo, StandardCharsets.UTF_8).trim();
            Map<String, String> p = new HashMap<>();
            formulario(ex.getRequestURI().getRawQuery(), p);
            JsonObject json = null;
            if (host.endsWith("amazonaws.com")) {
                // S3 objects are kept as sent.
            } else if (texto.startsWith("{")) {
                json = JsonParser.parseString(texto).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            } else {
                formulario(texto, p);
            }
            synchronized (datos) {
                r = responder(host, ex.getRequestMethod(), ruta, p, json, cuerpo, ex.getRequestHeaders().getFirst("Content-Type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Objeto("500", texto("{\"error\":\"" + e + "\"}"));
        }
        int estado = 200;
        String tipo = r.tipo;
        if (tipo.matches("\\d{3}")) { estado = Integer.parseInt(tipo); tipo = "application/json"; }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, r.bytes.length == 0 ? -1 : r.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.bytes);
        }
    }

    private Objeto responder(String host, String metodo, String ruta, Map<String, String> p, JsonObject json,
                             byte[] cuerpo, String tipo) throws IOException {
        // S3: <bucket>.s3.amazonaws.com/<key>, or s3-<region>.amazonaws.com/<bucket>/<key>. An object
        // not uploaded may be one of the data's "s3" objects (JSON the office put there).
        String virtual = ".s3.amazonaws.com";
        String clave = host.endsWith(virtual) ? host.substring(0, host.length() - virtual.length()) + "/" + ruta
                : host.matches("s3[.-].*amazonaws\\.com") ? ruta : null;
        if (clave != null) {
            if (metodo.equals("PUT")) {
                // Any PUT is stored here with no signature or bucket policy check, unlike S3,
                // which rejects requests it cannot authorize.
                s3.put(clave, new Objeto(tipo == null ? "application/octet-stream" : tipo, cuerpo));
                return new Objeto("200", new byte[0]);
            }
            Objeto o = s3.get(clave);
            if (o == null && datos.getAsJsonObject("s3").has(clave)) return json(datos.getAsJsonObject("s3").get(clave));
            // The photo frames of the data's "marcos" are images of one colour each, as the hotels' are.
            for (JsonElement m : datos.getAsJsonArray("marcos"))
                if (o == null && clave.equals("usa-transfers-appdriver/" + cadena(m.getAsJsonObject(), "prefix")))
                    return imagen(new Color(clave.hashCode() & 0xFFFFFF), "png");
            // A missing key gives a 404 with a JSON body here, unlike S3, whose errors, such as
            // NoSuchKey, come as XML.
            return o != null ? o : noEncontrado();
        }
        switch (host) {
            case "gps.shuttle-service.example":
            case "gps.fleet-dispatch.example":
                // Both hosts answer the drivers' API from the same data.
                return apiDriver(ruta, p, json);
            case "service.example":
            case "192.168.0.105": // Config.FILE_UPLOAD_URL: the same coordinates service (MapsActivity)
                return servicios(ruta, metodo, p);
            case "reports.example:81":
                if (!ruta.equals("Report/getBookingInfo.php")) break;
                JsonObject saldo = objeto(datos.getAsJsonObject("saldos").get(valor(p, "folio")));
                if (saldo == null) return json(mapa("Status", "Error", "Message", "Folio no encontrado"));
                return json(mapa("Status", "Ok", "Data", mapa("Service", mapa("DATE", cadena(saldo, "fecha")),
                        "Balance", cadena(saldo, "saldo"))));
            case "rtdb-project.example":
                // Realtime Database REST: GET <path>.json gives the subtree there, or null.
                if (!metodo.equals("GET") || !ruta.endsWith(".json")) break;
                JsonElement nodo = datos.get("rtdb");
                // The root path .json leaves one empty segment, so it looks up an empty key and
                // gives null here, while the Realtime Database gives the whole tree there.
                for (String s : ruta.substring(0, ruta.length() - 5).split("/"))
                    nodo = nodo != null && nodo.isJsonObject() ? nodo.getAsJsonObject().get(s) : null;
                return json(nodo == null ? JsonNull.INSTANCE : nodo);
            case "firestore.googleapis.com":
                return firestore(metodo, ruta, json);
            case "functions.example":
                if (metodo.equals("POST") && ruta.equals("products") && json != null) return moverProductos(json);
                break;
            case "camara-api.example":
                if (metodo.equals("GET") && ruta.equals("photos-upload-beta/upload-to-s3")) return json(datos.get("marcos"));
                break;
            case "192.168.0.121:8000":
                // The workshop (ApiUtils.TEST_REPO): a unit's failure report, kept with its time.
                if (!ruta.equals("postReporteFalla")) break;
                if (driver(p.get("driver")) == null) return estado(false, "Driver desconocido");
                if (unidad(p.get("unidad")) == null) return estado(false, "La unidad " + valor(p, "unidad") + " no existe");
                if (valor(p, "falla").trim().isEmpty()) return estado(false, "Reporte vacio");
                datos.getAsJsonArray("reportesTaller").add(objeto(mapa("driver", p.get("driver"), "unidad", p.get("unidad"),
                        "falla", p.get("falla"), "hora", LocalDateTime.now().toString())));
                return estado(true, "Reporte enviado al taller");
        }
        return noEncontrado();
    }

    private Objeto apiDriver(String ruta, Map<String, String> p, JsonObject json) {
        JsonObject d = driver(p.get(ruta.equals("postLogin") ? "USR" : "driver"));
        switch (ruta) {
            case "validateVan": {
                String unidad = valor(p, "unidad");
                if (unidad(unidad) == null) return json(mapa("response", 1, "message", "La unidad " + unidad + " no existe"));
                return json(mapa("response", 0, "message", "Unidad " + unidad + " valida"));
            }
            case "postLogin": {
                JsonObject u = unidad(p.get("UND"));
                JsonObject otro = u == null ? null : driverEnUnidad(cadena(u, "numero"));
                if (d == null || u == null || (otro != null && otro != d)) return json(mapa("respuesta", "denied"));
                int cita = datos.get("siguienteCita").getAsInt();
                datos.addProperty("siguienteCita", cita + 1);
                d.addProperty("unidad", cadena(u, "numero"));
                d.addProperty("idCita", String.valueOf(cita));
                d.addProperty("enTurno", true);
                for (String k : new String[]{"IMEI", "appVersion", "device"}) d.addProperty(k, p.get(k));
                return json(mapa("respuesta", "success", "id_cita", String.valueOf(cita)));
            }
            case "postLogout": {
                if (d == null) return estado(false, "Driver desconocido");
                String van = valor(p, "van");
                if (!enTurno(d) || !mismaUnidad(cadena(d, "unidad"), van))
                    return estado(false, "La unidad " + van + " no esta asignada a " + cadena(d, "nombre"));
                JsonObject u = unidad(van);
                long km = Long.parseLong(valor(p, "km"));
                if (km < u.get("km").getAsLong())
                    return estado(false, "El kilometraje " + km + " es menor al ultimo registrado (" + u.get("km") + ")");
                u.addProperty("km", km);
                d.addProperty("enTurno", false);
                d.addProperty("unidad", "");
                quitarDeLanzadera(cadena(d, "nombre"));
                return estado(true, "Sesion cerrada");
            }
            case "getLanzadera": {
                String unit = valor(p, "unit");
                if (d == null) return estado(false, "Driver desconocido");
                if (unidad(unit) == null) return estado(false, "La unidad " + unit + " no existe");
                JsonArray fila = datos.getAsJsonArray("lanzadera");
                for (int i = 0; i < fila.size(); i++)
                    if (cadena(fila.get(i).getAsJsonObject(), "driver").equals(cadena(d, "nombre")))
                        return estado(false, cadena(d, "nombre") + " ya esta en la lanzadera, lugar " + (i + 1));
                fila.add(objeto(mapa("driver", cadena(d, "nombre"), "unidad", unit, "hora", LocalDateTime.now().toString())));
                return estado(true, "Registrado en la lanzadera, lugar " + fila.size());
            }
            case "postReporteServicio":
            case "postNoPdtReport": {
                String texto = valor(p, ruta.equals("postNoPdtReport") ? "desc" : "repo");
                if (d == null) return estado(false, "Driver desconocido");
                if (texto.trim().isEmpty()) return estado(false, "Reporte vacio");
                json.addProperty("hora", LocalDateTime.now().toString());
                datos.getAsJsonArray(ruta.equals("postNoPdtReport") ? "reportesNoPdt" : "reportesServicio").add(json);
                return estado(true, "Reporte recibido");
            }
            case "getMisServiciosEnCola":
                return json(delDriver("serviciosEnCola", d));
            case "getMisServiciosTerminados":
                return json(mapa("servicios", delDriver("serviciosTerminados", d)));
            case "postDriverCoords":
                if (d == null) return noEncontrado();
                d.add("posicion", json);
                return json(json);
        }
        return noEncontrado();
    }

    private Objeto servicios(String ruta, String metodo, Map<String, String> p) throws IOException {
        switch (ruta) {
            case "msj/reg.php": {
                JsonObject d = driver(p.get("usuario"));
                if (d == null || !enTurno(d) || !mismaUnidad(cadena(d, "unidad"), p.get("contraseña")))
                    return json(mapa("respuesta", "denied"));
                d.addProperty("token", p.get("token"));
                return json(mapa("respuesta", "success"));
            }
            case "msj/kmUpdate.php": {
                JsonObject d = driver(p.get("USR")), nueva = unidad(p.get("NUND")), anterior = unidad(p.get("UND"));
                if (d == null || nueva == null || anterior == null || !mismaUnidad(cadena(d, "unidad"), p.get("UND")))
                    return json(mapa("respuesta", "denied"));
                JsonObject otro = driverEnUnidad(cadena(nueva, "numero"));
                if (otro != null && otro != d) return json(mapa("respuesta", "denied"));
                long km;
                try {
                    km = Long.parseLong(valor(p, "KMF").trim());
                } catch (NumberFormatException e) {
                    return json(mapa("respuesta", "denied2"));
                }
                if (km < anterior.get("km").getAsLong()) return json(mapa("respuesta", "denied2"));
                anterior.addProperty("km", km);
                d.addProperty("unidad", cadena(nueva, "numero"));
                return json(mapa("respuesta", "success"));
            }
            case "gps/app/getHotelCoords.php": {
                JsonObject h = hotel(p.get("hotel"));
                if (h == null) return json(mapa("name", "0"));
                // The app opens the coordinates warning on exact "1", so "exact" carries the inexacto flag.
                return json(mapa("name", cadena(h, "nombre"), "exact", cadena(h, "inexacto"),
                        "latitud", cadena(h, "latitud"), "longitud", cadena(h, "longitud")));
            }
            case "coordenadas/coordsService.php": {
                JsonObject h = hotel(p.get("hotel"));
                if ("get-hotel-images".equals(p.get("function"))) return json(h == null ? new JsonArray() : h.get("imagenes"));
                if ("get-hotel-info".equals(p.get("function")))
                    return json(mapa("exists", String.valueOf(h != null), "inexacto", h == null ? "0" : cadena(h, "inexacto")));
                if ("set-hotel-coords".equals(p.get("function"))) {
                    if (h == null) return json(mapa("respuesta", "denied"));
                    h.addProperty("latitud", p.get("latitud"));
                    h.addProperty("longitud", p.get("longitud"));
                    h.addProperty("inexacto", "0");
                    return json(mapa("respuesta", "success"));
                }
                break;
            }
            case "msj/inicioServicio.php": {
                JsonObject d = driver(p.get("user"));
                if (d == null) return json(mapa("respuesta", 0));
                if (!d.has("pasos")) d.add("pasos", new JsonArray());
                for (String paso : new String[]{"siete", "PT", "PA", "PB"})
                    if (p.containsKey(paso))
                        d.getAsJsonArray("pasos").add(objeto(mapa("paso", paso, "hora", LocalDateTime.now().toString())));
                return json(mapa("respuesta", 1));
            }
            case "carseats/carseatService.php": {
                JsonObject d = driver(p.get("user"));
                JsonArray todas = datos.getAsJsonArray("carseats");
                if ("get-my-carseats".equals(p.get("function"))) {
                    JsonArray mias = new JsonArray();
                    for (JsonElement c : todas)
                        if (d != null && cadena(c.getAsJsonObject(), "driverId").equals(cadena(d, "nombre"))) mias.add(c);
                    // "carseats" holds the array as JSON text, as the app reads it.
                    return json(mapa("carseats", mias.toString()));
                }
                if (!"update-carseats".equals(p.get("function"))) break;
                if (d == null) return json(mapa("status", "error", "message", "Driver desconocido"));
                List<JsonObject> elegidas = new ArrayList<>();
                for (String id : valor(p, "carseat_ids").split(",")) {
                    JsonObject c = null;
                    for (JsonElement e : todas) if (cadena(e.getAsJsonObject(), "id").equals(id.trim())) c = e.getAsJsonObject();
                    if (c == null) return json(mapa("status", "error", "message", "Carseat " + id + " no existe"));
                    elegidas.add(c);
                }
                for (JsonObject c : elegidas) {
                    c.addProperty("driverId", cadena(d, "nombre"));
                    c.addProperty("unidadId", cadena(d, "unidad"));
                }
                return json(mapa("status", "success"));
            }
        }
        if (!metodo.equals("GET")) return noEncontrado();
        if (ruta.startsWith("images/drivers/") && ruta.endsWith(".jpg")) {
            JsonObject d = driver(ruta.substring(15, ruta.length() - 4));
            return d == null ? noEncontrado() : imagen(Color.decode(cadena(d, "foto")), "jpg");
        }
        if (ruta.startsWith("images/hotels/")) {
            for (JsonElement h : datos.getAsJsonArray("hoteles"))
                for (JsonElement i : h.getAsJsonObject().getAsJsonArray("imagenes"))
                    if (i.getAsString().endsWith("/" + ruta))
                        return imagen(new Color(ruta.hashCode() & 0xFFFFFF), ruta.endsWith(".png") ? "png" : "jpg");
        }
        if (ruta.startsWith("audio/") && datos.getAsJsonObject("audios").has(ruta.substring(6)))
            return wav(datos.getAsJsonObject("audios").get(ruta.substring(6)).getAsInt());
        return noEncontrado();
    }

    /**
     * Cloud Firestore's documents, which the Firestore stand-in keeps here when the setting is on:
     * GET <collection> gives document id -> fields, PUT <collection>/<id> replaces one document.
     * Fields are typed as in Firestore's REST API ({"stringValue": ...}, {"integerValue": "..."}).
     */
    private Objeto firestore(String metodo, String ruta, JsonObject json) {
        String[] partes = ruta.split("/");
        JsonObject base = datos.getAsJsonObject("firestore");
        JsonObject coleccion = base.has(partes[0]) ? base.getAsJsonObject(partes[0]) : new JsonObject();
        // Collections are named by the first segment and listed as id to fields here, unlike
        // Firestore's REST API, which uses projects/.../databases/.../documents/ paths, lists a
        // collection as a documents array with full names, and writes a document by PATCH, not
        // PUT.
        if (metodo.equals("GET") && partes.length == 1) return json(coleccion);
        if (!metodo.equals("PUT") || partes.length != 2 || json == null) return noEncontrado();
        base.add(partes[0], coleccion);
        coleccion.add(partes[1], json);
        return json(json);
    }

    /**
     * The products function (ProductsAPIInterface): moves the products, ids of Firestore's
     * "products" documents, to newPlace (a driver, or a service they are delivered to), in the
     * documents that the Firestore stand-in reads.
     */
    private Objeto moverProductos(JsonObject json) {
        JsonObject productos = datos.getAsJsonObject("firestore").getAsJsonObject("products");
        String lugar = cadena(json, "newPlace");
        for (JsonElement id : json.getAsJsonArray("products"))
            if (productos == null || !productos.has(id.getAsString())) return estado(false, "El producto " + id.getAsString() + " no existe");
        for (JsonElement id : json.getAsJsonArray("products"))
            productos.getAsJsonObject(id.getAsString()).add("place", objeto(mapa("stringValue", lugar)));
        return estado(true, "Productos transferidos a " + lugar);
    }

    /**
     * The office's dated data is of the day the stand-in runs: each "{hoy:pattern}" in a key or a
     * text of the data file becomes today's date in that SimpleDateFormat pattern (English names).
     */
    private static JsonElement fechar(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(fechar(e.getAsString()));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(fechar(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(fechar(x.getKey()), fechar(x.getValue()));
        return o;
    }

    private static String fechar(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{hoy:([^}]*)}").matcher(s);
        StringBuffer r = new StringBuffer();
        while (m.find())
            m.appendReplacement(r, new java.text.SimpleDateFormat(m.group(1), java.util.Locale.ENGLISH).format(new java.util.Date()));
        return m.appendTail(r).toString();
    }

    // --- data look-ups -------------------------------------------------------------------------

    private JsonObject driver(String nombre) {
        if (nombre == null) return null;
        for (JsonElement e : datos.getAsJsonArray("drivers"))
            if (cadena(e.getAsJsonObject(), "nombre").equalsIgnoreCase(nombre.trim())) return e.getAsJsonObject();
        return null;
    }

    private JsonObject unidad(String numero) {
        for (JsonElement e : datos.getAsJsonArray("unidades"))
            if (mismaUnidad(cadena(e.getAsJsonObject(), "numero"), numero)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject driverEnUnidad(String numero) {
        for (JsonElement e : datos.getAsJsonArray("drivers"))
            if (enTurno(e.getAsJsonObject()) && mismaUnidad(cadena(e.getAsJsonObject(), "unidad"), numero)) return e.getAsJsonObject();
        return null;
    }

    /** Hotels are matched ignoring case and spaces. */
    private JsonObject hotel(String nombre) {
        if (nombre == null) return null;
        for (JsonElement e : datos.getAsJsonArray("hoteles"))
            if (cadena(e.getAsJsonObject(), "nombre").replace(" ", "").equalsIgnoreCase(nombre.replace(" ", "")))
                return e.getAsJsonObject();
        return null;
    }

    private JsonArray delDriver(String lista, JsonObject d) {
        JsonArray r = new JsonArray();
        for (JsonElement e : datos.getAsJsonArray(lista))
            if (d != null && cadena(e.getAsJsonObject(), "driver").equals(cadena(d, "nombre"))) r.add(e);
        return r;
    }

    private void quitarDeLanzadera(String nombre) {
        JsonArray fila = datos.getAsJsonArray("lanzadera");
        for (int i = fila.size() - 1; i >= 0; i--)
            if (cadena(fila.get(i).getAsJsonObject(), "driver").equals(nombre)) fila.remove(i);
    }

    private static boolean enTurno(JsonObject d) {
        return d.has("enTurno") && d.get("enTurno").getAsBoolean();
    }

    /** Units are the same number, so "07" (as the scanner pads it) is "7". */
    private static boolean mismaUnidad(String a, String b) {
        if (a == null || b == null || a.trim().isEmpty()) return false;
        try {
            return Integer.parseInt(a.trim()) == Integer.parseInt(b.trim());
        } catch (NumberFormatException e) {
            return a.trim().equalsIgnoreCase(b.trim());
        }
    }

    // --- answers -------------------------------------------------------------------------------

    private Objeto estado(boolean status, String message) {
        return json(mapa("status", status, "message", message));
    }

    private Objeto json(Object o) {
        return new Objeto("application/json; charset=utf-8", texto(o instanceof JsonElement ? o.toString() : gson.toJson(o)));
    }

    private static Objeto noEncontrado() {
        return new Objeto("404", texto("{\"error\":\"not found\"}"));
    }

    /** A 64x64 image of one colour, as JPEG or PNG. */
    private static Objeto imagen(Color color, String formato) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, formato, out);
        return new Objeto("image/" + (formato.equals("jpg") ? "jpeg" : "png"), out.toByteArray());
    }

    /** A 0.3 s tone at the given frequency: 8 kHz, 8-bit mono PCM WAV. */
    private static Objeto wav(int hz) {
        int n = 2400;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        return new Objeto("audio/wav", b.array());
    }

    // --- small helpers -------------------------------------------------------------------------

    private static Map<String, Object> mapa(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private JsonObject objeto(Object o) {
        if (o == null || o instanceof JsonNull) return null;
        return o instanceof JsonObject ? (JsonObject) o : gson.toJsonTree(o).getAsJsonObject();
    }

    private static String cadena(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String valor(Map<String, String> p, String k) {
        return p.containsKey(k) ? p.get(k) : "";
    }

    private static void formulario(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String par : s.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(par.substring(0, i), "UTF-8"), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] leer(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] texto(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
