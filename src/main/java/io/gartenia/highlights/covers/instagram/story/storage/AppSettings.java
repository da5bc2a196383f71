/*
 * Persists the app's counters, flags, remotely tuned limits and links as key/value pairs through
 * Guru's static put and get calls. Each getter's second argument is the value returned while its
 * key has never been written. Entries keyed by RemoteConfig constants are filled by
 * RemoteConfig.save after a successful fetch and are stored under the remote parameter names
 * themselves, so they read their built-in defaults until the first fetch lands. The remaining
 * entries are local state, such as launch and download counts and onboarding or rate flags,
 * written by whatever calls the setters. Every method is static and nothing is cached here, so
 * each call goes straight to storage.
 */
package io.gartenia.highlights.covers.instagram.story.storage;

import static com.github.squti.guru.Guru.getBoolean;
import static com.github.squti.guru.Guru.getInt;
import static com.github.squti.guru.Guru.getLong;
import static com.github.squti.guru.Guru.getString;
import static com.github.squti.guru.Guru.putBoolean;
import static com.github.squti.guru.Guru.putInt;
import static com.github.squti.guru.Guru.putLong;
import static com.github.squti.guru.Guru.putString;

import com.github.squti.guru.Guru;

import java.util.Locale;

/**
 * In this class all app settings are stored
 * which are handled by ourselves
 */
public class AppSettings {
    /**
     * The stored key strings, not the constant names, identify saved values. This one is stored as
     * PREF_HOLD_ACTIONS_COUNT, and changing any string here leaves earlier values unreadable under
     * the new key.
     */
    private static final String PREF_HOLD_ACTION_COUNT = "PREF_HOLD_ACTIONS_COUNT";
    private static final String PREF_SHARE_TO_LR_COUNT = "PREF_SHARE_TO_LR_COUNT";
    private static final String PREF_PRESET_DOWNLOAD_COUNT = "PRESET_DOWNLOAD_COUNT";
    private static final String PREF_RATE_ACCEPTED = "RATE_ACCEPTED";
    private static final String PREF_APP_LAUNCHES = "APP_LAUNCHES";
    private static final String PREF_APP_LAUNCHED_COUNT_AFTER_DECLINE = "PREF_APP_LAUNCHES_AFTER_DECLINE";
    private static final String PREF_DOWNLOAD_CLICKED = "PREF_DOWNLOAD_CLICKED";
    private static final String PREF_TUTORIAL_CLICKED = "PREF_TUTORIAL_CLICKED";
    private static final String PREF_LOOK_LIGHTROOM = "PREF_LOOK_LIGHTROOM";
    private static final String PREF_LOOK_LIGHTROOM_OPENED = "PREF_LOOK_LIGHTROOM_OPENED";

    private static final String PREF_INSTAGRAM_URL = "PREF_INSTAGRAM_URL";

    private static final String PREF_IMAGE_HEIGHT = "PREF_IMAGE_HEIGHT";
    private static final String PREF_PREVIEW_HEIGHT = "PREF_PREVIEW_HEIGHT";

    private static final String PREF_ONBOARDING_SHOWN = "PREF_ONBOARDING_SHOWN";
    private static final String PREF_ONBOARDING_ENABLED = "PREF_ONBOARDING_ENABLED";

    public static final String PREF_BANNER_LAUNCHES_BEFORE_SHOW = "PREF_BANNER_LAUNCHES_BEFORE_SHOW";
    public static final String PREF_BANNER_LAUNCHES_TO_SHOW = "PREF_BANNER_LAUNCHES_TO_SHOW";
    public static final String PREF_SCREEN_PICTURE_INDEX = "PREF_SCREEN_PICTURE_INDEX";

    public static final String PREF_PAYWALL_TIMER = "PREF_PAYWALL_TIMER";

    /**
     * This key is the one setDiscountShowDate uses for a millisecond timestamp, while the hour
     * count lives under PREF_DISCOUNT_HOURS.
     */
    public static final String PREF_DISCOUNT_SHOW_HOURS = "PREF_DISCOUNT_SHOW_HOURS";
    private static final String PREF_DISCOUNT_HOURS = "PREF_DISCOUNT_HOURS";

    private static final String PREF_LAUNCHES_FOR_DISCOUNT = "PREFS_DISCOUNT_FOR_LAUNCHES";
    private static final String PREF_LAUNCHES_AFTER_DISCOUNT = "PREFS_DISCOUNT_AFTER_LAUNCHES";

    private static final String PREF_APP_LOVE = "PREF_APP_LOVE";


    public static void setScreenPictureIndex(int index) {
        putInt(PREF_SCREEN_PICTURE_INDEX, index);
    }

    public static int getScreenPictureIndex() {
        // Reads 1 until a value has been written, for example by RemoteConfig.save from
        // rta_screen_picture_index.
        return getInt(PREF_SCREEN_PICTURE_INDEX, 1);
    }

    public static void setLaunchesBeforeShowBanner(int launches) {
        putInt(PREF_BANNER_LAUNCHES_BEFORE_SHOW, launches);
    }

