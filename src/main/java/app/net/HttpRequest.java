/*
 * Builds and runs one HTTP GET or POST over HttpURLConnection, set up through chained setters and
 * run as a SafeTask handed to ThreadDispatcher. doWork calls connect, which puts params into the
 * query string for GET or form-encodes them into the body for POST, adds fixed and optional
 * headers, then reads the status code. A 2xx or 3xx response is either streamed into downloadFile
 * through a temporary file or read as text, and passed to Callback.onSuccess; any other code
 * throws after logging the error body. The connection, streams and reader are kept in fields so
 * cleanup can close whichever ones were opened, and callOnMain decides whether callbacks are
 * posted to the main thread.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import app.device.DeviceInfo;

import com.facebook.internal.net.util.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

/**
 * 连接封装
 */
public class HttpRequest extends SafeTask {
    /**
     * Used for the POST body bytes, the Charset header, and decoding both success and error
     * responses.
     */
    public static final String CHARSET = "UTF-8";
    public static final String CONTENT_TYPE_FORM="application/x-www-form-urlencoded";
    /**
     * Both timeouts are in milliseconds as HttpURLConnection expects: 60 s to connect, 180 s per
     * read.
     */
    public static final int CONNECT_TIMEOUT = 60000;
    public static final int READ_TIMEOUT = 180000;
    public HttpMethod method;
    public int connectTimeout = CONNECT_TIMEOUT;
    public int readTimeout = READ_TIMEOUT;
    public String url;
    public ParamsProvider params;
    public Callback callback;
    public String authorization;
    public String accessToken;
    public boolean callOnMain;
    public String sign;
    public File downloadFile;
    public String appVersion;
    /**
     * For POST, encodeParams replaces this whenever params is set, so setBody only takes effect
     * when params is null.
     */
    public String body;
    public String contentType = CONTENT_TYPE_FORM;
    public String userAgent = System.getProperty("http.agent");
    /**
     * The fields below are set during doWork and read by cleanup, so they outlive a single method
     * call.
     */
    public HttpURLConnection connection;
    public InputStream inputStream;
    public int responseCode;
    public FileOutputStream fileOutput;
    public BufferedReader reader;

    public HttpRequest(String url, HttpMethod method){
        this.url = url;
        this.method = method;
    }

    /**
     * A download is always a GET; on success doWork writes the response bytes to this file instead
     * of reading text.
     */
    public HttpRequest(String url, File downloadFile){
        this.url = url;
        this.downloadFile = downloadFile;
        this.method = HttpMethod.GET;
    }
    public HttpRequest setCallback(Callback callback){
        this.callback = callback;
        return this;
    }

    public HttpRequest setConnectTimeout(int connectTimeout){
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest setReadTimeout(int readTimeout){
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest setParams(ParamsProvider params){
        this.params = params;
        return this;
    }

    public HttpRequest setAuthorization(String authorization){
        this.authorization = authorization;
        return this;
    }

    public HttpRequest setAppVersion(String appVersion){
        this.appVersion = appVersion;
        return this;
    }

    public HttpRequest setAccessToken(String accessToken){
        this.accessToken = accessToken;
        return this;
    }

    public HttpRequest setSign(String sign){
        this.sign = sign;
        return this;
    }

    public HttpRequest setContentType(String contentType){
        this.contentType = contentType;
        return this;
    }

    public final void connect() throws IOException {
        String urlConnect = url;
        if(params!=null&&method!=HttpMethod.POST){
            Uri.Builder builder = Uri.parse(urlConnect).buildUpon();
            String parms = builder.build().getEncodedQuery();//获取url中的参数
            for(Map.Entry<String, Object> entry : params.getParams().entrySet()){
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            urlConnect = builder.toString();
        }
        // openConnection does not send anything yet, so every property below must be set before
        // getOutputStream or getResponseCode.
        connection = (HttpURLConnection)new URL(urlConnect).openConnection();
        connection.setRequestMethod(method.getValue());
        connection.setUseCaches(false);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Charset",CHARSET);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("platform", "1");
        Random random = new Random();
        // nextInt(100000000) gives 0 to 99999999, which is appended with no separator after the
        // advertising id to form the rid header.
        int randomId = random.nextInt(100000000);
        connection.setRequestProperty("rid", DeviceInfo.loadAdvertisingId() + String.valueOf(randomId + 0));
        // Each optional header is sent only when its value is neither null nor empty.
        if(!TextUtils.isEmpty(authorization)){
            connection.setRequestProperty("Authorization", authorization);
        }
        if(!TextUtils.isEmpty(appVersion)) {
            connection.setRequestProperty("productversionname", appVersion);
        }if(!TextUtils.isEmpty(accessToken)) {
            connection.setRequestProperty("accesstoken", accessToken);
        }if(!TextUtils.isEmpty(sign)) {
            connection.setRequestProperty("sign", sign);
        }
        // setDoOutput must come before writeBody opens the output stream; the body is written only
        // when it is non-null after encoding.
        if(method==HttpMethod.POST){
            connection.setDoOutput(true);
            encodeParams();
            if(body!=null)
                writeBody();
        }
    }

    public void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }

    /**
     * startSync and startAsync differ only in the flag given to runAsyncOrNow; both store
     * callOnMain first, because onError and doWork read it to pick the callback thread.
     */
    public void startSync(boolean callOnMain){
        this.callOnMain = callOnMain;
        ThreadDispatcher.getInstance().runAsyncOrNow(false,this);
    }

    public void startAsync(boolean callOnMain){
        this.callOnMain = callOnMain;
        ThreadDispatcher.getInstance().runAsyncOrNow(true,this);
    }

    /**
     * Stores callOnMain before asking ThreadDispatcher to cancel, so any later onError uses this
     * setting.
     */
    public void cancel(boolean callOnMain){
        this.callOnMain = callOnMain;
        ThreadDispatcher.getInstance().cancel(this);
    }

    /**
     * Closing the stream ends the request body; the bytes are the UTF-8 encoding of body.
     */
    public final void writeBody() throws IOException {
        OutputStream os = connection.getOutputStream();
        os.write(body.getBytes(CHARSET));
        os.close();
    }

    public void setBody(String body){
        this.body = body;
    }
    /**
     * Uri.Builder percent-encodes each key and value, e.g. {q: "a b"} gives the body "q=a%20b".
     */
    public final void encodeParams(){
        if(params==null)
            return;
        Uri.Builder builder = new Uri.Builder();
        for(Map.Entry<String, Object> entry : params.getParams().entrySet()){
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        body = builder.build().getEncodedQuery();
    }

    @Override
    public void onError(final Throwable throwable) {
        // Without a callback the failure is dropped; responseCode stays 0 if the failure came
        // before a status was read.
        if(callback!=null){
            if(callOnMain){
                ThreadDispatcher.getInstance().executeOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(responseCode, throwable);
                    }
                });
            }else{
                callback.onFailure(responseCode, throwable);
            }
        }
    }

