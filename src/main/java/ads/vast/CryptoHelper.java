package ads.vast;

import java.io.InputStream;
import java.util.Properties;

/**
 * The hosts of the SDK's servers, read from the settings file ad_hosts.properties.
 */
public final class CryptoHelper {
   public static final Properties hosts = new Properties();

   static {
      try (InputStream in = CryptoHelper.class.getClassLoader().getResourceAsStream("ad_hosts.properties")) {
         hosts.load(in);
      } catch (Exception e) {
         AnalyticsHelper.getInstance().getClass();
      }
   }

   /**
    * The entry of the given name, split at its commas: the url, then the key and iv.
    */
   public static String[] getHosts(String name) {
      return hosts.getProperty(name, ",,").split(",", -1);
   }

   public static String[] decodeConfig(String name) {
      return getHosts(name);
   }
}
