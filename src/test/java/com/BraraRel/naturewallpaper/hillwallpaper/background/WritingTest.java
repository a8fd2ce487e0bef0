/*
 * Checks that the writing screen shows its "portage" text. Only when given a "trina" delay does it
 * finish, with RESULT_OK and an "improving-key" extra, once that delay has passed.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WritingTest {

    @Before
    public void seed() {
        Umbrella.seed();
    }

    @Test
    public void showsTheMessageAndReturnsOkAfterTrina() {
        Intent intent = new Intent().putExtra("trina", 3000L).putExtra("portage", "portage-text");
        writing screen = Robolectric.buildActivity(writing.class, intent).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The message is read by position: the first child of the layout inside the content view.
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("portage-text", message.getText().toString());

        // 1000 ms falls short of the 3000 ms delay, and the further 2000 ms reaches it exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("improving-key"));
    }

    @Test
    public void staysOpenWithoutExtras() {
        writing screen = Robolectric.buildActivity(writing.class).setup().get();
        // Without extras, a full minute passes and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(screen.isFinishing());
    }
}
