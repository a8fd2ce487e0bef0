/*
 * The launcher is looked up from the manifest at run time, so the test follows whichever activity
 * is marked as launcher instead of naming one. The seeded sample preferences decide every text it
 * expects.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: seeds the sample preferences, starts the manifest's launcher activity and
 * prints what the exit screen shows. Run it with `mvn -B test -Dtest=StartTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheSampleTexts() throws Exception {
        Umbrella.seed();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        String[] shown = new String[5];
        int[] ids = {R.id.concludes, R.id.albania, R.id.virtually, R.id.mcsg, R.id.kathryn};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
            // Each printed line pairs the view's resource entry name with its text, for reading in
            // the test output.
            System.out.println(activity.getResources().getResourceEntryName(ids[i]) + ": " + shown[i]);
        }
        assertEquals("huang-text,cliffs-text,creators-text,crop-text,vladimir-text", String.join(",", shown));
        // The host view is gone in the seeded state, unlike AutomobileTest's case with "herbal"
        // false.
        assertEquals(View.GONE, activity.findViewById(R.id.host).getVisibility());
    }
}
