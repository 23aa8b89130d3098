package ads.vast;

/**
 * The app's identifiers: the advertising id once it has been read (app.api.ConfigNet.init).
 */
public final class AppInfoHolder {
   public static final AppInfoHolder info = new AppInfoHolder();
   public volatile String adId;
}
