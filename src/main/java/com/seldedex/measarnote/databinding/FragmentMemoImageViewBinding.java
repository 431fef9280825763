/*
 * Binds fragment_memo_image_view, a ConstraintLayout root holding a progress bar and the custom
 * surface view used to show a memo image. The inflate overloads inflate the layout and delegate to
 * bind, which resolves the two children by ID. It returns an instance or throws a
 * NullPointerException naming the ID that is missing.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;

public final class FragmentMemoImageViewBinding implements ViewBinding {
  /**
   * Root ConstraintLayout returned by getRoot; viewContent is the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar imageLoadProgress;

  @NonNull
  public final MeasARNoteSurfaceView memoImageView;

  /**
   * Same object as rootView, taken by cast in bind rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout viewContent;

  private FragmentMemoImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar imageLoadProgress, @NonNull MeasARNoteSurfaceView memoImageView,
      @NonNull ConstraintLayout viewContent) {
    this.rootView = rootView;
    this.imageLoadProgress = imageLoadProgress;
    this.memoImageView = memoImageView;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params; attaching is done below, so a null
    // parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_memo_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoImageViewBinding bind(@NonNull View rootView) {
    int id;
    // There are only two lookups; if image_load_progress is missing, the block exits at once and
    // memo_image_view is never searched.
    missingId: {
      id = R.id.image_load_progress;
      ProgressBar imageLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadProgress == null) {
        break missingId;
      }

      id = R.id.memo_image_view;
      MeasARNoteSurfaceView memoImageView = ViewBindings.findChildViewById(rootView, id);
      if (memoImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout viewContent = (ConstraintLayout) rootView;

      return new FragmentMemoImageViewBinding((ConstraintLayout) rootView, imageLoadProgress,
          memoImageView, viewContent);
    }
    // The failed ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
