/*
 * Gathers shared key strings, an image folder name, two pixel heights and purchase identifiers as
 * compile-time constants.
 */
package io.gartenia.highlights.covers.instagram.story.util;

public class Constants {
    public static final String PREFS_IMAGE_SCROLLED = "PREFS_IMAGE_SCROLLED";
    public static final String PREFS_PRESETS_COUNT = "PREFS_PRESETS_COUNT";
    public static final String PREFS_TUTORIAL = "PREFS_TUTORIAL";
    public static final String PREFS_LAUNCHES = "PREFS_LAUNCHES";

    /**
     * Each key's value repeats the constant's name, except EXTRA_PRESET_DATA, whose value is
     * "EXTRA_PRESET_ID". Code that matches keys by literal string must use that value.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_DAILY = "EXTRA_DAILY";
    public static final String EXTRA_PRESET_DATA = "EXTRA_PRESET_ID";
    public static final String EXTRA_PREMIUM = "EXTRA_PREMIUM";
    public static final String EXTRA_ONLY_SUBS = "EXTRA_ONLY_SUBS";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_ACTIVE_PURCHASE = "EXTRA_ACTIVE_PURCHASE";

    public static final String CONFIG_SETTINGS = "settings";

    public static final String IMAGES_FOLDER_NAME = "Highlights Instagram";
    /**
     * Two independent heights in pixels; no width or ratio is fixed here, so callers decide how
     * the other dimension follows.
     */
    public static final int PREVIEW_PIXEL_HEIGHT = 678;
    public static final int IMAGE_PIXEL_HEIGHT = 1075;

    /**
     * Purchase identifiers, each made of the package name plus a suffix. Three of them share the
     * 12month prefix, so compare whole strings, never prefixes.
     */
    public static final String PURCHASE_12_MONTH_FULL = "io.gartenia.highlights.covers.instagram.story.12month17";
    public static final String PURCHASE_12_MONTH_DISCOUNT = "io.gartenia.highlights.covers.instagram.story.12month9";
    public static final String PURCHASE_12_MONTH = "io.gartenia.highlights.covers.instagram.story.12month";
    public static final String PURCHASE_1_MONTH = "io.gartenia.highlights.covers.instagram.story.monthly799";
    public static final String PURCHASE_ONE_TIME = "io.gartenia.highlights.covers.instagram.story.onetime";

}
