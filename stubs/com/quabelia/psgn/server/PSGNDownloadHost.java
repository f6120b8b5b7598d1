package com.quabelia.psgn.server;

import android.util.Base64;

import com.quabelia.psgn.PSGNConst;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for PSGN's download host: an HTTP server on this machine that answers every version
 * check with the version it was given and the address of its jar, and serves that jar in base64.
 */
public class PSGNDownloadHost {

    private final HttpServer server;

    public PSGNDownloadHost(String version, byte[] jar) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/PSGN.jar", exchange -> answer(exchange, Base64.encodeToString(jar, Base64.NO_WRAP)));
        server.createContext("/", exchange -> answer(exchange, new JSONObject(Map.of(PSGNConst.VERSION_KEY, version,
                PSGNConst.VERSION_URL, url() + "/PSGN.jar")).toString()));
        server.start();
    }

    /** The host's address, for PSGNConst.PSGN_DL_HOST. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
