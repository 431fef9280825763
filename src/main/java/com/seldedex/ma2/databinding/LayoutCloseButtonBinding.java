/*
 * Wraps an inflated layout_close_button tree. inflate creates it and hands it to bind, which
 * requires a Button with id close_button under the root and otherwise throws a
 * NullPointerException carrying that id's resource name. The binding is built only after the
 * lookup succeeds, so closeButton is never null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Binding for layout_close_button, included as close_button_layout in tool bars. Only
 * close_button is looked up.
 */
public final class LayoutCloseButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child reference kept; any other view in the layout is reached through getRoot.
   */
  @NonNull
  public final Button closeButton;

  private LayoutCloseButtonBinding(@NonNull FrameLayout rootView, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_close_button, parent, false);
    if (attachToParent) {
      // Attached before bind, so bind checks the same tree as when not attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloseButtonBinding bind(@NonNull View rootView) {
    // Each id is assigned before its lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a FrameLayout.
      return new LayoutCloseButtonBinding((FrameLayout) rootView, closeButton);
    }
    // Reached only by the break, when id still holds close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
