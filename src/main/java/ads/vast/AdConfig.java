package ads.vast;

import java.io.Serializable;

/**
 * What a loaded ad shows: the media url AdResultHandler chose and the companion image.
 */
public final class AdConfig implements Serializable {
    public String url;
    public Image image;

    public static final class Image implements Serializable {
        public String url;
    }
}
