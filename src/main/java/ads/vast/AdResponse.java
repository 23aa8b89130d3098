package ads.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one parsed ad. Only hasError and errorMessage can change after construction.
 */
public final class AdResponse{
    public final AdId adId;
    public final VastCreative tracking;
    public final AdConfig config;
    public final double duration;
    public final List<String> impressions;
    public final List<String> clickUrls;
    public final String title;
    public final List<String> errorUrls;
    public final List<String> trackingUrls;
    public final List<String> companions;
    public final String vastUrl;
    public final String mediaUrl;
    public final ParcelableInfo extras;
    public boolean hasError;
    public String errorMessage;
    /**
     * The lists are stored as passed, not copied, so later changes by the caller show through
     * here.
     */
    public AdResponse(AdId adId, VastCreative tracking, AdConfig config, ParcelableInfo extras, String vastUrl, String mediaUrl, double d,ArrayList impressions,ArrayList clickUrls,String title,ArrayList errorUrls,ArrayList trackingUrls,ArrayList companions)
    {
        this.adId=adId;
        this.tracking = tracking;
        this.config = config;
        this.extras = extras;
        this.vastUrl = vastUrl;
        this.mediaUrl = mediaUrl;
        this.duration = d;
        this.impressions=impressions;
        this.clickUrls=clickUrls;
        this.title=title;
        this.errorUrls=errorUrls;
        this.trackingUrls=trackingUrls;
        this.companions=companions;
    }
}
