package server;

import app.net.CryptoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Stand-in for the FBLib server (app.api.BaseNet): user info, strategy list, bids and event log
 * under /fblib, answered from data/fblib.json. Requests are Gson JSON encrypted with the SDK's
 * CryptoUtils under the request url, in URL-safe Base64 (CryptoUtils.encryptString); answers are
 * encrypted the same way in standard Base64, which CryptoUtils.decryptString reads. The events
 * the log received are kept in {@link #events}.
 */
public final class FBLibRoutes {
    public static final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

    static void register(AdServer server) throws Exception {
        try {
            Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (Exception e) {
            // A plain JVM (the command-line server) lacks PKCS7Padding: the test runtime's BouncyCastle has it.
            Security.addProvider((Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").getDeclaredConstructor().newInstance());
        }
        events.clear();
        server.route("/fblib/user", (s, r) -> answer(r, 200, data(s).get("user")));
        server.route("/fblib/strategy", (s, r) -> {
            String appId = r.query == null ? "" : r.query.replaceFirst("^(.*&)?appId=([^&]*).*$", "$2");
            JsonElement list = data(s).getAsJsonObject("strategies").get(appId);
            return list == null ? answer(r, 404, error("unknown app " + appId)) : answer(r, 200, list);
        });
        server.route("/fblib/bids", (s, r) -> {
            JsonObject imp = JsonParser.parseString(decrypt(r)).getAsJsonObject().getAsJsonObject("imp");
            JsonElement type = imp == null ? null : imp.get("ads_type");
            JsonElement bids = type == null ? null : data(s).getAsJsonObject("bids").get(type.getAsString());
            // No bid for the slot: no content.
            return bids == null ? new AdServer.Answer(204, new byte[0]) : answer(r, 200, bids);
        });
        server.route("/fblib/log", (s, r) -> {
            JsonArray logged = JsonParser.parseString(decrypt(r)).getAsJsonArray();
            for (JsonElement event : logged) {
                events.add(event.getAsJsonObject());
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", logged.size());
            return answer(r, 200, count);
        });
    }

    static JsonObject data(AdServer server) throws Exception {
        return JsonParser.parseString(server.data("fblib.json")).getAsJsonObject();
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    static String url(AdServer.Request request) {
        return "http://" + request.header("Host") + request.path;
    }

    public static String decrypt(AdServer.Request request) throws Exception {
        String url = url(request);
        byte[] data = Base64.getUrlDecoder().decode(request.body.replaceAll("\\s", ""));
        return new String(CryptoUtils.decryptBytes(data, CryptoUtils.getKey(url), CryptoUtils.getIv(url)), StandardCharsets.UTF_8);
    }

    static AdServer.Answer answer(AdServer.Request request, int status, JsonElement json) throws Exception {
        String url = url(request);
        byte[] data = CryptoUtils.encryptBytes(json.toString().getBytes(StandardCharsets.UTF_8), CryptoUtils.getKey(url), CryptoUtils.getIv(url));
        return new AdServer.Answer(status, Base64.getEncoder().encodeToString(data));
    }
}
