package c.k.ad.activity;

import android.app.Activity;

/**
 * The SDK's interstitial ad screen.
 */
public class SLFInterstitialActivity extends Activity {
}
