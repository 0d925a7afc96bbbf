/*
 * Checks the countdown screen: it shows the "statesman" extra and finishes with RESULT_OK once
 * "lemon" milliseconds have passed, and without extras it stays open.
 */
package com.dalrerio.wallpaper.eaglebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The countdown screen shown before an ad. */
@RunWith(RobolectricTestRunner.class)
public class TimedMessageActivityTest {
    @Test
    public void showsTheTextAndFinishesWithOkAfterTheDelayAndNotBefore() {
        Intent intent = new Intent().putExtra("lemon", 2000L).putExtra("statesman", "Ad in two seconds");
        // The clock moves while the screen is created: the timer starts between these two readings.
        long beforeCreate = SystemClock.elapsedRealtime();
        TimedMessageActivity timed = Robolectric.buildActivity(TimedMessageActivity.class, intent).setup().get();
        long afterCreate = SystemClock.elapsedRealtime();
        // The test expects the content view's first child to be a layout whose first child is the
        // message text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) timed.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ad in two seconds", ((TextView) screen.getChildAt(0)).getText().toString());

        // Stops 1 ms before the earliest possible firing: with beforeCreate 100 and afterCreate
        // 150 it idles 1949 ms, to 2099.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(beforeCreate + 1999 - afterCreate));
        assertFalse(timed.isFinishing());
        // Then idles to afterCreate plus 2000, the latest moment the timer could fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterCreate + 2000 - SystemClock.elapsedRealtime()));
        assertTrue(timed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timed).getResultCode());
    }

    @Test
    public void startedWithoutExtrasStaysOpen() {
        TimedMessageActivity timed = Robolectric.buildActivity(TimedMessageActivity.class).setup().get();
        // A minute passes, and the screen, with no "lemon" extra, is still expected not to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(timed.isFinishing());
    }
}