    public static int getLaunchesBeforeShowBanner() {
        // -1 marks that no value has been stored yet; a value fetched from rta_banner_show
        // replaces it.
        return getInt(PREF_BANNER_LAUNCHES_BEFORE_SHOW, -1);
    }

    public static void setLaunchesShownBeforeBanner(int launches) {
        putInt(PREF_BANNER_LAUNCHES_TO_SHOW, launches);
    }

    public static int getLaunchesShownBeforeBanner() {
        // Defaults to 0, unlike the -1 default of the threshold above.
        return getInt(PREF_BANNER_LAUNCHES_TO_SHOW, 0);
    }


    public static void setPaywallTimer(int minutes) {
        putInt(PREF_PAYWALL_TIMER, minutes);
    }

    public static int getPaywallTimer() {
        return getInt(PREF_PAYWALL_TIMER, 0);
    }

    public static int getShareToLrShowCount() {
        // Stored locally under the remote parameter name share_to_lr_max_presentations, so the
        // local key and the remote key are the same string; 5 applies before any fetch.
        return getInt(RemoteConfig.SHARE_TO_LR, 5);
    }

    public static void setShareToLrShowCount(int launches) {
        putInt(RemoteConfig.SHARE_TO_LR, launches);
    }

    public static int getHoldActionsCount() {
        return getInt(RemoteConfig.HOLD_ACTIONS, 5);
    }

    public static void setLaunchesForDiscount(int launches) {
        putInt(PREF_LAUNCHES_FOR_DISCOUNT, launches);
    }

    public static int getLaunchesForDiscount() {
        return getInt(PREF_LAUNCHES_FOR_DISCOUNT, 0);
    }

    public static void setLaunchesAfterDiscount(int launches) {
        putInt(PREF_LAUNCHES_AFTER_DISCOUNT, launches);
    }

    public static int getLaunchesAfterDiscount() {
        return getInt(PREF_LAUNCHES_AFTER_DISCOUNT, 0);
    }

    public static void setHoldActionsCount(int launches) {
        putInt(RemoteConfig.HOLD_ACTIONS, launches);
    }

    public static String getContactEmail() {
        // Empty string until a fetch has stored contact_us_email; the path getters below follow
        // the same pattern.
        return getString(RemoteConfig.CONTACT_EMAIL, "");
    }

    public static void setContactEmail(String email) {
        putString(RemoteConfig.CONTACT_EMAIL, email);
    }

    public static String getPrivacyPath() {
        return getString(RemoteConfig.PATH_PRIVACY, "");
    }

    public static void setPrivacyPath(String path) {
        putString(RemoteConfig.PATH_PRIVACY, path);
    }

    public static String getTermsPath() {
        return getString(RemoteConfig.PATH_TERMS, "");
    }

    public static void setTermsPath(String path) {
        putString(RemoteConfig.PATH_TERMS, path);
    }

    public static String getTutorialPath() {
        return getString(RemoteConfig.PATH_TUTORIAL, "");
    }

    public static void setTutorialPath(String path) {
        putString(RemoteConfig.PATH_TUTORIAL, path);
    }

    //
    // IN-APP REVIEW
    //


    public static int getRateMinLaunches() {
        // The rate thresholds read here and below default to 5 until RemoteConfig.save overwrites
        // them with the fetched values.
        return getInt(RemoteConfig.RATE_LAUNCHES, 5);
    }

    public static void setRateMinLaunches(int launches) {
        putInt(RemoteConfig.RATE_LAUNCHES, launches);
    }

    public static void setDownloadClickCount(int downloads) {
        putInt(PREF_DOWNLOAD_CLICKED, downloads);
    }

    public static int getDownloadClickedCount() {
        return getInt(PREF_DOWNLOAD_CLICKED, 0);
    }

    public static void setAppLaunchedCountAfterDecline(int inc) {
        putInt(PREF_APP_LAUNCHED_COUNT_AFTER_DECLINE, inc);
    }

    public static void setAppLove(boolean appLove) {
        Guru.putBoolean(PREF_APP_LOVE, appLove);
    }

    public static boolean getAppLove() {
        return Guru.getBoolean(PREF_APP_LOVE, false);
    }

    public static int getAppLaunchedCountAfterDecline() {
        // Returns -1 until setAppLaunchedCountAfterDecline has been called, so an unset counter
        // reads differently from one reset to 0.
        return getInt(PREF_APP_LAUNCHED_COUNT_AFTER_DECLINE, -1);
    }

    public static int getRateLaunchesAfterDecline() {
        return getInt(RemoteConfig.RATE_LAUNCHES_DECLINE, 5);
    }

    public static void setRateLaunchesAfterDecline(int launches) {
        putInt(RemoteConfig.RATE_LAUNCHES_DECLINE, launches);
    }

    public static int getRateLaunchesAfterDownload() {
        return getInt(RemoteConfig.RATE_PRESETS_DOWNLOAD, 5);
    }

