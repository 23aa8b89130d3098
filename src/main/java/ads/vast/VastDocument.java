package ads.vast;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A VAST document. parseAsync fetches the XML at a url on the SDK's pool and parses it there; root
 * is then its top element, or null when the fetch or the parse failed.
 */
public final class VastDocument {
    public Element root;

    public void parseAsync(String url, FinishParseCallback callback) {
        HttpRequestTask task = new HttpRequestTask(url, 1);
        task.listener = new HttpRequestTask.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader(response))).getDocumentElement();
                } catch (Exception e) {
                    AnalyticsHelper.getInstance().getClass();
                }
                AsyncHelper.postMain(callback::onFinish);
            }

            @Override
            public void onError(int code, Throwable error) {
                AsyncHelper.postMain(callback::onFinish);
            }
        };
        AsyncHelper.executeOnPool(task);
    }
}
