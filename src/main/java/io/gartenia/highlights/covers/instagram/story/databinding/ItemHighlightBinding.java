/*
 * Binds one highlight item layout, holding its cover view and image. bind resolves both by id and
 * throws a NullPointerException naming the first one it cannot find. The inflate overloads inflate
 * the layout, attach it to the given parent only when asked, and pass the root to bind.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gartenia.highlights.covers.instagram.story.R;

public final class ItemHighlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any widget type carrying the cover id is accepted.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final ImageView image;

  private ItemHighlightBinding(@NonNull ConstraintLayout rootView, @NonNull View cover,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.cover = cover;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item's own root. A parent, if given, only
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.item_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighlightBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cover;
      // findViewById searches rootView and its descendants. A missing cover stops the search
      // before image is checked.
      View cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new ItemHighlightBinding((ConstraintLayout) rootView, cover, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
