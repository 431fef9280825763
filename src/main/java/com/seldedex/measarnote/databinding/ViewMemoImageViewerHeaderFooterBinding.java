/*
 * Wraps view_memo_image_viewer_header_footer, whose only element is a custom
 * MemoImageViewerHeaderFooterView from the viewer package. inflate creates it without attaching
 * and hands it to bind, which null-checks and casts it. getRoot and headerFooterContainer both
 * return that one view.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView;

public final class ViewMemoImageViewerHeaderFooterBinding implements ViewBinding {
  @NonNull
  private final MemoImageViewerHeaderFooterView rootView;

  /**
   * Alias of rootView: bind passes the same cast object for both constructor arguments.
   */
  @NonNull
  public final MemoImageViewerHeaderFooterView headerFooterContainer;

  private ViewMemoImageViewerHeaderFooterBinding(
      @NonNull MemoImageViewerHeaderFooterView rootView,
      @NonNull MemoImageViewerHeaderFooterView headerFooterContainer) {
    this.rootView = rootView;
    this.headerFooterContainer = headerFooterContainer;
  }

  @Override
  @NonNull
  public MemoImageViewerHeaderFooterView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemoImageViewerHeaderFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemoImageViewerHeaderFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, when requested, happens through addView below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_memo_image_viewer_header_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemoImageViewerHeaderFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be this custom view type, or the cast throws ClassCastException.
    MemoImageViewerHeaderFooterView headerFooterContainer = (MemoImageViewerHeaderFooterView) rootView;

    return new ViewMemoImageViewerHeaderFooterBinding((MemoImageViewerHeaderFooterView) rootView,
        headerFooterContainer);
  }
}
