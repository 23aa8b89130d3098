/*
 * Drives HttpRequestTask against a local AdServer that is started before each test and stopped
 * after it. Every listener callback is recorded as a string in results, so one assertion checks
 * the order and text of all outcomes. The server's log of received requests then shows how the
 * parameters were encoded on the wire.
 */
package ads.vast;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.AdServer;

/** GET with a query, POST with a form (in place of the body), and the error text of a failed request. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    private final List<String> results = new ArrayList<>();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one task and runs it synchronously. At most one key/value pair from params goes into
     * RequestParams, and both listener callbacks append to results. The server log below shows
     * method 1 arriving as GET and method 2 as POST.
     */
    private void run(String path, int method, String body, Object... params) {
        HttpRequestTask task = new HttpRequestTask("http://127.0.0.1:" + AdServer.TLS_PORT + path, method);
        if (params.length > 0) {
            task.params = new RequestParams();
            task.params.toMap().put(params[0], params[1]);
        }
        task.postBody = body;
        task.listener = new HttpRequestTask.ResponseListener() {
            public void onSuccess(String response) {
                results.add("ok " + response);
            }

            public void onError(int code, Throwable error) {
                results.add(code + " " + error.getMessage());
            }
        };
        task.run();
    }

    @Test
    public void requestsAndFailures() {
        run("/files/quiz-go.html", 1, null, "q", "a b");
        // The POST body "ignored" never reaches the server: the server records the form encoding
        // of params as the body instead, with & escaped as %26.
        run("/files/quiz-go.html", 2, "ignored", "form", "x&y");
        run("/nothing", 1, null);
        // A 404 reaches onError with its status code. The message is compared word for word, so
        // any change to the task's error wording breaks this test.
        assertEquals("[ok <html><body>Quiz started</body></html>, ok <html><body>Quiz started</body></html>, "
                + "404 scCode must (mSC >= 200 && mSC < 400) current sc=404,errorMsg = not found]", results.toString());
        List<AdServer.Request> got = server.receivedOn("/files/quiz-go.html");
        // A space in a query value is encoded as %20, not as +.
        assertEquals("GET q=a%20b", got.get(0).method + " " + got.get(0).query);
        assertEquals("POST form=x%26y", got.get(1).method + " " + got.get(1).body);
    }
}
