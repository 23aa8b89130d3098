package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render;

/** Stand-in for a Moloco SDK interface (not served). */
public interface n {
}
