/*
 * Shows a screen of eight entries whose texts and link targets are all read from the "umbrella"
 * shared preferences. Tapping an entry's image opens its stored id through openStoreLink, and the
 * options menu shares a link built from stored values. On creation the activity also reads a JSON
 * config from preferences, turns its slot41 field into an AdSlotConfig, and calls AdHelper's
 * methods only when counts and stored flags pass the limits that config sets. Every activity
 * result is handed to AdHelper.handleActivityResult.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class pony extends Activity {

    SharedPreferences prefs;
    /**
     * Prefix joined directly to an id in openStoreLink to build the URI that is tried first.
     */
    String marketPrefix;
    String inventorValue;
    /**
     * Used twice: as the start of the shared text and as the fallback URL prefix in openStoreLink.
     */
    String shareUrlPrefix;
    String jnanaprakashValue;
    String glennValue;
    String noValue;
    /**
     * Package name that openStoreLink looks for among the apps able to handle the link.
     */
    String targetPackage;
    String shareMimeType;
    String adTag;
    String maltaValue;
    SharedPreferences.Editor editor;

    /**
     * Does the same as the holistic button's listener. Its View parameter gives it the signature
     * of a click handler.
     */
    public void exits(View view) {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.types);

        Button btn = (Button) findViewById(R.id.holistic);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        //Get the shared preferences object
        prefs = getSharedPreferences("umbrella", 0);

        // Default for every preference lookup, so a missing key gives empty text or an empty id
        // rather than null.
        noValue = "";

        maltaValue = prefs.getString("malta", noValue);

        adTag = prefs.getString("threaten", noValue);
        marketPrefix = prefs.getString("arivalagan", noValue);
        shareUrlPrefix = prefs.getString("strictly", noValue);
        jnanaprakashValue = prefs.getString("jnanaprakash", noValue);
        glennValue = prefs.getString("glenn", noValue);
        targetPackage = prefs.getString("grizzly", noValue);
        shareMimeType = prefs.getString("france", noValue);
        inventorValue = prefs.getString("inventor", noValue);
        // Copies the "malta" value into "tyranny". writing also writes "tyranny", so the value
        // left there depends on which activity was created last.
        getSharedPreferences("umbrella", 0).edit().putString("tyranny", maltaValue).apply();

        //For every entry, find its views, set their text from the shared preferences and open the stored link on click.
        TextView text = findViewById(R.id.afterwards);
        text.setText(prefs.getString("cheers", noValue));
        TextView text1 = findViewById(R.id.dishen);
        text1.setText(prefs.getString("whereas", noValue));
        ImageView link = findViewById(R.id.belgian);
        // Each entry reuses the text and link variables. The second label of every entry shows the
        // same "jupiter" string.
        text = (TextView) findViewById(R.id.wolves);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link id is read when the image is tapped, not when the screen is built, so a
                // preference changed after onCreate is still used.
                openStoreLink(pony.this, prefs.getString("opteron", noValue));
            }
        });

        text = (TextView) findViewById(R.id.deadly);
        text.setText(prefs.getString("accessory", noValue));
        link = (ImageView) findViewById(R.id.cunningham);
        text = (TextView) findViewById(R.id.excellence);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(pony.this, prefs.getString("limerick", noValue));
            }
        });

        text = (TextView) findViewById(R.id.cigars);
        text.setText(prefs.getString("troy", noValue));
        link = (ImageView) findViewById(R.id.columbia);
        text = (TextView) findViewById(R.id.struct);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(pony.this, prefs.getString("bulletins", noValue));
            }
        });

        text = (TextView) findViewById(R.id.blocks);
        text.setText(prefs.getString("splendid", noValue));
        link = (ImageView) findViewById(R.id.hotspots);
        text = (TextView) findViewById(R.id.called);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(pony.this, prefs.getString("advises", noValue));
            }
        });

        text = (TextView) findViewById(R.id.exposed);
        text.setText(prefs.getString("rochester", noValue));
        link = (ImageView) findViewById(R.id.grenada);
        text = (TextView) findViewById(R.id.hunters);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(pony.this, prefs.getString("paypal", noValue));
            }
        });

        text = (TextView) findViewById(R.id.work);
        text.setText(prefs.getString("helpers", noValue));
        link = (ImageView) findViewById(R.id.offering);
        text = (TextView) findViewById(R.id.pushpak);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(pony.this, prefs.getString("donors", noValue));
            }
        });

        text = (TextView) findViewById(R.id.tyagraja);
        text.setText(prefs.getString("extracting", noValue));
        link = (ImageView) findViewById(R.id.mukul);
        text = (TextView) findViewById(R.id.wikimedia);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(pony.this, prefs.getString("chandrachur", noValue));
            }
        });
        text = (TextView) findViewById(R.id.cabbage);
        text.setText(prefs.getString("debts", noValue));
        link = (ImageView) findViewById(R.id.shouted);
        text = (TextView) findViewById(R.id.malaria);
        text.setText(prefs.getString("jupiter", noValue));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(pony.this, prefs.getString("schematic", noValue));
            }
        });
        //Black background
        RelativeLayout background = findViewById(R.id.mainLL);
        background.setBackgroundColor(Color.rgb(0, 0, 0));

        Gson gson = new Gson();
        // slot41 is replaced with "" when null. AdSlotConfig then sees fewer than eight parts
        // and sets every limit to zero.
        AdRecord adRecord = gson.fromJson(prefs.getString("uncovered", noValue), AdRecord.class);
        if (adRecord.slot41 == null) {
            adRecord.slot41 = "";
        }
        // Called on every creation, before the gate below and whatever its outcome.
        AdHelper.init(pony.this);
        AdSlotConfig adConfig = new AdSlotConfig(adRecord.slot41);

        // The && chain stops at the first false test, so AdHelper.getClickCount runs only after the
        // getShowCount check passes. A missing "mckenzie" reads as 0 and passes, but a missing
        // "herbal" reads as false and blocks everything. With all-zero limits the first test
        // passes only if AdHelper.getShowCount returns a negative value.
        if (AdHelper.getShowCount(this, adTag) < adConfig.untitledLimit && AdHelper.getClickCount(this, adTag) < adConfig.gangeshLimit && prefs.getLong("mckenzie", 0) < 1 && prefs.getBoolean("herbal", false)) {
            if (AdHelper.shouldShowInterstitial(this, adTag, adConfig.sohailFirst, adConfig.sohailSecond, adConfig.sohailThird)) {
                AdHelper.setAdNetwork(adConfig.weblogsArg);
                // The loadAd call receives parameterId, which comes from config part 1.
                AdHelper.loadAd(adConfig.chicArg, this, adConfig.parameterId, adTag);
            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pointless, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is shareUrlPrefix followed by this app's own package name, with the
            // MIME type read from the "france" preference.
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrlPrefix + getPackageName());
            sendIntent.setType(shareMimeType);
            this.startActivity(sendIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //Open the link in the target package's app if it is installed, otherwise through the fallback URL
    public void openStoreLink(Context context, String id) {
        // The id is appended to marketPrefix with no separator, so the stored prefix must already
        // end where the id begins.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix+id));
        boolean found = false;
        // find all applications able to handle the intent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);

        // Takes the first handler whose package equals targetPackage. If targetPackage is empty,
        // no package matches and the fallback URL is used.
        for (ResolveInfo otherApp : otherApps) {
            // look for the target application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(targetPackage)) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                                   );
                // make sure it does NOT open in the stack of your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // These flags are added only on the matched path. They start the target in its own
                // task and clear activities above it there.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the target app is allowed to
                // intercept the intent
                intent.setComponent(componentName);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        // if the target app was not installed we use the fallback URL
        if (!found) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(shareUrlPrefix + id)
            ));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to AdHelper.handleActivityResult whatever its request code, and super is not called.
        AdHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
