package com.kwai.network.sdk.loader.common.interf;

/** Stand-in for the Kwai SDK's ad loader (not served). */
public interface IKwaiAdLoader<R> {
    void loadAd(R request);

    void release();
}
