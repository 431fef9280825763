/*
 * Binds the layout_loading_progress layout, a ConstraintLayout root holding one progress bar. bind
 * exposes the root twice, as getRoot and as loadingProgress. It looks up progress_bar by ID and
 * throws NullPointerException with the resource name if that view is absent.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class LayoutLoadingProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so changes to it, such as visibility, apply to the whole layout.
   */
  @NonNull
  public final ConstraintLayout loadingProgress;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutLoadingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingProgress, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root gets parent's layout params while the
    // returned view stays the new root. addView runs only when attachToParent is true, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_loading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingProgressBinding bind(@NonNull View rootView) {
    // The root view itself is the loading progress container.
    ConstraintLayout loadingProgress = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // Taken by cast rather than by findChildViewById, since that lookup searches only below the
      // root. A root of another type throws ClassCastException before any lookup.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LayoutLoadingProgressBinding((ConstraintLayout) rootView, loadingProgress,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
