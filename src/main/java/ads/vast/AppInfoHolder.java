package ads.vast;

/**
 * The app's advertising id, kept by AdvertisingIdFetcher once read.
 */
public final class AppInfoHolder {
   public static final AppInfoHolder info = new AppInfoHolder();
   public volatile String adId;
}
