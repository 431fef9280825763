/*
 * Binds fragment_memo_image_view_top, a ConstraintLayout root holding a ViewPager for images plus
 * a header and a footer of the same custom view type. The inflate overloads inflate the layout and
 * pass it to bind, which also accepts a root inflated elsewhere. bind looks up the pager, the
 * footer and the header by ID in that order. It either returns an instance with all of them or
 * throws a NullPointerException naming the first missing ID.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView;

public final class FragmentMemoImageViewTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager imagePager;

  /**
   * Same object as the root, which bind obtains by cast.
   */
  @NonNull
  public final ConstraintLayout viewContent;

  /**
   * The header and footer share one class and are told apart only by their IDs, so swapping
   * viewer_footer and viewer_header in the layout would swap these two fields without any error.
   */
  @NonNull
  public final MemoImageViewerHeaderFooterView viewerFooter;

  @NonNull
  public final MemoImageViewerHeaderFooterView viewerHeader;

  private FragmentMemoImageViewTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager imagePager, @NonNull ConstraintLayout viewContent,
      @NonNull MemoImageViewerHeaderFooterView viewerFooter,
      @NonNull MemoImageViewerHeaderFooterView viewerHeader) {
    this.rootView = rootView;
    this.imagePager = imagePager;
    this.viewContent = viewContent;
    this.viewerFooter = viewerFooter;
    this.viewerHeader = viewerHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoImageViewTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoImageViewTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_memo_image_view_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoImageViewTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First lookup; if image_pager is missing, the header and footer are not checked and the
      // message names image_pager.
      id = R.id.image_pager;
      ViewPager imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      // The root is the content view; the cast throws ClassCastException if it is not a
      // ConstraintLayout.
      ConstraintLayout viewContent = (ConstraintLayout) rootView;

      id = R.id.viewer_footer;
      MemoImageViewerHeaderFooterView viewerFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewerFooter == null) {
        break missingId;
      }

      id = R.id.viewer_header;
      MemoImageViewerHeaderFooterView viewerHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewerHeader == null) {
        break missingId;
      }

      return new FragmentMemoImageViewTopBinding((ConstraintLayout) rootView, imagePager,
          viewContent, viewerFooter, viewerHeader);
    }
    // id holds whichever lookup broke out, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
