/*
 * Wraps memo_view_ballon_right_bottom, a layout held only through its LinearLayout root, with no
 * child fields. inflate creates the tree unattached and hands it to bind, which null-checks and
 * casts the root. Callers then use getRoot to reach everything inside.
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

public final class MemoViewBallonRightBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MemoViewBallonRightBottomBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoViewBallonRightBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoViewBallonRightBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater. When attachToParent is true, the next step adds the view and
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.memo_view_ballon_right_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoViewBallonRightBottomBinding bind(@NonNull View rootView) {
    // No child ids are searched, so a null root is the only case reported by name here. A wrong
    // root type throws ClassCastException on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MemoViewBallonRightBottomBinding((LinearLayout) rootView);
  }
}
