// Stand-in for the AdMob (Google Mobile Ads) SDK: an interstitial that fills whenever its ad unit
// id is set, and "shows" by writing a log line. No network is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    /** Code reported when the request can't be served, here an ad unit id that is missing. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    /** The listener the app handed in, public so that a test can play the person on the ad. */
    public AdListener listener;
    private String adUnitId;
    private boolean loaded;

    /**
     * The context is ignored here.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
        if (listener == null) {
            return;
        }
        if (loaded) {
            // Called before loadAd returns; the SDK reports a load later, once its request is
            // answered.
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("AdMob", "interstitial shown: " + adUnitId);
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
