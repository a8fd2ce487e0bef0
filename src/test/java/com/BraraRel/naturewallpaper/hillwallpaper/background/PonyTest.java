/*
 * Opens the pony screen from the seeded preferences and checks its three entry texts on a black
 * layout. It also checks the slot 41 ad shown once on opening with "tyranny" then "state-beta",
 * the entry links, the share item and the close button.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PonyTest {

    private SharedPreferences prefs;

    @Before
    public void seed() {
        prefs = Umbrella.seed();
    }

    private pony open() {
        pony screen = Robolectric.buildActivity(pony.class).setup().get();
        // Idling the main looper lets the posted ad load complete, so the opening ad is shown
        // before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsTheEntriesOnBlackAndTheSlot41Ad() {
        pony screen = open();
        assertEquals("whereas-text", ((TextView) screen.findViewById(R.id.dishen)).getText().toString());
        assertEquals("debts-text", ((TextView) screen.findViewById(R.id.cabbage)).getText().toString());
        assertEquals("jupiter-text", ((TextView) screen.findViewById(R.id.malaria)).getText().toString());
        assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.mainLL).getBackground()).getColor());
        assertEquals(1, AdHelper.getShowCount(screen, "tag-more"));
        assertEquals("state-beta", prefs.getString("tyranny", ""));
    }

    @Test
    public void entryOpensItsLinkInTheStoreAppOrOnTheWeb() {
        pony screen = open();
        screen.findViewById(R.id.belgian).performClick();
        // Nothing resolves the market link for "opteron-id", so the web form of the link is
        // started.
        assertEquals("http://localhost/app?id=opteron-id", shadowOf(screen).getNextStartedActivity().getDataString());

        // Only "schematic-id" is registered, so the second entry resolves to the store component
        // while the first would still fall back to the web.
        Umbrella.installStore("schematic-id");
        screen.findViewById(R.id.shouted).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.store", "com.example.store.Details"), store.getComponent());
        assertEquals("market://details?id=schematic-id", store.getDataString());
    }

    @Test
    public void shareItemSendsTheAppLink() {
        pony screen = open();
        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is this app's own web link, sent as plain text.
        assertEquals("http://localhost/app?id=" + screen.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", sent.getType());
    }

    @Test
    public void closeButtonCloses() {
        pony screen = open();
        screen.findViewById(R.id.holistic).performClick();
        assertTrue(screen.isFinishing());
    }
}
