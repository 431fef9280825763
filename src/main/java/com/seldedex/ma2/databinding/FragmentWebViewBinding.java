/*
 * Holds typed references to the views of the fragment_web_view layout, so callers need no lookups
 * of their own. Either inflate overload builds the view tree and hands it to bind, or a caller
 * passes an existing tree straight to bind. bind finds each required child by ID, wraps the back
 * and close button sub-layouts in their own binding classes, then builds the instance. getRoot
 * returns the ConstraintLayout root for attaching to the screen.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by LayoutBackButtonBinding.bind from the view found under back_button_layout, so views
   * inside that sub-layout are reached as this object's own fields.
   */
  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final LayoutCloseButtonBinding closeButtonLayout;

  @NonNull
  public final ConstraintLayout toolBarContainer;

  @NonNull
  public final TextView toolBarTitle;

  @NonNull
  public final LinearLayout webViewContainer;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBackButtonBinding backButtonLayout,
      @NonNull LayoutCloseButtonBinding closeButtonLayout,
      @NonNull ConstraintLayout toolBarContainer, @NonNull TextView toolBarTitle,
      @NonNull LinearLayout webViewContainer) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.closeButtonLayout = closeButtonLayout;
    this.toolBarContainer = toolBarContainer;
    this.toolBarTitle = toolBarTitle;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater make layout params for parent
    // without attaching. With true, inflate would return parent instead of the new root, and bind
    // would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block past the return, leaving id set to the missing view.
    // Lookups run in field order, so the first absent view is the one named.
    missingId: {
      id = R.id.back_button_layout;
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      id = R.id.close_button_layout;
      View closeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonLayout == null) {
        break missingId;
      }
      LayoutCloseButtonBinding binding_closeButtonLayout = LayoutCloseButtonBinding.bind(closeButtonLayout);

      id = R.id.tool_bar_container;
      ConstraintLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContainer == null) {
        break missingId;
      }

      id = R.id.tool_bar_title;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      LinearLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The top view of the layout must be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new FragmentWebViewBinding((ConstraintLayout) rootView, binding_backButtonLayout,
          binding_closeButtonLayout, toolBarContainer, toolBarTitle, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
