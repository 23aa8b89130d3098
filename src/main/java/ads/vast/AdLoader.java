/*
 * load reads a VastDocument's root and leaves its outcome in the public fields: either error and
 * errorCode, or config and result, with an AdResultHandler run between those two steps. Lookups go
 * through first and texts, which search all descendants, so only the first InLine and its first
 * MediaFile are used.
 */
package ads.vast;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Builds the loaded ad from a parsed VAST document: the first InLine ad's first media file is the
 * chosen media url, which goes to an AdResultHandler (it prefetches the file and the companion
 * image). A document without such an ad sets error, with VAST's codes: 303 no ad, 403 no media
 * file.
 */
public final class AdLoader {
    public final Context context;
    public AdConfig config;
    public AdResponse result;
    public String error;
    public int errorCode;

    public AdLoader(Context context) {
        this.context = context;
    }

    public void load(VastDocument document, AdResponse response, String sdkVersion) {
        Element inLine = first(document.root, "InLine");
        Element media = first(inLine, "MediaFile");
        // first gives null for a null parent, so a missing InLine also leaves media null; the
        // InLine test decides which of the two errors is set.
        if (inLine == null || media == null) {
            error = inLine == null ? "no ad" : "no media file";
            errorCode = inLine == null ? 303 : 403;
            return;
        }
        // The grandparent of the MediaFile (MediaFile, MediaFiles, Linear) is taken as the Linear,
        // and the Linear's parent as the Creative whose id attribute names the creative.
        Element linear = (Element) media.getParentNode().getParentNode();
        VastCreative creative = new VastCreative();
        creative.id = ((Element) linear.getParentNode()).getAttribute("id");
        ArrayList<String> trackingUrls = new ArrayList<>();
        NodeList events = linear.getElementsByTagName("Tracking");
        for (int i = 0; i < events.getLength(); i++) {
            Element event = (Element) events.item(i);
            // Trackers are grouped by their event attribute, and repeated events append to one
            // list, while trackingUrls keeps every url in document order.
            ArrayList<String> urls = creative.events.get(event.getAttribute("event"));
            if (urls == null) {
                urls = new ArrayList<>();
                creative.events.put(event.getAttribute("event"), urls);
            }
            urls.add(event.getTextContent().trim());
            trackingUrls.add(event.getTextContent().trim());
        }
        // The click-through comes first, then its click trackers.
        ArrayList<String> clicks = texts(linear, "ClickThrough");
        clicks.addAll(texts(linear, "ClickTracking"));
        ArrayList<String> companions = texts(inLine, "StaticResource");

        config = new AdConfig();
        if (!companions.isEmpty()) {
            config.image = new AdConfig.Image();
            config.image.url = companions.get(0);
        }
        AdEventListener handler = new AdResultHandler(this);
        String url = media.getTextContent().trim();
        // result is built only after the handler has run, because it reads config.url, which
        // AdConfig describes as the url AdResultHandler chose.
        handler.onUrlReady(url, url);
        handler.onFinish();

        Element title = first(inLine, "AdTitle");
        result = new AdResponse(response.adId, creative, config, response.extras, response.vastUrl, config.url,
                seconds(first(linear, "Duration").getTextContent()), texts(inLine, "Impression"), clicks,
                title == null ? null : title.getTextContent().trim(), texts(inLine, "Error"), trackingUrls, companions);
    }

    public static Element first(Element parent, String tag) {
        NodeList list = parent == null ? null : parent.getElementsByTagName(tag);
        return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
    }

    /**
     * Gives the trimmed text of every descendant with the tag, in document order, or an empty list
     * when there is none.
     */
    public static ArrayList<String> texts(Element parent, String tag) {
        ArrayList<String> texts = new ArrayList<>();
        NodeList list = parent.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            texts.add(list.item(i).getTextContent().trim());
        }
        return texts;
    }

    /**
     * A VAST time, HH:MM:SS or HH:MM:SS.mmm, in seconds.
     */
    public static double seconds(String time) {
        // Each part multiplies the total so far by 60: 00:01:30.5 gives ((0*60+0)*60+1)*60+30.5 =
        // 90.5, and a bare 45 gives 45.
        double seconds = 0;
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return seconds;
    }
}
