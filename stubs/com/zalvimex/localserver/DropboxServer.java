/*
 * Stand-in for Dropbox's servers, which can't be had (DEVELOPERS.md, "What is missing"): a small
 * HTTP server on this machine's loopback, started in the JVM of the tests or of the local start
 * command by DropboxServer.start(). It hands the app's Dropbox request config
 * (DbxRequestConfigFactory.setHttpRequestor) a transport that sends every request the real Dropbox
 * SDK makes to the api, content and notify hosts here instead. Nothing in the app calls it.
 *
 * It answers the routes the app calls, in the Dropbox API v2 wire format the SDK reads: the
 * account (users/get_current_account), files/upload and files/download (argument and result in the
 * Dropbox-API-Arg / Dropbox-API-Result headers), files/get_metadata, files/list_folder (+ continue,
 * get_latest_cursor, longpoll), files/delete(_v2), files/create_folder(_v2), and the token refresh
 * (oauth2/token). One app folder, kept in memory; paths are case-insensitive; each write gets a
 * new, larger revision; errors are HTTP 409 with the route's error union (path/not_found, ...).
 * Any bearer token is taken as the one linked account's.
 */
package com.zalvimex.localserver;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.OkHttp3Requestor;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvimex.DbxRequestConfigFactory;
import com.zalvimex.DropboxClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public final class DropboxServer {

    private static HttpServer server;
    private static String base;

    /** path_lower -> entry; a folder has no bytes */
    private static final Map<String, Entry> entries = new LinkedHashMap<>();
    /** every change in order: the entry (or a deleted marker) as it was then */
    private static final List<JsonObject> changes = new ArrayList<>();
    private static long revision = 0x100000000L;
    private static int tokens = 0;

    private static final class Entry {
        String pathDisplay;
        byte[] bytes;
        String rev;
        long modified;
    }

    private DropboxServer() {
    }

    /** Starts the server once per JVM, and points the app's Dropbox client at it (empty folder). */
    public static synchronized void start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", DropboxServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        synchronized (entries) {
            entries.clear();
            changes.clear();
        }
        DbxRequestConfigFactory.setHttpRequestor(new Redirect(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient())));
        DropboxClientFactory.setDbxClientNull();
    }

    /** The SDK's transport, with https://{api,content,notify}.dropboxapi.com replaced by this server. */
    private static final class Redirect extends HttpRequestor {
        private final HttpRequestor real;

        Redirect(HttpRequestor real) {
            this.real = real;
        }

        private static String local(String url) {
            return url.replaceFirst("^https://[a-z]+\\.dropbox(api)?\\.com", base);
        }

        @Override
        public Response doGet(String url, Iterable<Header> headers) throws IOException {
            return real.doGet(local(url), headers);
        }

        @Override
        public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
            return real.startPost(local(url), headers);
        }

        @Override
        public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
            return real.startPut(local(url), headers);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (route.equals("/oauth2/token")) {
                token(ex, new String(body, StandardCharsets.UTF_8));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Any Authorization header of the form "Bearer" plus a token passes this check.
            // Dropbox itself checks the token and answers 401 invalid_access_token for one it does
            // not know.
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                send(ex, 401, "{\"error_summary\": \"invalid_access_token/\", \"error\": {\".tag\": \"invalid_access_token\"}}");
                return;
            }
            String argHeader = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
            JsonElement parsed = JsonParser.parseString(argHeader != null ? argHeader
                    : body.length > 0 ? new String(body, StandardCharsets.UTF_8) : "null"); // "null": a route without arguments
            JsonObject arg = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            switch (route) {
                case "/2/users/get_current_account":
                    send(ex, 200, account().toString());
                    return;
                case "/2/files/upload":
                    send(ex, 200, upload(arg.get("path").getAsString(), body).toString());
                    return;
                case "/2/files/download":
                    download(ex, arg.get("path").getAsString());
                    return;
                case "/2/files/get_metadata":
                    metadata(ex, arg.get("path").getAsString());
                    return;
                case "/2/files/list_folder":
                    listFolder(ex, arg.get("path").getAsString());
                    return;
                case "/2/files/list_folder/continue":
                    listContinue(ex, arg.get("cursor").getAsString());
                    return;
                case "/2/files/list_folder/get_latest_cursor":
                    send(ex, 200, cursor(arg.get("path").getAsString()).toString());
                    return;
                case "/2/files/list_folder/longpoll":
                    longpoll(ex, arg.get("cursor").getAsString(), arg.has("timeout") ? arg.get("timeout").getAsInt() : 30);
                    return;
                case "/2/files/delete":
                case "/2/files/delete_v2":
                    delete(ex, arg.get("path").getAsString(), route.endsWith("_v2"));
                    return;
                case "/2/files/create_folder":
                case "/2/files/create_folder_v2":
                    createFolder(ex, arg.get("path").getAsString(), route.endsWith("_v2"));
                    return;
                default:
                    send(ex, 400, "Unknown API function: " + route);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "Error in call: " + e);
        } finally {
            ex.close();
        }
    }

    private static JsonObject account() {
        JsonObject name = new JsonObject();
        name.addProperty("given_name", "Local");
        name.addProperty("surname", "User");
        name.addProperty("familiar_name", "Local");
        name.addProperty("display_name", "Local User");
        name.addProperty("abbreviated_name", "LU");
        JsonObject type = new JsonObject();
        type.addProperty(".tag", "basic");
        JsonObject root = new JsonObject();
        root.addProperty(".tag", "user");
        root.addProperty("root_namespace_id", "3235641");
        root.addProperty("home_namespace_id", "3235641");
        JsonObject account = new JsonObject();
        account.addProperty("account_id", "dbid:AAH4f99T0taONIb-OurWxbNQ6ywGRopQngc");
        account.add("name", name);
        account.addProperty("email", "local.user@example.com");
        account.addProperty("email_verified", true);
        account.addProperty("disabled", false);
        account.addProperty("locale", "en");
        account.addProperty("referral_link", "https://db.tt/local");
        account.addProperty("is_paired", false);
        account.add("account_type", type);
        account.add("root_info", root);
        return account;
    }

    private static JsonObject upload(String path, byte[] bytes) {
        synchronized (entries) {
            Entry e = new Entry();
            e.pathDisplay = path;
            e.bytes = bytes;
            e.rev = Long.toHexString(++revision);
            e.modified = System.currentTimeMillis() / 1000 * 1000;
            // The entry at the path is always overwritten, and the mode, autorename and
            // client_modified arguments are ignored. Dropbox's default mode, add, refuses to
            // overwrite a different file with a path/conflict error. No parent folder entries are
            // made here, while Dropbox creates missing parent folders on upload, so listing such a
            // parent here answers not_found.
            entries.put(path.toLowerCase(Locale.ROOT), e);
            JsonObject meta = meta(e);
            changes.add(meta);
            entries.notifyAll();
            return meta;
        }
    }

    private static void download(HttpExchange ex, String path) throws IOException {
        Entry e;
        synchronized (entries) {
            e = entries.get(path.toLowerCase(Locale.ROOT));
        }
        // A folder answers path/not_found here; Dropbox answers path/not_file when a folder is
        // downloaded.
        if (e == null || e.bytes == null) {
            error(ex, "path", "not_found");
            return;
        }
        ex.getResponseHeaders().set("Dropbox-API-Result", meta(e).toString());
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, e.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(e.bytes);
        }
    }

    private static void metadata(HttpExchange ex, String path) throws IOException {
        Entry e;
        synchronized (entries) {
            e = entries.get(path.toLowerCase(Locale.ROOT));
        }
        if (e == null) {
            error(ex, "path", "not_found");
        } else {
            send(ex, 200, meta(e).toString());
        }
    }

    private static void listFolder(HttpExchange ex, String path) throws IOException {
        String folder = path.toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        synchronized (entries) {
            if (!folder.isEmpty() && (entries.get(folder) == null || entries.get(folder).bytes != null)) {
                error(ex, "path", "not_found");
                return;
            }
            for (Map.Entry<String, Entry> e : entries.entrySet()) {
                if (parent(e.getKey()).equals(folder)) list.add(meta(e.getValue()));
            }
        }
        JsonObject result = cursor(path);
        result.add("entries", list);
        // Every child comes in one page with has_more false, whereas Dropbox may split a listing
        // into pages that the caller follows with list_folder/continue.
        result.addProperty("has_more", false);
        send(ex, 200, result.toString());
    }

    /** A cursor names the folder and how many changes had been made when it was given. */
    private static JsonObject cursor(String path) {
        JsonObject result = new JsonObject();
        synchronized (entries) {
            result.addProperty("cursor", changes.size() + ":" + path.toLowerCase(Locale.ROOT));
        }
        return result;
    }

    private static void listContinue(HttpExchange ex, String cursor) throws IOException {
        int seen = Integer.parseInt(cursor.substring(0, cursor.indexOf(':')));
        String folder = cursor.substring(cursor.indexOf(':') + 1);
        JsonArray list = new JsonArray();
        synchronized (entries) {
            for (JsonObject change : changes.subList(seen, changes.size())) {
                if (parent(change.get("path_lower").getAsString()).equals(folder)) list.add(change);
            }
        }
        JsonObject result = cursor(folder);
        result.add("entries", list);
        result.addProperty("has_more", false);
        send(ex, 200, result.toString());
    }

    private static void longpoll(HttpExchange ex, String cursor, int timeoutSeconds) throws IOException {
        int seen = Integer.parseInt(cursor.substring(0, cursor.indexOf(':')));
        // The wait is capped at 30 seconds whatever timeout is asked, where Dropbox accepts 30 to
        // 480. The answer here never carries the backoff field that Dropbox may add.
        long end = System.currentTimeMillis() + Math.min(timeoutSeconds, 30) * 1000L;
        boolean changed;
        synchronized (entries) {
            while (!(changed = changes.size() > seen) && System.currentTimeMillis() < end) {
                try {
                    entries.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        send(ex, 200, "{\"changes\": " + changed + "}");
    }

    private static void delete(HttpExchange ex, String path, boolean v2) throws IOException {
        JsonObject meta;
        synchronized (entries) {
            String key = path.toLowerCase(Locale.ROOT);
            Entry e = entries.remove(key);
            if (e == null) {
                error(ex, "path_lookup", "not_found");
                return;
            }
            entries.keySet().removeIf(k -> k.startsWith(key + "/"));
            meta = meta(e);
            JsonObject deleted = new JsonObject();
            deleted.addProperty(".tag", "deleted");
            deleted.addProperty("name", meta.get("name").getAsString());
            deleted.addProperty("path_lower", key);
            deleted.addProperty("path_display", e.pathDisplay);
            changes.add(deleted);
            entries.notifyAll();
        }
        send(ex, 200, v2 ? wrap(meta).toString() : meta.toString());
    }

    private static void createFolder(HttpExchange ex, String path, boolean v2) throws IOException {
        JsonObject meta;
        synchronized (entries) {
            String key = path.toLowerCase(Locale.ROOT);
            if (entries.containsKey(key)) {
                JsonObject conflict = new JsonObject();
                conflict.addProperty(".tag", "conflict");
                JsonObject conflictOf = new JsonObject();
                // The conflict is always reported as folder, even when the entry already at the
                // path is a file; Dropbox names the kind of entry it found.
                conflictOf.addProperty(".tag", "folder");
                conflict.add("conflict", conflictOf);
                JsonObject err = new JsonObject();
                err.addProperty(".tag", "path");
                err.add("path", conflict);
                send409(ex, "path/conflict/folder/", err);
                return;
            }
            Entry e = new Entry();
            e.pathDisplay = path;
            entries.put(key, e);
            meta = meta(e);
            changes.add(meta);
            entries.notifyAll();
        }
        send(ex, 200, v2 ? wrap(meta).toString() : meta.toString());
    }

    /** grant_type=refresh_token: a new short-lived access token for the linked account. */
    private static void token(HttpExchange ex, String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        if (!"refresh_token".equals(params.get("grant_type")) || params.get("refresh_token") == null) {
            send(ex, 400, "{\"error\": \"invalid_grant\", \"error_description\": \"refresh token is malformed\"}");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("access_token", "sl.local-" + (++tokens));
        result.addProperty("token_type", "bearer");
        result.addProperty("expires_in", 14400);
        send(ex, 200, result.toString());
    }

    private static JsonObject meta(Entry e) {
        JsonObject meta = new JsonObject();
        String name = e.pathDisplay.substring(e.pathDisplay.lastIndexOf('/') + 1);
        meta.addProperty(".tag", e.bytes == null ? "folder" : "file");
        meta.addProperty("name", name);
        meta.addProperty("id", "id:" + Integer.toHexString(e.pathDisplay.toLowerCase(Locale.ROOT).hashCode()));
        meta.addProperty("path_lower", e.pathDisplay.toLowerCase(Locale.ROOT));
        meta.addProperty("path_display", e.pathDisplay);
        if (e.bytes != null) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            // client_modified is set to the same server time as server_modified; Dropbox reports
            // the client_modified the upload supplied, or the upload time when none was given.
            meta.addProperty("client_modified", iso.format(new Date(e.modified)));
            meta.addProperty("server_modified", iso.format(new Date(e.modified)));
            meta.addProperty("rev", e.rev);
            meta.addProperty("size", e.bytes.length);
            meta.addProperty("is_downloadable", true);
        }
        return meta;
    }

    private static JsonObject wrap(JsonObject meta) {
        JsonObject result = new JsonObject();
        result.add("metadata", meta);
        return result;
    }

    private static String parent(String pathLower) {
        return pathLower.substring(0, Math.max(0, pathLower.lastIndexOf('/')));
    }

    /** HTTP 409 with the route error {".tag": tag, tag: {".tag": reason}}. */
    private static void error(HttpExchange ex, String tag, String reason) throws IOException {
        JsonObject inner = new JsonObject();
        inner.addProperty(".tag", reason);
        JsonObject err = new JsonObject();
        err.addProperty(".tag", tag);
        err.add(tag, inner);
        send409(ex, tag + "/" + reason + "/", err);
    }

    private static void send409(HttpExchange ex, String summary, JsonObject err) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error_summary", summary);
        body.add("error", err);
        send(ex, 409, body.toString());
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 || status == 409 ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
