/*
 * Binds memo_edit_button_layout, a RelativeLayout root holding one ImageButton. The inflate
 * overloads inflate the layout and call bind, which looks up the button by ID and takes the layout
 * reference from the root itself. If the button is absent, bind throws a NullPointerException
 * naming memo_edit_button.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

public final class MemoEditButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton memoEditButton;

  /**
   * Same object as rootView, because the button's layout is the root and is obtained by cast.
   */
  @NonNull
  public final RelativeLayout memoEditButtonLayout;

  private MemoEditButtonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton memoEditButton, @NonNull RelativeLayout memoEditButtonLayout) {
    this.rootView = rootView;
    this.memoEditButton = memoEditButton;
    this.memoEditButtonLayout = memoEditButtonLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.memo_edit_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoEditButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup, so on failure id is always memo_edit_button.
    missingId: {
      id = R.id.memo_edit_button;
      ImageButton memoEditButton = ViewBindings.findChildViewById(rootView, id);
      if (memoEditButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout memoEditButtonLayout = (RelativeLayout) rootView;

      return new MemoEditButtonLayoutBinding((RelativeLayout) rootView, memoEditButton,
          memoEditButtonLayout);
    }
    // The failed ID is resolved to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
