/*
 * Turns an AdResponse into a loaded ad and reports the outcome through one AdCallback. load parses
 * the response's VAST URL asynchronously. When parsing finishes, parseVast hands the document to
 * an AdLoader and maps the outcome to a success flag, result, message and code.
 */
package ads.vast;

import android.content.Context;

public final class VastLoader
{
    public static void load(Context context, AdResponse adResponse, String sdkVersion, AdCallback callback)
    {
        try
        {
            // A null response is reported at once with code 1002, and no parse is started.
            if (adResponse == null)
            {
                callback.onResult(false, null, "error:No fill, null response!", 1002);
            }
            else
            {
                VastDocument document = new VastDocument();
                document.parseAsync(adResponse.vastUrl, new FinishParseCallback() {
                    public final void onFinish() 
                    {
                        parseVast(document, callback, context, adResponse, sdkVersion);
                    }
                });
            }
        }
        catch (Exception e)
        {
            callback.onResult(false, null, e.getMessage(), 1006);
        }
    }

    public static void parseVast(VastDocument document, AdCallback callback, Context context, AdResponse adResponse, String sdkVersion)
    {
        // A null root means the VAST document did not parse; this is reported as error -1 with
        // code 1006.
        if (document.root == null)
        {
            callback.onResult(false, null, "Parse Vast xml error -1", 1006);
        }
        else
        {
            AdLoader adLoader = new AdLoader(context);
            try
            {
                adLoader.load(document, adResponse, sdkVersion);
                // AdLoader can signal failure through its error field instead of throwing; the
                // loader's own errorCode is then passed on. On success the message is empty and
                // the code is -1.
                if (adLoader.error != null)
                {
                    callback.onResult(false, null, "Parse Vast xml error -2", adLoader.errorCode);
                }
                else
                {
                    callback.onResult(true, adLoader.result, "", -1);
                }
            }
            catch (Exception e)
            {
                callback.onResult(false, null, "Parse Vast xml error -3", 1006);
            }
        }
    }
}
