package ads.vast;

import android.util.Base64;

import app.net.CryptoUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * The hosts of the SDK's servers, read from the settings file ad_hosts.properties, and the
 * protocol's encryption: AES through app.net.CryptoUtils with the entry's key and iv, carried as
 * URL-safe Base64.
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

   public static String encrypt(String body, String key, String iv) throws Exception {
      return CryptoUtils.base64Encode(CryptoUtils.encryptBytes(body.getBytes(CryptoUtils.CHARSET_NAME), key, iv));
   }

   /**
    * Decrypts an answer; an unreadable one throws.
    */
   public static String decrypt(String response, String key, String iv) throws Exception {
      return new String(CryptoUtils.createDecryptCipher(key, iv).doFinal(Base64.decode(response, Base64.URL_SAFE)), CryptoUtils.CHARSET_NAME);
   }
}
