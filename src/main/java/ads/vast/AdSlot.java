package ads.vast;

import java.io.Serializable;

/**
 * The type of the slot field of the Serializable beans VastAd.Linear and AdResponse2.Creative;
 * nothing reads or writes a member of it.
 */
public final class AdSlot implements Serializable {
}
