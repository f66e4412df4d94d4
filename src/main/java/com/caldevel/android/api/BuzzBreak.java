/*
 * Every public call goes through request(). It opens a connection, sends the optional JSON body
 * and returns the response text only for a 2xx status. parse() then turns that text into a
 * JSONObject. Failures of any kind (IO, status or JSON) surface as BuzzBreakException, so callers
 * catch one checked type. The connection is disconnected in finally once it has been opened.
 */
package com.caldevel.android.api;

import com.caldevel.android.CommonContext;
import com.caldevel.android.data.ApiManager;
import com.caldevel.android.data.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP client of the app's API server: JSON over HttpURLConnection on ApiManager's API root, with
 * the account token in the "<apiHeaderPrefix>-Token" header when logged in. Blocking: call it from
 * a BuzzBreakTask.
 */
public class BuzzBreak {
    /**
     * Connect and read are each limited to this value separately, so a single call can block
     * longer than 15 seconds in total.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final ApiManager apiManager;
    private final AuthManager authManager;

    public BuzzBreak(ApiManager apiManager, AuthManager authManager) {
        this.apiManager = apiManager;
        this.authManager = authManager;
    }

    /**
     * Returns the ad config JSON of the placement as the server sent it.
     */
    public String getAdConfig(String placement, String format) throws BuzzBreakException {
        // Query values are URL-encoded and null is sent as an empty value. For example, placement
        // "home top" goes out as placement=home+top.
        String body = request("GET", "/ad_config?placement=" + encode(placement) + "&format=" + encode(format), null);
        // The body is parsed only so that non-JSON text fails with BuzzBreakException. The parsed
        // object is discarded and the raw text is returned.
        parse(body);
        return body;
    }

    /**
     * Creates (or finds) the account of the signed-in user; the id token comes from Google sign-in.
     */
    public CreateAccountResult createAccount(String idToken) throws BuzzBreakException {
        try {
            JSONObject request = new JSONObject().put("id_token", idToken);
            JSONObject response = parse(request("POST", "/accounts", request.toString()));
            // account_id and token are required: a missing one throws JSONException, which becomes
            // BuzzBreakException. is_admin falls back to false when it is absent.
            return new CreateAccountResult(response.getLong("account_id"), response.getString("token"),
                    response.optBoolean("is_admin"));
        } catch (JSONException e) {
            throw new BuzzBreakException("Bad account response: " + e.getMessage(), e);
        }
    }

    /**
     * Stores the given fields in the logged-in account's profile.
     */
    public void saveAccountProfile(Map<String, Object> profile) throws BuzzBreakException {
        // The response body is ignored. Only an IO error or a non-2xx status makes this call fail.
        request("POST", "/account_profile", new JSONObject(profile).toString());
    }

    private String request(String method, String path, String body) throws BuzzBreakException {
        HttpURLConnection connection = null;
        try {
            // The path is appended verbatim and already starts with a slash. A root that ends in a
            // slash would therefore produce a double slash.
            connection = (HttpURLConnection) new URL(apiManager.getApiRoot() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            // The token header goes out only when AuthManager has both a positive account id and a
            // non-empty token; otherwise the request is anonymous.
            if (authManager.isLoggedIn()) {
                connection.setRequestProperty(CommonContext.getInstance().apiHeaderPrefix() + "-Token",
                        authManager.getToken());
            }
            // Only calls with a body switch to output mode. GET calls pass null and write nothing.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // try-with-resources closes the stream, so the whole body is written before
                // getResponseCode waits for the reply.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // Only the part of the path before '?' appears in the message. For example, GET
                // /ad_config?placement=x with status 500 gives "GET /ad_config failed: HTTP 500".
                // The error body is not read.
                throw new BuzzBreakException(method + " " + path.split("\\?")[0] + " failed: HTTP " + code);
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            // This also catches IOExceptions thrown by read() while draining the success body.
            throw new BuzzBreakException("Cannot reach the API server: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Bytes are collected in 8 KB chunks and decoded once at the end, so a multibyte UTF-8
     * character split across two chunks still decodes correctly. The stream is closed on both
     * return and error.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static JSONObject parse(String body) throws BuzzBreakException {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new BuzzBreakException("Bad JSON from the API server: " + e.getMessage(), e);
        }
    }

    /**
     * UTF-8 support is guaranteed on the Java platform, so the catch only turns the checked
     * exception into an unchecked one.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What createAccount returns: the account id, its new token and whether the user is an admin.
     */
    public static class CreateAccountResult {
        public final long accountId;
        public final String token;
        public final boolean isAdmin;

        public CreateAccountResult(long accountId, String token, boolean isAdmin) {
            this.accountId = accountId;
            this.token = token;
            this.isAdmin = isAdmin;
        }
    }
}
