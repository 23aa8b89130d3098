/*
 * Maps method code 1 to "GET" and 2 to "POST"; any other code throws a NullPointerException.
 */
package ads.vast;

public final class HttpMethods {
   public static String toName(int value) {
      switch(value) {
         case 1:
            return "GET";
         case 2:
            return "POST";
         default:
            throw null;
      }
   }
}
