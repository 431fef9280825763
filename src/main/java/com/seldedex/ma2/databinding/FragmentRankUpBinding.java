/*
 * Binds the small rank-up layout, whose LinearLayout root holds a close button, three text views
 * and an underline view, to typed fields. The inflate overloads load the layout and pass its root
 * to bind, which checks the five IDs in order and hands them to the private constructor. A
 * returned binding therefore always has all five fields set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentRankUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView rankLabel;

  @NonNull
  public final TextView rankUpDateText;

  /**
   * Declared as a plain View, so whatever view class the layout uses under rank_up_date_underline
   * passes the generic cast in bind.
   */
  @NonNull
  public final View rankUpDateUnderline;

  @NonNull
  public final TextView rankUpDescription;

  private FragmentRankUpBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull TextView rankLabel, @NonNull TextView rankUpDateText,
      @NonNull View rankUpDateUnderline, @NonNull TextView rankUpDescription) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.rankLabel = rankLabel;
    this.rankUpDateText = rankUpDateText;
    this.rankUpDateUnderline = rankUpDateUnderline;
    this.rankUpDescription = rankUpDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, and parent.addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rank_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankUpBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // The first null lookup breaks out with id left on that view's ID; for example, a missing
    // rank_up_date_text is reported after close_button and rank_label were found.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rank_label;
      TextView rankLabel = ViewBindings.findChildViewById(rootView, id);
      if (rankLabel == null) {
        break missingId;
      }

      id = R.id.rank_up_date_text;
      TextView rankUpDateText = ViewBindings.findChildViewById(rootView, id);
      if (rankUpDateText == null) {
        break missingId;
      }

      id = R.id.rank_up_date_underline;
      View rankUpDateUnderline = ViewBindings.findChildViewById(rootView, id);
      if (rankUpDateUnderline == null) {
        break missingId;
      }

      id = R.id.rank_up_description;
      TextView rankUpDescription = ViewBindings.findChildViewById(rootView, id);
      if (rankUpDescription == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentRankUpBinding((LinearLayout) rootView, closeButton, rankLabel,
          rankUpDateText, rankUpDateUnderline, rankUpDescription);
    }
    // getResourceName turns id into its package:id/entry name for the NullPointerException message
    // thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
