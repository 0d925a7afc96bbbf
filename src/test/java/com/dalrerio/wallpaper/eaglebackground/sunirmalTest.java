/*
 * Runs the launch as Android would: builds sunirmal, starts the countdown from the intent it asked
 * for, lets 3000 ms pass, and returns the countdown's result. It then expects one AdMob show,
 * counted under "launch".
 */
package com.dalrerio.wallpaper.eaglebackground;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The app's start, as Android runs it: also the README's way to start the app in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class sunirmalTest {
    @Test
    public void launchShowsTheAdMobAdOnceTheCountdownHasRun() {
        sunirmal app = Robolectric.buildActivity(sunirmal.class).setup().get();
        ShadowActivity.IntentForResult countdown = shadowOf(app).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the test builds the countdown from the
        // recorded intent itself.
        TimedMessageActivity timed =
                Robolectric.buildActivity(TimedMessageActivity.class, countdown.intent).setup().get();
        // 3000 ms is sunirmal's delay, counted after setup, by which time the timer has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Activity.RESULT_OK, shadowOf(timed).getResultCode());

        shadowOf(app).receiveResult(countdown.intent, shadowOf(timed).getResultCode(), shadowOf(timed).getResultIntent());

        List<ShadowLog.LogItem> shown = ShadowLog.getLogsForTag("AdMob");
        assertEquals(1, shown.size());
        assertEquals(1, AdHelper.ballotsCount(app, sunirmal.REQUEST));
        // Prints the "interstitial shown" log line and the count under "launch", which is 1 here.
        System.out.println("Started " + app.getLocalClassName() + ": " + shown.get(0).msg
                + "; shows today under \"" + sunirmal.REQUEST + "\": " + AdHelper.ballotsCount(app, sunirmal.REQUEST));
    }
}
