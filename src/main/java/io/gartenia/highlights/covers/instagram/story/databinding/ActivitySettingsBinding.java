/*
 * Wraps the settings screen's inflated layout, holding direct references to its back button, five
 * text buttons, two plain views and a tutorial text. Instances come only from bind, which either
 * finds every view or throws, so each public field is non-null once an instance exists. The
 * inflate overloads inflate the layout and then hand its root to bind.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gartenia.highlights.covers.instagram.story.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot. bind casts the given view to
   * ConstraintLayout, so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final TextView buttonHow;

  @NonNull
  public final TextView buttonPrivacy;

  @NonNull
  public final TextView buttonRestore;

  @NonNull
  public final TextView buttonRules;

  @NonNull
  public final TextView buttonSupport;

  @NonNull
  public final View divider;

  /**
   * Typed as plain View, as divider is, so whatever widget carries this id is accepted.
   */
  @NonNull
  public final View dumb;

  @NonNull
  public final TextView textTutorial;

  /**
   * Private so that bind is the only way in, which is what lets every field be final and non-null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull TextView buttonHow,
      @NonNull TextView buttonPrivacy, @NonNull TextView buttonRestore,
      @NonNull TextView buttonRules, @NonNull TextView buttonSupport, @NonNull View divider,
      @NonNull View dumb, @NonNull TextView textTutorial) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonHow = buttonHow;
    this.buttonPrivacy = buttonPrivacy;
    this.buttonRestore = buttonRestore;
    this.buttonRules = buttonRules;
    this.buttonSupport = buttonSupport;
    this.divider = divider;
    this.dumb = dumb;
    this.textTutorial = textTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout parameters for the
    // root, and the view is left detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout parameters for the root,
    // and the inflater then returns the inflated root itself rather than the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attaching happens after inflation, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical id order and stop at the first id not found under rootView, so
      // the error names only that first missing view. findViewById also checks rootView itself.
      id = R.id.button_back;
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_how;
      TextView buttonHow = rootView.findViewById(id);
      if (buttonHow == null) {
        break missingId;
      }

      id = R.id.button_privacy;
      TextView buttonPrivacy = rootView.findViewById(id);
      if (buttonPrivacy == null) {
        break missingId;
      }

      id = R.id.button_restore;
      TextView buttonRestore = rootView.findViewById(id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.button_rules;
      TextView buttonRules = rootView.findViewById(id);
      if (buttonRules == null) {
        break missingId;
      }

      id = R.id.button_support;
      TextView buttonSupport = rootView.findViewById(id);
      if (buttonSupport == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dumb;
      View dumb = rootView.findViewById(id);
      if (dumb == null) {
        break missingId;
      }

      id = R.id.text_tutorial;
      TextView textTutorial = rootView.findViewById(id);
      if (textTutorial == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((ConstraintLayout) rootView, buttonBack, buttonHow,
          buttonPrivacy, buttonRestore, buttonRules, buttonSupport, divider, dumb, textTutorial);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
