package com.moloco.sdk.internal.ortb.model;

/** Stand-in for a Moloco SDK type (not served). */
public class d_2 {
}
