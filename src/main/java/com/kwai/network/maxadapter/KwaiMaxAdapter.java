/*
 * Bridges AppLovin MAX's interstitial and rewarded calls to the Kwai SDK. initialize starts
 * KwaiAdSDK and maps its init callback onto MAX's completion status. Each load builds a fresh Kwai
 * loader whose loader listener keeps the loaded ad in adResult, and the matching show reads that
 * ad back, so a show needs an earlier load of the same format on this adapter. The adapter itself
 * serves the listeners as their log sink and, for rewarded ads, as the reward source. onDestroy
 * releases whichever loaders were built.
 */
package com.kwai.network.maxadapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.kwai.network.maxadapter.feature.Interstitial.KwaiInterstitialAdListener;
import com.kwai.network.maxadapter.feature.Interstitial.KwaiInterstitialAdLoaderListener;
import com.kwai.network.maxadapter.feature.base.interf.ILogListener;
import com.kwai.network.maxadapter.feature.reward.KwaiRewardAdListener;
import com.kwai.network.maxadapter.feature.reward.KwaiRewardAdLoaderListener;
import com.kwai.network.maxadapter.model.KwaiInitialize;
import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiInitCallback;
import com.kwai.network.sdk.api.SdkConfig;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAd;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdConfig;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdRequest;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAd;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdConfig;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdRequest;
import com.kwai.network.sdk.loader.common.interf.IKwaiAdLoader;

/**
 * The MAX adapter for Kwai interstitial and rewarded ads. AppLovin loads it by class name through
 * the AppLovinSdk constructor, as a MediationAdapterBase. Kwai's appId, token and placement (tagId)
 * come from the custom parameters (KwaiInitialize); the reward from the base's configureReward.
 */
public class KwaiMaxAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, ILogListener, KwaiRewardAdListener.IRewardListener {
    /**
     * The interstitial loader and its listener are replaced on each load. The listener is kept
     * because showInterstitialAd takes the loaded ad from it.
     */
    private IKwaiAdLoader<KwaiInterstitialAdRequest> interstitialLoader;
    private KwaiInterstitialAdLoaderListener interstitialLoaderListener;
    /**
     * The rewarded loader and listener follow the same rule as the interstitial pair above.
     */
    private IKwaiAdLoader<KwaiRewardAdRequest> rewardLoader;
    private KwaiRewardAdLoaderListener rewardLoaderListener;

    public KwaiMaxAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener) {
        KwaiInitialize kwaiInitialize = new KwaiInitialize(parameters);
        // MAX learns the outcome only through the init callback below, not when init returns.
        // debug follows MAX's testing flag.
        KwaiAdSDK.init(activity.getApplicationContext(), new SdkConfig.Builder()
                .appId(kwaiInitialize.appId)
                .token(kwaiInitialize.token)
                .debug(parameters.isTesting())
                .setInitCallback(new KwaiInitCallback() {
                    @Override
                    public void onSuccess() {
                        onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the code is only logged, and the message also becomes the
                        // completion's error message.
                        logInfo("init failed code = " + code + " msg = " + msg);
                        onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, msg);
                    }
                })
                .build());
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // A new listener per load means an ad that was loaded earlier but not shown can no longer
        // be reached by show once another load starts.
        interstitialLoaderListener = new KwaiInterstitialAdLoaderListener(this, listener);
        interstitialLoader = KwaiAdSDK.getKwaiAdLoaderManager().buildInterstitialAdLoader(new KwaiInterstitialAdConfig
                .Builder(interstitialLoaderListener)
                .withKwaiInterstitialAdListener(new KwaiInterstitialAdListener(this, listener))
                .build());
        // tagId is read from each load's own parameters, so every request carries the placement it
        // was made for.
        interstitialLoader.loadAd(new KwaiInterstitialAdRequest(new KwaiInitialize(parameters).tagId));
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // A null listener means no interstitial load was ever started, and a null adResult means
        // nothing has been loaded into it. Either way MAX gets AD_NOT_READY instead of a show.
        KwaiInterstitialAd ad = interstitialLoaderListener == null ? null : interstitialLoaderListener.adResult;
        if (ad == null) {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        ad.show(activity);
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        // configureReward runs before the load, so getReward, which getMaxReward returns, holds
        // this placement's reward by the time the ad can be shown.
        configureReward(parameters);
        rewardLoaderListener = new KwaiRewardAdLoaderListener(this, listener);
        // The adapter is passed twice to KwaiRewardAdListener: once as its ILogListener and once
        // as its IRewardListener.
        rewardLoader = KwaiAdSDK.getKwaiAdLoaderManager().buildRewardAdLoader(new KwaiRewardAdConfig
                .Builder(rewardLoaderListener)
                .withKwaiRewardAdListener(new KwaiRewardAdListener(this, this, listener))
                .build());
        rewardLoader.loadAd(new KwaiRewardAdRequest(new KwaiInitialize(parameters).tagId));
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        // This mirrors the interstitial check. It reports AD_NOT_READY when no rewarded load has
        // started or none has produced an ad.
        KwaiRewardAd ad = rewardLoaderListener == null ? null : rewardLoaderListener.adResult;
        if (ad == null) {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        ad.show(activity);
    }

    @Nullable
    @Override
    public MaxReward getMaxReward() {
        return getReward();
    }

    @Override
    public void logInfo(@NonNull String message) {
        log(message);
    }

    @Override
    public void logError(@NonNull String message, @Nullable Throwable throwable) {
        log(message, throwable);
    }

    @Override
    public String getSdkVersion() {
        return KwaiAdSDK.SDK_VERSION;
    }

    @Override
    public String getAdapterVersion() {
        return "1.0";
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy before any load of that format, since each loader exists
        // only after its first load.
        if (interstitialLoader != null) {
            interstitialLoader.release();
        }
        if (rewardLoader != null) {
            rewardLoader.release();
        }
    }
}
