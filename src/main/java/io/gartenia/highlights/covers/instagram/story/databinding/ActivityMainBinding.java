/*
 * Binds the activity_main layout into final fields next to its root. The seven views are a banner
 * LinearLayout with two TextViews, a more button, a progress container, a RecyclerView and a
 * title. inflate produces the view tree and hands it to bind, which finds each child by ID and
 * constructs the binding only once every lookup has returned a view. The first missing ID stops
 * the search and is reported by resource name in a NullPointerException.
 */
package io.gartenia.highlights.covers.instagram.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.gartenia.highlights.covers.instagram.story.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root passed to bind, stored after the cast to ConstraintLayout and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout banner;

  @NonNull
  public final TextView bannerButtonGet;

  @NonNull
  public final TextView bannerTitle;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ConstraintLayout containerProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  /**
   * Stores the views exactly as bind found them; no lookup or check happens here.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout banner,
      @NonNull TextView bannerButtonGet, @NonNull TextView bannerTitle,
      @NonNull ImageButton buttonMore, @NonNull ConstraintLayout containerProgress,
      @NonNull RecyclerView recyclerView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerButtonGet = bannerButtonGet;
    this.bannerTitle = bannerTitle;
    this.buttonMore = buttonMore;
    this.containerProgress = containerProgress;
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true; addView then places it
    // in the parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; after a break it identifies the view that could not be
    // found.
    int id;
    missingId: {
      // banner_button_get and banner_title are searched from the root, not from inside banner, so
      // they only need to sit somewhere under rootView.
      id = R.id.banner;
      LinearLayout banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_button_get;
      TextView bannerButtonGet = rootView.findViewById(id);
      if (bannerButtonGet == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView bannerTitle = rootView.findViewById(id);
      if (bannerTitle == null) {
        break missingId;
      }

      id = R.id.button_more;
      ImageButton buttonMore = rootView.findViewById(id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.container_progress;
      ConstraintLayout containerProgress = rootView.findViewById(id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, banner, bannerButtonGet,
          bannerTitle, buttonMore, containerProgress, recyclerView, textTitle);
    }
    // Built only on the break path. For instance, a missing container_progress stops the search
    // before recycler_view and text_title are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
