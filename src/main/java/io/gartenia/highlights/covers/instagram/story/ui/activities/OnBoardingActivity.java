/*
 * Walks through three onboarding pages in a ViewPager with swiping disabled, so pages change only
 * through the callback passed to OnBoardingAdapter. The dots indicator and the analytics follow
 * pages 0 to 2. Once past them, the callback opens MainActivity and finishes.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.gartenia.highlights.covers.instagram.story.databinding.OnboardingActivityBinding;
import io.gartenia.highlights.covers.instagram.story.ui.adapters.OnBoardingAdapter;
import io.gartenia.highlights.covers.instagram.story.util.AnalyticsManager;

public class OnBoardingActivity extends AppCompatActivity {

  private OnboardingActivityBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = OnboardingActivityBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    binding.dots.setCount(3);
    binding.dots.setSelection(0);
    final OnBoardingAdapter adapter = new OnBoardingAdapter(getSupportFragmentManager(), () -> {
      // Trace: from page 1 the callback moves to 2, selects the third dot and logs it. From 2 it
      // requests index 3 and fades the dots out. Once the pager reports 3 or more, it opens
      // MainActivity.
      if (binding.viewPager.getCurrentItem() < 3) {
        int currentPage = binding.viewPager.getCurrentItem() + 1;
        binding.viewPager.setCurrentItem(currentPage);
        if (currentPage < 3) {
          binding.dots.setSelection(currentPage);
          AnalyticsManager.logOnBoardingScreen(currentPage);
        } else {
          binding.dots.animate().alpha(0).setDuration(200).start();
        }
      } else {
        startActivity(new Intent(this, MainActivity.class));
        finish();
      }
    });
    binding.viewPager.setAdapter(adapter);
    binding.viewPager.setPagingEnabled(false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Logs a paywall event with fixed labels after the default back handling.
    AnalyticsManager.logPayWallAction("sku is not recognized", "back");
  }
}
