package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion;

/** Stand-in for a Moloco SDK interface (not served). */
public interface d_2 {
}
