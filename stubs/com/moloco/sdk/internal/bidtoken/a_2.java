package com.moloco.sdk.internal.bidtoken;

/** Stand-in for a Moloco SDK type (not served). */
public class a_2 {
}
