/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook or Unity Ads. The network used
 * is whichever of three names, read from the "appeared" preferences in init, matches the name
 * given to setNetworkName. load fetches an ad that shows itself once it is ready, through
 * showRewardedAd and an optional TimedMessageActivity countdown. loadSimple only preloads an ad,
 * which isReady checks and showAd later displays. All state is static and shared, including the
 * current activity, two ad objects per network and the rewarded flag that tells showPendingAd
 * which of them to show. The expected order is init, setNetworkName, a load method, then a show
 * method, with onResult taking the countdown's result; per-day show and click counts live in the
 * same preferences.
 */
package com.dalrerio.wallpaper.eaglebackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

/**
 * Helper class for loading of AdMob/Facebook/UnityAds
 */

public class AdHelper
{
    /**
     * Unity placement split from the unit key in load; showPendingAd shows it when rewarded is
     * true.
     */
    public static String unityPlacement = "";
    /**
     * Placement request of the latest load call; its listeners read it only when they fire, to key
     * the click counts.
     */
    public static String placement;
    /**
     * Unity placement split from the unit key in loadSimple; isReady and the non-rewarded path of
     * showPendingAd use it.
     */
    public static String unityPlacementAlt = "";
    public static String unityGameIdAlt = "";
    public static String unitKey;
    /**
     * Request code for the countdown screen, parsed in init; onResult acts only on results that
     * carry it.
     */
    private static int requestCode;
    public static String lastPlacement;
    public static String unityGameId = "";
    public static String simplePlacement;
    /**
     * Lower-cased network name, compared with exact equals against the three stored names, so a
     * stored name with capitals never matches.
     */
    private static String networkName;
    /**
     * Stored network names read in init; facebookNetwork being non-null is also what marks init as
     * done.
     */
    private static String facebookNetwork;
    private static String adMobNetwork;
    private static String unityNetwork;
    private static String emptyString;
    /**
     * The ad objects from load are shown as soon as they load, while those from loadSimple are
     * shown on demand; rewarded selects between the two kinds in showPendingAd.
     */
    private static InterstitialAd adMobInterstitial;
    public static InterstitialAd adMobSimpleInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookSimpleInterstitial;
    /**
     * Activity passed to the last load or loadSimple; showAd and isReady compare its class name
     * with the caller's, and Unity shows run on it.
     */
    private static Activity currentActivity ;
    private static Context context;
    private static Activity lastActivity;
    /**
     * True after showRewardedAd and false after showAd; decides which ad object showPendingAd
     * displays.
     */
    private static boolean rewarded;
    /**
     * Counts load and loadSimple calls since init; isReady returns false while it is zero.
     */
    private static int requestCount = 0;
    /**
     * Application context of the activity last passed to showAd; toasts in isReady and
     * showPendingAd use it.
     */
    private static Context appContext;
    private static AdRequest adRequest;
    private static String errorTag;
    /**
     * Set to "-" in init and stripped from the java.sql.Date text (yyyy-mm-dd), so the date
     * segment of every count key reads yyyymmdd.
     */
    private static String separator;
    /**
     * Handle to the "appeared" preferences, reassigned by many methods; the listeners read it only
     * when they fire.
     */
    private static SharedPreferences prefs;
    private static String hospitalDefault;

    public static void setNetworkName(String name) {
        networkName = name.toLowerCase();
    }

    /**
     * Reads the network names, error tag and request code once. Later calls return at once because
     * facebookNetwork is then non-null, even when its stored value is empty.
     */
    public static void init(Activity context) {
        if(facebookNetwork != null) {
            return;
        } else {
            prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        }

        requestCount = 0;
        emptyString = "";
        // errorTag is appended to AdMob error codes and to the simple-path log lines.
        errorTag = prefs.getString("advancing", emptyString);
        hospitalDefault = prefs.getString("boone", emptyString);
        facebookNetwork = prefs.getString("sofas", emptyString);
        adMobNetwork = prefs.getString("prophets", emptyString);
        unityNetwork = prefs.getString("sophomore", emptyString);
        // The "hospital" value, falling back to the "boone" value, has to parse as a decimal
        // integer. Otherwise NumberFormatException leaves init uncaught after the network names
        // are set, so later calls return early and requestCode stays 0.
        requestCode = Integer.parseInt(prefs.getString("hospital",hospitalDefault));
        separator = "-";
    }

