/*
 * Test helpers shared by the screen tests. seed must run before any screen reads the preferences,
 * since it replaces the whole file. returnFromWriting plays a started writing screen to its end
 * and delivers its result. installStore makes one market link resolve.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** Seeds the app's "umbrella" preferences from the sample stubs/umbrella.xml, and joins screens as a device would. */
final class Umbrella {

    static SharedPreferences seed() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getDataDir(), "shared_prefs/umbrella.xml");
        try {
            // shared_prefs may not exist yet in a fresh data dir, so it is created first. The
            // sample path is relative, so tests must run from the project root.
            file.getParentFile().mkdirs();
            Files.copy(new File("stubs/umbrella.xml").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A missing sample fails the test at once instead of running on empty preferences.
            throw new IllegalStateException(e);
        }
        return context.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
    }

    /** Runs the writing screen that caller started for a result and hands its result back. */
    static writing returnFromWriting(Activity caller) {
        // This takes the next pending started-for-result intent, so the caller must have started
        // writing for a result beforehand.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        writing screen = Robolectric.buildActivity(writing.class, started.intent).setup().get();
        // Idling for the "trina" delay, 0 when absent, lets writing's timed finish run, as
        // WritingTest shows at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started.intent.getLongExtra("trina", 0)));
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), result);
        return screen;
    }

    /** Lets the store app named by "grizzly" handle the market link that is built for id. */
    static void installStore(String id) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "com.example.store.Details";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.store";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        // The match is on ACTION_VIEW with this exact URI, so only that id resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, info);
    }
}
