/*
 * Wraps view_memo_image_editor_header_footer, whose root is a custom MemoImageEditHeaderFooterView
 * from the edit package. inflate creates the tree and passes it to bind, which null-checks and
 * casts the root. headerFooterContainer and getRoot then return that same view, and no child
 * lookups are made.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView;

public final class ViewMemoImageEditorHeaderFooterBinding implements ViewBinding {
  @NonNull
  private final MemoImageEditHeaderFooterView rootView;

  /**
   * Alias of rootView, set from the same cast object in bind.
   */
  @NonNull
  public final MemoImageEditHeaderFooterView headerFooterContainer;

  private ViewMemoImageEditorHeaderFooterBinding(
      @NonNull MemoImageEditHeaderFooterView rootView,
      @NonNull MemoImageEditHeaderFooterView headerFooterContainer) {
    this.rootView = rootView;
    this.headerFooterContainer = headerFooterContainer;
  }

  @Override
  @NonNull
  public MemoImageEditHeaderFooterView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemoImageEditorHeaderFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemoImageEditorHeaderFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A true attach flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_memo_image_editor_header_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemoImageEditorHeaderFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top element must be that custom view type, or this cast throws
    // ClassCastException.
    MemoImageEditHeaderFooterView headerFooterContainer = (MemoImageEditHeaderFooterView) rootView;

    return new ViewMemoImageEditorHeaderFooterBinding((MemoImageEditHeaderFooterView) rootView,
        headerFooterContainer);
  }
}
