/*
 * Single-method callback that receives an error code string on completion.
 */
package com.facebook.internal.net.bean;

public interface FBInitCallback {
	public void OnCompleted(String errorcode);
}
