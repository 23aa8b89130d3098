/*
 * Declares two no-argument methods, a and b, each returning a y over File and n.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.y;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface f {
   @NotNull
   y<File, com.moloco.sdk.internal.n> a();

   @NotNull
   y<File, com.moloco.sdk.internal.n> b();
}
