package com.BraraRel.naturewallpaper.hillwallpaper.background;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;


import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Seeds the app's "umbrella" preferences from the sample stubs/umbrella.xml. */
final class Umbrella {

    static SharedPreferences seed() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getDataDir(), "shared_prefs/umbrella.xml");
        try {
            file.getParentFile().mkdirs();
            Files.copy(new File("stubs/umbrella.xml").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return context.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
    }
}
