// Stand-in for the shop's backend server (an HTTP API that can't be had): a small Java HTTP server
// (com.sun.net.httpserver) on 127.0.0.1. Every request is a POST of form fields that carries the
// signed-in account's mobile and password; every answer is a UTF-8 JSON array of objects.
// Its data lives in memory (seeded in Account.seed and in each endpoint group's register) and every
// answer is computed from it; changes are kept for the server's lifetime. A GET of a .png path answers
// the picture of that name in stubs/server/images (plain solid shapes standing in for the shop's art).
package com.seldevel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    public interface Endpoint {
        // arg: what follows the endpoint's name in the path ("" when nothing does)
        JSONArray answer(Account account, Map<String, String> form, String arg) throws JSONException;
    }

    public final Map<String, Endpoint> endpoints = new HashMap<>();
    public final List<Account> accounts = Account.seed();
    // the shop's categories: [{id, name, icon}]
    public final JSONArray categories = new JSONArray();
    private HttpServer http;

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            VendorEndpoints.register(server);
            HistoryEndpoints.register(server);
            PackageEndpoints.register(server);
            ProductEndpoints.register(server);
            InvoiceEndpoints.register(server);
            ReportEndpoints.register(server);
            ShopEndpoints.register(server);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Account account(String mobile) {
        for (Account account : accounts) {
            if (account.mobile.equals(mobile)) return account;
        }
        return null;
    }

    public static JSONArray answer(int status, String message) throws JSONException {
        return new JSONArray().put(new JSONObject().put("status", status).put("message", message).put("msg", message));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String name = path;
        while (!endpoints.containsKey(name) && name.contains("/")) {
            name = name.substring(0, name.lastIndexOf('/'));
        }
        if (path.endsWith(".png")) {
            // the pictures that banners, category and product icons point at: stubs/server/images
            File image = new File("stubs/server/images", path.substring(path.lastIndexOf('/') + 1));
            byte[] bytes = image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(image.isFile() ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        String arg = path.length() > name.length() ? path.substring(name.length() + 1) : "";
        int code = 200;
        String text;
        try {
            Account account = account(String.valueOf(form.get("mobile")));
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                code = 404;
                text = answer(0, "Unknown endpoint: " + path).toString();
            } else if (account == null || !account.password.equals(form.get("password"))) {
                text = answer(0, "Wrong mobile or password").toString();
            } else {
                synchronized (this) {
                    text = endpoint.answer(account, form, arg).toString();
                }
            }
        } catch (JSONException | RuntimeException e) {
            code = 500;
            text = "[{\"status\":0,\"message\":\"" + e.getClass().getSimpleName() + "\"}]";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
