/*
 * Wraps the item layout memo_image_adapter_layout: a RelativeLayout root holding an action
 * ImageView, a LinearLayout, an image ImageView and a ProgressBar. Callers either call inflate,
 * which builds the view tree and passes it to bind, or call bind on a root they already have. bind
 * looks up each child by id once and keeps it in a final field, so later code reads the references
 * without searching again. If the layout lacks any of the four children, bind throws rather than
 * return a partly filled binding.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

public final class MemoImageAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionImageView;

  @NonNull
  public final LinearLayout idActionViewGridAdapter;

  @NonNull
  public final ImageView idImageViewGridAdapter;

  @NonNull
  public final ProgressBar idProgressBarGridAdapter;

  /**
   * Same object as the root: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final RelativeLayout idViewGridAdapter;

  private MemoImageAdapterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionImageView, @NonNull LinearLayout idActionViewGridAdapter,
      @NonNull ImageView idImageViewGridAdapter, @NonNull ProgressBar idProgressBarGridAdapter,
      @NonNull RelativeLayout idViewGridAdapter) {
    this.rootView = rootView;
    this.actionImageView = actionImageView;
    this.idActionViewGridAdapter = idActionViewGridAdapter;
    this.idImageViewGridAdapter = idImageViewGridAdapter;
    this.idProgressBarGridAdapter = idProgressBarGridAdapter;
    this.idViewGridAdapter = idViewGridAdapter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so parent only supplies LayoutParams at
    // this step. Attachment happens in the next step, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.memo_image_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoImageAdapterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it.
    int id;
    missingId: {
      id = R.id.action_image_view;
      ImageView actionImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionImageView == null) {
        break missingId;
      }

      id = R.id.idActionViewGridAdapter;
      LinearLayout idActionViewGridAdapter = ViewBindings.findChildViewById(rootView, id);
      if (idActionViewGridAdapter == null) {
        break missingId;
      }

      id = R.id.idImageViewGridAdapter;
      ImageView idImageViewGridAdapter = ViewBindings.findChildViewById(rootView, id);
      if (idImageViewGridAdapter == null) {
        break missingId;
      }

      id = R.id.idProgressBarGridAdapter;
      ProgressBar idProgressBarGridAdapter = ViewBindings.findChildViewById(rootView, id);
      if (idProgressBarGridAdapter == null) {
        break missingId;
      }

      // The root is its own idViewGridAdapter, so no search is made. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout idViewGridAdapter = (RelativeLayout) rootView;

      return new MemoImageAdapterLayoutBinding((RelativeLayout) rootView, actionImageView,
          idActionViewGridAdapter, idImageViewGridAdapter, idProgressBarGridAdapter,
          idViewGridAdapter);
    }
    // Reached only through a break. getResourceName turns the saved id into a readable name of the
    // form package:id/idProgressBarGridAdapter for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
