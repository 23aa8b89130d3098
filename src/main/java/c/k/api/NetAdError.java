package c.k.api;

/**
 * An ad error handed to the host: a code and its message.
 */
public final class NetAdError {
   public final int code;
   public final String msg;

   public NetAdError(int code, String msg) {
      this.code = code;
      this.msg = msg;
   }
}
