// Stand-in for the app's backend server (a server that can't be had here): serves the documents
// and media files of its data folder by path (with HTTP Range), and keeps accounts in memory.
// Loopback only; the port is chosen at start (0 = any free port).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final Gson gson = new Gson();
    private final File dataDir;
    private final HttpServer server;
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();

    public BackendServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/account/", this::account);
        server.createContext("/", this::file);
        server.start();
    }

    /** The base URL the app is to be pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** GET path: the file at path, else path.json; "Range: bytes=a-b" gives 206 with that part. */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        File file = new File(dataDir, path);
        if (!file.isFile()) {
            file = new File(dataDir, path + ".json");
        }
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "{}");
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        boolean partial = matcher != null && matcher.matches();
        if (partial) {
            from = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(matcher.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "");
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (long left = to - from + 1; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    /** POST register (name, email, password), GET info and POST update by the Bearer token. */
    private void account(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/account/".length());
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : null;
        if ("register".equals(action)) {
            if (body == null || !body.has("email") || !body.has("password")) {
                send(exchange, 400, "{\"error\":\"email and password required\"}");
                return;
            }
            JsonObject account = new JsonObject();
            account.addProperty("id", accounts.size() + 1);
            account.addProperty("name", body.has("name") ? body.get("name").getAsString() : "");
            account.addProperty("email", body.get("email").getAsString());
            account.addProperty("token", UUID.randomUUID().toString());
            accounts.put(account.get("token").getAsString(), account);
            send(exchange, 200, gson.toJson(account));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject account = auth == null ? null : accounts.get(auth.replaceFirst("^Bearer ", ""));
        if (account == null) {
            send(exchange, 401, "{\"error\":\"unknown token\"}");
        } else if ("info".equals(action)) {
            send(exchange, 200, gson.toJson(account));
        } else if ("update".equals(action) && body != null) {
            for (String key : new String[] {"name", "avatar"}) {
                if (body.has(key)) {
                    account.add(key, body.get(key));
                }
            }
            send(exchange, 200, gson.toJson(account));
        } else {
            send(exchange, 404, "{}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** java backend.BackendServer DATA_DIR [PORT]: serves until stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
    }
}
