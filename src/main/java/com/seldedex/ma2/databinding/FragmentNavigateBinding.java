/*
 * Gives typed access to the navigate layout: a CoordinatorLayout root, a toolbar with a title, a
 * scroll view, positive and negative buttons, a progress bar, and a back-button view held as its
 * own binding. inflate builds R.layout.fragment_navigate, optionally attaches it, and passes the
 * root to bind. bind looks up eight views by ID, wraps back_button_layout with
 * LayoutBackButtonBinding.bind, and hands them all to the private constructor, so every field is
 * set once.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class FragmentNavigateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field holds a nested binding, not a view; bind builds it from the back_button_layout view
   * found under the root.
   */
  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final LinearLayoutCompat baseLayout;

  @NonNull
  public final ScrollView homeScrollView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Order must match bind's call. negativeButton and positiveButton share a type, so swapping them
   * would compile and invert the two buttons.
   */
  private FragmentNavigateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutBackButtonBinding backButtonLayout,
      @NonNull LinearLayoutCompat baseLayout, @NonNull ScrollView homeScrollView,
      @NonNull MaterialButton negativeButton, @NonNull MaterialButton positiveButton,
      @NonNull ProgressBar progressBar, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.baseLayout = baseLayout;
    this.homeScrollView = homeScrollView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.progressBar = progressBar;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout's own root comes back for bind; the
    // parent, if any, still provides layout params.
    View root = inflater.inflate(R.layout.fragment_navigate, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigateBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The back-button lookup comes first, so when it and others are missing, back_button_layout
      // is the ID named. Its nested binding is created before the remaining lookups run.
      id = R.id.back_button_layout;
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      id = R.id.base_layout;
      LinearLayoutCompat baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.negative_button;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // This is reached only after all eight lookups succeed; the root must be a
      // CoordinatorLayout, or the cast throws ClassCastException.
      return new FragmentNavigateBinding((CoordinatorLayout) rootView, binding_backButtonLayout,
          baseLayout, homeScrollView, negativeButton, positiveButton, progressBar, title, toolbar);
    }
    // id still holds the ID whose lookup just failed, because each ID is assigned before its
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
