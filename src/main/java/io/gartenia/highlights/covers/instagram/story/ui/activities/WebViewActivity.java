/*
 * Hosts a single WebView page under a title bar with a back button. Callers start it through the
 * static helpers, which put the URL and an optional title into the intent, and onCreate reads them
 * back. The tutorial helper also logs a Firebase "tutorial_begin" event and supplies a localized
 * title.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.databinding.WebActivityBinding;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.util.Constants;

import timber.log.Timber;

public class WebViewActivity extends AppCompatActivity {
    private WebActivityBinding binding;
    private WebView webView;

    /**
     * Sends no title extra, so the title bar shows an empty string.
     */
    public static void showWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void showTutorial(Context context, String urlCustom) {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.logEvent("tutorial_begin", null);

        Intent intent = new Intent(context, WebViewActivity.class);
        Timber.i("url %s",urlCustom);
        intent.putExtra(Constants.EXTRA_URL, urlCustom);
        intent.putExtra(Constants.EXTRA_TITLE, context.getString(R.string.more_tutorial_title));
        context.startActivity(intent);
    }

    public static void showHowTo(Context context) {
        showTutorial(context, AppSettings.getTutorialPath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initWebView();
        String title = "";
        // Falls back to "" when the activity was started without extras or without a title.
        if (getIntent() != null && getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString(Constants.EXTRA_TITLE, "");
        }
        binding.textTitle.setText(title);

        binding.buttonBack.setOnClickListener(view -> onBackPressed());
    }

    private void initWebView() {
        String url = getIntent().getStringExtra(Constants.EXTRA_URL);

        webView = binding.webView;
        // JavaScript, DOM storage and the database API are all switched on, so pages that need
        // script or web storage can run.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity, so a caller using
        // startActivityForResult receives RESULT_CANCELED on back.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
