/*
 * Serializable holder for one text value of a VAST ad.
 */
package ads.vast;

import java.io.Serializable;

public final class VastAdText implements Serializable {
  public String content;
}
