package com.kwai.network.sdk.api;

/** Stand-in for the Kwai SDK's init result callback (not served). */
public interface KwaiInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
