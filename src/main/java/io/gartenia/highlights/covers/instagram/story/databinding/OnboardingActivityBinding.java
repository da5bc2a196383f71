/*
 * Binds the onboarding screen layout, exposing its page indicator and a CustomViewPager. bind
 * looks up the indicator and then the pager, throwing a NullPointerException with the resource
 * name of whichever is missing first. inflate inflates onboarding_activity and feeds its root to
 * bind.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rd.PageIndicatorView;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.util.CustomViewPager;

public final class OnboardingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as PageIndicatorView, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final PageIndicatorView dots;

  /**
   * Must be a CustomViewPager in the layout, not some other pager class, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CustomViewPager viewPager;

  private OnboardingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageIndicatorView dots, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.dots = dots;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater hands back the layout's own root.
    View root = inflater.inflate(R.layout.onboarding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dots;
      PageIndicatorView dots = rootView.findViewById(id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new OnboardingActivityBinding((ConstraintLayout) rootView, dots, viewPager);
    }
    // getResourceName resolves against the root's resources and throws Resources.NotFoundException
    // if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
