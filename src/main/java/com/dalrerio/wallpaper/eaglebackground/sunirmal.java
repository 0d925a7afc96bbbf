/*
 * Seeds the "appeared" preferences with a default for each missing key, points AdHelper at the
 * network stored under "prophets", and, when AdHelper's gate allows it, starts a load under the
 * request key "launch" with a 3000 ms delay. Results of the screens AdHelper starts come back here
 * and go on to onResult.
 */
package com.dalrerio.wallpaper.eaglebackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The app's launcher and the activity that an AdSlot targets. It puts in place the settings that
 * AdHelper reads and nothing else writes, starts the ad layer and hands its results on to it.
 */
public class sunirmal extends Activity {
    static final String ADMOB_UNIT = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Request key for the gate and for AdHelper's show and click counts; the tests read those
     * counts under it.
     */
    static final String REQUEST = "launch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("appeared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String[][] defaults = {
                {"prophets", "admob"},
                {"sofas", "facebook"},
                {"sophomore", "unity"},
                {"hospital", "7301"},
                {"statesman", "Your ad starts in a moment"},
                {"rama", "No ad network matches"},
                {"franklin", "This ad was loaded by another screen"},
        };
        for (String[] setting : defaults) {
            // A key already set keeps its value, so "prophets" changed to "facebook" earlier stays
            // so on the next launch.
            if (!prefs.contains(setting[0])) {
                editor.putString(setting[0], setting[1]);
            }
        }
        editor.apply();

        AdHelper.init(this);
        AdHelper.setNetworkName(prefs.getString("prophets", ""));
        if (AdHelper.shouldShow(this, REQUEST, 0L, 1L, 10L)) {
            AdSlot slot = new AdSlot();
            slot.target = this;
            slot.delay = 3000;
            AdHelper.load(ADMOB_UNIT, slot.target, slot.delay, REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AdHelperTest expects only the countdown's own request code with RESULT_OK to make the ad
        // show.
        AdHelper.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AdHelper.destroy(this);
        super.onDestroy();
    }
}
