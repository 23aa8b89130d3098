package core;

import com.facebook.internal.net.bean.FBDSPRes;

/**
 * A cached splash ad: its id and the content (the page) it shows, plus the bid's stat callbacks.
 */
public class AdConfig {
    public String adId;
    public String adContent;
    public FBDSPRes.Stat stat;
}
