package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's ad servers, which can't be reached here: one HTTP server on 127.0.0.1
 * that answers each endpoint the SDK calls from the data files in stubs/server/data, serves the
 * files under data/files at /files/, and records every request it receives.
 *
 * Run it from the command line with `mvn -q exec:java -Dexec.mainClass=server.AdServer
 * -Dexec.classpathScope=test`, or start it in-process with {@code AdServer.start()}.
 */
public final class AdServer {
    /** The port that src/main/resources/ad_hosts.properties points at. */
    public static final int PORT = 18686;

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** An answer: a status code and a body. */
    public static final class Answer {
        public final int status;
        public final byte[] body;

        public Answer(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8));
        }

        public Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Answers the requests to one path. */
    public interface Route {
        Answer handle(AdServer server, Request request) throws Exception;
    }

    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    public final File dataDir;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    public AdServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server on {@link #PORT} with the data in stubs/server/data. */
    public static AdServer start() throws IOException {
        AdServer server = new AdServer(PORT, new File("stubs/server/data"));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The text of a data file. */
    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The requests received on a path so far. */
    public List<Request> receivedOn(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Request request = new Request(exchange, body.toString(StandardCharsets.UTF_8));
            received.add(request);
            Route route = routes.get(request.path);
            if (route != null) {
                answer = route.handle(this, request);
            } else if (request.path.startsWith("/files/")) {
                File file = new File(dataDir, request.path.substring(1));
                answer = file.isFile() ? new Answer(200, Files.readAllBytes(file.toPath())) : new Answer(404, "not found");
            } else {
                answer = new Answer(404, "not found");
            }
        } catch (Exception e) {
            answer = new Answer(500, String.valueOf(e));
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("AdServer listening on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
