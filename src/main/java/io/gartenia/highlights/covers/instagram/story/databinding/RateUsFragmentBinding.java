/*
 * Binds the views of the rate_us_fragment layout to typed fields. The inflate overloads build the
 * view tree from that layout and hand its root to bind. bind looks up each required child by id
 * and builds the binding, or throws if any child is absent. Every field is final and set once in
 * the private constructor, so a binding always holds all nine child views plus the root. Callers
 * reach the whole tree through getRoot.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.gartenia.highlights.covers.instagram.story.R;

public final class RateUsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonEmail;

  @NonNull
  public final MaterialButton buttonLove;

  @NonNull
  public final ConstraintLayout containerDefault;

  @NonNull
  public final ConstraintLayout containerDontLove;

  @NonNull
  public final TextView textApologize;

  @NonNull
  public final TextView textHow;

  @NonNull
  public final TextView textIDont;

  @NonNull
  public final TextView textLoveApp;

  @NonNull
  public final TextView textSkip;

  private RateUsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonEmail, @NonNull MaterialButton buttonLove,
      @NonNull ConstraintLayout containerDefault, @NonNull ConstraintLayout containerDontLove,
      @NonNull TextView textApologize, @NonNull TextView textHow, @NonNull TextView textIDont,
      @NonNull TextView textLoveApp, @NonNull TextView textSkip) {
    this.rootView = rootView;
    this.buttonEmail = buttonEmail;
    this.buttonLove = buttonLove;
    this.containerDefault = containerDefault;
    this.containerDontLove = containerDontLove;
    this.textApologize = textApologize;
    this.textHow = textHow;
    this.textIDont = textIDont;
    this.textLoveApp = textLoveApp;
    this.textSkip = textSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller adds it where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateUsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params are generated from it, but attachment is left false
    // here and done by addView below, so the returned root is the inflated layout itself rather
    // than the parent. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.rate_us_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the constructor call, with
    // id still holding the id that was not found. Lookups run in field order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.button_email;
      MaterialButton buttonEmail = rootView.findViewById(id);
      if (buttonEmail == null) {
        break missingId;
      }

      id = R.id.button_love;
      MaterialButton buttonLove = rootView.findViewById(id);
      if (buttonLove == null) {
        break missingId;
      }

      id = R.id.container_default;
      ConstraintLayout containerDefault = rootView.findViewById(id);
      if (containerDefault == null) {
        break missingId;
      }

      id = R.id.container_dont_love;
      ConstraintLayout containerDontLove = rootView.findViewById(id);
      if (containerDontLove == null) {
        break missingId;
      }

      id = R.id.text_apologize;
      TextView textApologize = rootView.findViewById(id);
      if (textApologize == null) {
        break missingId;
      }

      id = R.id.text_how;
      TextView textHow = rootView.findViewById(id);
      if (textHow == null) {
        break missingId;
      }

      id = R.id.text_i_dont;
      TextView textIDont = rootView.findViewById(id);
      if (textIDont == null) {
        break missingId;
      }

      id = R.id.text_love_app;
      TextView textLoveApp = rootView.findViewById(id);
      if (textLoveApp == null) {
        break missingId;
      }

      id = R.id.text_skip;
      TextView textSkip = rootView.findViewById(id);
      if (textSkip == null) {
        break missingId;
      }

      return new RateUsFragmentBinding((ConstraintLayout) rootView, buttonEmail, buttonLove,
          containerDefault, containerDontLove, textApologize, textHow, textIDont, textLoveApp,
          textSkip);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view, for example one ending in id/text_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
