/*
 * Binds the activity_memo_image layout to typed references for its app bar, toolbar, toolbar
 * button row, coordinator and content frame. Callers either use an inflate overload, which
 * inflates the layout and ends in bind, or pass a root they inflated themselves straight to bind.
 * bind resolves each child by ID in a fixed order. It returns an instance holding all of them, or
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.measarnote.R;

public final class ActivityMemoImageBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts it, so
   * it is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout toolBarButtonView;

  /**
   * Private, so instances come only from bind after every view has been checked to be non-null.
   */
  private ActivityMemoImageBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout contentView, @NonNull CoordinatorLayout mainContent,
      @NonNull Toolbar toolBar, @NonNull LinearLayout toolBarButtonView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.contentView = contentView;
    this.mainContent = mainContent;
    this.toolBar = toolBar;
    this.toolBarButtonView = toolBarButtonView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemoImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attachment is forced off here; attaching
    // happens below by hand, so parent must be non-null whenever attachToParent is true or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_memo_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemoImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves id holding the ID that failed; for example,
    // a layout lacking tool_bar stops at the fourth lookup and tool_bar_button_view is never
    // searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_button_view;
      LinearLayout toolBarButtonView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarButtonView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout, even when every
      // child was found.
      return new ActivityMemoImageBinding((FrameLayout) rootView, appbar, contentView,
          mainContent, toolBar, toolBarButtonView);
    }
    // getResourceName turns the int ID into its package:type/entry name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
