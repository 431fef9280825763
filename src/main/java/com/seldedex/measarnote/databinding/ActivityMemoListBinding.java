/*
 * Binds the activity_memo_list layout, whose root is a CoordinatorLayout, to typed references for
 * the app bar, footer view, memo history grid, toolbar and toolbar button row. The inflate
 * overloads inflate the layout and hand it to bind, and bind can also take a root inflated
 * elsewhere. bind looks the children up by ID in a fixed order. It either returns a fully
 * populated instance or throws a NullPointerException naming the first ID it did not find.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.measarnote.R;
import com.seldedex.measarnote.list.MemoListFooterView;

public final class ActivityMemoListBinding implements ViewBinding {
  /**
   * Root CoordinatorLayout, returned by getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MemoListFooterView footerView;

  @NonNull
  public final GridView idGridViewMemoHistory;

  /**
   * Same object as rootView, because the root coordinator doubles as the main content view.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout toolBarButtonView;

  private ActivityMemoListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MemoListFooterView footerView,
      @NonNull GridView idGridViewMemoHistory, @NonNull CoordinatorLayout mainContent,
      @NonNull Toolbar toolBar, @NonNull LinearLayout toolBarButtonView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.footerView = footerView;
    this.idGridViewMemoHistory = idGridViewMemoHistory;
    this.mainContent = mainContent;
    this.toolBar = toolBar;
    this.toolBarButtonView = toolBarButtonView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off so the inflater uses parent only for layout params; the manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_memo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemoListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID, so a break leaves id on the failed one; with footer_view
    // missing, the second lookup breaks and the grid, toolbar and button row are not searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.footer_view;
      MemoListFooterView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.idGridViewMemoHistory;
      GridView idGridViewMemoHistory = ViewBindings.findChildViewById(rootView, id);
      if (idGridViewMemoHistory == null) {
        break missingId;
      }

      // main_content is not looked up by ID because it is the root itself; the cast throws
      // ClassCastException if the root is another type, and id keeps its last value, which later
      // lookups overwrite before use.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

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

      // rootView and mainContent are passed as the same object, so getRoot and mainContent always
      // refer to one view.
      return new ActivityMemoListBinding((CoordinatorLayout) rootView, appbar, footerView,
          idGridViewMemoHistory, mainContent, toolBar, toolBarButtonView);
    }
    // Reached only through a break; the resource name, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
