/*
 * Wraps view_distance_text, a layout made of one TextView that is both the root and the named
 * distanceTextView. inflate builds it and passes it to bind, which null-checks and casts the root.
 * No child search happens, because the view needed is the root itself.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.measarnote.R;

public final class ViewDistanceTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same instance as rootView, so setting text through either reference changes the one view.
   */
  @NonNull
  public final TextView distanceTextView;

  private ViewDistanceTextBinding(@NonNull TextView rootView,
      @NonNull TextView distanceTextView) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDistanceTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDistanceTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching below fails at addView if the flag is
    // true and parent is null.
    View root = inflater.inflate(R.layout.view_distance_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDistanceTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Aliases the root, so the two constructor arguments are the same object.
    TextView distanceTextView = (TextView) rootView;

    return new ViewDistanceTextBinding((TextView) rootView, distanceTextView);
  }
}
