package app.api;

import android.app.Application;

import ads.vast.CryptoHelper;

import app.AppContext;
import app.net.CryptoUtils;
import app.net.HttpRequest;

import com.facebook.internal.common.BooleanTypeAdapter;
import com.facebook.internal.net.util.LogUtils;
import com.facebook.internal.net.util.YYZRequestCompleted;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * The FBLib server's protocol: Gson JSON, encrypted with CryptoUtils under the request url, to the
 * base url FBLIB_HOST of the settings file (ad_hosts.properties).
 */
public class BaseNet {
    public static final String HOST = CryptoHelper.getHosts("FBLIB_HOST")[0];
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .create();
    /** Sent as the accesstoken header of every request once set. */
    public static volatile String token;

    public static void initialize(Application application) {
        AppContext.context = application;
    }

    public static void terminate(Application application) {
        AppContext.context = null;
    }

    public static void setToken(String token) {
        BaseNet.token = token;
    }

    /**
     * A GET of path with the query when body is null, else a POST of the encrypted body. The
     * answer is decrypted and read as done's type; done runs on the main thread, with false on a
     * server error or an answer that can't be read.
     */
    public static <T> void send(String path, final Map<String, Object> query, Object body, final YYZRequestCompleted<T> done) {
        final String url = HOST + path;
        HttpRequest request = new HttpRequest(url, body == null ? HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST);
        request.setAccessToken(token);
        if (query != null) {
            request.setParams(() -> query);
        }
        try {
            if (body != null) {
                request.setBody(CryptoUtils.encryptString(GSON.toJson(body), url));
            }
        } catch (Exception e) {
            LogUtils.e("加密失败: " + url + " " + e);
            done.OnCompleted(false, null);
            return;
        }
        request.setCallback(new HttpRequest.Callback() {
            @Override
            public void onSuccess(int scCode, String json) {
                T rsp = null;
                try {
                    rsp = GSON.fromJson(CryptoUtils.decryptString(json, url), done.mType);
                } catch (Exception e) {
                    LogUtils.e("响应无法解析: " + url + " " + e);
                }
                done.OnCompleted(rsp != null, rsp);
            }

            @Override
            public void onFailure(int scCode, Throwable throwable) {
                LogUtils.e("请求失败: " + url + " Code:" + scCode + " " + throwable);
                done.OnCompleted(false, null);
            }
        });
        request.startAsync(true);
    }
}
