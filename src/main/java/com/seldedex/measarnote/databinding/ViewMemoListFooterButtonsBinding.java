/*
 * Wraps a layout whose root is a MemoListButtonView and exposes it both as the binding root and as
 * the memoListFooter field, which are the same object. inflate hands the inflated root to bind,
 * which rejects null and then casts it.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.list.MemoListButtonView;

public final class ViewMemoListFooterButtonsBinding implements ViewBinding {
  @NonNull
  private final MemoListButtonView rootView;

  @NonNull
  public final MemoListButtonView memoListFooter;

  private ViewMemoListFooterButtonsBinding(@NonNull MemoListButtonView rootView,
      @NonNull MemoListButtonView memoListFooter) {
    this.rootView = rootView;
    this.memoListFooter = memoListFooter;
  }

  @Override
  @NonNull
  public MemoListButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemoListFooterButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemoListFooterButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_memo_list_footer_buttons, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemoListFooterButtonsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException; no child views are looked up, so this
    // cast is the only check beyond null.
    MemoListButtonView memoListFooter = (MemoListButtonView) rootView;

    return new ViewMemoListFooterButtonsBinding((MemoListButtonView) rootView, memoListFooter);
  }
}
