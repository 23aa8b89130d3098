package com.facebook.internal.net.bean;

/**
 * Base of the server's Gson answers. The event log's answer is read as one: any readable answer
 * counts as logged.
 */
public class FBBaseRsp {
}
