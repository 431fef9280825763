/*
 * Binds fragment_memo_image_edit, a RelativeLayout root holding a scrolling memo editor, a load
 * progress bar, the custom surface view that shows the memo image, and a header and a footer. The
 * included memo editor is found as a plain View and handed to MemoViewEditBinding.bind, so this
 * binding nests a second binding rather than holding a single view. Instances come only from bind,
 * reached directly or through the inflate overloads. bind either returns every reference or throws
 * naming the first ID it could not find.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;
import com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView;

public final class FragmentMemoImageEditBinding implements ViewBinding {
  /**
   * Root RelativeLayout returned by getRoot; viewContent holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView editMemoView;

  @NonNull
  public final ProgressBar imageLoadProgress;

  @NonNull
  public final MeasARNoteSurfaceView memoImageView;

  /**
   * Same object as rootView, taken by casting the root rather than by lookup.
   */
  @NonNull
  public final RelativeLayout viewContent;

  /**
   * Nested binding over the included view_edit_memo subtree; the views inside it are resolved by
   * MemoViewEditBinding.bind, not by this class.
   */
  @NonNull
  public final MemoViewEditBinding viewEditMemo;

  @NonNull
  public final MemoImageEditHeaderFooterView viewerFooter;

  @NonNull
  public final MemoImageEditHeaderFooterView viewerHeader;

  private FragmentMemoImageEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView editMemoView, @NonNull ProgressBar imageLoadProgress,
      @NonNull MeasARNoteSurfaceView memoImageView, @NonNull RelativeLayout viewContent,
      @NonNull MemoViewEditBinding viewEditMemo, @NonNull MemoImageEditHeaderFooterView viewerFooter,
      @NonNull MemoImageEditHeaderFooterView viewerHeader) {
    this.rootView = rootView;
    this.editMemoView = editMemoView;
    this.imageLoadProgress = imageLoadProgress;
    this.memoImageView = memoImageView;
    this.viewContent = viewContent;
    this.viewEditMemo = viewEditMemo;
    this.viewerFooter = viewerFooter;
    this.viewerHeader = viewerHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off and done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_memo_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoImageEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order with id updated first; if both viewer_footer and viewer_header
    // are missing, the message names viewer_footer, because its check breaks out first.
    missingId: {
      id = R.id.edit_memo_view;
      ScrollView editMemoView = ViewBindings.findChildViewById(rootView, id);
      if (editMemoView == null) {
        break missingId;
      }

      id = R.id.image_load_progress;
      ProgressBar imageLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadProgress == null) {
        break missingId;
      }

      id = R.id.memo_image_view;
      MeasARNoteSurfaceView memoImageView = ViewBindings.findChildViewById(rootView, id);
      if (memoImageView == null) {
        break missingId;
      }

      // The root itself serves as the content view; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      RelativeLayout viewContent = (RelativeLayout) rootView;

      id = R.id.view_edit_memo;
      // Found as a plain View because only its presence is checked here; its typed children are
      // resolved by the nested bind call below.
      View viewEditMemo = ViewBindings.findChildViewById(rootView, id);
      if (viewEditMemo == null) {
        break missingId;
      }
      // Runs only after the include root was found non-null, and anything MemoViewEditBinding.bind
      // throws propagates out of this method unchanged.
      MemoViewEditBinding binding_viewEditMemo = MemoViewEditBinding.bind(viewEditMemo);

      id = R.id.viewer_footer;
      MemoImageEditHeaderFooterView viewerFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewerFooter == null) {
        break missingId;
      }

      id = R.id.viewer_header;
      MemoImageEditHeaderFooterView viewerHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewerHeader == null) {
        break missingId;
      }

      return new FragmentMemoImageEditBinding((RelativeLayout) rootView, editMemoView,
          imageLoadProgress, memoImageView, viewContent, binding_viewEditMemo, viewerFooter,
          viewerHeader);
    }
    // Only the breaks above reach this line, with id holding the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
