/*
 * Binds the seven named child views of the activity_highlight layout, among them a RecyclerView
 * and a header ConstraintLayout, into final fields. The inflate methods build the layout and pass
 * its root to bind, and bind can also be used on a root that is already inflated. Lookups run in a
 * fixed order, and the object is created only when all of them succeed. Otherwise a
 * NullPointerException names the first absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.gartenia.highlights.covers.instagram.story.R;

public final class ActivityHighlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textHow;

  @NonNull
  public final TextView textName;

  /**
   * Only bind calls this, after checking each view against null, so every public field is non-null
   * for the life of the object.
   */
  private ActivityHighlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull MaterialButton buttonContinue,
      @NonNull ConstraintLayout header, @NonNull RecyclerView recyclerView,
      @NonNull TextView textCount, @NonNull TextView textHow, @NonNull TextView textName) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonContinue = buttonContinue;
    this.header = header;
    this.recyclerView = recyclerView;
    this.textCount = textCount;
    this.textHow = textHow;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent or attachment; the returned root is not in any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below, so bind
    // always receives the layout's own root. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHighlightBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup breaks out with id still set to the failing ID, which skips
    // construction and falls through to the throw.
    missingId: {
      id = R.id.button_back;
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_continue;
      MaterialButton buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_how;
      TextView textHow = rootView.findViewById(id);
      if (textHow == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      // The cast means bind accepts only a ConstraintLayout root; a root of another type fails
      // here, after all seven lookups have passed.
      return new ActivityHighlightBinding((ConstraintLayout) rootView, buttonBack, buttonContinue,
          header, recyclerView, textCount, textHow, textName);
    }
    // If, say, text_how were absent, the break after that lookup leaves id at R.id.text_how, and
    // the message ends with its resource name. text_name would not be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