    /**
     * Returns today's "ballots" count for unitKey, which showAd and showRewardedAd raise each time
     * they go to show an ad. The key is "ballots", the date as yyyymmdd and unitKey, so the count
     * restarts at zero on each new day.
     */
    public static long ballotsCount(Activity context, String unitKey) {
        String date = new Date(System.currentTimeMillis()).toString();
        String ballotsKey = "ballots" + date.replace(separator, emptyString) + unitKey;

        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        return prefs.getLong(ballotsKey, 0);
    }

    /**
     * Same per-day scheme for "visionary", the count the ad listeners raise on a click, on leaving
     * the app, or when a Unity ad completes or fails.
     */
    public static long visionaryCount(Activity context, String unitKey) {
        String date = new Date(System.currentTimeMillis()).toString();
        String visionaryKey = "visionary" + date.replace(separator, emptyString) + unitKey;

        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        return prefs.getLong(visionaryKey, 0);
    }

    /**
     * Records this call under "chaarudatt" + unitKey and decides whether it may show an ad. The
     * first after calls are refused; then every every-th call is allowed while the "integral" +
     * unitKey count is below max. With after 2, every 3 and max 5, calls 1 and 2 are refused, call
     * 3 gives 0 % 3 == 0 and true, calls 4 and 5 are refused, and call 6 is allowed.
     */
    public static Boolean shouldShow(Activity context, String unitKey, Long after, Long every, Long max) {
        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        String callCountKey = "chaarudatt" + unitKey;
        // The stored count persists across launches and rises even when false is returned, so
        // every call moves the cycle on.
        long callCount = prefs.getLong(callCountKey, 0) + 1;
        editor.putLong(callCountKey, callCount);
        editor.apply();

        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        String givenKey = "integral" + unitKey;
        long given = prefs.getLong(givenKey, 0);

        // Zero on the first call past after, which makes that call the first one allowed.
        long callsPastAfter = callCount - after - 1;
        if(callCount > after && callsPastAfter % every == 0 && given < max) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches an ad for unitKey on the chosen network and shows it once ready. AdMob goes through
     * showRewardedAd, so a non-zero coolDown first runs the countdown; Facebook shows straight
     * from onAdLoaded; Unity shows on readiness. Any exception is printed and, with the
     * "simulation" flag on, toasted.
     */
    public static void load(String unitKey, Activity context, Long coolDown, String request) {
        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        try
        {
            // Stored before loading because the listeners fire later and show on, and read from,
            // this activity.
            currentActivity = context;
            AdHelper.context = context;
            placement = request;
            lastPlacement = request;
            requestCount++;

            if(networkName.equals(adMobNetwork)) {
                adMobInterstitial = new InterstitialAd(context);
                adMobInterstitial.setAdUnitId(unitKey);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // request is passed where showRewardedAd takes unitKey, so its ballots
                        // count is keyed by the placement request, not the ad unit.
                        if (adMobInterstitial != null)
                            showRewardedAd(currentActivity, coolDown, request);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load is only printed, and toasted under "simulation"; no retry
                        // is made.
                        System.out.println(errorCode + errorTag);
                        if (prefs.getBoolean("simulation", false)) {
                            Toast.makeText(AdHelper.context, errorCode + errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Editor editor = prefs.edit();

                        String date = new Date(System.currentTimeMillis()).toString();
                        // Counts the click for today under the static placement, which a later
                        // load call may have replaced by now, and under the total key named by the
                        // "filesystem" preference.
                        String visionaryKey = "visionary" + date.replace(separator, emptyString) + placement;
                        editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                        String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                adMobInterstitial.loadAd(adRequest);
            } else if (networkName.equals(facebookNetwork)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(context, unitKey);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("simulation", false)) {
                            Toast.makeText(AdHelper.context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Facebook ads bypass showRewardedAd, so no countdown runs and no ballots
                        // count is added.
                        if (facebookInterstitial != null)
                            facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Editor editor = prefs.edit();

                        String date = new Date(System.currentTimeMillis()).toString();
                        String visionaryKey = "visionary" + date.replace(separator, emptyString) + placement;
                        editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                        String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                facebookInterstitial.loadAd();
            } else if(networkName.equals(unityNetwork)) {
                // Unity unit keys take the form gameId#placement, so "game#video" gives game id
                // "game" and placement "video". A key that does not split into exactly two parts
                // shows nothing.
                String [] parts = unitKey.split("#");
                unityGameId = "";
                // Cleared first so a malformed key cannot reuse the previous call's game id and
                // placement.
                unityPlacement = "";

                if(parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacement = parts[1];

                    // A placement that is already ready is shown at once, without a new initialise.
                    if(UnityAds.isReady(unityPlacement)) {
                        UnityAds.show(currentActivity, unityPlacement);
                    } else {
                        // The third argument is the "simulation" flag, passed as Unity's test-mode
                        // switch.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Readiness is reported per placement of the game, so only the
                                // placement from this call is shown.
                                if(placementId.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Both a completed and a failed ad raise the visionary count; a
                                // skipped ad leaves it unchanged.
                                if(finishState == UnityAds.FinishState.COMPLETED) {
                                    Editor editor = prefs.edit();

                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String visionaryKey = "visionary" + date.replace(separator, emptyString) + placement;
                                    editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                                    String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                                    editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                                } else if(finishState == UnityAds.FinishState.SKIPPED) {

                                } else if(finishState == UnityAds.FinishState.ERROR) {
                                    Editor editor = prefs.edit();

                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String visionaryKey = "visionary" + date.replace(separator, emptyString) + placement;
                                    editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                                    String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                                    editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("simulation", false)) {
                                    Toast.makeText(AdHelper.context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("simulation", false));
                    }
                } else if(prefs.getBoolean("simulation", false)) {
                    // A malformed Unity key is reported with the "rama" text, and only when
                    // "simulation" is on.
                    Toast.makeText(context, prefs.getString("rama", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception mainException)
        {
            System.out.println(mainException.getMessage());
            if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(context, mainException.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad into the simple slots without showing it; simplePlacement keys its click
     * counts. It keeps separate Unity game and placement fields, so load and loadSimple do not
     * overwrite each other's.
     */
    public static void loadSimple(String unitKey, Activity context, String request) {
        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        try
        {
            currentActivity = context;
            AdHelper.context = context;
            simplePlacement = request;
            lastPlacement = request;
            requestCount++;

            if(networkName.equals(adMobNetwork)) {
                adMobSimpleInterstitial = new InterstitialAd(context);
                adMobSimpleInterstitial.setAdUnitId(unitKey);
                adRequest = new AdRequest.Builder().build();

                adMobSimpleInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("simple",errorCode + errorTag);
                        if (prefs.getBoolean("simulation", false)) {
                            Toast.makeText(AdHelper.context, errorCode + errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Nothing happens on load; the ad waits until showAd calls showPendingAd.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Editor editor = prefs.edit();

                        String date = new Date(System.currentTimeMillis()).toString();
                        String visionaryKey = "visionary" + date.replace(separator, emptyString) + simplePlacement;
                        editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                        String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                adMobSimpleInterstitial.loadAd(adRequest);
            } else if (networkName.equals(facebookNetwork)) {
                facebookSimpleInterstitial = new com.facebook.ads.InterstitialAd(context, unitKey);
                facebookSimpleInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Editor editor = prefs.edit();

                        String date = new Date(System.currentTimeMillis()).toString();
                        String visionaryKey = "visionary" + date.replace(separator, emptyString) + simplePlacement;
                        editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                        String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("simple",adError.getErrorMessage() + errorTag);
                        if (prefs.getBoolean("simulation", false)) {
                            Toast.makeText(AdHelper.context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                facebookSimpleInterstitial.loadAd();
            } else if(networkName.equals(unityNetwork)) {
                String [] parts = unitKey.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if(parts.length == 2) {
                    unityGameIdAlt = parts[0];
                    unityPlacementAlt = parts[1];

                    // A placement that is already ready needs nothing more. Otherwise Unity is
                    // initialised with a listener that only counts results and never shows on
                    // readiness.
                    if(UnityAds.isReady(unityPlacementAlt)) {
                    } else {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if(finishState == UnityAds.FinishState.COMPLETED) {
                                    Editor editor = prefs.edit();

                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String visionaryKey = "visionary" + date.replace(separator, emptyString) + simplePlacement;
                                    editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                                    String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                                    editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                                } else if(finishState == UnityAds.FinishState.SKIPPED) {

                                } else if(finishState == UnityAds.FinishState.ERROR) {
                                    Editor editor = prefs.edit();

                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String visionaryKey = "visionary" + date.replace(separator, emptyString) + simplePlacement;
                                    editor.putLong(visionaryKey, prefs.getLong(visionaryKey, 0) + 1);
                                    String totalKey = "visionary" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
                                    editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("appeared", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("simulation", false)) {
                                    Toast.makeText(AdHelper.context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("simulation", false));
                    }
                }
            } else if(prefs.getBoolean("simulation", false)) {
                // Unlike in load, this "rama" toast fires when networkName matches none of the
                // three networks; a malformed Unity key passes without a message.
                Toast.makeText(context, prefs.getString("rama", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception mainException)
        {
            System.out.println(mainException.getMessage());
            Log.e("simple",mainException.getMessage() + errorTag);
            if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(context, mainException.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the preloaded simple ad can be shown in context. That needs context to be of
     * the same activity class that last loaded, at least one load since init, and the network's
     * simple ad reporting itself loaded. Only the loadSimple slots are checked, never the ads from
     * load.
     */
    public static boolean isReady(Activity context) {
        if(currentActivity == null)
            return false;

        if(context == null)
            return false;

        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        // Compared by local class name, so a new instance of the same activity class still passes.
        if(!currentActivity.getLocalClassName().equals(context.getLocalClassName())) {
            return false;
        }

        try
        {
            if(requestCount == 0)
                return false;
            
            if(networkName.equals(adMobNetwork)) {
                if(adMobSimpleInterstitial == null)
                    return false;
                return adMobSimpleInterstitial.isLoaded();
            } else if(networkName.equals(facebookNetwork)) {
                if(facebookSimpleInterstitial == null)
                    return false;
                return facebookSimpleInterstitial.isAdLoaded();
            } else if(networkName.equals(unityNetwork)) {
                return UnityAds.isReady(unityPlacementAlt);
            } else if(prefs.getBoolean("simulation", false)) {
                Toast.makeText(appContext, prefs.getString("rama", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception mainException)
        {
            Log.e("simple",mainException.getMessage() + errorTag);
            if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(appContext, mainException.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Reached for an unknown network or after an exception.
        return false;
    }

    /**
     * Shows the preloaded simple ad, first running a countdown of coolDown milliseconds when it is
     * non-zero. A call from a different activity class than the one that loaded is refused, with
     * the "franklin" text toasted under "simulation". Today's ballots counts for unitKey and for
     * the "filesystem" total rise before showing.
     */
    public static void showAd(Activity context, long coolDown, String unitKey) {
        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        // Cleared so that showPendingAd, whether called here or after the countdown, picks the
        // simple slot.
        rewarded = false;
        try
        {
            lastActivity = context;
            appContext = context.getApplicationContext();
            if(!currentActivity.getLocalClassName().equals(lastActivity.getLocalClassName())) {
                if (prefs.getBoolean("simulation", false)) {
                    Toast.makeText(appContext, prefs.getString("franklin", emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            AdHelper.unitKey = unitKey;
            Editor editor = prefs.edit();

            String date = new Date(System.currentTimeMillis()).toString();
            String ballotsKey = "ballots" + date.replace(separator, emptyString) + unitKey;
            editor.putLong(ballotsKey, prefs.getLong(ballotsKey, 0) + 1);
            String totalKey = "ballots" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
            editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
            editor.apply();

            prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
            if(coolDown != 0) {
                // The countdown reports back through startActivityForResult with requestCode, so
                // the ad appears only once onResult receives that result.
                Intent intent = new Intent(appContext, TimedMessageActivity.class);
                // "lemon" carries the countdown length in milliseconds and "statesman" its
                // on-screen text.
                intent.putExtra("lemon", coolDown);
                intent.putExtra("statesman", prefs.getString("statesman", emptyString));
                lastActivity.startActivityForResult(intent, requestCode);
            } else {
                showPendingAd();
            }
        }
        catch (Exception mainException)
        {
            Log.e("simple",mainException.getMessage() + errorTag);
            if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(appContext, mainException.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the ad fetched by load and is called from its AdMob listener once the ad has loaded.
     * It works like showAd but sets rewarded, skips the activity-class check and starts the
     * countdown from currentActivity.
     */
    public static void showRewardedAd(Activity context, long duration, String unitKey) {
        prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
        rewarded = true;
        try
        {
            AdHelper.unitKey = unitKey;
            Editor editor = prefs.edit();

            String date = new Date(System.currentTimeMillis()).toString();
            String ballotsKey = "ballots" + date.replace(separator, emptyString) + unitKey;
            editor.putLong(ballotsKey, prefs.getLong(ballotsKey, 0) + 1);
            String totalKey = "ballots" + date.replace(separator, emptyString) + prefs.getString("filesystem", emptyString);
            editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
            editor.apply();

            prefs = context.getSharedPreferences("appeared", Context.MODE_PRIVATE);
            if(duration != 0) {
                // Copies the "reminded" value into "menopause" before the countdown, as
                // TimedMessageActivity also does in onCreate.
                prefs.edit().putString("menopause",prefs.getString("reminded", emptyString)).apply();
                Intent intent = new Intent(AdHelper.context, TimedMessageActivity.class);
                intent.putExtra("lemon", duration);
                intent.putExtra("statesman", prefs.getString("statesman", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showPendingAd();
            }
        }
        catch (Exception mainException)
        {
            // Exceptions here are toasted under "simulation" but not logged.
            if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(AdHelper.context, mainException.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the chosen network's ad objects: AdMob references are set to null, Facebook ads get
     * destroy() and Unity has nothing to release. context is used only for toasts.
     */
    public static void destroy(Activity context) {
        try
        {
            if(networkName == null) {
                // No AdNetwork defined at all, return
            } else if(networkName.equals(adMobNetwork)) {
                if(adMobSimpleInterstitial != null) {
                    adMobSimpleInterstitial = null;
                }

                if(adMobInterstitial != null) {
                    adMobInterstitial = null;
                }
            } else if(networkName.equals(facebookNetwork)) {
                if(facebookSimpleInterstitial != null) {
                    facebookSimpleInterstitial.destroy();
                }

                if(facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
            } else if(networkName.equals(unityNetwork)) {
            } else if(prefs.getBoolean("simulation", false)) {
                Toast.makeText(context, prefs.getString("rama", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception mainException)
        {
            Log.e("simple",mainException.getMessage());
            if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(context, mainException.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only a matching requestCode with RESULT_OK, which TimedMessageActivity sets when its timer
     * ends, shows the pending ad. Leaving the screen early gives RESULT_CANCELED, and nothing is
     * shown.
     */
    static void onResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == AdHelper.requestCode) {
            if(resultCode == Activity.RESULT_OK) {
                showPendingAd();
            }
        }
    }

    /**
     * Shows an ad chosen by network and by the rewarded flag: the load slot when true, the
     * loadSimple slot when false. It relies on the prefs and flag left by the showAd or
     * showRewardedAd call before it. Before each show it copies the "punyabrata" value into
     * "menopause".
     */
    static void showPendingAd() {
        try
        {
            String menopauseValue = prefs.getString("punyabrata", emptyString);
            if(networkName.equals(adMobNetwork)) {
                if(rewarded) {
                    // A missing ad object is skipped without any toast or log.
                    if(adMobInterstitial != null) {
                        prefs.edit().putString("menopause",menopauseValue).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if(adMobSimpleInterstitial != null) {
                        prefs.edit().putString("menopause",menopauseValue).apply();
                        adMobSimpleInterstitial.show();
                    }
                }
            } else if(networkName.equals(facebookNetwork)) {
                if(rewarded) {
                    if(facebookInterstitial != null) {
                        prefs.edit().putString("menopause",menopauseValue).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if(facebookSimpleInterstitial != null) {
                        prefs.edit().putString("menopause",menopauseValue).apply();
                        facebookSimpleInterstitial.show();
                    }
                }
            } else if(networkName.equals(unityNetwork)) {
                if(rewarded) {
                    prefs.edit().putString("menopause", menopauseValue).apply();
                    // Shown without a readiness check.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("menopause", menopauseValue).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            } else if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(appContext, prefs.getString("rama", emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception mainException)
        {
            Log.e("simple",mainException.getMessage());
            if (prefs.getBoolean("simulation", false)) {
                Toast.makeText(appContext, mainException.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
