package server;

import ads.vast.CryptoHelper;

import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ads.vast strategy and analytics servers. Both take a body encrypted with the
 * key and iv of their settings entry (HOST_FOR_STRATEGY, HOST_FOR_ANALYSIS) and record it
 * decrypted in {@link #opened}. The strategy server answers, encrypted, with the item that
 * data/vast-strategy.json holds for the requested slot (an empty list for a slot it lacks) and
 * the time it first served the requesting device ("kmepy").
 */
public final class VastRoutes {
    /** The decrypted bodies received, by path. */
    public static final Map<String, List<String>> opened = new ConcurrentHashMap<>();
    /** The first time each device (its Android id) was served a strategy. */
    static final Map<String, String> firstServed = new ConcurrentHashMap<>();

    static void register(AdServer server) {
        if (Security.getProvider("BC") == null) {
            // Outside Robolectric the JVM has no AES/CBC/PKCS7Padding; BouncyCastle (test scope) does.
            try {
                Security.addProvider((Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                System.err.println("VastRoutes: no BouncyCastle, " + e);
            }
        }
        server.route(path("HOST_FOR_STRATEGY"), (s, request) -> {
            JSONObject ask = new JSONObject(open("HOST_FOR_STRATEGY", request));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JSONObject data = new JSONObject(s.data("vast-strategy.json"));
            JSONObject item = data.getJSONObject("slots").optJSONObject(ask.optString("amomwg"));
            JSONObject strategy = new JSONObject().put("jgpi", data.get("jgpi")).put("lujthd", data.get("lujthd"))
                    .put("thgg", item == null ? new JSONArray() : new JSONArray().put(item));
            JSONObject answer = new JSONObject().put("kmepy", firstServed.computeIfAbsent(ask.optString("sodky"), id -> now))
                    .put("gktvxl", strategy);
            String[] host = CryptoHelper.getHosts("HOST_FOR_STRATEGY");
            return new AdServer.Answer(200, CryptoHelper.encrypt(answer.toString(), host[1], host[2]));
        });
        server.route(path("HOST_FOR_ANALYSIS"), (s, request) -> {
            new JSONObject(open("HOST_FOR_ANALYSIS", request));
            return new AdServer.Answer(200, "{}");
        });
    }

    private static String path(String entry) {
        return java.net.URI.create(CryptoHelper.getHosts(entry)[0]).getPath();
    }

    /** Decrypts a request body with its entry's key and iv, and records it. */
    private static String open(String entry, AdServer.Request request) throws Exception {
        String[] host = CryptoHelper.getHosts(entry);
        String body = CryptoHelper.decrypt(request.body, host[1], host[2]);
        opened.computeIfAbsent(request.path, p -> Collections.synchronizedList(new ArrayList<>())).add(body);
        return body;
    }
}
