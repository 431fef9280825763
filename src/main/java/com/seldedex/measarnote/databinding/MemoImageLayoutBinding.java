/*
 * Wraps memo_image_layout, a RelativeLayout whose one required child is the ImageView named
 * pagerImageView. inflate builds the tree and hands it to bind, which finds that child once and
 * keeps it in a final field. bind throws if the layout lacks the child.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

public final class MemoImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pagerImageView;

  private MemoImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pagerImageView) {
    this.rootView = rootView;
    this.pagerImageView = pagerImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only shapes the LayoutParams here. Attaching is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.memo_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoImageLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it.
    int id;
    missingId: {
      id = R.id.pagerImageView;
      ImageView pagerImageView = ViewBindings.findChildViewById(rootView, id);
      if (pagerImageView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a RelativeLayout; any other type
      // throws ClassCastException.
      return new MemoImageLayoutBinding((RelativeLayout) rootView, pagerImageView);
    }
    // Only the pagerImageView lookup can break out of the block, so the message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
