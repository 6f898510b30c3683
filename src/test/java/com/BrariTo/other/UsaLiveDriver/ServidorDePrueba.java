package com.BrariTo.other.UsaLiveDriver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import servidor.ServidorStandIn;

/**
 * The servers' stand-in for the tests: started once per test JVM on a free port of 127.0.0.1, unless
 * the run already points usalive.server at one (stubs/start.sh). Call it before Config loads.
 */
public class ServidorDePrueba {

    /** The stand-in started here (null when the run brought its own), to read its data. */
    public static ServidorStandIn servidor;

    public static void arrancar() throws IOException {
        if (System.getProperty("usalive.server") == null) {
            ServidorStandIn s = servidor = new ServidorStandIn(0, "stubs/servidor/datos.json");
            System.setProperty("usalive.server", "http://127.0.0.1:" + s.puerto());
        }
    }

    /** A page server on a free port of 127.0.0.1 that answers every path with cuerpo and codigo[0]. */
    public static HttpServer pagina(int[] codigo, String cuerpo) throws IOException {
        HttpServer pagina = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pagina.createContext("/", h -> {
            byte[] b = cuerpo.getBytes();
            h.sendResponseHeaders(codigo[0], b.length);
            h.getResponseBody().write(b);
            h.close();
        });
        pagina.start();
        return pagina;
    }
}
