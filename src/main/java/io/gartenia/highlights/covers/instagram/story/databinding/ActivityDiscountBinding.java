/*
 * Binds the views of the activity_discount layout to typed fields, so callers can reach them
 * without repeated lookups. A caller gets an instance from one of the inflate methods, which
 * inflate the layout and hand its root to bind, or calls bind directly on a root it already has.
 * bind looks up each of eleven child views by ID in a fixed order and builds the object only when
 * all of them are found. Otherwise it throws, naming the first ID that was absent. Every field is
 * final, so an instance never changes after construction.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.gartenia.highlights.covers.instagram.story.R;

public final class ActivityDiscountBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout because
   * bind casts the passed root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final ConstraintLayout containerOnetime;

  @NonNull
  public final ScrollView containerPresets;

  @NonNull
  public final ImageView imagePresets;

  @NonNull
  public final ImageButton radioOnetime;

  @NonNull
  public final TextView textAdsFree;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textHighlights;

  @NonNull
  public final TextView textPriceOnetime;

  @NonNull
  public final TextView textWeekly;

  /**
   * Private, so bind is the only way to build one; it receives views already checked against null
   * and only stores them.
   */
  private ActivityDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull MaterialButton buttonContinue,
      @NonNull ConstraintLayout containerOnetime, @NonNull ScrollView containerPresets,
      @NonNull ImageView imagePresets, @NonNull ImageButton radioOnetime,
      @NonNull TextView textAdsFree, @NonNull TextView textDiscount, @NonNull TextView textHighlights,
      @NonNull TextView textPriceOnetime, @NonNull TextView textWeekly) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.containerOnetime = containerOnetime;
    this.containerPresets = containerPresets;
    this.imagePresets = imagePresets;
    this.radioOnetime = radioOnetime;
    this.textAdsFree = textAdsFree;
    this.textDiscount = textDiscount;
    this.textHighlights = textHighlights;
    this.textPriceOnetime = textPriceOnetime;
    this.textWeekly = textWeekly;
  }

  /**
   * Returns the view that bind was given, so the binding and its root stay paired for the object's
   * lifetime.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so no parent supplies layout params for the
    // inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here: a parent, when given, only supplies layout params, and
    // attachment happens on the next step so that root is always the inflated layout rather than
    // the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscountBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup returned null.
    int id;
    missingId: {
      // Each step assigns id before searching, then breaks out on null. The order of the steps
      // therefore decides which ID is reported when several are absent. For example, if both
      // radio_onetime and text_weekly were missing, the search would stop at radio_onetime, and
      // only that ID would be named.
      id = R.id.button_close;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_continue;
      MaterialButton buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.container_onetime;
      ConstraintLayout containerOnetime = rootView.findViewById(id);
      if (containerOnetime == null) {
        break missingId;
      }

      id = R.id.container_presets;
      ScrollView containerPresets = rootView.findViewById(id);
      if (containerPresets == null) {
        break missingId;
      }

      id = R.id.image_presets;
      ImageView imagePresets = rootView.findViewById(id);
      if (imagePresets == null) {
        break missingId;
      }

      id = R.id.radio_onetime;
      ImageButton radioOnetime = rootView.findViewById(id);
      if (radioOnetime == null) {
        break missingId;
      }

      id = R.id.text_ads_free;
      TextView textAdsFree = rootView.findViewById(id);
      if (textAdsFree == null) {
        break missingId;
      }

      id = R.id.text_discount;
      TextView textDiscount = rootView.findViewById(id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.text_highlights;
      TextView textHighlights = rootView.findViewById(id);
      if (textHighlights == null) {
        break missingId;
      }

      id = R.id.text_price_onetime;
      TextView textPriceOnetime = rootView.findViewById(id);
      if (textPriceOnetime == null) {
        break missingId;
      }

      id = R.id.text_weekly;
      TextView textWeekly = rootView.findViewById(id);
      if (textWeekly == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast requires the root itself to be a
      // ConstraintLayout; any other root raises a ClassCastException instead of the missing-view
      // error.
      return new ActivityDiscountBinding((ConstraintLayout) rootView, buttonClose, buttonContinue,
          containerOnetime, containerPresets, imagePresets, radioOnetime, textAdsFree, textDiscount,
          textHighlights, textPriceOnetime, textWeekly);
    }
    // Turns the numeric ID into its resource name, in the package:type/entry form, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
