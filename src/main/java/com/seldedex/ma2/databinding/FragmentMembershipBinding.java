/*
 * Binds the membership layout, whose only required view is a FragmentContainerView, so callers can
 * reach that container and the ConstraintLayout root. inflate builds R.layout.fragment_membership
 * and hands the root to bind, which checks that the container exists before constructing the
 * binding.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentMembershipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navigateNavGraphContainer;

  private FragmentMembershipBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navigateNavGraphContainer) {
    this.rootView = rootView;
    this.navigateNavGraphContainer = navigateNavGraphContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root itself. The optional add follows
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMembershipBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      // With a single lookup, this id is always the one reported when the block is left by break.
      id = R.id.navigate_nav_graph_container;
      FragmentContainerView navigateNavGraphContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigateNavGraphContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new FragmentMembershipBinding((ConstraintLayout) rootView, navigateNavGraphContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
