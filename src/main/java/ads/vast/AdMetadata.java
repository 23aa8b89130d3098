/*
 * Serializable holder for the single tracking identifier carried by ad metadata.
 */
package ads.vast;

import java.io.Serializable;

public final class AdMetadata implements Serializable {
    public String trackingId;
}
