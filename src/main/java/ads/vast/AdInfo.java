/*
 * Serializable data holder linking an ad's identifier and landing URL to its metadata.
 */
package ads.vast;

import java.io.Serializable;

public final class AdInfo implements Serializable {

    public AdMetadata meta;
    public String adId;
    public String landingUrl;
}
