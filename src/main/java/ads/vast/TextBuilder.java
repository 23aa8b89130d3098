package ads.vast;

/**
 * Starts a StringBuilder with the given text, for chained appends.
 */
public final class TextBuilder {
   public static StringBuilder create(String text) {
      return new StringBuilder(text);
   }
}
