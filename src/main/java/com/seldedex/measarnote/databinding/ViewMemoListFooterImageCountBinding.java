/*
 * Binds a layout whose root is a MemoListImageCountView holding one required TextView for the
 * image count. inflate inflates the layout and passes the root to bind. bind casts the root first
 * and then looks up the text child by ID, throwing if it is absent.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.list.MemoListImageCountView;

public final class ViewMemoListFooterImageCountBinding implements ViewBinding {
  @NonNull
  private final MemoListImageCountView rootView;

  @NonNull
  public final MemoListImageCountView memoListFooter;

  @NonNull
  public final TextView textMemoListImageCount;

  private ViewMemoListFooterImageCountBinding(@NonNull MemoListImageCountView rootView,
      @NonNull MemoListImageCountView memoListFooter,
      @NonNull TextView textMemoListImageCount) {
    this.rootView = rootView;
    this.memoListFooter = memoListFooter;
    this.textMemoListImageCount = textMemoListImageCount;
  }

  @Override
  @NonNull
  public MemoListImageCountView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemoListFooterImageCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemoListFooterImageCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens through addView
    // when it is asked for.
    View root = inflater.inflate(R.layout.view_memo_list_footer_image_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemoListFooterImageCountBinding bind(@NonNull View rootView) {
    // The cast runs before the child lookup, so a root of the wrong class fails with
    // ClassCastException before any missing-ID check.
    MemoListImageCountView memoListFooter = (MemoListImageCountView) rootView;

    int id;
    // With one required child, breaking out here always means text_memo_list_image_count was not
    // found, and the thrown message names that resource.
    missingId: {
      id = R.id.text_memo_list_image_count;
      TextView textMemoListImageCount = ViewBindings.findChildViewById(rootView, id);
      if (textMemoListImageCount == null) {
        break missingId;
      }

      return new ViewMemoListFooterImageCountBinding((MemoListImageCountView) rootView, memoListFooter,
          textMemoListImageCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