    public static void setRateLaunchesAfterDownload(int launches) {
        putInt(RemoteConfig.RATE_PRESETS_DOWNLOAD, launches);
    }

    public static boolean isTutorialEnabled() {
        // The stored int is compared with 1, so 1 enables and any other value, such as 0 or 2,
        // disables. With nothing stored, the default 1 makes this true.
        return getInt(RemoteConfig.TUTORIAL_ENABLED, 1) == 1;
    }

    public static void setTutorialEnabled(int enabled) {
        // Takes the raw int fetched from _tutorial_enabled rather than a boolean, so the
        // 1-means-on rule sits in isTutorialEnabled.
        putInt(RemoteConfig.TUTORIAL_ENABLED, enabled);
    }

    public static void setPrefAppLaunches(int appLaunches) {
        putInt(PREF_APP_LAUNCHES, appLaunches);
    }

    public static int getPrefAppLaunches() {
        // The launch count starts at 0. This class only stores the number, so incrementing means
        // the caller reads it, adds one and writes it back.
        return getInt(PREF_APP_LAUNCHES, 0);
    }

    public static void setPresetsDownloadCount(int downloads) {
        putInt(PREF_PRESET_DOWNLOAD_COUNT, downloads);
    }

    public static int getPresetDownloadCount() {
        return getInt(PREF_PRESET_DOWNLOAD_COUNT, 0);
    }

    public static void setRateAccepted(boolean accepted) {
        putBoolean(PREF_RATE_ACCEPTED, accepted);
    }

    public static boolean isRateAccepted() {
        return getBoolean(PREF_RATE_ACCEPTED, false);
    }


    //
    // HOLD HINT
    //
    public static void setHoldClickedCount(int holdCount) {
        putInt(PREF_HOLD_ACTION_COUNT, holdCount);
    }

    public static int getHoldClickedCount() {
        return getInt(PREF_HOLD_ACTION_COUNT, 0);
    }

    //
    // OPEN IN LIGHTROOM
    //
    public static void setShareToLrShownCount(int showedCount) {
        putInt(PREF_SHARE_TO_LR_COUNT, showedCount);
    }

    public static int getShareToLrShownCount() {
        // Local count of shown presentations, stored under PREF_SHARE_TO_LR_COUNT and distinct
        // from the remote limit under share_to_lr_max_presentations read by getShareToLrShowCount.
        return getInt(PREF_SHARE_TO_LR_COUNT, 0);
    }

    public static String getCurrentLanguageCode() {
        // Not persisted: returns the language of the current default locale, such as en, on every
        // call.
        return Locale.getDefault().getLanguage();
    }

    public static void setTutorialClicked(boolean clicked) {
        putBoolean(PREF_TUTORIAL_CLICKED, clicked);
    }

    public static boolean isTutorialClicked() {
        return getBoolean(PREF_TUTORIAL_CLICKED, false);
    }

    public static boolean isLookLightroomEnabled() {
        return getBoolean(PREF_LOOK_LIGHTROOM, false);
    }

    public static void setLookLightroomEnabled(boolean enabled) {
        putBoolean(PREF_LOOK_LIGHTROOM, enabled);
    }

    public static boolean isLookLightroomOpened() {
        return getBoolean(PREF_LOOK_LIGHTROOM_OPENED, false);
    }

    public static void setPrefLookLightroomOpened(boolean enabled) {
        putBoolean(PREF_LOOK_LIGHTROOM_OPENED, enabled);
    }


    public static void setOnboardingEnabled(boolean enabled) {
        putBoolean(PREF_ONBOARDING_ENABLED, enabled);
    }

    public static boolean isOnboardingEnabled() {
        // Reads false until a value is stored, for instance by RemoteConfig.save from
        // rta_onboarding_enabled.
        return getBoolean(PREF_ONBOARDING_ENABLED, false);
    }

    public static void setOnBoardingShown(boolean shown) {
        putBoolean(PREF_ONBOARDING_SHOWN, shown);
    }

    public static boolean isOnboardingShown() {
        return getBoolean(PREF_ONBOARDING_SHOWN, false);
    }

    public static void setInstagramUrl(String instUrl) {
        putString(PREF_INSTAGRAM_URL, instUrl);
    }

    public static String getInstagramUrl() {
        return getString(PREF_INSTAGRAM_URL, "");
    }

    public static void setDiscountShowDate(long millis) {
        // Stores a millisecond timestamp; the getter returns 0 when none has been saved.
        putLong(PREF_DISCOUNT_SHOW_HOURS, millis);
    }

    public static long getDiscountShowDate() {
        return getLong(PREF_DISCOUNT_SHOW_HOURS, 0L);
    }

    public static void setDiscountHours(int hours) {
        putInt(PREF_DISCOUNT_HOURS, hours);
    }

    public static int getDiscountHours() {
        // Hours default to 24 until RemoteConfig.save writes rta_discount_show_hours, which it
        // casts from long to int.
        return getInt(PREF_DISCOUNT_HOURS, 24);
    }
}
