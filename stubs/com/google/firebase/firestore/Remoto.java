// Stand-in for Cloud Firestore (not served here): with the app's server setting on (Config.url), the
// documents live in the servers' stand-in under the host firestore.googleapis.com, as Firestore keeps
// them on its servers, so that the servers' own endpoints (the products function) change the same
// documents; values travel typed as in Firestore's REST API (stringValue, integerValue, ...).
package com.google.firebase.firestore;

import com.BrariTo.other.UsaLiveDriver.Config;
import com.google.firebase.Timestamp;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class Remoto {

    private static final String HOST = "https://firestore.googleapis.com/";
    private static final OkHttpClient http = new OkHttpClient();

    /** One worker, so that reads and writes reach the server in the order the app made them. */
    static final Executor HILO = Executors.newSingleThreadExecutor();

    /** The stand-in's address of a collection or document, or null with the setting off. */
    static String url(String ruta) {
        String url = Config.url(HOST + ruta);
        return url.startsWith(HOST) ? null : url;
    }

    /** The documents of a collection, id to fields. */
    static TreeMap<String, Map<String, Object>> leer(String url) throws IOException {
        TreeMap<String, Map<String, Object>> documentos = new TreeMap<>();
        try (Response r = http.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException(url + ": " + r.code());
            for (Map.Entry<String, JsonElement> d : JsonParser.parseString(r.body().string()).getAsJsonObject().entrySet()) {
                Map<String, Object> campos = new TreeMap<>();
                for (Map.Entry<String, JsonElement> c : d.getValue().getAsJsonObject().entrySet())
                    campos.put(c.getKey(), valor(c.getValue().getAsJsonObject()));
                documentos.put(d.getKey(), campos);
            }
        }
        return documentos;
    }

    /** Replaces one document. */
    static void escribir(String url, Map<String, Object> campos) throws IOException {
        JsonObject cuerpo = new JsonObject();
        for (Map.Entry<String, Object> c : campos.entrySet()) cuerpo.add(c.getKey(), tipado(c.getValue()));
        Request pedido = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("application/json"), cuerpo.toString())).build();
        try (Response r = http.newCall(pedido).execute()) {
            if (!r.isSuccessful()) throw new IOException(url + ": " + r.code());
        }
    }

    private static JsonObject tipado(Object v) {
        JsonObject o = new JsonObject();
        if (v == null) o.add("nullValue", JsonNull.INSTANCE);
        else if (v instanceof Boolean) o.addProperty("booleanValue", (Boolean) v);
        else if (v instanceof Long) o.addProperty("integerValue", v.toString());
        else if (v instanceof Double) o.addProperty("doubleValue", (Double) v);
        else if (v instanceof Timestamp) o.addProperty("timestampValue", ((Timestamp) v).toDate().toInstant().toString());
        else if (v instanceof String) o.addProperty("stringValue", (String) v);
        else throw new IllegalArgumentException("Tipo no guardado por el stand-in: " + v.getClass());
        return o;
    }

    private static Object valor(JsonObject v) {
        Map.Entry<String, JsonElement> e = v.entrySet().iterator().next();
        switch (e.getKey()) {
            case "nullValue": return null;
            case "booleanValue": return e.getValue().getAsBoolean();
            case "integerValue": return e.getValue().getAsLong();
            case "doubleValue": return e.getValue().getAsDouble();
            case "timestampValue": return new Timestamp(Date.from(Instant.parse(e.getValue().getAsString())));
            default: return e.getValue().getAsString();
        }
    }
}
