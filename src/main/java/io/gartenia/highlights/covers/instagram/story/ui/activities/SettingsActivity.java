/*
 * Builds the settings screen from view binding and wires its buttons. The tutorial, terms and
 * privacy buttons open WebViewActivity on paths read from AppSettings, support opens an email
 * chooser, and back returns to the previous screen. A screen-view analytics event is logged on
 * every onCreate, so a configuration change that recreates the activity logs it again.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.gartenia.highlights.covers.instagram.story.databinding.ActivitySettingsBinding;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.util.AnalyticsManager;

public class SettingsActivity extends AppCompatActivity {
    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.buttonBack.setOnClickListener(view -> onBackPressed());

        init();

        AnalyticsManager.logMoreScreen();
    }

    /**
     * Only attaches listeners, so it needs binding already inflated and must run after
     * setContentView in onCreate.
     */
    void init() {
        binding.buttonHow.setOnClickListener(view -> WebViewActivity.showTutorial(this, AppSettings.getTutorialPath()));

        binding.buttonSupport.setOnClickListener(view -> openEmail(AppSettings.getContactEmail()));

        binding.buttonRestore.setOnClickListener(view -> Toast.makeText(this, "Not implemented yet.", Toast.LENGTH_SHORT).show());

        binding.buttonRules.setOnClickListener(view -> WebViewActivity.showWebView(this, AppSettings.getTermsPath()));

        binding.buttonPrivacy.setOnClickListener(view -> WebViewActivity.showWebView(this, AppSettings.getPrivacyPath()));
    }

    private void openEmail(String email) {
        // ACTION_SENDTO with a mailto: URI matches only apps that handle that scheme, so the
        // chooser lists email clients; the address is appended unencoded after "mailto:".
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(String.format("mailto:%s", email)));
        startActivity(Intent.createChooser(intent, "Contact us"));
    }
}
