package com.moloco.sdk.internal;

/** Stand-in for a Moloco SDK error type (not served). */
public class n {
}
