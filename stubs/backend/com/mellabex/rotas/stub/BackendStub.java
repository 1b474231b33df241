/*
 * Stand-in for the app's own backend (routes, pins, metrics, pictures, lines) and for the
 * Google Directions web service, which can't be had here. Every answer is computed from the
 * JSON data file and the request. It serves on 127.0.0.1 only.
 */
package com.mellabex.rotas.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {
    private static final String ROUTES = "/api2/mockup/RoutesForBuildExperiences/gtRoutes";
    private static final String PINS = "/api2/mockup/PinsForBuildExperiences/gtPins/";
    private static final String METRICS = "/api2/googlemaps/Metrics/insPlateRoute";
    private static final String LINES = "/api2/mockup/Linhas/gtLinhas";
    private static final String PIC_600 = "/uploads/map-pin-pic/600x600/";
    private static final String PIC_QUAR = "/uploads/map-pin-pic/quarentined/";
    private static final String DIRECTIONS = "/maps/api/directions/json";

    private final JSONObject data;
    private final File imgDir;
    private final List<Map<String, String>> metrics = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    public BackendStub(File dataFile) throws IOException, JSONException {
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.imgDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
    }

    public BackendStub(JSONObject data) {
        this.data = data;
        this.imgDir = new File("stubs/backend/img");
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public List<Map<String, String>> metrics() {
        return metrics;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String bare = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            if (bare.equals(METRICS)) {
                json(ex, postMetric(ex));
            } else if (bare.equals(ROUTES)) {
                json(ex, routes());
            } else if (path.startsWith(PINS)) {
                json(ex, pins(path.substring(PINS.length()).replaceAll("/$", "")));
            } else if (bare.equals(LINES)) {
                json(ex, result(data.optJSONArray("lines"), false));
            } else if (path.startsWith(PIC_600) || path.startsWith(PIC_QUAR)) {
                picture(ex, path.substring(path.startsWith(PIC_600) ? PIC_600.length() : PIC_QUAR.length()));
            } else if (bare.equals(DIRECTIONS)) {
                json(ex, directions(query(ex.getRequestURI().getRawQuery())));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject routes() throws JSONException {
        JSONArray all = data.optJSONArray("routes");
        JSONArray out = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject route = new JSONObject(all.getJSONObject(i).toString());
            route.remove("pins");
            out.put(route);
        }
        return result(out, true);
    }

    private JSONObject pins(String id) throws JSONException {
        JSONArray all = data.optJSONArray("routes");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject route = all.getJSONObject(i);
            if (String.valueOf(route.opt("id")).equals(id)) {
                return result(route.optJSONArray("pins"), true);
            }
        }
        return result(null, true);
    }

    private JSONObject result(JSONArray items, boolean withCode) throws JSONException {
        JSONObject d = new JSONObject();
        for (int i = 0; items != null && i < items.length(); i++) {
            d.put(String.valueOf(i), items.get(i));
        }
        JSONObject out = new JSONObject().put("response", "SUCCESS");
        if (withCode) {
            out.put("code", d.length() > 0 ? "SUCCESS_QUERY" : "SUCCESS_QUERY_BUT_NO_RESULTS_FOUNDED");
        }
        return out.put("_d", d);
    }

    private JSONObject postMetric(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> fields = query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        metrics.add(fields);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            System.out.println("metric " + e.getKey() + "=" + e.getValue());
        }
        return new JSONObject().put("response", "SUCCESS").put("code", "INSERTED");
    }

    private void picture(HttpExchange ex, String name) throws IOException {
        File file = new File(imgDir, name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * Unlike the Google Directions service, which geocodes place names and follows roads, this
     * answers only when the origin, each non-blank waypoint and the destination are plain
     * "lat,lng" pairs; its overview polyline is just those points joined in order, the key and
     * other parameters are ignored, and no legs or steps are returned.
     */
    private JSONObject directions(Map<String, String> q) throws JSONException {
        List<double[]> points = new ArrayList<>();
        String waypoints = q.get("waypoints");
        List<String> texts = new ArrayList<>();
        texts.add(q.get("origin"));
        if (waypoints != null) {
            // Waypoint prefixes the real service accepts, such as "optimize:true" or "via:", are
            // treated here as points, so they fail to parse and give NOT_FOUND.
            for (String w : waypoints.split("\\|")) {
                if (!w.trim().isEmpty()) {
                    texts.add(w);
                }
            }
        }
        texts.add(q.get("destination"));
        for (String text : texts) {
            double[] p = latLng(text);
            if (p == null) {
                return new JSONObject().put("status", "NOT_FOUND").put("routes", new JSONArray());
            }
            points.add(p);
        }
        JSONObject route = new JSONObject().put("overview_polyline", new JSONObject().put("points", encode(points)));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
    }

    private static double[] latLng(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",", -1);
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return new double[] {lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Google encoded polyline algorithm. */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(new File(args.length > 0 ? args[0] : "stubs/backend/data.json"));
        stub.start();
        System.out.println(stub.url());
    }
}