    @Override
    public void doWork() throws Throwable {
        connect();
        // getResponseCode sends the request if it has not been sent yet and blocks until the
        // status line arrives.
        responseCode = connection.getResponseCode();
        // Any code from 200 to 399 counts as success, so a 304 or 302 also has its body read and
        // passed to onSuccess.
        if(responseCode >= 200 && responseCode < 400){
            String responseBody;
            if(downloadFile!=null){
                // The temporary file sits in the same directory as the target, named with the
                // current millis, e.g. "12345_a.mp3" for "a.mp3", and is renamed onto downloadFile
                // once fully written.
                File temp = new File(downloadFile.getParent(),String.format("%d_%s",System.currentTimeMillis(),downloadFile.getName()));
                fileOutput = new FileOutputStream(temp);
                inputStream = connection.getInputStream();
                connection.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                while((read=inputStream.read(buffer))!=-1){
                    fileOutput.write(buffer,0,read);
                }
                fileOutput.flush();
                // For downloads the value given to onSuccess is the target file's absolute path,
                // not its content.
                responseBody = downloadFile.getAbsolutePath();
                temp.renameTo(downloadFile);
            }else {
                inputStream = connection.getInputStream();
                // readLine drops line terminators, so a multi-line body reaches the callback
                // joined without newlines; the reader uses a 1 MiB buffer.
                reader = new BufferedReader(new InputStreamReader(inputStream, CHARSET), 1024 * 1024);
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                responseBody = builder.toString();
            }
            if(callback!=null){
                if(callOnMain){
                    // The body is copied into a final local so the anonymous Runnable can capture
                    // it.
                    final String finalResponseBody = responseBody;
                    ThreadDispatcher.getInstance().executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(responseCode, finalResponseBody);
                        }
                    });
                }else{
                    callback.onSuccess(responseCode,responseBody);
                }
            }
        }else{
            // On any other code the error body (none counts as empty) is read and logged before the
            // throw. onSuccess is never called for these codes.
            String line;
            InputStream errorIs = connection.getErrorStream();
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorIs != null ? errorIs : new ByteArrayInputStream(new byte[0]), CHARSET));
            StringBuilder builder = new StringBuilder();
            while ((line = errorReader.readLine()) != null) {
                builder.append(line);
            }
            String error = builder.toString();
            LogUtils.e("请求错误: " + url + " Code:" + responseCode + " Error ori:" + error);
            // A second log line tries CryptoUtils.decryptString on the error body with the url as
            // its second argument.
            try {
                LogUtils.e("请求错误: " + url + " Code:" + responseCode + " Error enrcypt:"  + CryptoUtils.decryptString(error, url));
            } catch (Exception notEncrypted) {
                // A plain or empty error body is logged above; the status is still what fails.
            }
            // Thrown only after the error body has been read and logged, and the message carries
            // the status code.
            throw new IllegalStateException("scCode must (mSC >= 200 && mSC < 400) current sc=" + responseCode);
        }
    }

    @Override
    public void cleanup() {
        closeQuietly(fileOutput);
        closeQuietly(reader);
        closeQuietly(inputStream);
        connection.disconnect();
    }

    /**
     * Any IOException thrown while closing is swallowed, so one failed close does not stop the
     * closes that follow.
     */
    public final void closeQuietly(Closeable closeable){
        if(closeable == null)
            return;
        try{
            closeable.close();
        }catch (IOException ignored){}
    }

    /**
     * Each constant's value is the exact method string passed to setRequestMethod.
     */
    public static enum HttpMethod{
        GET("GET"),
        POST("POST");

        public String value;

        HttpMethod(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * onSuccess receives the response text or, for downloads, the file path; onFailure receives
     * the status code (0 if none was read) and the cause.
     */
    public  interface Callback{
        void onSuccess(int scCode, String json);
        void onFailure(int scCode, Throwable throwable);
    }
}
