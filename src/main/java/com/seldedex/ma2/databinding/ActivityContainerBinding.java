/*
 * Gives typed access to activity_container's views. Both inflate overloads end in bind, which
 * looks up each required view below the root, binds the included progress layout into its own
 * binding and throws instead of returning a partly filled binding, so every field of an instance
 * is set. Fields are final, so an instance stays tied to the views it was built from.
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
 * Holds the views of activity_container: the fragment container and the loading overlay included
 * from layout_loading_progress.
 */
public final class ActivityContainerBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as the layout's root class rather than plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  /**
   * The include is held as its own binding, so its inner views are reached through it and its root
   * through containerProgress.getRoot().
   */
  @NonNull
  public final LayoutLoadingProgressBinding containerProgress;

  private ActivityContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView container,
      @NonNull LayoutLoadingProgressBinding containerProgress) {
    this.rootView = rootView;
    this.container = container;
    this.containerProgress = containerProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no parent to build layout params from, so its layout_
    // attributes are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerBinding bind(@NonNull View rootView) {
    // Each id is assigned before its lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      // findChildViewById searches the descendants of rootView, not rootView itself, so the id
      // must sit on a child.
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_progress;
      View containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own views and throws the same way.
      LayoutLoadingProgressBinding binding_containerProgress = LayoutLoadingProgressBinding.bind(containerProgress);

      // Throws ClassCastException if the root of the layout is not a FrameLayout.
      return new ActivityContainerBinding((FrameLayout) rootView, container,
          binding_containerProgress);
    }
    // E.g. with container_progress absent, id still holds R.id.container_progress and the message
    // ends in its full name, '<package>:id/container_progress'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
