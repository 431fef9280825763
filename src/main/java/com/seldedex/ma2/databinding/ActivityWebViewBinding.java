/*
 * Turns an inflated activity_web_view tree into typed, non-null fields. Either inflate overload
 * builds the tree and passes it to bind. bind looks up each required id under the root in a fixed
 * order, then either constructs the binding or throws a NullPointerException naming the first id
 * it could not find. The included back-button layout is checked through its own
 * LayoutBackButtonBinding midway through that sequence, so a fault inside it is reported under
 * that layout's ids. The binding only holds view references and keeps no other state.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of activity_web_view. back_button exists twice: backButton is the tool bar's
 * own one, which comes first in the layout, and backButtonLayout.backButton is the included one.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so bind is the only way in, and bind reaches it only after every lookup has
   * succeeded; that is what makes the NonNull fields hold.
   */
  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull LayoutBackButtonBinding backButtonLayout, @NonNull Button closeButton,
      @NonNull TextView title, @NonNull ConstraintLayout toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonLayout = backButtonLayout;
    this.closeButton = closeButton;
    this.title = title;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each id is assigned before its lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      // The lookup is generic, so a view that has this id but another class fails at this
      // assignment with ClassCastException, not with the missing-view exception below.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_button_layout;
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own views and throws the same way.
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new ActivityWebViewBinding((LinearLayout) rootView, backButton,
          binding_backButtonLayout, closeButton, title, toolbar, webView);
    }
    // getResourceName gives the id in package:type/entry form, so a missing toolbar ends with a
    // message whose name finishes in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
