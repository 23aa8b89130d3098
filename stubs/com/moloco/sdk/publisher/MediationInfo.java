package com.moloco.sdk.publisher;

/** Stand-in for a Moloco SDK type (not served). */
public class MediationInfo {
}
