/*
 * Binds include_ar_measure_header_footer, a RelativeLayout root holding a single group with one
 * image and a multiple group with close, done, redo and undo entries. Each multiple entry is held
 * as a FrameLayout plus an ImageView, each with its own ID. The inflate overloads inflate the
 * layout and end in bind, which checks eleven children by ID in alphabetical field order and takes
 * parentsLayout from the root itself. It returns an instance holding all twelve views or throws a
 * NullPointerException naming the first ID it did not find.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

public final class IncludeArMeasureHeaderFooterBinding implements ViewBinding {
  /**
   * Root RelativeLayout returned by getRoot; parentsLayout is the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView multipleCloseImageView;

  /**
   * Each multiple* entry is bound as two separate fields, a FrameLayout and an ImageView, so the
   * layout must give both views of an entry an ID for bind to succeed.
   */
  @NonNull
  public final FrameLayout multipleCloseLayout;

  @NonNull
  public final ImageView multipleDoneImageView;

  @NonNull
  public final FrameLayout multipleDoneLayout;

  @NonNull
  public final LinearLayout multipleLayout;

  @NonNull
  public final ImageView multipleRedoImageView;

  @NonNull
  public final FrameLayout multipleRedoLayout;

  @NonNull
  public final ImageView multipleUndoImageView;

  @NonNull
  public final FrameLayout multipleUndoLayout;

  /**
   * Same object as rootView, taken by cast rather than looked up by ID.
   */
  @NonNull
  public final RelativeLayout parentsLayout;

  @NonNull
  public final ImageView singleImageView;

  @NonNull
  public final LinearLayout singleLayout;

  /**
   * Arguments are positional, and several share a type (four ImageViews of the multiple group plus
   * one single, four FrameLayouts), so a swapped pair in a call would still compile but bind the
   * wrong views.
   */
  private IncludeArMeasureHeaderFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView multipleCloseImageView, @NonNull FrameLayout multipleCloseLayout,
      @NonNull ImageView multipleDoneImageView, @NonNull FrameLayout multipleDoneLayout,
      @NonNull LinearLayout multipleLayout, @NonNull ImageView multipleRedoImageView,
      @NonNull FrameLayout multipleRedoLayout, @NonNull ImageView multipleUndoImageView,
      @NonNull FrameLayout multipleUndoLayout, @NonNull RelativeLayout parentsLayout,
      @NonNull ImageView singleImageView, @NonNull LinearLayout singleLayout) {
    this.rootView = rootView;
    this.multipleCloseImageView = multipleCloseImageView;
    this.multipleCloseLayout = multipleCloseLayout;
    this.multipleDoneImageView = multipleDoneImageView;
    this.multipleDoneLayout = multipleDoneLayout;
    this.multipleLayout = multipleLayout;
    this.multipleRedoImageView = multipleRedoImageView;
    this.multipleRedoLayout = multipleRedoLayout;
    this.multipleUndoImageView = multipleUndoImageView;
    this.multipleUndoLayout = multipleUndoLayout;
    this.parentsLayout = parentsLayout;
    this.singleImageView = singleImageView;
    this.singleLayout = singleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeArMeasureHeaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeArMeasureHeaderFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the manual attach below throws a
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.include_ar_measure_header_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeArMeasureHeaderFooterBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so if both multiple_redo_layout and single_layout are
    // missing, the block breaks at the seventh lookup and the message names multiple_redo_layout.
    missingId: {
      id = R.id.multiple_close_image_view;
      ImageView multipleCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (multipleCloseImageView == null) {
        break missingId;
      }

      id = R.id.multiple_close_layout;
      FrameLayout multipleCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleCloseLayout == null) {
        break missingId;
      }

      id = R.id.multiple_done_image_view;
      ImageView multipleDoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (multipleDoneImageView == null) {
        break missingId;
      }

      id = R.id.multiple_done_layout;
      FrameLayout multipleDoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleDoneLayout == null) {
        break missingId;
      }

      id = R.id.multiple_layout;
      LinearLayout multipleLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleLayout == null) {
        break missingId;
      }

      id = R.id.multiple_redo_image_view;
      ImageView multipleRedoImageView = ViewBindings.findChildViewById(rootView, id);
      if (multipleRedoImageView == null) {
        break missingId;
      }

      id = R.id.multiple_redo_layout;
      FrameLayout multipleRedoLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleRedoLayout == null) {
        break missingId;
      }

      id = R.id.multiple_undo_image_view;
      ImageView multipleUndoImageView = ViewBindings.findChildViewById(rootView, id);
      if (multipleUndoImageView == null) {
        break missingId;
      }

      id = R.id.multiple_undo_layout;
      FrameLayout multipleUndoLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleUndoLayout == null) {
        break missingId;
      }

      // parents_layout is the root itself, so it is cast rather than searched for; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout parentsLayout = (RelativeLayout) rootView;

      id = R.id.single_image_view;
      ImageView singleImageView = ViewBindings.findChildViewById(rootView, id);
      if (singleImageView == null) {
        break missingId;
      }

      id = R.id.single_layout;
      LinearLayout singleLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; rootView and parentsLayout are passed
      // as the same object.
      return new IncludeArMeasureHeaderFooterBinding((RelativeLayout) rootView,
          multipleCloseImageView, multipleCloseLayout, multipleDoneImageView, multipleDoneLayout,
          multipleLayout, multipleRedoImageView, multipleRedoLayout, multipleUndoImageView,
          multipleUndoLayout, parentsLayout, singleImageView, singleLayout);
    }
    // getResourceName gives the package:type/entry form, so the message ends with something like
    // id/multiple_redo_layout instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
