/*
 * Shared base for Kwai load listeners. It logs each load stage, tagged with the subclass's
 * adType(). It keeps the latest outcome in public fields, so callers can read it after the
 * callbacks have fired.
 */
package com.kwai.network.maxadapter.feature.base.abs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.network.maxadapter.feature.base.interf.ILogListener;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

public abstract class AbsAdLoadListener<T> implements AdLoadListener<T> {

    @NonNull
    protected final ILogListener mLogListener;
    /**
     * Neither callback clears the other field. After a failure followed by a success, both this
     * field and adResult can be non-null.
     */
    @Nullable
    public KwaiError mKwaiError = null;
    @Nullable
    public T adResult = null;


    public AbsAdLoadListener(@NonNull ILogListener mLogListener) {
        this.mLogListener = mLogListener;
    }

    @Override
    public void onAdLoadStart(@Nullable String trackId) {
        mLogListener.logInfo(adType() + " onAdLoadStart trackId = " + trackId);
    }


    @Override
    public void onAdLoadSuccess(@Nullable String trackId, @NonNull T ad) {
        mLogListener.logInfo(adType() + " onAdLoadSuccess trackId = " + trackId);
        adResult = ad;
    }


    @Override
    public void onAdLoadFailed(@Nullable String trackId, @NonNull KwaiError error) {
        mLogListener.logInfo(adType() + " onAdLoadFailed trackId = " + trackId + " code = " + error.getCode() + " msg = " + error.getMsg());
        mKwaiError = error;
    }

    /**
     * Subclasses return a fixed label, for example KwaiRewardAd, which begins each log message.
     */
    @NonNull
    protected abstract String adType();
}
