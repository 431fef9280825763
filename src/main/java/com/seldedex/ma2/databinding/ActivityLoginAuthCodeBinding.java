/*
 * Gives typed access to activity_login_auth_code's views, with the included close button layout
 * held as its own binding. Both inflate overloads end in bind, which checks each required view
 * below the root in order and throws on the first missing one, so a returned instance has every
 * field set. The include is bound before the container and progress bar are looked up, so a fault
 * inside it surfaces first.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of activity_login_auth_code: the close button, the container of the auth code
 * fragment and the progress bar shown while the view is locked.
 */
public final class ActivityLoginAuthCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding: the include's root is closeButtonLayout.getRoot(), and its views are its
   * fields.
   */
  @NonNull
  public final LayoutCloseButtonBinding closeButtonLayout;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so every instance comes from bind after all views were found.
   */
  private ActivityLoginAuthCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCloseButtonBinding closeButtonLayout, @NonNull FragmentContainerView container,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButtonLayout = closeButtonLayout;
    this.container = container;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginAuthCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root gets no parent to build layout params from, so its layout_ attributes
    // are dropped until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginAuthCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_auth_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginAuthCodeBinding bind(@NonNull View rootView) {
    // Each id is assigned before its lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.close_button_layout;
      View closeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonLayout == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own views and throws the same way.
      LayoutCloseButtonBinding binding_closeButtonLayout = LayoutCloseButtonBinding.bind(closeButtonLayout);

      // findChildViewById searches below rootView only; a container id set on the root itself
      // would not be found.
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new ActivityLoginAuthCodeBinding((ConstraintLayout) rootView,
          binding_closeButtonLayout, container, progressBar);
    }
    // E.g. if container and progressBar are both absent, only the first, '<package>:id/container',
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
