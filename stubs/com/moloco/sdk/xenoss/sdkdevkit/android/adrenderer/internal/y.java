package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

/** Stand-in for a Moloco SDK type (not served): a result of A or an error of B. */
public abstract class y<A, B> {
}
