package com.moloco.sdk;

/** Stand-in for the Moloco SDK's init protocol types (not served). */
public final class Init {
   public static final class SDKInitResponse {
      public enum Region {
         US
      }
   }
}
