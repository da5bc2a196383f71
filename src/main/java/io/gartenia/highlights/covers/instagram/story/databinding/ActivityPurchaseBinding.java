/*
 * Binds the fifteen child views of the activity_purchase layout into final fields. They include
 * close and continue buttons, two ConstraintLayout containers, two ImageButtons, a presets
 * ScrollView and ImageView, and eight TextViews. inflate creates the layout and passes its root to
 * bind, which may also be called directly on an existing root. bind searches each ID in a fixed
 * order and builds the object only when all fifteen are found. The first absent ID stops the
 * search and is named in a NullPointerException.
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

public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * Private and final; getRoot is its only accessor, and its ConstraintLayout type comes from the
   * cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final ConstraintLayout container12month;

  @NonNull
  public final ConstraintLayout containerOnetime;

  @NonNull
  public final ScrollView containerPresets;

  @NonNull
  public final ImageView imagePresets;

  @NonNull
  public final ImageButton radio12month;

  @NonNull
  public final ImageButton radioOnetime;

  @NonNull
  public final TextView textAdsFree;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textDiscountBlank;

  @NonNull
  public final TextView textHighlights;

  @NonNull
  public final TextView textPrice12month;

  @NonNull
  public final TextView textPriceOnetime;

  @NonNull
  public final TextView textWeekly;

  /**
   * Private, and bind is its only caller, passing views in the order the fields are declared.
   * Adding a view therefore means adding a parameter, a field and a lookup together.
   */
  private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull MaterialButton buttonContinue,
      @NonNull ConstraintLayout container12month, @NonNull ConstraintLayout containerOnetime,
      @NonNull ScrollView containerPresets, @NonNull ImageView imagePresets,
      @NonNull ImageButton radio12month, @NonNull ImageButton radioOnetime,
      @NonNull TextView textAdsFree, @NonNull TextView textDiscount,
      @NonNull TextView textDiscountBlank, @NonNull TextView textHighlights,
      @NonNull TextView textPrice12month, @NonNull TextView textPriceOnetime,
      @NonNull TextView textWeekly) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.container12month = container12month;
    this.containerOnetime = containerOnetime;
    this.containerPresets = containerPresets;
    this.imagePresets = imagePresets;
    this.radio12month = radio12month;
    this.radioOnetime = radioOnetime;
    this.textAdsFree = textAdsFree;
    this.textDiscount = textDiscount;
    this.textDiscountBlank = textDiscountBlank;
    this.textHighlights = textHighlights;
    this.textPrice12month = textPrice12month;
    this.textPriceOnetime = textPriceOnetime;
    this.textWeekly = textWeekly;
  }

  /**
   * Returns the root as given to bind; apart from the view fields, the binding holds no other
   * state.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached. The flag is honoured by the addView call below, which needs
    // a non-null parent, and bind then sees the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // After a break out of the labelled block, id names the lookup that returned null.
    int id;
    missingId: {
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

      // Both containers and both ImageButtons are required; a layout lacking either one makes bind
      // throw rather than leave a field null.
      id = R.id.container_12month;
      ConstraintLayout container12month = rootView.findViewById(id);
      if (container12month == null) {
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

      id = R.id.radio_12month;
      ImageButton radio12month = rootView.findViewById(id);
      if (radio12month == null) {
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

      // text_discount_blank is checked like every other view, so a layout without it fails here
      // even if all the others are present.
      id = R.id.text_discount_blank;
      TextView textDiscountBlank = rootView.findViewById(id);
      if (textDiscountBlank == null) {
        break missingId;
      }

      id = R.id.text_highlights;
      TextView textHighlights = rootView.findViewById(id);
      if (textHighlights == null) {
        break missingId;
      }

      id = R.id.text_price_12month;
      TextView textPrice12month = rootView.findViewById(id);
      if (textPrice12month == null) {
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

      // All fifteen lookups have passed. The cast to ConstraintLayout is the last check, and a
      // root of another type throws ClassCastException.
      return new ActivityPurchaseBinding((ConstraintLayout) rootView, buttonClose, buttonContinue,
          container12month, containerOnetime, containerPresets, imagePresets, radio12month,
          radioOnetime, textAdsFree, textDiscount, textDiscountBlank, textHighlights,
          textPrice12month, textPriceOnetime, textWeekly);
    }
    // For example, a missing text_price_12month leaves id at that value, so the message ends with
    // its resource name. text_price_onetime and text_weekly are then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
