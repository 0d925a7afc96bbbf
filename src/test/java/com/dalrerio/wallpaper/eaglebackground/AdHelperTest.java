/*
 * Tests AdHelper through its public static methods against the SDK classes under stubs, which fill
 * without a network and log one line when shown. Each test starts from a fresh launch of sunirmal,
 * so the defaults are stored and the launch's AdMob countdown is already waiting. A show is seen
 * as a log line under the network's tag, a counted show as ballotsCount, and a click as
 * visionaryCount, played through the listener the SDK classes keep public.
 */
package com.dalrerio.wallpaper.eaglebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The AdMob and Facebook jobs of AdHelper, the frequency gate and the release, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private sunirmal app;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        // setup runs onCreate, so by now the launch load has, as the AdMob test expects, started
        // the countdown for a result.
        app = Robolectric.buildActivity(sunirmal.class).setup().get();
        prefs = app.getSharedPreferences("appeared", Context.MODE_PRIVATE);
    }

    /** The ad objects AdHelper keeps to itself, to play the person who clicks them. */
    private static Object adHelperField(String name) throws Exception {
        // Fails the test with NoSuchFieldException if AdHelper has no field of that name;
        // get(null) reads it as a static field.
        Field field = AdHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void gateShowsAfterTwoCallsEveryThirdWhileUnderMax() {
        // With (2, 3, 5) the expected pattern is two refusals, then a show on every third call:
        // the third and the sixth.
        boolean[] expected = {false, false, true, false, false, true};
        for (int call = 0; call < expected.length; call++) {
            assertEquals("call " + (call + 1), expected[call], AdHelper.shouldShow(app, "gate", 2L, 3L, 5L));
        }
        // Stores 5, the max, under "integral" plus the gate key; the gate is then expected to
        // refuse.
        prefs.edit().putLong("integralgate", 5).apply();
        assertFalse(AdHelper.shouldShow(app, "gate", 2L, 3L, 5L));
    }

    @Test
    public void adMobAdIsShownOnlyAfterTheCountdownReturnsOkAndItsClickIsCounted() throws Exception {
        ShadowActivity.IntentForResult countdown = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(TimedMessageActivity.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(3000L, countdown.intent.getLongExtra("lemon", 0));
        assertEquals(prefs.getString("statesman", null), countdown.intent.getStringExtra("statesman"));

        shadowOf(app).receiveResult(countdown.intent, Activity.RESULT_CANCELED, null);
        AdHelper.onResult(countdown.requestCode + 1, Activity.RESULT_OK, new Intent());
        assertEquals(0, ShadowLog.getLogsForTag("AdMob").size());
        // Only the countdown's own code with RESULT_OK shows the ad, and the AdMob class then logs
        // one "AdMob" line.
        shadowOf(app).receiveResult(countdown.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());

        ((com.google.android.gms.ads.InterstitialAd) adHelperField("adMobInterstitial")).listener.onAdLeftApplication();
        assertEquals(1, AdHelper.visionaryCount(app, sunirmal.REQUEST));
        // "filesystem" is not among the launch defaults, so the click is also expected under
        // whatever key it holds, or under "" when it is unset.
        assertEquals(1, AdHelper.visionaryCount(app, prefs.getString("filesystem", "")));
    }

    @Test
    public void adMobLoadWithoutUnitIdToastsItsFailureInSimulation() {
        prefs.edit().putBoolean("simulation", true).apply();
        // An empty unit id makes the AdMob class fail the load with code 1.
        AdHelper.load("", app, 3000L, "admob-empty");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, AdHelper.ballotsCount(app, "admob-empty"));
    }

    @Test
    public void facebookAdIsShownAsSoonAsFilledAndItsClickIsCounted() throws Exception {
        AdHelper.setNetworkName(prefs.getString("sofas", ""));
        AdHelper.load("facebook-placement", app, 3000L, "facebook-load");
        // No countdown here: the Facebook class fills at once and the ad shows on that fill.
        assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());

        com.facebook.ads.InterstitialAd ad = (com.facebook.ads.InterstitialAd) adHelperField("facebookInterstitial");
        ad.listener.onAdClicked(ad);
        assertEquals(1, AdHelper.visionaryCount(app, "facebook-load"));
    }

    @Test
    public void preloadedAdIsShownLaterOnlyToTheActivityThatLoadedIt() throws Exception {
        prefs.edit().putBoolean("simulation", true).apply();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] networks = {{"prophets", "AdMob", "adMobSimpleInterstitial"}, {"sofas", "FacebookAds", "facebookSimpleInterstitial"}};
        for (String[] network : networks) {
            String request = network[0] + "-simple";
            AdHelper.setNetworkName(prefs.getString(network[0], ""));
            AdHelper.loadSimple("unit-" + request, app, request);
            // The ad belongs to the activity that loaded it, so only app sees it ready.
            assertFalse(network[1], AdHelper.isReady(other));
            assertTrue(network[1], AdHelper.isReady(app));

            // Showing to the other activity only toasts the "franklin" text and logs nothing.
            AdHelper.showAd(other, 0, request);
            assertEquals(network[1], prefs.getString("franklin", null), ShadowToast.getTextOfLatestToast());
            assertEquals(network[1], 0, ShadowLog.getLogsForTag(network[1]).size());

            AdHelper.showAd(app, 0, request);
            assertEquals(network[1], 1, ShadowLog.getLogsForTag(network[1]).size());
            assertEquals(network[1], 1, AdHelper.ballotsCount(app, request));

            Object ad = adHelperField(network[2]);
            if (ad instanceof com.facebook.ads.InterstitialAd) {
                ((com.facebook.ads.InterstitialAd) ad).listener.onAdClicked((com.facebook.ads.InterstitialAd) ad);
            } else {
                ((com.google.android.gms.ads.InterstitialAd) ad).listener.onAdLeftApplication();
            }
            assertEquals(network[1], 1, AdHelper.visionaryCount(app, request));
        }
    }

    @Test
    public void releaseDropsThePreloadedAdMobAd() {
        // No setNetworkName call, so this runs on the "admob" name that the launch set.
        AdHelper.loadSimple("unit-release", app, "release");
        assertTrue(AdHelper.isReady(app));
        AdHelper.destroy(app);
        assertFalse(AdHelper.isReady(app));
    }
}
