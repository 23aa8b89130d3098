package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

/** Stand-in for a Moloco SDK interface (not served). */
public interface e_2 {
}
