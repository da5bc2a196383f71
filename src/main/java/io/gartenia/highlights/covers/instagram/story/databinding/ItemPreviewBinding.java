/*
 * Binds the preview item layout: a progress container, three images and three texts under a
 * ConstraintLayout root. bind finds each by id in alphabetical order and throws on the first
 * absent one, so a constructed binding always holds seven non-null child views. Inflation goes
 * through the three-argument inflate, which never lets the inflater attach the view itself and
 * adds it to the parent afterwards only on request.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gartenia.highlights.covers.instagram.story.R;

public final class ItemPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout here. findViewById's result is cast to the declared type on assignment, so a
   * different widget under this id throws ClassCastException inside bind.
   */
  @NonNull
  public final FrameLayout containerProgress;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageBlank;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textFree;

  @NonNull
  public final TextView textName;

  /**
   * Only bind calls this, after all seven lookups succeed.
   */
  private ItemPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerProgress, @NonNull ImageView imageArrow,
      @NonNull ImageView imageBlank, @NonNull ImageView imagePreview, @NonNull TextView textCount,
      @NonNull TextView textFree, @NonNull TextView textName) {
    this.rootView = rootView;
    this.containerProgress = containerProgress;
    this.imageArrow = imageArrow;
    this.imageBlank = imageBlank;
    this.imagePreview = imagePreview;
    this.textCount = textCount;
    this.textFree = textFree;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent-less form yields a detached root with no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root, not the parent, is what makes the ConstraintLayout cast in bind
    // valid.
    View root = inflater.inflate(R.layout.item_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so after a break id still holds the view that
      // failed.
      id = R.id.container_progress;
      FrameLayout containerProgress = rootView.findViewById(id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.image_blank;
      ImageView imageBlank = rootView.findViewById(id);
      if (imageBlank == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_free;
      TextView textFree = rootView.findViewById(id);
      if (textFree == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      return new ItemPreviewBinding((ConstraintLayout) rootView, containerProgress, imageArrow,
          imageBlank, imagePreview, textCount, textFree, textName);
    }
    // Runs only after a break from the labeled block. A successful bind returns inside that block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
