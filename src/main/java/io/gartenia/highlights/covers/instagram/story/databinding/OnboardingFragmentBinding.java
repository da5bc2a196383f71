/*
 * Binds a single onboarding page layout, made of a next button, an image and a title text under a
 * ConstraintLayout root. The static inflate methods build the view tree and defer to bind, which
 * resolves the three children in order and throws naming the first missing id. Once constructed,
 * the binding's fields never change.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.gartenia.highlights.covers.instagram.story.R;

public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A MaterialButton, so the layout must use that class or a subclass for this id.
   */
  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textTitle;

  private OnboardingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonNext, @NonNull ImageView image, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.image = image;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
    // Adding after inflation means the parent receives the root with the layout parameters it
    // produced during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_next;
      MaterialButton buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new OnboardingFragmentBinding((ConstraintLayout) rootView, buttonNext, image,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
