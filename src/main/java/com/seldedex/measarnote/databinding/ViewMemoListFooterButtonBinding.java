/*
 * Binds the footer button layout, a LinearLayout root holding an image child and a text child, and
 * exposes them as typed fields. inflate inflates the layout and hands the root to bind. bind looks
 * up each required child by ID and builds the binding only when every lookup succeeds.
 * layoutButton is the root itself.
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

public final class ViewMemoListFooterButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final LinearLayout layoutButton;

  private ViewMemoListFooterButtonBinding(@NonNull LinearLayout rootView,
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
  public static ViewMemoListFooterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemoListFooterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the
    // parent, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_memo_list_footer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemoListFooterButtonBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recently checked ID, so breaking out of this block reports exactly
    // the missing child. button_image is checked first, so if both children are absent the error
    // names it.
    missingId: {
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

      // Reached only after both children are found; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout layoutButton = (LinearLayout) rootView;

      return new ViewMemoListFooterButtonBinding((LinearLayout) rootView, buttonImage, buttonText,
          layoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
