/*
 * Sends app usage events to two analytics backends, Amplitude and Firebase Analytics, through
 * static methods that screens call directly. Events without properties go through the private
 * logEvent helper, which reports the same name to both backends. Methods with properties build a
 * JSONObject for Amplitude and a Bundle with the same keys for Firebase, although a few events
 * reach Amplitude only. The class holds no state beyond constant strings, so nothing needs setting
 * up here. Every Firebase call asks MyApp.getContext() for a context, so that context must be
 * available before any method with a Firebase call runs.
 */
package io.gartenia.highlights.covers.instagram.story.util;

import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.gartenia.highlights.covers.instagram.story.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Values callers pass as the option argument. The HL_, PAYWALL_ and SUBS_ groups reuse strings
     * such as "1 month", so an option value alone does not show which group it came from.
     */
    public static final String HL_OPTION_1_MONTH = "1 month";
    public static final String HL_OPTION_ONE_TIME = "onetime";

    public static final String PAYWALL_OPTION_12_MONTH = "12 month";
    public static final String PAYWALL_OPTION_1_MONTH = "1 month";

    /**
     * Values callers pass as the action argument of the methods that take an option and an action.
     */
    public static final String ACTION_PURCHASE_SUCCESS = "purchase_success";
    public static final String ACTION_PURCHASE_FAIL = "purchase_fail";

    public static final String ACTION_CONTINUE = "continue";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_BACK = "back";
    public static final String ACTION_OPTION_CHANGE = "option_change";
    public static final String SUBS_OPTION_ONE_TIME = "onetime";
    public static final String SUBS_OPTION_1_MONTH = "1 month";

    /**
     * Event names and property keys used only inside this class; changing one of these strings
     * changes the name or key the backends receive.
     */
    private static final String PURCHASE_NAME = "purchase_name";
    private static final String PURCHASE = "purchase";
    private static final String BANNER_PURCHASE_SUCCESS = "banner_purchase_success";
    private static final String BANNER_SHOW = "banner_show";
    private static final String END_OF_SCROLL = "end_of_scroll";
    private static final String EVENT_SUBS2_SHOWN = "subs_screen1_shown";
    private static final String EVENT_SUBS2_ACTION = "subs_screen1_action";
    private static final String EVENT_PAYWALL_START = "paywall_screen_start_shown";
    private static final String EVENT_PAYWALL_ACTION = "paywall_screen_start_action";
    private static final String EVENT_DISCOUNT_ACTION = "discount_action";
    private static final String CLICK_PACK = "pack_selected";
    private static final String EVENT_SUBS_ACTION = "subs_screen1_action";
    private static final String EVENT_SUBS_SHOWN = "subs_screen1_shown";
    private static final String EVENT_MORE_SHOWN = "screen_more_shown";

    public static void logBannerShow() {
        logEvent(BANNER_SHOW);
    }

    /**
     * Sent to Amplitude only, under PURCHASE with a purchase_name property; Firebase receives
     * nothing for this event.
     */
    public static void logPurchase(final String purchaseName) {
        try {
            JSONObject params = new JSONObject();
            params.put(PURCHASE_NAME, purchaseName);
            Amplitude.getInstance().logEvent(PURCHASE, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the same event name and purchase_name key to both backends. The Firebase call sits
     * inside the try, so a JSONException while building the Amplitude properties skips the
     * Firebase event as well.
     */
    public static void logBannerPurchase(final String purchaseName) {
        try {
            JSONObject params = new JSONObject();
            params.put(PURCHASE_NAME, purchaseName);
            Amplitude.getInstance().logEvent(BANNER_PURCHASE_SUCCESS, params);

            final Bundle bundle = new Bundle();
            bundle.putString(PURCHASE_NAME, purchaseName);
            FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(BANNER_PURCHASE_SUCCESS, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logEndOfScroll() {
        logEvent(END_OF_SCROLL);
    }

    public static void logPackSelected(final String packName) {
        try {
            final JSONObject params = new JSONObject();
            // The pack_name key is written inline rather than as a constant, so the Amplitude key
            // and the Firebase key must be kept equal by hand.
            params.put("pack_name", packName);
            Amplitude.getInstance().logEvent(CLICK_PACK, params);

            // Firebase
            final Bundle bundle = new Bundle();
            bundle.putString("pack_name", packName);
            FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(CLICK_PACK, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logMoreScreen() {
        logEvent(EVENT_MORE_SHOWN);
    }

    public static void logOnBoardingScreen(final int screenNumber) {
        // The screen number is formatted into the event name itself, so screenNumber 2 gives
        // "onbording_screen2_shown" and each screen becomes its own event rather than a property.
        String eventName = String.format("onbording_screen%s_shown", screenNumber);
        Amplitude.getInstance().logEvent(eventName);

        // Firebase
        FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(eventName, null);
    }

    public static void logPayWallShown() {
        logEvent(EVENT_PAYWALL_START);
    }


    /**
     * One event per paywall interaction, with option and action sent as two string properties
     * under the same keys to both backends.
     */
    public static void logPayWallAction(final String option, final String action) {
        try {
            JSONObject params = new JSONObject();
            params.put("option", option);
            params.put("action", action);
            Amplitude.getInstance().logEvent(EVENT_PAYWALL_ACTION, params);

            // Firebase
            final Bundle bundle = new Bundle();
            bundle.putString("option", option);
            bundle.putString("action", action);

            FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(EVENT_PAYWALL_ACTION, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as logPayWallAction; only the event name differs.
     */
    public static void logDiscountAction(final String option, final String action) {
        try {
            JSONObject params = new JSONObject();
            params.put("option", option);
            params.put("action", action);
            Amplitude.getInstance().logEvent(EVENT_DISCOUNT_ACTION, params);

            // Firebase
            final Bundle bundle = new Bundle();
            bundle.putString("option", option);
            bundle.putString("action", action);

            FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(EVENT_DISCOUNT_ACTION, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logSubsShown() {
        logEvent(EVENT_SUBS_SHOWN);
    }

    public static void logSubsAction(final String option, final String action) {
        try {
            JSONObject params = new JSONObject();
            params.put("option", option);
            params.put("action", action);
            Amplitude.getInstance().logEvent(EVENT_SUBS_ACTION, params);

            // Firebase
            final Bundle bundle = new Bundle();
            bundle.putString("option", option);
            bundle.putString("action", action);

            FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(EVENT_SUBS_ACTION, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Amplitude only, under the same event name as logSubsAction, with the option argument stored
     * as highlight_id and no action property.
     */
    public static void logHighlightOpen(final String option) {
        try {
            JSONObject params = new JSONObject();
            params.put("highlight_id", option);

            Amplitude.getInstance().logEvent(EVENT_SUBS_ACTION, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reported under the same event name as logSubsAction to both backends, so the two methods
     * differ only in the extra highlight_id property.
     */
    public static void logHighlightAction(final String option, final String action, final String highlightID) {
        try {
            JSONObject params = new JSONObject();
            params.put("option", option);
            params.put("action", action);
            params.put("highlight_id", highlightID);

            Amplitude.getInstance().logEvent(EVENT_SUBS_ACTION, params);

            // Firebase
            final Bundle bundle = new Bundle();
            bundle.putString("option", option);
            bundle.putString("action", action);
            bundle.putString("highlight_id", highlightID);

            FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(EVENT_SUBS_ACTION, bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared path for events without properties: Amplitude gets the bare event name and Firebase
     * gets a null Bundle. The shown-screen, scroll and banner-show methods all use it.
     */
    private static void logEvent(final String event) {
        Amplitude.getInstance().logEvent(event);

        // Firebase
        FirebaseAnalytics.getInstance(MyApp.getContext()).logEvent(event, null);
    }
}
