/*
 * Serializable data holders for a parsed VAST ad. The top-level object keeps creatives,
 * impressions, error URLs, the ad system and the title. Nested classes model companions,
 * creatives, linear media and sets that group companions with tracking events. Each list starts
 * empty.
 */
package ads.vast;

import java.io.Serializable;
import java.util.ArrayList;

public final class VastAd implements Serializable
{
  public static final class Companion implements Serializable
  {
    public String clickThrough;
    public String trackingUrl;
    public String staticResource;
    public String id;
  }
  public static final class Creative implements Serializable
  {
    public AdMetadata metadata;
    public String id;
    public String category;
  }
  public static final class Linear implements Serializable
  {
    public AdTarget target;
    public AdSlot slot;
    public ArrayList mediaFiles = new ArrayList();
    public String duration;

  }

  public static final class AdSet implements Serializable
  {
    public ArrayList companions = new ArrayList();
    public Linear linear;


    public ArrayList trackingEvents = new ArrayList();
  }
  public ArrayList creatives = new ArrayList();
  public String adSystem;
  public ArrayList impressions = new ArrayList();
  public ArrayList errorUrls = new ArrayList();
  public String title;

  public VastAd() {
  }
}
