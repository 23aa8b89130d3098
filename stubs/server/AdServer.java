package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's ad servers, which can't be reached here: one HTTP server on 127.0.0.1
 * that answers each endpoint the SDK calls from the data files in stubs/server/data, serves the
 * files under data/files at /files/, and records every request it receives. It listens for HTTP
 * on {@link #PORT} and for HTTPS on {@link #TLS_PORT}, with the self-signed certificate of
 * data/adserver.p12 (password "adserver"), which the tests' JVM trusts (pom.xml, surefire).
 *
 * Run it from the command line with `mvn -q exec:java -Dexec.mainClass=server.AdServer
 * -Dexec.classpathScope=test`, or start it in-process with {@code AdServer.start()}.
 */
public final class AdServer {
    /** The port that src/main/resources/ad_hosts.properties points at. */
    public static final int PORT = 18686;
    /** The HTTPS port, for the requests the SDK sends over https. */
    public static final int TLS_PORT = 18687;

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
    private final HttpsServer https;

    public AdServer(int port, int tlsPort, File dataDir) throws Exception {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext(new File(dataDir, "adserver.p12"))));
        https.createContext("/", this::serve);
        FBLibRoutes.register(this);
        VastRoutes.register(this);
    }

    /** Starts a server on {@link #PORT} and {@link #TLS_PORT} with the data in stubs/server/data. */
    public static AdServer start() throws Exception {
        AdServer server = new AdServer(PORT, TLS_PORT, new File("stubs/server/data"));
        server.http.start();
        server.https.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private static SSLContext tlsContext(File keyStoreFile) throws Exception {
        char[] password = "adserver".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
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
        System.out.println("AdServer listening on http://127.0.0.1:" + PORT + " and https://127.0.0.1:" + TLS_PORT);
        Thread.currentThread().join();
    }
}
