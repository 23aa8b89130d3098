/*
 * Generic callback that reports a success flag together with a response of type U.
 */
package com.facebook.internal.net.util;

public interface YYZNetCallback<U> {
    public void OnCompleted(boolean isSuccess, U resp);
}
