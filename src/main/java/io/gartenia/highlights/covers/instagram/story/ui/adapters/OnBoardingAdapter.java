/*
 * Supplies the four onboarding pager pages: three OnBoardingFragment pages, each with an image and
 * a title resource, followed by the paywall page. Every page gets the same next-click listener,
 * which the constructor stores.
 */
package io.gartenia.highlights.covers.instagram.story.ui.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.ui.fragments.OnBoardingFragment;
import io.gartenia.highlights.covers.instagram.story.ui.fragments.PaywallFragment;

public class OnBoardingAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 4;

    private OnBoardingFragment.OnNextClickListener onNextClickListener;

    public OnBoardingAdapter(FragmentManager fm, OnBoardingFragment.OnNextClickListener listener) {
        // With this behavior only the page on screen is resumed; the others stop at started, so
        // their onResume runs only when they become current.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        onNextClickListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Page order is fixed by position: 0 to 2 are the illustrated steps with the title
        // resources as listed, and 3 is the paywall.
        switch (position) {
            case 0:
                return OnBoardingFragment.newInstance(R.drawable.image_onboarding_1,
                        R.string.onboarding_step_1_title, onNextClickListener);
            case 1:
                return OnBoardingFragment.newInstance(R.drawable.image_onboarding_2,
                        R.string.onboarding_step_3_title, onNextClickListener);
            case 2:
                return OnBoardingFragment.newInstance(R.drawable.image_onboarding_3,
                        R.string.onboarding_step_2_title, onNextClickListener);
            case 3:
                return PaywallFragment.newInstance(onNextClickListener);
            default:
                // Not reached while getCount reports 4, since the pager asks only for positions 0
                // to 3.
                return null;
        }
    }

    /**
     * Hands the listener also to a page that the system restored after recreating the activity,
     * which getItem never built.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page instanceof OnBoardingFragment) {
            ((OnBoardingFragment) page).setListener(onNextClickListener);
        }
        return page;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
