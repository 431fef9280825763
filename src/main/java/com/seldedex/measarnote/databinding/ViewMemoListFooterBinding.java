/*
 * Wraps the memo list footer layout, whose root is a LinearLayout, so callers reach it through a
 * typed field. Both inflate overloads lead to bind, which rejects a null root and casts it. The
 * root and memoListFooter end up as the same object.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.measarnote.R;

public final class ViewMemoListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout memoListFooter;

  private ViewMemoListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout memoListFooter) {
    this.rootView = rootView;
    this.memoListFooter = memoListFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemoListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and no container supplies its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemoListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_memo_list_footer, parent, false);
    // Parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemoListFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    LinearLayout memoListFooter = (LinearLayout) rootView;

    return new ViewMemoListFooterBinding((LinearLayout) rootView, memoListFooter);
  }
}
