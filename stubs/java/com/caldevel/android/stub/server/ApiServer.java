/*
 * Replacement for the app's API server (the real service is not here): a small HTTP server on the
 * loopback address (JDK com.sun.net.httpserver, a free port) serving the endpoints BuzzBreak calls.
 * Ad configs per placement and the admin e-mails come from a data file (stubs/api-server-data.json);
 * accounts (the Google id token is the e-mail itself) and profiles live in memory. It never contacts
 * another host. Point the app at it with CommonPreferencesManager.setApiRoot(server.url()).
 */
package com.caldevel.android.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ApiServer {
    private final HttpServer server;
    private final JSONObject adConfigs;
    private final Set<String> adminEmails = new HashSet<>();
    private final Map<String, Long> accountIdsByEmail = new HashMap<>();
    private final Map<String, Long> accountIdsByToken = new HashMap<>();
    private final Map<Long, JSONObject> profiles = new HashMap<>();

    private ApiServer(JSONObject data) throws IOException {
        JSONObject configs = data.optJSONObject("ad_configs");
        adConfigs = configs != null ? configs : new JSONObject();
        JSONArray admins = data.optJSONArray("admin_emails");
        for (int i = 0; admins != null && i < admins.length(); i++) {
            adminEmails.add(normalize(admins.optString(i)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Reads the data file and starts serving on a free loopback port.
     */
    public static ApiServer start(File dataFile) throws IOException {
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        ApiServer apiServer = new ApiServer(data);
        apiServer.server.start();
        return apiServer;
    }

    /**
     * The API root to store with CommonPreferencesManager.setApiRoot, e.g. "http://127.0.0.1:41234".
     */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The profile stored for the account (every field saved so far), or null when none was saved.
     */
    public synchronized JSONObject getProfile(long accountId) {
        return profiles.get(accountId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            synchronized (this) {
                switch (route) {
                    case "GET /ad_config":
                        JSONObject adConfig = adConfigs.optJSONObject(query(exchange, "placement"));
                        status = adConfig != null ? 200 : 404;
                        body = adConfig != null ? adConfig.toString() : error("no ad config for this placement");
                        break;
                    case "POST /accounts":
                        // The token text is taken as the e-mail unchecked, whereas a real Google
                        // ID token is a signed JWT that a server verifies before reading its email
                        // claim.
                        String email = normalize(readJson(exchange).optString("id_token"));
                        if (email.isEmpty()) {
                            status = 400;
                            body = error("missing id_token");
                            break;
                        }
                        Long accountId = accountIdsByEmail.get(email);
                        if (accountId == null) {
                            accountId = accountIdsByEmail.size() + 1L;
                            accountIdsByEmail.put(email, accountId);
                        }
                        String token = UUID.randomUUID().toString();
                        accountIdsByToken.put(token, accountId);
                        status = 200;
                        body = new JSONObject().put("account_id", accountId).put("token", token)
                                .put("is_admin", adminEmails.contains(email)).toString();
                        break;
                    case "POST /account_profile":
                        Long id = accountIdsByToken.get(tokenHeader(exchange));
                        if (id == null) {
                            status = 401;
                            body = error("missing or unknown token");
                            break;
                        }
                        JSONObject profile = profiles.get(id) != null ? profiles.get(id) : new JSONObject();
                        JSONObject fields = readJson(exchange);
                        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            profile.put(key, fields.get(key));
                        }
                        profiles.put(id, profile);
                        status = 200;
                        body = "{}";
                        break;
                    default:
                        status = 404;
                        body = error("unknown endpoint " + route);
                }
            }
        } catch (JSONException e) {
            status = 400;
            body = error("bad JSON: " + e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The value of the "<prefix>-Token" header, whatever the app's header prefix is. */
    private static String tokenHeader(HttpExchange exchange) {
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (header.getKey().toLowerCase(Locale.ROOT).endsWith("-token") && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return "";
    }

    private static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
        try (InputStream in = exchange.getRequestBody()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("error", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
