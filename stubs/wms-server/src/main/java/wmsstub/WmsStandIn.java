// Stand-in for the WMS REST service that the app's hostURL points at: it answers each request with the
// document a data folder holds for its method and path, keeps what PUT/POST send, and logs every request.
// It holds no warehouse rules. Layout of the data folder: see stubs/wms-server/README.md.
package wmsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WmsStandIn {
    private static final Pattern STATUS = Pattern.compile("\"_status\"\\s*:\\s*(\\d+)\\s*,?");

    /** One request as the stand-in saw it, and the status it answered. */
    public static class Request {
        public final String method, path, query, sessionToken, body;
        public final int status;

        Request(String method, String path, String query, String sessionToken, String body, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.sessionToken = sessionToken;
            this.body = body;
            this.status = status;
        }

        public String toJson() {
            return "{\"method\":" + json(method) + ",\"path\":" + json(path) + ",\"query\":" + json(query)
                    + ",\"sessionToken\":" + json(sessionToken) + ",\"body\":" + json(body) + ",\"status\":" + status + "}";
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null || query.isEmpty() ? "" : "?" + query) + " -> " + status;
        }
    }

    private final HttpServer server;
    private final Path dataDir;
    private final Path logFile;
    private final Map<String, String> kept = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();

    private WmsStandIn(int port, Path dataDir, Path logFile) throws IOException {
        this.dataDir = dataDir;
        this.logFile = logFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static WmsStandIn start(int port, Path dataDir, Path logFile) throws IOException {
        WmsStandIn standIn = new WmsStandIn(port, dataDir, logFile);
        standIn.server.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to use as the app's hostURL, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request so far, oldest first. */
    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Path methodDir = dataDir.resolve(method);
        String relative = path.substring(1);

        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] answer;
        Path queryDoc = query == null ? null : methodDir.resolve(relative + "@" + query.replace("/", "%2F") + ".json");
        Path pathDoc = methodDir.resolve(relative + ".json");
        Path rawFile = methodDir.resolve(relative);
        if (queryDoc != null && Files.isRegularFile(queryDoc) || Files.isRegularFile(pathDoc)) {
            String doc = Files.readString(queryDoc != null && Files.isRegularFile(queryDoc) ? queryDoc : pathDoc);
            Matcher m = STATUS.matcher(doc);
            if (m.find()) {
                status = Integer.parseInt(m.group(1));
                doc = (doc.substring(0, m.start()) + doc.substring(m.end())).replaceFirst(",\\s*}\\s*$", "}");
            }
            answer = doc.getBytes(StandardCharsets.UTF_8);
        } else if (!relative.isEmpty() && Files.isRegularFile(rawFile)) {
            String probed = Files.probeContentType(rawFile);
            contentType = probed != null ? probed : "application/octet-stream";
            answer = Files.readAllBytes(rawFile);
        } else if (method.equals("PUT") || method.equals("POST") || method.equals("DELETE")) {
            if (method.equals("DELETE")) {
                kept.remove(path);
            } else {
                kept.put(path, body);
            }
            answer = (body.isBlank() ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("GET") && kept.containsKey(path)) {
            String doc = kept.get(path);
            answer = (doc.isBlank() ? "{}" : doc).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            String target = method + " " + path + (query == null ? "" : "?" + query);
            answer = ("{\"errors\":[{\"message\":" + json("No document for " + target) + "}]}").getBytes(StandardCharsets.UTF_8);
        }

        record(new Request(method, path, query, exchange.getRequestHeaders().getFirst("sessionToken"), body, status));
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized void record(Request request) throws IOException {
        requests.add(request);
        if (logFile != null) {
            Files.writeString(logFile, request.toJson() + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    static String json(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Usage: java wmsstub.WmsStandIn PORT DATA_DIR LOG_FILE (PORT 0 = a free port). */
    public static void main(String[] args) throws IOException {
        WmsStandIn standIn = start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println(standIn.getUrl());
    }
}
