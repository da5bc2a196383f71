/*
 * Shows a full-screen rating dialog with three paths: open the app's store page, say you don't
 * love the app, or skip. showRateUs does nothing once the store path has been taken, because
 * showLove stores that flag in AppSettings. The "don't love" path resets two counters and
 * crossfades to a second panel, where the email button opens a mail chooser prefilled with device
 * details.
 */
package io.gartenia.highlights.covers.instagram.story.ui.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.databinding.RateUsFragmentBinding;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;

import java.util.Locale;

import timber.log.Timber;

public class RateUsDialogFragment extends BaseDialogFragment {

    RateUsFragmentBinding binding;

    /**
     * Entry point for callers; the class's simple name is used as the fragment tag.
     */
    public static void showRateUs(FragmentManager fragmentManager) {
        if (AppSettings.getAppLove()) {
            return;
        }
        RateUsDialogFragment rateFragment = new RateUsDialogFragment();
        rateFragment.show(fragmentManager, RateUsDialogFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RateUsFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Fades the default panel out over 300 ms, then makes the second panel visible and fades it in
     * over 300 ms. The default panel is set GONE only once that fade-in has ended.
     */
    private void showDontLove() {
        Timber.i("show dont love");
        // Declining resets both counters in AppSettings to zero.
        AppSettings.setAppLaunchedCountAfterDecline(0);
        AppSettings.setDownloadClickCount(0);
        binding.containerDefault.animate().
                alpha(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).
                withEndAction(() -> {
                    binding.containerDontLove.animate().withStartAction(() -> {
                        binding.containerDontLove.setVisibility(View.VISIBLE);
                    }).withEndAction(() -> {
                        binding.containerDefault.setVisibility(View.GONE);
                    }).alpha(1).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                }).start();

    }

    private void showLove() {
        FirebaseAnalytics.getInstance(getActivity()).logEvent("love_click", null);
        AppSettings.setAppLove(true);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getContext().getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "no app opens the store page");
        }
        dismiss();
    }

    /**
     * Addresses a mail to the contact address from AppSettings, puts the device details in the
     * body, then lets the user pick a mail app and closes the dialog.
     */
    private void showEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", AppSettings.getContactEmail(), null));
        intent.putExtra(Intent.EXTRA_TEXT, fetchDeviceInfo());
        startActivity(Intent.createChooser(intent, getString(R.string.more_contuct_us_title)));
        dismiss();
    }

    /**
     * Builds one line of the form "brand … model … version … lang …", where lang is the bare
     * language code from the default locale, without a country.
     */
    private String fetchDeviceInfo() {
        String brand = Build.BRAND; // e.g. Samsung
        String model = Build.MODEL; // e.g. S8
        String version = Build.VERSION.RELEASE;
        String language = Locale.getDefault().getLanguage();

        return String.format("brand %s model %s version %s lang %s", brand, model, version, language);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, which is why
        // it is done here in onCreateDialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimationTheme);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to full screen and gives it a transparent background, so only
            // the inflated layout is drawn.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The click listeners are attached on each start, since the binding exists from
        // onCreateView onward.
        binding.textIDont.setOnClickListener(v -> showDontLove());
        binding.buttonLove.setOnClickListener(v -> showLove());
        binding.textSkip.setOnClickListener(v -> this.dismiss());
        binding.buttonEmail.setOnClickListener(v -> showEmail());
    }


}
