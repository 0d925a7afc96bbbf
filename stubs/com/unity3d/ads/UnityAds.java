// Stand-in for the Unity Ads SDK: a game starts from any game id that is given and, a moment later
// on the main thread, reports ready each placement that the app has asked about; a shown placement
// "plays" as a log line and a completed view. No network is asked.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { INVALID_ARGUMENT }

    /** The listener the app handed in last, public so that a test can play the person on the ad. */
    public static IUnityAdsListener listener;
    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        if (gameId == null || gameId.isEmpty()) {
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no game id");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String placement : new ArrayList<>(askedPlacements)) {
                readyPlacements.add(placement);
                listener.onUnityAdsReady(placement);
            }
        });
    }

    public static boolean isReady(String placement) {
        // Asking is what later makes a placement ready here; the SDK's isReady only reads its
        // state.
        askedPlacements.add(placement);
        return readyPlacements.contains(placement);
    }

    public static void show(Activity activity, String placement) {
        if (listener == null) {
            return;
        }
        if (!isReady(placement)) {
            listener.onUnityAdsFinish(placement, FinishState.ERROR);
            return;
        }
        Log.i("UnityAds", "placement shown: " + placement);
        // Start and finish both arrive before show returns, where the SDK sends them as the ad
        // opens and closes.
        listener.onUnityAdsStart(placement);
        listener.onUnityAdsFinish(placement, FinishState.COMPLETED);
    }
}
