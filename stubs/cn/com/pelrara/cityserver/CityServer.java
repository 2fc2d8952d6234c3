/*
 * Stand-in for the "city server" the app talks to (MobileInspectServer, PublicServer and the "zy"/"pelrara"
 * domains), which cannot be had here: a small HTTP server on 127.0.0.1 (JDK HttpServer + Gson) answering the
 * city endpoints of CommonService from a cities data file (cities.json beside this class, or a path given to it).
 * The data file is read again on every request, so a test can rewrite it between calls.
 *
 *   java -cp target/classes:<gson.jar> cn.com.pelrara.cityserver.CityServer PORT [DATA_FILE [FILES_DIR]]
 */
package cn.com.pelrara.cityserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityServer {
    // answer field = data-file field ("name" alone: same name in both)
    private static final String[] CITY_BEAN = {"cn", "cc", "izy", "iv", "it", "cs", "sc", "fv", "av", "ap", "isf", "pn", "lp", "gd", "ln", "ir"};
    private static final String[] CONFIG_ZY = {"vueFlag=iv", "funcVer=fv", "zyFlag=izy", "versionName=av", "itemPath=ap",
            "forceFlag=isf", "pn", "lp", "lastUpdateDesc=ir", "cityServer=cs"};
    private static final String[] CONFIG_INTEGRATION = {"cityCode=cc", "cityName=cn", "seniorCode=sc", "areaGrade=gd",
            "hotCityFlag=hotCity", "cityServer=cs", "lp", "seniorName=ln", "av", "ap", "isf", "pn", "ir"};
    private static final String[] CITY_ZY = {"CITYCODE=cc", "HOTFLAG=hotCity", "CITYNAME=cn", "VUEFLAG=iv", "SENIORCODE=sc",
            "AREAGRADE=gd", "SENIORNAME=ln", "fv", "izy", "av", "ap", "isf", "pn", "lp", "ir", "cs"};
    private static final String[] LIST_INTEGRATION = {"cityCode=cc", "cityName=cn", "headChar=letter"};
    private static final Map<String, String> TYPES = Map.of("apk", "application/vnd.android.package-archive",
            "zip", "application/zip", "png", "image/png", "jpg", "image/jpeg", "html", "text/html; charset=utf-8",
            "htm", "text/html; charset=utf-8", "json", "application/json; charset=utf-8");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Path dataFile;
    private final Path filesDir;
    private HttpServer server;
    private ExecutorService executor;

    /** The bundled cities.json and the "files" directory beside it. */
    public CityServer() {
        this(defaultDataFile(), null);
    }

    /** @param filesDir where other GETs are served from; null = "files" beside the data file */
    public CityServer(Path dataFile, Path filesDir) {
        this.dataFile = dataFile.toAbsolutePath();
        this.filesDir = (filesDir != null ? filesDir : this.dataFile.resolveSibling("files")).toAbsolutePath().normalize();
    }

    /** cities.json beside this class when the classpath has it as a file, else the one in the source tree (stubs/). */
    public static Path defaultDataFile() {
        try {
            URL url = CityServer.class.getResource("cities.json");
            if (url != null && "file".equals(url.getProtocol())) return Paths.get(url.toURI());
        } catch (Exception ignored) {
        }
        return Paths.get("stubs/cn/com/pelrara/cityserver/cities.json");
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts answering. */
    public synchronized CityServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "city-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT (no trailing slash); also what "${base}" in the data file becomes. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            JsonObject data;
            try {
                String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
                data = JsonParser.parseString(text.replace("${base}", getBaseUrl())).getAsJsonObject();
            } catch (Exception e) {
                send(ex, 500, "text/plain", "cannot read data file " + dataFile + ": " + e);
                return;
            }
            int error = data.has("error") ? data.get("error").getAsInt() : 0;
            if (error >= 400) {
                send(ex, error, "text/plain", "error " + error + " (set in the data file)");
            } else if (path.endsWith("/httpProcess.htm")) {
                if (!q.containsKey("functionName")) send(ex, 200, "text/plain", "ok"); // reachability check
                else send(ex, 200, "application/json", httpProcess(data, q.get("functionName"), q.get("params")).toString());
            } else if (path.endsWith("/inspectserver/getcityinfo")) {
                JsonObject city = city(data, q.get("cityCode"));
                String fail = city == null ? "unknown city " + q.get("cityCode") : failure(city);
                JsonObject d = null;
                if (fail == null) { // CityConfigResult and cityConfigIntegrationBean in one object
                    d = pick(city, CONFIG_INTEGRATION);
                    for (String key : new String[]{"cityVersions", "cityConfigs"}) {
                        d.add(key, new JsonArray());
                        d.getAsJsonArray(key).add(pick(city, CONFIG_ZY));
                    }
                }
                send(ex, 200, "application/json", resultInfo(fail, d).toString());
            } else if (path.endsWith("/inspectserver/getcitylist")) {
                JsonObject d = new JsonObject();
                d.add("citylist", new JsonArray());
                d.add("list", new JsonArray());
                for (JsonElement c : cities(data)) {
                    d.getAsJsonArray("citylist").add(pick(c.getAsJsonObject(), CITY_ZY));
                    d.getAsJsonArray("list").add(pick(c.getAsJsonObject(), LIST_INTEGRATION));
                }
                send(ex, 200, "application/json", resultInfo(null, d).toString());
            } else if (path.endsWith("/main.htm")) {
                send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>City server</title></head>"
                        + "<body><h1>City server</h1><p>" + cities(data).size() + " cities</p></body></html>");
            } else {
                Path file = findFile(path);
                if (file != null) sendFile(ex, file);
                else send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", "server error: " + e);
            } catch (IOException ignored) { // headers already sent or client gone
            }
        } finally {
            ex.close();
        }
    }

    /** CommonResult: dataList is a JSON string holding a CityBean array. */
    private static JsonObject httpProcess(JsonObject data, String function, String params) {
        JsonArray list = new JsonArray();
        String fail = null;
        if ("getCityList".equals(function)) {
            for (JsonElement c : cities(data)) list.add(pick(c.getAsJsonObject(), CITY_BEAN));
        } else if ("getCityInfo".equals(function)) {
            String code = null;
            try {
                JsonElement cc = JsonParser.parseString(params == null ? "{}" : params).getAsJsonObject().get("cityCode");
                if (cc != null && !cc.isJsonNull()) code = cc.getAsString();
            } catch (Exception e) {
                fail = "bad params: " + params;
            }
            JsonObject city = city(data, code);
            if (fail == null) fail = city == null ? "unknown city " + code : failure(city);
            if (fail == null) list.add(pick(city, CITY_BEAN));
        } else {
            fail = "unknown functionName " + function;
        }
        JsonObject r = new JsonObject();
        r.addProperty("dataList", fail == null ? list.toString() : "[]");
        r.addProperty("errorCode", fail == null ? 0 : 1);
        r.addProperty("errorDesc", fail == null ? "" : fail);
        return r;
    }

    private static JsonObject resultInfo(String fail, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", fail == null ? 0 : 1);
        r.addProperty("success", fail == null);
        r.addProperty("message", fail == null ? "" : fail);
        r.add("data", data);
        return r;
    }

    private static JsonArray cities(JsonObject data) {
        return data.has("cities") ? data.getAsJsonArray("cities") : new JsonArray();
    }

    private static JsonObject city(JsonObject data, String code) {
        for (JsonElement c : cities(data)) {
            JsonElement cc = c.getAsJsonObject().get("cc");
            if (code != null && cc != null && cc.getAsString().trim().equals(code.trim())) return c.getAsJsonObject();
        }
        return null;
    }

    /** A city's "fail" field: the message of an application-level failure (errorCode 1 / success false) for it. */
    private static String failure(JsonObject city) {
        JsonElement f = city.get("fail");
        return f == null || f.isJsonNull() || f.getAsString().isEmpty() ? null : f.getAsString();
    }

    /** Copies the named fields, each "answerName=dataName" or just "name"; fields absent from the data are left out. */
    private static JsonObject pick(JsonObject city, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            String[] p = f.split("=");
            JsonElement v = city.get(p[p.length - 1]);
            if (v != null) o.add(p[0], v);
        }
        return o;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': take it as it came
        }
    }

    /** The longest tail of the path that names a regular file under filesDir (any prefix before it is ignored). */
    private Path findFile(String path) {
        String[] seg = path.replaceAll("^/+", "").split("/");
        for (int i = 0; i < seg.length; i++) {
            Path p = filesDir.resolve(String.join("/", Arrays.copyOfRange(seg, i, seg.length))).normalize();
            if (p.startsWith(filesDir) && Files.isRegularFile(p)) return p;
        }
        return null;
    }

    /** The file's bytes, or the part a "Range: bytes=a-b | a- | -n" header asks for (206). */
    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        long size = Files.size(file), from = 0, to = size - 1;
        int status = 200;
        Matcher m = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) from = Math.max(0, size - Long.parseLong(m.group(2)));
            else from = Long.parseLong(m.group(1));
            if (!m.group(1).isEmpty() && !m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", "range not satisfiable");
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long length = Math.max(0, to - from + 1);
        String name = file.getFileName().toString();
        ex.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(),
                "application/octet-stream"));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) ex.getResponseHeaders().set("Content-Length", Long.toString(length));
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || length == 0;
        ex.sendResponseHeaders(status, noBody ? -1 : length);
        if (noBody) return;
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            raf.seek(from);
            byte[] buf = new byte[64 * 1024];
            for (long left = length; left > 0; ) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=utf-8");
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || bytes.length == 0;
        ex.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** args: port (0 = any free port), optional data file, optional files directory. Runs until killed. */
    public static void main(String[] args) throws IOException {
        CityServer s = new CityServer(args.length > 1 ? Paths.get(args[1]) : defaultDataFile(),
                args.length > 2 ? Paths.get(args[2]) : null).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.getBaseUrl() + "/");
        System.out.println("data file: " + s.dataFile + ", files: " + s.filesDir);
    }
}
