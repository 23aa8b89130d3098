package com.kwai.network.sdk.loader.common.data;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;
import com.kwai.network.sdk.loader.common.interf.IKwaiAdListener;

/**
 * Stand-in (not served): a loaded Kwai ad. It shows once, as a view over the activity: tapping the
 * ad is a click, tapping "X" closes it; the stand-in has no video, so playback completes (and a
 * rewarded ad rewards) as soon as it shows.
 */
public class KwaiAd {
    private final String placementId;
    private final String price;
    private final IKwaiAdListener listener;
    private final BidController bidController = new BidController();
    private boolean ready = true;

    public KwaiAd(String placementId, String price, IKwaiAdListener listener) {
        this.placementId = placementId;
        this.price = price;
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public String getPrice() {
        return price;
    }

    public BidController getBidController() {
        return bidController;
    }

    public void release() {
        ready = false;
    }

    public void show(Activity activity) {
        if (!ready) {
            KwaiAdSDK.post(() -> listener.onAdShowFailed(new KwaiError(3001, "ad is not ready")));
            return;
        }
        ready = false;
        LinearLayout view = new LinearLayout(activity);
        TextView close = new TextView(activity);
        close.setText("X");
        close.setOnClickListener(v -> {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdClose();
        });
        TextView ad = new TextView(activity);
        ad.setText("Kwai ad " + placementId);
        ad.setOnClickListener(v -> listener.onAdClick());
        view.addView(close);
        view.addView(ad);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        KwaiAdSDK.post(() -> {
            listener.onAdShow();
            listener.onAdPlayComplete();
            if (listener instanceof IKwaiRewardAdListener) {
                ((IKwaiRewardAdListener) listener).onRewardEarned();
            }
        });
    }

    /** Tells the network whether this ad's bid won the host's auction. */
    public static class BidController {
        public String result;

        public void sendBidWin() {
            result = "win";
        }

        public void sendBidLose() {
            result = "lose";
        }
    }
}
