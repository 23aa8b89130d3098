/*
 * Serializable ad response holding an ad type and raw impression, click and tracker lists, so
 * callers must cast their elements. The nested AdGroup and Creative link a creative's target and
 * slot to extra data.
 */
package ads.vast;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdResponse2 implements Serializable {

	public String adType;
	public ArrayList impressions = new ArrayList<>();
	public ArrayList clicks = new ArrayList<>();
	public ArrayList trackers = new ArrayList<>();

	public static final class AdGroup implements Serializable {
		public Creative creative;
		public ArrayList extras = new ArrayList<>();
	}

	public static final class Creative implements Serializable {
		public AdTarget target;
		public AdSlot slot;
	}
}
