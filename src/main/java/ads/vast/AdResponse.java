/*
 * Carries one parsed ad between components by flattening it into a Parcel. adId and extras travel
 * as Parcelables, tracking and config as Serializables, then come strings, the duration as a
 * double and the URL lists. hasError as an int flag and errorMessage come last.
 */
package ads.vast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one parsed ad. Only hasError and errorMessage can change after construction. Parcelable, so
 * SLFVideoActivity is started with it.
 */
public final class AdResponse implements Parcelable {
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
     * Keeps each list as given, without copying, so later changes made through the caller's
     * reference show through here.
     */
    public AdResponse(AdId adId, VastCreative tracking, AdConfig config, ParcelableInfo extras, String vastUrl, String mediaUrl, double duration,ArrayList impressions,ArrayList clickUrls,String title,ArrayList errorUrls,ArrayList trackingUrls,ArrayList companions)
    {
        this.adId=adId;
        this.tracking = tracking;
        this.config = config;
        this.extras = extras;
        this.vastUrl = vastUrl;
        this.mediaUrl = mediaUrl;
        this.duration = duration;
        this.impressions=impressions;
        this.clickUrls=clickUrls;
        this.title=title;
        this.errorUrls=errorUrls;
        this.trackingUrls=trackingUrls;
        this.companions=companions;
    }

    public static final Creator<AdResponse> CREATOR = new Creator<AdResponse>() {
        @Override
        public AdResponse createFromParcel(Parcel in) {
            // Uses this class's loader so readParcelable and readArrayList can find the app's own
            // classes, such as AdId and ParcelableInfo.
            ClassLoader loader = AdResponse.class.getClassLoader();
            // Java evaluates arguments left to right, so the constructor's parameter order is the
            // read order and has to mirror the write order.
            AdResponse ad = new AdResponse(in.readParcelable(loader), (VastCreative) in.readSerializable(), (AdConfig) in.readSerializable(), in.readParcelable(loader), in.readString(), in.readString(), in.readDouble(), in.readArrayList(loader), in.readArrayList(loader), in.readString(), in.readArrayList(loader), in.readArrayList(loader), in.readArrayList(loader));
            // hasError and errorMessage are not constructor parameters, so they are read after
            // construction, in the same order they were written last.
            ad.hasError = in.readInt() != 0;
            ad.errorMessage = in.readString();
            return ad;
        }

        @Override
        public AdResponse[] newArray(int size) {
            return new AdResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(adId, flags);
        out.writeSerializable(tracking);
        out.writeSerializable(config);
        out.writeParcelable(extras, flags);
        out.writeString(vastUrl);
        out.writeString(mediaUrl);
        out.writeDouble(duration);
        out.writeList(impressions);
        out.writeList(clickUrls);
        out.writeString(title);
        out.writeList(errorUrls);
        out.writeList(trackingUrls);
        out.writeList(companions);
        // A boolean is written as 1 or 0, and any nonzero int reads back as true.
        out.writeInt(hasError ? 1 : 0);
        out.writeString(errorMessage);
    }
}
