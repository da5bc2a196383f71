/*
 * Fetches parameters from Firebase Remote Config and copies them into AppSettings, so the rest of
 * the app reads local values through AppSettings rather than from Firebase. Both loadRemoteConfig
 * variants apply the same settings, start fetchAndActivate and call save when the task succeeds.
 * The second variant also passes the task to caller-supplied listeners. The public constants are
 * the remote parameter names, and several of them double as the local storage keys used by
 * AppSettings, so renaming one changes both.
 */
package io.gartenia.highlights.covers.instagram.story.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfig {
    // REMOTE CONFIG
    public static final String RATE_LAUNCHES = "rta_min_app_launches_number";
    public static final String RATE_LAUNCHES_DECLINE = "rta_min_app_launches_number_decline";
    public static final String RATE_PRESETS_DOWNLOAD = "rta_min_downloads_rate";
    public static final String TUTORIAL_ENABLED = "_tutorial_enabled";
    public static final String PATH_TUTORIAL = "rta_tutorial_path";
    public static final String PATH_TERMS = "terms_path";
    public static final String PATH_PRIVACY = "rta_privacy_path";
    public static final String CONTACT_EMAIL = "contact_us_email";
    public static final String SHARE_TO_LR = "share_to_lr_max_presentations";
    public static final String HOLD_ACTIONS = "hold_label_hide_min_actions";

    public static final String INSTAGRAM_URL = "rta_instagram_url";

    public static final String LOOK_LIGHTROOM = "rta_look_lightroom_enabled";
    public static final String ONBOARDING_ENABLED = "rta_onboarding_enabled";

    public static final String PAYWALL_TIMER = "rta_paywall_timer";

    public static final String BANNER_SHOW = "rta_banner_show";
    public static final String SCREEN_PICTURE_INDEX = "rta_screen_picture_index";

    public static final String DISCOUNT_SHOW_HOURS = "rta_discount_show_hours";


    public static void loadRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(600L)
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            // save runs only when the task succeeded. On failure the stored AppSettings values
            // stay as they were, keeping earlier fetched values or the getters' defaults.
            if (task.isSuccessful()) {
                try {
                    save(firebaseRemoteConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void loadRemoteConfig(OnCompleteListener<Boolean> onCompleteListener, OnFailureListener onFailureListener) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(600L)
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        try {
                            save(firebaseRemoteConfig);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addOnCompleteListener(onCompleteListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * Copies each fetched parameter into AppSettings in order. A throw inside the try stops the
     * remaining copies, so values after the failing one keep their previous stored state.
     */
    private static void save(FirebaseRemoteConfig firebaseRemoteConfig) {
        try {
            // Firebase returns 0 for a long parameter that has no remote or default value. An
            // absent key therefore stores 0 here and replaces the getter's default, so
            // getRateMinLaunches then reads 0 instead of 5. The int cast keeps the low 32 bits, so
            // 4294967301 becomes 5.
            AppSettings.setRateMinLaunches((int) firebaseRemoteConfig.getLong(RemoteConfig.RATE_LAUNCHES));
            AppSettings.setRateLaunchesAfterDecline((int) firebaseRemoteConfig.getLong(RemoteConfig.RATE_LAUNCHES_DECLINE));
            AppSettings.setRateLaunchesAfterDownload((int) firebaseRemoteConfig.getLong(RemoteConfig.RATE_PRESETS_DOWNLOAD));
            AppSettings.setTutorialEnabled((int) firebaseRemoteConfig.getLong(RemoteConfig.TUTORIAL_ENABLED));
            // Strings and booleans follow the same rule: an absent parameter yields an empty
            // string or false, which is stored as is.
            AppSettings.setTutorialPath(firebaseRemoteConfig.getString(RemoteConfig.PATH_TUTORIAL));
            AppSettings.setTermsPath(firebaseRemoteConfig.getString(RemoteConfig.PATH_TERMS));
            AppSettings.setPrivacyPath(firebaseRemoteConfig.getString(RemoteConfig.PATH_PRIVACY));
            AppSettings.setContactEmail(firebaseRemoteConfig.getString(RemoteConfig.CONTACT_EMAIL));
            AppSettings.setHoldActionsCount((int) firebaseRemoteConfig.getLong(RemoteConfig.HOLD_ACTIONS));
            AppSettings.setShareToLrShowCount((int) firebaseRemoteConfig.getLong(RemoteConfig.SHARE_TO_LR));
            AppSettings.setLookLightroomEnabled(firebaseRemoteConfig.getBoolean(RemoteConfig.LOOK_LIGHTROOM));
            AppSettings.setOnboardingEnabled(firebaseRemoteConfig.getBoolean(RemoteConfig.ONBOARDING_ENABLED));
            AppSettings.setInstagramUrl(firebaseRemoteConfig.getString(RemoteConfig.INSTAGRAM_URL));
            // The remote discount hours go to setDiscountHours, replacing the local default of 24.
            AppSettings.setDiscountHours((int) firebaseRemoteConfig.getLong(RemoteConfig.DISCOUNT_SHOW_HOURS));
            AppSettings.setPaywallTimer((int) firebaseRemoteConfig.getLong(RemoteConfig.PAYWALL_TIMER));
            // BANNER_SHOW fills the launches-before-banner threshold, replacing its unset marker
            // of -1 with the fetched number.
            AppSettings.setLaunchesBeforeShowBanner((int) firebaseRemoteConfig.getLong(RemoteConfig.BANNER_SHOW));
            AppSettings.setScreenPictureIndex((int) firebaseRemoteConfig.getLong(RemoteConfig.SCREEN_PICTURE_INDEX));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
