/*
 * Wraps view_memo_image_viewer_button, a LinearLayout root containing an ImageView and a TextView
 * that together form one button. inflate builds the tree and passes it to bind, which finds the
 * image and then the text by id and keeps both in final fields; layoutButton is the root itself. A
 * missing child makes bind throw with that child's resource name.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

public final class ViewMemoImageViewerButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final TextView buttonText;

  /**
   * Same object as rootView, filled by a cast rather than a search.
   */
  @NonNull
  public final LinearLayout layoutButton;

  private ViewMemoImageViewerButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonImage, @NonNull TextView buttonText,
      @NonNull LinearLayout layoutButton) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.buttonText = buttonText;
    this.layoutButton = layoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemoImageViewerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemoImageViewerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater. Attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_memo_image_viewer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemoImageViewerButtonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it.
    int id;
    missingId: {
      // The image is searched for before the text, so if both are missing the message names
      // button_image.
      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // Aliases the root. A root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout layoutButton = (LinearLayout) rootView;

      return new ViewMemoImageViewerButtonBinding((LinearLayout) rootView, buttonImage, buttonText,
          layoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
