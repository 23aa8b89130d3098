/*
 * Merges four render interfaces into one and adds a no-argument action b plus three accessors, f,
 * k and y, each of which may return null instead of a String.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.n;

import org.jetbrains.annotations.Nullable;

public interface e_2 extends com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.d_2,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.b_2, n,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e_2 {
   void b();

   @Nullable
   String f();

   @Nullable
   String k();

   @Nullable
   String y();
}
