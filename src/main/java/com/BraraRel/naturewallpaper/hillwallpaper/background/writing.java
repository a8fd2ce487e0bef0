/*
 * Shows a full-screen, title-less page with one centred line of white 20sp text taken from the
 * "portage" extra. When the "trina" extra gives a positive duration in milliseconds, the page
 * closes itself after that time with RESULT_OK. The result intent carries one extra whose key is
 * read from the "improving" preference. Without extras, or with a duration of zero or less, no
 * timer starts and the page stays until closed.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import android.app.Activity;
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

public class writing extends Activity {
    String resultKey;
    String message;
    SharedPreferences prefs;
    Bundle extras;
    long durationMillis;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras == null) {
            durationMillis = 0;
            message = "";

        } else {
            // getLong gives 0 when the key is absent, which disables the timer below.
            durationMillis = extras.getLong("trina");
            message = extras.getString("portage");

        }
        prefs = getSharedPreferences("umbrella", 0);
        resultKey = prefs.getString("improving", "");
        // Overwrites the "tyranny" key that pony also writes, here with the "beijing" value.
        prefs.edit().putString("tyranny", prefs.getString("beijing", "")).apply();
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout r1 = new RelativeLayout(this);
        TextView r2 = new TextView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        r1.setLayoutParams(param);

        r2.setText(message);
        r2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        r2.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        param2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        r1.addView(r2, param2);
        setContentView(r1);
        // Return RESULT_OK once the duration has passed
        if (durationMillis > 0) {
            // Interval equals the total time, so onFinish fires once after durationMillis. For
            // example, 3000 closes the page after about three seconds.
            CountDownTimer start = new CountDownTimer(durationMillis, durationMillis) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Intent intent = new Intent();
                    // The value is empty, so only the presence of the key read from preferences
                    // carries information to the caller.
                    intent.putExtra(resultKey, "");
                    setResult(RESULT_OK, intent);
                    finish();
                }

            };
            start.start();
            timer = start;
        }
    }

    @Override
    protected void onDestroy() {
        // A page closed before the duration has passed is not finished again by its timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
