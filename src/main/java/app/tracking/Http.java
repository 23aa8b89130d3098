/*
 * Runs HTTP GET requests off the main thread with AsyncTask and passes the text result to a
 * ResultCallback in onPostExecute. Both tasks read a body only on HTTP 200 and join its lines
 * without separators. An IOException becomes a formatted "Error:" string rather than propagating,
 * so callbacks must tell a body from an error message by its content. On other status codes
 * SimpleGetTask yields null, while HttpGetTask yields a message containing the code.
 */
package app.tracking;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Http {
    public interface ResultCallback {
        void onResult(String result);
    }
    /**
     * readLine strips line terminators, so multi-line bodies come back as one line. Any exception
     * yields null instead of text.
     */
    public static String readStream(InputStream inputStream) {
        try {
            BufferedReader inReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = inReader.readLine()) != null) {
                out.append(line);
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets no connect or read timeout, unlike HttpGetTask.
     */
    public static final class SimpleGetTask extends AsyncTask<Void, String, String> {
        public final String url;
        public final ResultCallback callback;
        public SimpleGetTask(String url, ResultCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public final String doInBackground(Void... params) {
            String response = null;
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Any status other than 200 leaves response null, and the callback receives null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    response = readStream(inputStream);
                    urlConnection.disconnect();
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // The status is not kept in this task, so the message always reports -1.
                response = String.format("Error: >>> responseCode:%s >> message:%s", -1, e.getMessage());
            } catch (Throwable th) {
                throw th;
            }
            return response;
        }

        @Override
        public final void onPostExecute(String response) {
            super.onPostExecute(response);

            final ResultCallback resultCallback = callback;
            // When a callback is set it gets the response unchanged. When none is set, nothing
            // happens.
            String result = resultCallback == null ? null : response;
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
        }
    }
    /**
     * Uses 20 s connect and read timeouts; the body is always empty, so none is sent.
     */
    public static final class HttpGetTask extends AsyncTask<Void, String, String> {
        public final String url;
        public final String body;
        public final ResultCallback callback;

        public HttpGetTask(String url, ResultCallback callback) {
            this.url = url;
            this.body = "";
            this.callback = callback;
        }

        @Override
        public final String doInBackground(Void... params) {
            OutputStream out = null;
            HttpURLConnection connection = null;
            String response;
            BufferedReader in = null;
            // Stays -1 in the error text when the failure happens before a status arrives.
            int responseCode = -1;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20_000);
                connection.setReadTimeout(20_000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/json");
                // A GET carries no body: only a non-empty one opens the output stream.
                connection.setDoOutput(!body.isEmpty());
                connection.setDoInput(true);
                if (!body.isEmpty()) {
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    out = wr;
                    wr.writeBytes(body);
                    out.flush();
                    out.close();
                }
                responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The reader uses the platform default charset, not the explicit UTF-8 that
                    // readStream uses.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream())
                    );
                    in = reader;
                    StringBuilder content = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                    }
                    response = content.toString();
                } else {
                    // Example: a 404 status yields "GET request failed with response code: 404".
                    response = "GET request failed with response code: " + responseCode;
                }
            } catch (IOException e) {
                // The cleanup after the try still runs on this path, because the exception is
                // handled here.
                response = String.format("Error: >>> responseCode:%s >> message:%s", responseCode, e.getMessage());
            } catch (Throwable th) {
                // Any other throwable skips the cleanup after the try, so the connection and
                // streams are released here before rethrowing.
                if (connection != null) {
                    connection.disconnect();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.toString();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.toString();
                    }
                }
                throw th;
            }
            // Shared cleanup for both success and IOException: disconnect, then close the streams,
            // ignoring close errors.
            if (connection != null) {
                connection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.toString();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.toString();
                }
            }
            return response;
        }

        @Override
        public final void onPostExecute(String response) {
            super.onPostExecute(response);

            final ResultCallback resultCallback = callback;
            String result = resultCallback == null ? null : response;
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
        }
    }
}
