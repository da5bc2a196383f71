package io.gartenia.highlights.covers.instagram.story.util;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;

/**
 * Picks the picture shown on the purchase, discount and paywall screens from the remote index.
 */
public class PictureManager {

    public static int getScreenPictureIndex() {
        switch (AppSettings.getScreenPictureIndex()) {
            case 2:
                return R.drawable.image_screen_2;
            default:
                return R.drawable.image_screen_1;
        }
    }
}
