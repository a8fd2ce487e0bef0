/*
 * Shows full-screen interstitial ads through the Google Mobile Ads, Facebook Audience Network or
 * Unity Ads SDK. The SDK is chosen by comparing the lowercased name from setAdNetwork with keys
 * that init reads from the "umbrella" SharedPreferences. All state is static and shared, so init
 * and setAdNetwork must run first. After that, callers either use preloadAd, then isAdReady and
 * showAd, or call loadAd, which shows the ad as soon as it loads. Each show path calls
 * showPendingAd at once, or starts the writing screen and shows the ad when handleActivityResult
 * sees the matching request code with RESULT_OK. Daily show and click counters live in the same
 * preferences, keyed by a prefix, the date and an ad tag.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {

    /**
     * Application context of the activity last passed to showAd; showAd and showPendingAd use it
     * for their toasts.
     */
    private static Context appContext;
    /**
     * Activity from the latest loadAd or preloadAd call; listener toasts and the Intent built in
     * showAdAfterLoad use it.
     */
    private static Context toastContext;
    /**
     * Activity passed to showAd; it launches the writing screen for a result when a timeout is
     * given.
     */
    private static Activity suspendActivity;
    /**
     * Activity from the latest loadAd or preloadAd call. isAdReady and showAd compare class names
     * against it, and the Unity show calls run on it.
     */
    private static Activity currentActivity;
    /**
     * Set true by showAdAfterLoad and false by showAd, so showPendingAd can pick the objects
     * created by loadAd (the Alt objects and unityPlacementId) or those created by preloadAd.
     */
    private static boolean fromLoad;
    /**
     * Created by preloadAd; isAdReady checks it and showPendingAd shows it when fromLoad is false.
     */
    public static InterstitialAd adMobAd;
    private static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Created by loadAd, which shows it from its onAdLoaded callback through showAdAfterLoad.
     */
    private static InterstitialAd adMobAdAlt;
    private static com.facebook.ads.InterstitialAd facebookAdAlt;
    /**
     * Game and placement ids that loadAd splits from a "gameId#placementId" unit id; they stay
     * empty when the id does not split into exactly two parts.
     */
    public static String unityGameId = "", unityPlacementId = "";
    /**
     * Same pair filled by preloadAd; isAdReady tests unityPlacementAlt for readiness.
     */
    public static String unityPlacementAlt = "", unityGameIdAlt = "";

    /**
     * Incremented by every loadAd and preloadAd call, whether or not the load succeeds; isAdReady
     * reports false while it is zero.
     */
    private static int loadCount;
    /**
     * Parsed in init; used as the startActivityForResult request code and matched again in
     * handleActivityResult.
     */
    private static int requestCode;
    private static String adNetwork;
    /**
     * adTag is the type from the last loadAd, adTagOther the type from the last preloadAd,
     * adTagCopy whichever of the two ran last, and shownAdTag the type last passed to a show
     * method.
     */
    public static String adTagCopy, adTag, adTagOther, shownAdTag;
    private static AdRequest adRequest;

    /**
     * All set once by init. Key building and branch selection depend on them, so no other method
     * works as intended before init has succeeded.
     */
    private static String dash, emptyString, errorSuffix, scotiaPref,
            facebookKey, adMobKey, unityKey;

    /**
     * Reassigned by almost every method and callback. It always points at the same "umbrella"
     * file, so listeners see the same data whichever instance they find.
     */
    private static SharedPreferences prefs;

    /**
     * Only the argument is lowercased, so the keys stored for init must already be lowercase to
     * match. A null argument throws a NullPointerException here.
     */
    public static void setAdNetwork(String network) {
        adNetwork = network.toLowerCase();
    }

    public static void init(Activity currentActivity){
        // Runs until a pass gets past parseInt below. From then on facebookKey is never null,
        // because getString falls back to emptyString.
        if(facebookKey == null){
            // On every pass, loadCount and the strings are reset before the parse; if the parse
            // throws, the next init call repeats them.
            prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("force", emptyString);
            scotiaPref = prefs.getString("scotia", emptyString);
            // The "range" value is used when present; otherwise the "scotia" value is the
            // fallback. A non-numeric or empty result throws NumberFormatException, which is not
            // caught and reaches the caller of init.
            requestCode = Integer.parseInt(prefs.getString("range", scotiaPref));
            facebookKey = prefs.getString("jumper", emptyString);
            adMobKey = prefs.getString("practise", emptyString);
            unityKey = prefs.getString("seizures", emptyString);
            dash = "-";
        }
    }

    public static long getShowCount(Activity activity, String value){
        // java.sql.Date prints yyyy-mm-dd, so removing dash leaves eight digits. The key therefore
        // changes each day, and the count read is for today only.
        String t = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
        // For value "home", the key is "reduction", then the eight date digits, then "home".
        // showAd and showAdAfterLoad write this counter; the result is 0 when nothing was shown
        // today.
        String reductionPref = "reduction" + t + value;
        prefs = activity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        return prefs.getLong(reductionPref, 0);
    }

    public static long getClickCount(Activity activity, String value){
        String t = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
        // Reads the daily click counter that the Google leave-application, Facebook click and
        // Unity finish callbacks increment under the "dispersed" prefix.
        String reductionPref = "dispersed" + t + value;
        prefs = activity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        return prefs.getLong(reductionPref, 0);
    }

    /**
     * Counts one call, then decides. Example with num 2 and interval 3: ticks 1 and 2 give false,
     * tick 3 gives diff 0 and true, ticks 4 and 5 give false, tick 6 gives true again, as long as
     * the "islanders" count stays below max.
     */
    public static Boolean shouldShowInterstitial(Activity activity, String key, Long num, Long interval, Long max){
        prefs = activity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        String countPref = "caledonia" + key;
        SharedPreferences.Editor editor = prefs.edit();
        // The tick counter for a key has no date in its name, so it keeps growing across days and
        // is never reset in this class.
        Long ticks = prefs.getLong(countPref, 0);
        ticks++;
        editor.putLong(countPref, ticks);
        // apply updates the in-memory map at once, so the stored value already matches ticks
        // before the second read.
        editor.apply();
        prefs = activity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        Long showNum = prefs.getLong("islanders" + key, 0);
        Long diff = ticks - num - 1;
        // Short-circuit evaluation means the modulo runs only once ticks exceed num. From then on,
        // an interval of zero throws ArithmeticException, and null arguments fail when unboxed.
        return (ticks > num) && diff % interval == 0 && showNum < max;
    }

    public static void loadAd(String adUnitID, Activity activity, Long delay, String adType){
        prefs = activity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        try{
            // These statics are overwritten on each call, so callbacks from an earlier load read
            // the activity and tag of the newest call.
            AdHelper.currentActivity = activity;
            toastContext = activity;
            AdHelper.adTag = adType;
            AdHelper.adTagCopy = adType;
            loadCount++;
            if(adNetwork.equals(adMobKey)){
                adMobAdAlt = new InterstitialAd(activity);
                adMobAdAlt.setAdUnitId(adUnitID);
                adRequest = new AdRequest.Builder().build();
                // Listener for the load-and-show path. Errors are always printed, but toasts
                // appear only when the "departure" flag is true.
                adMobAdAlt.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed(){}
                    @Override
                    public void onAdFailedToLoad(int i){
                        System.out.println(i + errorSuffix);
                        if(prefs.getBoolean("departure", false)){
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdOpened(){}
                    @Override
                    public void onAdLeftApplication(){
                        // Counts a click when the user leaves the app from the ad. It adds one to
                        // today's counter for adTag and one to today's counter for the tag stored
                        // under "auxiliary". adTag is read when the callback runs, not when the
                        // load started.
                        SharedPreferences.Editor editor = prefs.edit();
                        String t = new Date(System.currentTimeMillis()).toString();
                        String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTag;
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdLoaded(){
                        // destroyAds sets adMobAdAlt to null, so a load that finishes after that
                        // does not reach showAdAfterLoad; delay is unboxed here.
                        if(adMobAdAlt != null){
                            showAdAfterLoad(currentActivity, delay, adType);
                        }
                    }
                });
                adMobAdAlt.loadAd(adRequest);
            }
            else if(adNetwork.equals(facebookKey)){
                facebookAdAlt = new com.facebook.ads.InterstitialAd(activity, adUnitID);
                facebookAdAlt.setAdListener(new InterstitialAdListener(){
                    @Override
                    public void onError(Ad ad, AdError adError){
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("departure", false)){
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad){
                        if(facebookAdAlt != null){
                            // Unlike the Google path, this shows immediately without
                            // showAdAfterLoad, so no show counter is written and no delay screen
                            // is used.
                            facebookAdAlt.show();
                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad){
                        SharedPreferences.Editor editor = prefs.edit();
                        String t = new Date(System.currentTimeMillis()).toString();
                        String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTag;
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad){}
                    @Override
                    public void onInterstitialDismissed(Ad ad){}
                    @Override
                    public void onLoggingImpression(Ad ad){}});
                facebookAdAlt.loadAd();
            }
            else if(adNetwork.equals(unityKey)){
                // unit id is "gameId#placementId"
                String[] split = adUnitID.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // When the id does not split into exactly two parts, nothing is loaded, and the
                // "puerto" message is toasted only if "departure" is true.
                if(split.length == 2){
                    unityGameId = split[0];
                    unityPlacementId = split[1];
                    // When the placement is already ready, this branch neither initializes nor
                    // shows the ad. Otherwise onUnityAdsReady shows the ad once the ready id
                    // matches the placement.
                    if(!UnityAds.isReady(unityPlacementId)){
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener(){
                            @Override
                            public void onUnityAdsReady(String id){
                                if(id.equals(unityPlacementId)){
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }
                            @Override
                            public void onUnityAdsStart(String id){}
                            @Override
                            public void onUnityAdsFinish(String id, UnityAds.FinishState state){
                                // COMPLETED and ERROR both increment the daily click counters,
                                // while SKIPPED changes nothing.
                                if(state == UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String t = new Date(System.currentTimeMillis()).toString();
                                    String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTag;
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                                }
                                else if(state == UnityAds.FinishState.SKIPPED){

                                }
                                else if(state == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String t = new Date(System.currentTimeMillis()).toString();
                                    String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTag;
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s){
                                System.out.println(s);
                                if(prefs.getBoolean("departure", false)){
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("departure", false));
                    }
                }
                else if(prefs.getBoolean("departure", false)){
                    Toast.makeText(toastContext, prefs.getString("puerto", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            // Every failure is caught here, including a NullPointerException when adNetwork was
            // never set, so loadAd never throws to its caller.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("departure", false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an ad but does not show it, since every onAdLoaded and ready callback is empty.
     * Callers then poll isAdReady and call showAd.
     */
    public static void preloadAd(String adUnitID, Activity activity, String adType){
        prefs = activity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        try{
            AdHelper.currentActivity = activity;
            toastContext = activity;
            AdHelper.adTagOther = adType;
            AdHelper.adTagCopy = adType;
            loadCount++;
            if(adNetwork.equals(adMobKey)){
                adMobAd = new InterstitialAd(activity);
                adMobAd.setAdUnitId(adUnitID);
                adRequest = new AdRequest.Builder().build();
                adMobAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed(){}
                    @Override
                    public void onAdLoaded(){}
                    @Override
                    public void onAdFailedToLoad(int i){
                        Log.e("chloride", i + errorSuffix);
                        if(prefs.getBoolean("departure", false)){
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdOpened(){}
                    @Override
                    public void onAdLeftApplication(){
                        SharedPreferences.Editor editor = prefs.edit();
                        String t = new Date(System.currentTimeMillis()).toString();
                        // Clicks on preloaded Google and Facebook ads are counted under
                        // adTagOther, the type from the last preloadAd call.
                        String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTagOther;
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                    }});
                adMobAd.loadAd(adRequest);
            }
            else if(adNetwork.equals(facebookKey)){
                facebookAd = new com.facebook.ads.InterstitialAd(activity, adUnitID);
                facebookAd.setAdListener(new InterstitialAdListener(){
                    @Override
                    public void onError(Ad ad, AdError adError){
                        Log.e("chloride", adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("departure", false)){
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad){}
                    @Override
                    public void onAdClicked(Ad ad){
                        SharedPreferences.Editor editor = prefs.edit();
                        String t = new Date(System.currentTimeMillis()).toString();
                        String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTagOther;
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                        editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad){}
                    @Override
                    public void onInterstitialDismissed(Ad ad){}
                    @Override
                    public void onLoggingImpression(Ad ad){}});
                facebookAd.loadAd();
            }
            else if(adNetwork.equals(unityKey)){
                String[] split = adUnitID.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";
                // A malformed Unity id here leaves both Alt fields empty without any toast, so
                // isAdReady later tests an empty placement.
                if(split.length == 2){
                    unityGameIdAlt = split[0];
                    unityPlacementAlt = split[1];
                    if(!UnityAds.isReady(unityPlacementAlt)){
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener(){
                            @Override
                            public void onUnityAdsReady(String id){}
                            @Override
                            public void onUnityAdsStart(String id){}
                            @Override
                            public void onUnityAdsFinish(String id, UnityAds.FinishState state){
                                if(state == UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String t = new Date(System.currentTimeMillis()).toString();
                                    // These Unity finish counters are keyed by adTag, the tag from
                                    // the last loadAd, not by adTagOther.
                                    String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTag;
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                                }
                                else if(state == UnityAds.FinishState.SKIPPED){

                                }
                                else if(state == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String t = new Date(System.currentTimeMillis()).toString();
                                    String reductionPref = "dispersed" + t.replace(dash, emptyString) + adTag;
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    reductionPref = "dispersed" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
                                    editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s){
                                System.out.println(s);
                                if(prefs.getBoolean("departure", false)){
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("departure", false));
                    }
                }
            }
            else if(prefs.getBoolean("departure", false)){
                // Reached only when adNetwork matches none of the three keys; the message is read
                // straight from the "umbrella" file.
                Toast.makeText(toastContext, toastContext.getSharedPreferences("umbrella", Context.MODE_PRIVATE).getString("puerto", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            System.out.println(e.getMessage());
            Log.e("chloride", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("departure", false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when the activity has the same class as the one from the last load call,
     * at least one load call has run, and the preloaded ad of the current network reports loaded.
     */
    public static boolean isAdReady(Activity activity){
        if(currentActivity == null)return false;
        if(activity == null)return false;
        prefs = activity.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        // Activities are compared by getLocalClassName, so a different instance of the same screen
        // still passes.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())){
            return false;
        }
        try{
            if(loadCount == 0)return false;
            if(adNetwork.equals(adMobKey)){
                if(adMobAd == null)return false;
                return adMobAd.isLoaded();
            }
            else if(adNetwork.equals(facebookKey)){
                if(facebookAd == null)return false;
                return facebookAd.isAdLoaded();
            }
            else if(adNetwork.equals(unityKey)){
                // For Unity, the ids set by loadAd are cleared, and readiness is answered for the
                // preloaded placement unityPlacementAlt only.
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(unityPlacementAlt);
            }
            else{
                if(prefs.getBoolean("departure", false)){
                    Toast.makeText(activity, prefs.getString("puerto", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch(Exception e){
            Log.e("chloride", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("departure", false)){
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the ad prepared by preloadAd. fromLoad is cleared first so that showPendingAd picks
     * the preloaded objects.
     */
    public static void showAd(Activity context, long surfaceTimeout, String adType){
        prefs = context.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        fromLoad = false;
        try{
            suspendActivity = context;
            appContext = suspendActivity.getApplicationContext();
            // When showAd is called from a different screen class than the one that preloaded, it
            // toasts the "aravali" message (if "departure" is set) and returns without counting or
            // showing. A null currentActivity throws here and is caught below.
            if (!currentActivity.getLocalClassName().equals(suspendActivity.getLocalClassName())){
                if(prefs.getBoolean("departure", false)){
                    Toast.makeText(appContext, prefs.getString("aravali", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            shownAdTag = adType;
            // The daily show counters for adType and the "auxiliary" tag are incremented here,
            // before showPendingAd checks whether an ad object exists.
            SharedPreferences.Editor editor = prefs.edit();
            String t = new Date(System.currentTimeMillis()).toString();
            String reductionPref = "reduction" + t.replace(dash, emptyString) + adType;
            editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
            reductionPref = "reduction" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
            editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
            editor.apply();
            prefs = context.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
            // A nonzero timeout starts the writing screen with the timeout as "trina" and the
            // stored "portage" string. The ad appears only when that screen returns RESULT_OK to
            // handleActivityResult. A zero timeout shows the ad at once.
            if(surfaceTimeout != 0){
                Intent intent = new Intent(appContext, writing.class);
                intent.putExtra("trina", surfaceTimeout);
                intent.putExtra("portage", prefs.getString("portage", emptyString));
                suspendActivity.startActivityForResult(intent, requestCode);
            }
            else{
                showPendingAd();
            }
        }
        catch(Exception e){
            Log.e("chloride", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("departure", false)){
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the Google onAdLoaded callback in loadAd. It skips the activity-class check and
     * sets fromLoad so that showPendingAd picks the objects created by loadAd.
     */
    public static void showAdAfterLoad(Activity context, long surfaceTimeout, String adType){
        prefs = context.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
        AdHelper.fromLoad = true;
        try{
            shownAdTag = adType;
            SharedPreferences.Editor editor = prefs.edit();
            String t = new Date(System.currentTimeMillis()).toString();
            String reductionPref = "reduction" + t.replace(dash, emptyString) + adType;
            editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
            reductionPref = "reduction" + t.replace(dash, emptyString) + prefs.getString("auxiliary", emptyString);
            editor.putLong(reductionPref, 1 + prefs.getLong(reductionPref, 0));
            editor.apply();
            prefs = context.getSharedPreferences("umbrella", Context.MODE_PRIVATE);
            if(surfaceTimeout != 0){
                // Only this delayed path copies the "beijing" value into "tyranny" before the
                // screen starts; showPendingAd later overwrites "tyranny" with the "helmet" value.
                prefs.edit().putString("tyranny", prefs.getString("beijing", emptyString)).apply();
                Intent intent = new Intent(toastContext, writing.class);
                intent.putExtra("trina", surfaceTimeout);
                intent.putExtra("portage", prefs.getString("portage", emptyString));
                // Started from currentActivity, so the result arrives at the activity of the
                // latest load call, with the request code parsed in init.
                currentActivity.startActivityForResult(intent, requestCode);
            }
            else{
                showPendingAd();
            }
        }
        catch(Exception e){
            if(prefs.getBoolean("departure", false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void destroyAds(Activity context){
        try{
            // A null adNetwork means setAdNetwork never ran, and nothing is done. The Google
            // objects are only set to null, while the Facebook objects get destroy() but keep
            // their references. Unity needs no cleanup here.
            if(adNetwork != null){
                if(adNetwork.equals(adMobKey)){
                    if(adMobAd != null){
                        adMobAd = null;
                    }
                    if(adMobAdAlt != null){
                        adMobAdAlt = null;
                    }
                }
                else if(adNetwork.equals(facebookKey)){
                    if(facebookAd != null){
                        facebookAd.destroy();
                    }
                    if(facebookAdAlt != null){
                        facebookAdAlt.destroy();
                    }
                }
                else if(adNetwork.equals(unityKey)){

                }
                else{
                    if(prefs.getBoolean("departure", false)){
                        Toast.makeText(context, prefs.getString("puerto", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception e){
            Log.e("chloride", e.getMessage());
            if(prefs.getBoolean("departure", false)){
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Shows the pending ad when the started screen returns with RESULT_OK
    static void handleActivityResult(int requestCode, int resultCode, Intent data){
        // Results with any other request code, or that are not RESULT_OK, are ignored, and the
        // pending ad is then never shown.
        if(AdHelper.requestCode == requestCode && resultCode == Activity.RESULT_OK){
            showPendingAd();
        }
    }

    /**
     * Picks the ad object by network and fromLoad, writes the "helmet" value into "tyranny", then
     * calls show. Google and Facebook objects are null-checked first; the Unity calls are made
     * without a readiness check.
     */
    static void showPendingAd(){
        try{
            // Uses the static prefs field as the last method left it, so a call before any
            // preference-loading method throws and only reaches the catch block.
            String pending = prefs.getString("helmet", emptyString);
            if(adNetwork.equals(adMobKey)){
                if(AdHelper.fromLoad){
                    if(adMobAdAlt != null){
                        prefs.edit().putString("tyranny", pending).apply();
                        adMobAdAlt.show();
                    }
                }
                else{
                    if(adMobAd != null){
                        prefs.edit().putString("tyranny", pending).apply();
                        adMobAd.show();
                    }
                }
            }
            else if(adNetwork.equals(facebookKey)){
                if(AdHelper.fromLoad){
                    if(facebookAdAlt != null){
                        prefs.edit().putString("tyranny", pending).apply();
                        facebookAdAlt.show();
                    }
                }
                else{
                    if(facebookAd != null){
                        prefs.edit().putString("tyranny", pending).apply();
                        facebookAd.show();
                    }
                }
            }
            else if(adNetwork.equals(unityKey)){
                if(AdHelper.fromLoad){
                    prefs.edit().putString("tyranny", pending).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                }
                else{
                    prefs.edit().putString("tyranny", pending).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            }
            else{
                if(prefs.getBoolean("departure", false)){
                    Toast.makeText(appContext, prefs.getString("puerto", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e){
            Log.e("chloride", e.getMessage());
            if(prefs.getBoolean("departure", false)){
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
