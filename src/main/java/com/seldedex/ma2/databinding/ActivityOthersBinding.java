/*
 * Gives typed access to activity_others, whose one required view is the nav host container. Both
 * inflate overloads end in bind, which finds that view below the root or throws a
 * NullPointerException naming it, so an instance always holds it.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of activity_others, whose only child is the nav host of the others graph.
 */
public final class ActivityOthersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once in the constructor and never null, since bind throws before building an instance
   * without it.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityOthersBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOthersBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root has no parent to build layout params from, so its layout_ attributes
    // are dropped until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOthersBinding bind(@NonNull View rootView) {
    // Each id is assigned before its lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.nav_host_fragment;
      // findChildViewById searches below rootView only, so the nav host must be a descendant, not
      // the root.
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a FrameLayout.
      return new ActivityOthersBinding((FrameLayout) rootView, navHostFragment);
    }
    // With a single lookup, id always holds R.id.nav_host_fragment here, so the message ends in
    // '<package>:id/nav_host_fragment'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
