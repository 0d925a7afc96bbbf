/*
 * Tests AdHelper on Unity, chosen by passing the stored "sophomore" value to setNetworkName after
 * a fresh launch. Keys name a game and a placement around a "#". The UnityAds class marks asked
 * placements ready in a task posted to the main looper, so the tests idle it before expecting a
 * show. A show is one "UnityAds" log line, and because each show ends as completed, visionaryCount
 * rises with no click.
 */
package com.dalrerio.wallpaper.eaglebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Unity jobs: load and show, preload and show later, and a key that is not "gameId#placement". */
@RunWith(RobolectricTestRunner.class)
public class UnityTest {
    private sunirmal app;
    private SharedPreferences prefs;

    @Before
    public void launchOnUnity() {
        app = Robolectric.buildActivity(sunirmal.class).setup().get();
        prefs = app.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        AdHelper.setNetworkName(prefs.getString("sophomore", ""));
    }

    @Test
    public void loadShowsThePlacementOnceReadyAndAgainWhenAlreadyReady() {
        AdHelper.load("game#level-end", app, 0L, "unity-load");
        // Runs the posted task, which reports the asked placement ready so the pending load shows
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
        assertEquals(1, AdHelper.visionaryCount(app, "unity-load"));

        // The placement is ready now, so this second load shows it without idling.
        AdHelper.load("game#level-end", app, 0L, "unity-load");
        assertEquals(2, ShadowLog.getLogsForTag("UnityAds").size());
        assertEquals(2, AdHelper.visionaryCount(app, "unity-load"));
    }

    @Test
    public void preloadedPlacementIsShownLaterAndCountedUnderItsOwnRequest() {
        AdHelper.loadSimple("game#main-menu", app, "unity-simple");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdHelper.isReady(app));

        AdHelper.showAd(app, 0, "unity-simple");
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
        assertEquals(1, AdHelper.ballotsCount(app, "unity-simple"));
        assertEquals(1, AdHelper.visionaryCount(app, "unity-simple"));
    }

    @Test
    public void askingIsReadyBeforeLoadsPlacementIsReadyStillShowsIt() {
        AdHelper.load("game#pause-menu", app, 0L, "unity-asked");
        // Asking first must not hide the ready report that the idle below delivers.
        AdHelper.isReady(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
        assertEquals(1, AdHelper.visionaryCount(app, "unity-asked"));
    }

    @Test
    public void keyWithoutHashStartsNothingAndOnlyToastsInSimulation() {
        prefs.edit().putBoolean("simulation", true).apply();
        // initialize always replaces this listener, so the same object afterwards is taken to mean
        // no game was started.
        IUnityAdsListener before = UnityAds.listener;

        AdHelper.load("game-level-end", app, 0L, "unity-bad");
        assertSame(before, UnityAds.listener);
        assertEquals(0, ShadowLog.getLogsForTag("UnityAds").size());
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast carries the "rama" text.
        assertEquals(prefs.getString("rama", null), ShadowToast.getTextOfLatestToast());
    }
}
