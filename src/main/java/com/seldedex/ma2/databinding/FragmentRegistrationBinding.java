/*
 * Gives typed access to the views of the fragment_registration layout, whose root is a
 * ConstraintLayout. Either inflate overload builds the layout and hands its root to bind, or a
 * caller calls bind on a view it already has. bind looks up each required child by id in
 * alphabetical order of id name and throws a NullPointerException naming the first absent one.
 * Only when all of them are found does it call the private constructor, so every field of a
 * returned object is set and stays fixed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class FragmentRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view: bind finds the close_button_layout view and passes
   * it to LayoutCloseButtonBinding.bind.
   */
  @NonNull
  public final LayoutCloseButtonBinding closeButtonLayout;

  @NonNull
  public final ScrollView homeScrollView;

  @NonNull
  public final MaterialButton linkButton;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  private FragmentRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCloseButtonBinding closeButtonLayout, @NonNull ScrollView homeScrollView,
      @NonNull MaterialButton linkButton, @NonNull MaterialButton negativeButton,
      @NonNull ProgressBar progressBar, @NonNull TextView title, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.closeButtonLayout = closeButtonLayout;
    this.homeScrollView = homeScrollView;
    this.linkButton = linkButton;
    this.negativeButton = negativeButton;
    this.progressBar = progressBar;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the new root, not the parent, while parent still
    // supplies the root's layout params; attaching happens in the next step, and attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, when a break leaves the block, it still holds
      // the id that failed.
      id = R.id.close_button_layout;
      View closeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonLayout == null) {
        break missingId;
      }
      LayoutCloseButtonBinding binding_closeButtonLayout = LayoutCloseButtonBinding.bind(closeButtonLayout);

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.link_button;
      MaterialButton linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.negative_button;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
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

      // The cast throws ClassCastException when bind is given a view that is not a
      // ConstraintLayout, even if every child was found.
      return new FragmentRegistrationBinding((ConstraintLayout) rootView, binding_closeButtonLayout,
          homeScrollView, linkButton, negativeButton, progressBar, title, toolbar);
    }
    // Reached only through a break; getResourceName turns the failed int id into a name of the
    // form package:id/entry so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
