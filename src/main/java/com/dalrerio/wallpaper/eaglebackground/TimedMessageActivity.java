/*
 * Full-screen screen that shows a centred message for a set time, then finishes with RESULT_OK,
 * which AdHelper.onResult takes as the cue to show its pending ad. The length in milliseconds and
 * the text arrive as the "lemon" and "statesman" extras. Without a positive length no timer
 * starts, so no RESULT_OK is ever set.
 */
package com.dalrerio.wallpaper.eaglebackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimedMessageActivity extends Activity {
    String message = "";
    long duration = 0;
    /**
     * Extra name read from the "selvan" preference and put on the result intent with an empty
     * value.
     */
    String resultKey;
    SharedPreferences prefs;
    Bundle extras;
    CountDownTimer timer;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Missing extras mean no countdown and an empty message.
        if(extras == null) {
            duration = 0;
            message = "";
        } else {
            // getLong returns 0 when "lemon" is absent, which also skips the timer.
            duration = extras.getLong("lemon");
            message = extras.getString("statesman");
        }

        prefs = getSharedPreferences("appeared", Context.MODE_PRIVATE);
        resultKey = prefs.getString("selvan", "");
        // Copies the "reminded" value into "menopause" each time the screen is created.
        prefs.edit().putString("menopause", prefs.getString("reminded","")).apply();

        // Both window calls have to run before setContentView, since Android rejects
        // requestWindowFeature once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout parentView = new RelativeLayout(this);
        TextView tv = new TextView(this);
        parentView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentView.addView(tv, lp);
        setContentView(parentView);

        if(duration > 0) {
            // The interval equals the duration, so the timer exists only for onFinish; with
            // "lemon" 3000 the screen closes about 3 seconds after creation.
            timer = new CountDownTimer(duration, duration) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(resultKey, "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from setting a result on, and finishing, an activity that is
        // already gone, for example after back is pressed mid-countdown.
        if(timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
