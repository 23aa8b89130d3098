package com.moloco.sdk.internal;

/** Stand-in for a Moloco SDK result type (not served): a success of A or a failure of B. */
public abstract class w<A, B> {
}
