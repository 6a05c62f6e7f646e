// Stand-in for the app's backend (the gj_app/v1 config, feedback and agreement endpoints): a small
// HTTP server on 127.0.0.1 that serves the update and agreement entries it was given and keeps
// every feedback body it is sent. The app reaches it through the system property api.host = url().
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BackendServer {
    public static final String UPDATE_CONFIG_KEY = "version_message_info";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<String> feedback = new ArrayList<>();
    private final Map<Integer, String> agreements = new TreeMap<>();
    private JsonObject updateEntry;
    private int resultCode = 200;

    /** Binds 127.0.0.1 on the given port (0: a free one); call start() to serve. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gj_app/v1/configInfo/list.json", exchange -> handle(exchange, this::config));
        server.createContext("/gj_app/v1/feedback/add.json", exchange -> handle(exchange, this::feedback));
        server.createContext("/gj_app/v1/protocol/config/getConfig.json", exchange -> handle(exchange, this::agreements));
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to put in the system property api.host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds (or replaces) the agreement URL served for a protocolType (1 privacy, 2 user, 7 SDK list, 8 detailed list). */
    public synchronized void setAgreement(int protocolType, String protocolUrl) {
        agreements.put(protocolType, protocolUrl);
    }

    /** The update entry served for configKey version_message_info; its configValue carries the version fields. */
    public synchronized void setUpdate(int status, String versionId, String versionBody, String downloadUrl, String mustUpdate) {
        JsonObject value = new JsonObject();
        value.addProperty("versionId", versionId);
        value.addProperty("versionBody", versionBody);
        value.addProperty("downloadUrl", downloadUrl);
        value.addProperty("mustUpdate", mustUpdate);
        JsonObject entry = new JsonObject();
        entry.addProperty("configKey", UPDATE_CONFIG_KEY);
        entry.addProperty("status", status);
        entry.addProperty("configValue", value.toString());
        updateEntry = entry;
    }

    /** The code every endpoint answers with; anything but 200 answers an error with no data. */
    public synchronized void setResultCode(int code) {
        resultCode = code;
    }

    /** The feedback bodies received so far, oldest first. */
    public synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    private interface Endpoint {
        Object answer(String body);
    }

    private void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        String body = read(exchange.getRequestBody());
        JsonObject result = new JsonObject();
        synchronized (this) {
            result.addProperty("code", resultCode);
            if (resultCode == 200) {
                result.addProperty("message", "success");
                result.add("data", gson.toJsonTree(endpoint.answer(body)));
            } else {
                result.addProperty("message", "error " + resultCode);
            }
        }
        byte[] bytes = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object config(String body) {
        JsonObject request = new JsonParser().parse(body).getAsJsonObject();
        boolean update = request.has("configKey") && UPDATE_CONFIG_KEY.equals(request.get("configKey").getAsString());
        return update ? updateEntry : null;
    }

    private Object feedback(String body) {
        feedback.add(body);
        return "反馈成功";
    }

    private Object agreements(String body) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, String> agreement : agreements.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("protocolType", agreement.getKey());
            entry.addProperty("protocolUrl", agreement.getValue());
            list.add(entry);
        }
        return list;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Usage: BackendServer PORT [TYPE=URL ...]: serves the given agreement URLs until stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            server.setAgreement(Integer.parseInt(args[i].substring(0, eq)), args[i].substring(eq + 1));
        }
        server.start();
        System.out.println("backend at " + server.url());
    }
}
