package ads.vast;

import java.io.Serializable;

/**
 * The type of the target field of the Serializable beans VastAd.Linear and AdResponse2.Creative;
 * nothing reads or writes a member of it.
 */
public final class AdTarget implements Serializable {
}
