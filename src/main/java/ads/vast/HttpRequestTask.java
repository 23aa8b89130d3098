/*
 * One HTTP request run through BaseRequest.run. perform builds the URL, opens an
 * HttpURLConnection, sets headers, writes a POST body and reads the response. A 200–399 code sends
 * the body to the listener; any other code throws, and run routes that to onError with
 * responseCode. callbackOnMain chooses whether the listener runs through AsyncHelper.postMain or
 * on the calling thread. Connection, reader and stream are kept in fields so cleanup can close
 * them.
 */
package ads.vast;

import android.net.Uri;

import app.net.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public final class HttpRequestTask extends BaseRequest {
   public String url;
   /**
    * Code passed to HttpMethods.toName; 2 means POST, which changes where params go.
    */
   public int method;
   public ResponseListener listener;
   public RequestParams params;
   public boolean callbackOnMain;
   public String contentType = "application/x-www-form-urlencoded";
   public String userAgent = System.getProperty("http.agent");
   public int responseCode;
   /**
    * Raw body for POST; when params are set, perform replaces it with the encoded params.
    */
   public String postBody;
   public HttpURLConnection connection;
   public BufferedReader reader;
   public InputStream inputStream;

   @Override
   public void perform() throws IOException {
      String requestUrl = this.url;
      // For anything but POST the parameters go into the query string
      if (this.params != null && this.method != 2) {
         Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
         builder.build().getEncodedQuery();

         for(Map.Entry entry : (Set<Map.Entry>) this.params.toMap().entrySet()) {
            builder.appendQueryParameter((String) entry.getKey(), String.valueOf(entry.getValue()));
         }

         requestUrl = builder.toString();
      }

      this.connection = (HttpURLConnection)new URL(requestUrl).openConnection();
      this.connection.setRequestMethod(HttpMethods.toName(this.method));
      this.connection.setUseCaches(false);
      this.connection.setConnectTimeout(HttpRequest.CONNECT_TIMEOUT);
      this.connection.setReadTimeout(HttpRequest.READ_TIMEOUT);
      this.connection.setRequestProperty("Connection", "close");
      this.connection.setRequestProperty("Charset", "UTF-8");
      this.connection.setRequestProperty("User-Agent", this.userAgent);
      String ct = this.contentType;
      if (ct != null) {
         this.connection.setRequestProperty("Content-Type", ct);
      }

      if (this.method == 2) {
         this.connection.setDoOutput(true);
         // Params win over a preset postBody: they are form-encoded, as in "a=1&b=2", and
         // overwrite it.
         if (this.params != null) {
            Uri.Builder builder = new Uri.Builder();

            for(Map.Entry entry : (Set<Map.Entry>) this.params.toMap().entrySet()) {
               builder.appendQueryParameter((String) entry.getKey(), String.valueOf(entry.getValue()));
            }

            this.postBody = builder.build().getEncodedQuery();
         }

         // With neither params nor postBody, a POST is sent with no body written.
         if (this.postBody != null) {
            OutputStream stream = this.connection.getOutputStream();
            stream.write(this.postBody.getBytes("UTF-8"));
            stream.close();
         }
      }

      this.responseCode = this.connection.getResponseCode();
      // Codes 200 through 399 count as success, so a 304 also takes this branch and reads the
      // body.
      if (this.responseCode >= 200 && this.responseCode < 400) {
         this.inputStream = this.connection.getInputStream();
         // Uses a 1 MiB character buffer; readLine drops line breaks, so a multi-line body arrives
         // joined without them.
         this.reader = new BufferedReader(new InputStreamReader(this.inputStream, "UTF-8"), 1048576);
         StringBuilder sb = new StringBuilder();
         String line = "";

         while((line = this.reader.readLine()) != null) {
            sb.append(line);
         }

         String result = sb.toString();
         ResponseListener listener = this.listener;
         if (listener != null) {
            if (this.callbackOnMain) {
               AsyncHelper.postMain(new Runnable() {
                  @Override
                  public void run() {
                     // The posted runnable reads this.listener when it runs, not the local checked
                     // above.
                     HttpRequestTask.this.listener.onSuccess(result);
                  }
               });
            } else {
               listener.onSuccess(result);
            }
         }
      } else {
         // For error codes getInputStream normally throws, so the error stream supplies the body.
         try {
            this.inputStream = this.connection.getInputStream();
         } catch (Exception e) {
            this.inputStream = this.connection.getErrorStream();
         }

         this.reader = new BufferedReader(new InputStreamReader(this.inputStream, "UTF-8"));
         StringBuilder errorBody = new StringBuilder();

         String line;
         while((line = this.reader.readLine()) != null) {
            errorBody.append(line);
         }

         // The message carries the status code and error body; run passes this exception to
         // onError.
         throw new IllegalStateException(
            TextBuilder.create("scCode must (mSC >= 200 && mSC < 400) current sc=")
               .append(this.responseCode)
               .append(",errorMsg = ")
               .append(errorBody)
               .toString()
         );
      }
   }

   /**
    * Each resource is closed only if perform got far enough to create it; close failures are
    * swallowed so disconnect still runs.
    */
   @Override
   public void cleanup() {
      if (this.reader != null) {
         try {
            this.reader.close();
         } catch (IOException e) {
            AnalyticsHelper.getInstance().getClass();
         }
      }

      if (this.inputStream != null) {
         try {
            this.inputStream.close();
         } catch (IOException e) {
            AnalyticsHelper.getInstance().getClass();
         }
      }

      if (this.connection != null) {
         this.connection.disconnect();
      }
   }

   public HttpRequestTask(String url, int method) {
      this.url = this.normalizeUrl(url);
      this.method = method;
   }

   public String normalizeUrl(String url) {
      url = url.replaceAll(" ", "");
      url = url.replaceFirst("http://", "https://");
      return url;
   }

   @Override
   public void onError(Throwable e) {
      ResponseListener listener = this.listener;
      if (listener != null) {
         if (this.callbackOnMain) {
            AsyncHelper.postMain(new Runnable() {
               @Override
               public void run() {
                  HttpRequestTask.this.listener.onError(HttpRequestTask.this.responseCode, e);
               }
            });
         } else {
            // responseCode is still 0 when the failure happened before any response was read, such
            // as a connect timeout.
            listener.onError(this.responseCode, e);
         }
      }
   }

   public interface ResponseListener {
      void onError(int code, Throwable error);

      void onSuccess(String response);
   }
}
