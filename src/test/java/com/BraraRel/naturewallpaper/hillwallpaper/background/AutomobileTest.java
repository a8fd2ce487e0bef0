/*
 * Drives the automobile screen from the seeded preferences. It checks what shows while "herbal" is
 * false, how "manish" changes the buttons, and where the first button leads as "mckenzie" and
 * "apartments" change. It also covers the second and close buttons, the slot 31 ad on opening, and
 * how the "tyranny" marker decides between staying and closing on resume. open builds the screen
 * through resume and idles the main looper so posted ad loads finish.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AutomobileTest {

    private SharedPreferences prefs;

    @Before
    public void seed() {
        prefs = Umbrella.seed();
    }

    private ActivityController<automobile> open() {
        ActivityController<automobile> controller = Robolectric.buildActivity(automobile.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void ratingBarShowsWithClockWhileNoAdIsDue() {
        // With "herbal" false the host view is visible, the opposite of StartTest's seeded state
        // where it is gone.
        prefs.edit().putBoolean("herbal", false).commit();
        automobile screen = open().get();
        assertEquals("clock-text", ((TextView) screen.findViewById(R.id.virtually)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.host).getVisibility());
    }

    @Test
    public void hidesTheRightButtonAndCentresTheLeftOne() {
        // "manish" at 4 hides the second button and moves the first from the right edge to the
        // centre; "oliver" is expected to read 1 after one opening.
        prefs.edit().putBoolean("herbal", false).putLong("manish", 4).commit();
        automobile screen = open().get();
        assertEquals(View.GONE, screen.findViewById(R.id.kathryn).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.mcsg).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs.getLong("oliver", 0));
    }

    @Test
    public void firstButtonOpensTheMarketLinkOnce() {
        prefs.edit().putBoolean("herbal", false).commit();
        automobile screen = open().get();
        screen.findViewById(R.id.mcsg).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://localhost/app?id=" + screen.getPackageName(), web.getDataString());
        // The first click writes "mckenzie" as 1, the value the next test starts from to reach the
        // other branch.
        assertEquals(1, prefs.getLong("mckenzie", 0));

        prefs.edit().putLong("mckenzie", 0).commit();
        // "mckenzie" is reset so the click stays on its first-time branch. Once a store activity
        // resolves the market link for this package, that store is targeted explicitly instead of
        // the web link.
        Umbrella.installStore(screen.getPackageName());
        screen = open().get();
        screen.findViewById(R.id.mcsg).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.store", "com.example.store.Details"), store.getComponent());
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
    }

    @Test
    public void firstButtonLaterOpensTheSourceLinkOrPony() {
        prefs.edit().putLong("mckenzie", 1).commit();
        automobile screen = open().get();
        screen.findViewById(R.id.mcsg).performClick();
        // With "mckenzie" at 1 and the seeded "apartments", the click opens pony. Once
        // "apartments" is "source-a", it opens a link in a new task and sets "tyranny" to
        // "state-gamma".
        assertEquals(pony.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putString("apartments", "source-a").commit();
        screen = open().get();
        screen.findViewById(R.id.mcsg).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://localhost/link?q=vaageesh-text", link.getDataString());
        // Masking keeps the check true even if other flags are set too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("state-gamma", prefs.getString("tyranny", ""));
    }

    @Test
    public void secondButtonShowsThePreloadedAdOrCloses() {
        automobile screen = open().get();
        screen.findViewById(R.id.kathryn).performClick();
        assertEquals(writing.class.getName(), shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // With the seeded settings the second button starts writing for a result and the screen
        // stays; with "herbal" false it just finishes.
        assertFalse(screen.isFinishing());

        prefs.edit().putBoolean("herbal", false).commit();
        screen = open().get();
        screen.findViewById(R.id.kathryn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeButtonCloses() {
        automobile screen = open().get();
        screen.findViewById(R.id.informing).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openingShowsTheSlot31AdThroughWriting() {
        // The replace changes something only if the seeded "uncovered" holds that exact slot line.
        // Its second field, 3000, is expected back as writing's "trina" extra.
        prefs.edit().putString("uncovered", prefs.getString("uncovered", "").replace("5,0,5,0,1,5,admob,unit-open", "5,3000,5,0,1,5,admob,unit-open")).commit();
        automobile screen = open().get();
        writing shown = Umbrella.returnFromWriting(screen);
        assertEquals(3000, shown.getIntent().getLongExtra("trina", 0));
        assertEquals("state-beta", prefs.getString("tyranny", ""));
        assertEquals(1, AdHelper.getShowCount(screen, "tag-open"));
        assertTrue(AdHelper.isAdReady(screen));
    }

    @Test
    public void returningStaysOrClosesByTheMarker() {
        ActivityController<automobile> controller = open();
        automobile screen = controller.get();
        screen.findViewById(R.id.kathryn).performClick();
        Umbrella.returnFromWriting(screen);
        // Showing the exit ad uses it up. After "state-default", a resume keeps the screen and,
        // once the looper runs, the ad is ready again. "state-gamma" makes the resume finish the
        // screen.
        assertFalse(AdHelper.isAdReady(screen));

        prefs.edit().putString("tyranny", "state-default").commit();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertTrue(AdHelper.isAdReady(screen));

        prefs.edit().putString("tyranny", "state-gamma").commit();
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }
}
