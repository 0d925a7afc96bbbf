// Stand-in for the Facebook Audience Network SDK: an interstitial that fills whenever it has a
// placement id, and "shows" by writing a log line. No network is asked.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    /** The listener the app handed in, public so that a test can play the person on the ad. */
    public InterstitialAdListener listener;
    private final String placementId;
    private boolean loaded;

    /**
     * The context is ignored here.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = placementId != null && !placementId.isEmpty();
        if (listener == null) {
            return;
        }
        if (loaded) {
            // Called before loadAd returns; the SDK calls back later, once its request is
            // answered.
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError("no placement id"));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }

    public void destroy() {
        loaded = false;
    }
}
