package com.flamingo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's server (a game's server, not rebuilt here): a small HTTP server on this
 * machine for the two requests the bridge sends. /login gives each third-party account (platform
 * and uin) a uin of its own and refuses a request without uin or login key; /payYSDK keeps a YSDK
 * pay notice by cp_order_no and refuses one without it. Its JSON answers carry "code", 0 when it
 * accepts the request. It prints each request it gets.
 */
public class GPServer {
    /** The pay notices received, by cp_order_no. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, String> uins = new HashMap<String, String>();
    private static HttpServer server;

    /**
     * Starts the server, once, on the loopback port of the address given.
     */
    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(address).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String path = exchange.getRequestURI().getPath();
                System.out.println("server got " + path + " " + body);
                byte[] answer = answer(path, body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    private static synchronized String answer(String path, String body) {
        try {
            JSONObject request = new JSONObject(body);
            if ("/login".equals(path) && !request.optString("uin").isEmpty()
                    && !request.optString("login_key").isEmpty()) {
                String account = request.optString("3rd_platform") + ":" + request.getString("uin");
                if (!uins.containsKey(account)) {
                    uins.put(account, String.valueOf(100001 + uins.size()));
                }
                return new JSONObject().put("code", 0).put("uin", uins.get(account)).toString();
            }
            if ("/payYSDK".equals(path) && !request.optString("cp_order_no").isEmpty()) {
                orders.put(request.getString("cp_order_no"), request);
                return "{\"code\":0}";
            }
        } catch (JSONException e) {
            // not JSON: refused below
        }
        return "{\"code\":1}";
    }
}
