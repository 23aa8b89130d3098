/*
 * Declares a callback that takes a w result and a region. Its a_2 holder keeps US as the default
 * region, and b_2 applies that default when the caller omits the region argument.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.w;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface g {
   @NotNull
   a_2 a = a_2.a;

   void a(@NotNull w<Unit, Integer> result, @NotNull Init.SDKInitResponse.Region region);

   final class a_2 {
      public static final a_2 a = new a_2();
      @NotNull
      public static final Init.SDKInitResponse.Region b = Init.SDKInitResponse.Region.US;

      @NotNull
      public final Init.SDKInitResponse.Region a() {
         return b;
      }
   }

   final class b_2 {
      // Applies the default region when bit 2 of the mask is set.
      public static void a(g listener, w result, Init.SDKInitResponse.Region region, int mask, Object superCall) {
         // Any non-null superCall is rejected before the listener runs.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
         }
         // Mask 2 gives 2 & 2 = 2, so US is passed; mask 0 gives 0, so the given region is passed.
         listener.a(result, (mask & 2) != 0 ? g.a.a() : region);
      }
   }
}
