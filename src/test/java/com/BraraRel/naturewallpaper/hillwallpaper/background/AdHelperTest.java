/*
 * Tests AdHelper's interval check, its init retry and the exit ad on each network through the
 * automobile screen. Each test first copies the sample preferences in through Umbrella.seed, and
 * the exit-ad tests then overwrite "uncovered" with a JSON whose "slot32" line AdSlotConfig reads
 * by position. The ad SDK classes here post their loads to the main looper, so a screen reports an
 * ad ready only after that looper is idled.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private SharedPreferences prefs;

    @Before
    public void seed() {
        prefs = Umbrella.seed();
    }

    /** Opens the exit screen with only an exit ad configured, on the given network and unit. */
    private automobile openWithExitAd(String network, String unit) {
        // By AdSlotConfig's order this gives untitledLimit 5, parameterId 2000, gangeshLimit 5,
        // sohailFirst 0, sohailSecond 1 and sohailThird 5. The network is lowercased there, so
        // "AdMob" is read as "admob", while the unit keeps its case.
        prefs.edit().putString("uncovered", "{\"source\":\"source-a\",\"adType\":\"type-a\",\"threshold\":3,"
                + "\"slot32\":\"5,2000,5,0,1,5," + network + "," + unit + "\"}").commit();
        automobile screen = Robolectric.buildActivity(automobile.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsEveryInterval_thTimeAfterNumBelowTheMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Boolean> shown = new ArrayList<>();
        for (int tick = 1; tick <= 6; tick++) {
            if (tick == 6) {
                prefs.edit().putLong("islandersk", 1).commit();
            }
            // With arguments 1, 2 and 1, only ticks 2 and 4 are expected true. Tick 6 would fall
            // on the same spacing but is false, because "islandersk" is set to 1 just before it.
            // "caledoniak" still counts all six calls. Both keys end in the tag "k".
            shown.add(AdHelper.shouldShowInterstitial(activity, "k", 1L, 2L, 1L));
        }
        assertEquals(List.of(false, true, false, true, false, false), shown);
        assertEquals(6, prefs.getLong("caledoniak", 0));
    }

    @Test
    public void initRunsAgainAfterARequestCodeThatDoesNotParse() throws Exception {
        for (String name : new String[] {"facebookKey", "dash"}) {
            Field field = AdHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            // Both static fields are set back to null so that init starts from null whatever an
            // earlier test in the same JVM left there.
            field.set(null, null);
        }
        prefs.edit().remove("range").remove("scotia").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With "range" and "scotia" removed, init throws. The second call, made after "range" is
        // set, must complete, so the failed call leaves nothing that blocks a retry.
        assertThrows(NumberFormatException.class, () -> AdHelper.init(activity));
        prefs.edit().putString("range", "4242").commit();
        AdHelper.init(activity);
        assertEquals(0, AdHelper.getShowCount(activity, "tag-exit"));
    }

    @Test
    public void writingsResultShowsThePreloadedAdOnEachNetwork() {
        String[][] networks = {{"AdMob", "unit-exit"}, {"facebook", "placement-exit"}, {"unity", "game#place-exit"}};
        automobile screen = null;
        for (int i = 0; i < networks.length; i++) {
            screen = openWithExitAd(networks[i][0], networks[i][1]);
            assertTrue(networks[i][0], AdHelper.isAdReady(screen));
            screen.findViewById(R.id.kathryn).performClick();
            // The request code is the seeded "range" value, 4242.
            assertEquals(4242, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
            // Clearing the marker proves that returning from the writing screen is what writes
            // "state-beta".
            prefs.edit().putString("tyranny", "").commit();
            Umbrella.returnFromWriting(screen);
            assertEquals("state-beta", prefs.getString("tyranny", ""));
            assertEquals(i + 1, AdHelper.getShowCount(screen, "tag-exit"));
            // The AdMob and Facebook classes drop their loaded flag on show. The Unity class keeps
            // a placement ready after show, so readiness is checked false only for the first two.
            if (i < 2) {
                assertFalse(networks[i][0], AdHelper.isAdReady(screen));
            }
        }
        // only Unity's finish is counted, under the "auxiliary" total among others
        assertEquals(1, AdHelper.getClickCount(screen, "tag-total"));
    }

    @Test
    public void anUnknownNetworkShowsPuertoWhenDeparture() {
        prefs.edit().putBoolean("departure", true).commit();
        automobile screen = openWithExitAd("othernet", "unit-exit");
        // The unknown network "othernet" raises the toast at opening while "departure" is true.
        // The reset makes the next check prove that the click raises its own toast.
        assertEquals("puerto-text", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.findViewById(R.id.kathryn).performClick();
        assertEquals("puerto-text", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
