/*
 * Binds the paywall layout, giving typed access to eighteen child views. These are close and
 * continue buttons, two cards with matching radio ImageButtons and price texts, a preset scroll
 * area with its image, a total row, and several texts. bind checks each id in a fixed order and
 * throws a NullPointerException naming the first absent one; only then does the private
 * constructor run, so every field is non-null and final. The inflate overloads inflate
 * paywall_fragment, attach it to the parent only when asked, and hand the root to bind.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class PaywallFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonContinue;

  /**
   * A nested ConstraintLayout distinct from rootView. Both share the class, so only the id tells
   * them apart.
   */
  @NonNull
  public final ConstraintLayout cardMonthly;

  /**
   * The two cards are different container types, a ConstraintLayout and a FrameLayout, so swapping
   * them in the layout makes the casts in bind fail.
   */
  @NonNull
  public final FrameLayout cardOnce;

  /**
   * A ScrollView. Lookups walk the whole subtree of rootView, so views nested inside it are still
   * found by id.
   */
  @NonNull
  public final ScrollView containerPresets;

  @NonNull
  public final ConstraintLayout containerTotal;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imagePresets;

  /**
   * ImageButtons rather than RadioButtons, so neither carries a checked state, and this binding
   * tracks no selection between them.
   */
  @NonNull
  public final ImageButton radioMonthly;

  @NonNull
  public final ImageButton radioOnce;

  @NonNull
  public final TextView textMonthlyPrice;

  @NonNull
  public final TextView textOncePrice;

  @NonNull
  public final TextView textSave;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textTotalValue;

  /**
   * Parameter order mirrors the lookup order in bind, which is alphabetical by id. Adding a view
   * means extending this signature, the field list and the call at the end of bind together.
   */
  private PaywallFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull MaterialButton buttonContinue,
      @NonNull ConstraintLayout cardMonthly, @NonNull FrameLayout cardOnce,
      @NonNull ScrollView containerPresets, @NonNull ConstraintLayout containerTotal,
      @NonNull View divider, @NonNull ImageView imagePresets, @NonNull ImageButton radioMonthly,
      @NonNull ImageButton radioOnce, @NonNull TextView textMonthlyPrice,
      @NonNull TextView textOncePrice, @NonNull TextView textSave, @NonNull TextView textSubtitle,
      @NonNull TextView textTimer, @NonNull TextView textTitle, @NonNull TextView textTotal,
      @NonNull TextView textTotalValue) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonContinue = buttonContinue;
    this.cardMonthly = cardMonthly;
    this.cardOnce = cardOnce;
    this.containerPresets = containerPresets;
    this.containerTotal = containerTotal;
    this.divider = divider;
    this.imagePresets = imagePresets;
    this.radioMonthly = radioMonthly;
    this.radioOnce = radioOnce;
    this.textMonthlyPrice = textMonthlyPrice;
    this.textOncePrice = textOncePrice;
    this.textSave = textSave;
    this.textSubtitle = textSubtitle;
    this.textTimer = textTimer;
    this.textTitle = textTitle;
    this.textTotal = textTotal;
    this.textTotalValue = textTotalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the paywall's own root, which the
    // ConstraintLayout cast in bind requires.
    View root = inflater.inflate(R.layout.paywall_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here rather than in the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Eighteen lookups run in alphabetical id order. For example, if both text_save and
      // button_close were absent, the exception would name button_close and the later ids would go
      // unchecked.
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

      id = R.id.card_monthly;
      ConstraintLayout cardMonthly = rootView.findViewById(id);
      if (cardMonthly == null) {
        break missingId;
      }

      id = R.id.card_once;
      FrameLayout cardOnce = rootView.findViewById(id);
      if (cardOnce == null) {
        break missingId;
      }

      id = R.id.container_presets;
      ScrollView containerPresets = rootView.findViewById(id);
      if (containerPresets == null) {
        break missingId;
      }

      id = R.id.container_total;
      ConstraintLayout containerTotal = rootView.findViewById(id);
      if (containerTotal == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_presets;
      ImageView imagePresets = rootView.findViewById(id);
      if (imagePresets == null) {
        break missingId;
      }

      id = R.id.radio_monthly;
      ImageButton radioMonthly = rootView.findViewById(id);
      if (radioMonthly == null) {
        break missingId;
      }

      id = R.id.radio_once;
      ImageButton radioOnce = rootView.findViewById(id);
      if (radioOnce == null) {
        break missingId;
      }

      id = R.id.text_monthly_price;
      TextView textMonthlyPrice = rootView.findViewById(id);
      if (textMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.text_once_price;
      TextView textOncePrice = rootView.findViewById(id);
      if (textOncePrice == null) {
        break missingId;
      }

      id = R.id.text_save;
      TextView textSave = rootView.findViewById(id);
      if (textSave == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = rootView.findViewById(id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_timer;
      TextView textTimer = rootView.findViewById(id);
      if (textTimer == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_total;
      TextView textTotal = rootView.findViewById(id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.text_total_value;
      TextView textTotalValue = rootView.findViewById(id);
      if (textTotalValue == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so only its type is checked here.
      return new PaywallFragmentBinding((ConstraintLayout) rootView, buttonClose, buttonContinue,
          cardMonthly, cardOnce, containerPresets, containerTotal, divider, imagePresets,
          radioMonthly, radioOnce, textMonthlyPrice, textOncePrice, textSave, textSubtitle,
          textTimer, textTitle, textTotal, textTotalValue);
    }
    // The resource name ends in the entry as written in the layout, such as id/text_timer, which
    // is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
