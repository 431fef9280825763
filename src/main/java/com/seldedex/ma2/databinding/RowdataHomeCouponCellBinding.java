/*
 * Binds the rowdata_home_coupon_cell layout: a CardView root with a content image and title, plus
 * a used-state group made of a frame layout, a background view and an image. bind takes the root
 * itself as contentCellLayout, then looks up the other five views by ID in order. It throws
 * NullPointerException naming the first one absent. Callers work on the displayed cell through
 * these fields, and getRoot returns the CardView for adding to a parent.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataHomeCouponCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView contentCellLayout;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final ImageView contentUsed;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View contentUsedBackground;

  @NonNull
  public final FrameLayout contentUsedLayout;

  private RowdataHomeCouponCellBinding(@NonNull CardView rootView,
      @NonNull CardView contentCellLayout, @NonNull ImageView contentImage,
      @NonNull TextView contentTitle, @NonNull ImageView contentUsed,
      @NonNull View contentUsedBackground, @NonNull FrameLayout contentUsedLayout) {
    this.rootView = rootView;
    this.contentCellLayout = contentCellLayout;
    this.contentImage = contentImage;
    this.contentTitle = contentTitle;
    this.contentUsed = contentUsed;
    this.contentUsedBackground = contentUsedBackground;
    this.contentUsedLayout = contentUsedLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataHomeCouponCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataHomeCouponCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the CardView root that bind
    // casts. Attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rowdata_home_coupon_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataHomeCouponCellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, title, used, used background, then used layout. A null at content_used,
    // for example, breaks to the throw with id set to content_used, and the last two are never
    // searched.
    missingId: {
      // Cast before any lookup, so a root that is not a CardView throws ClassCastException before
      // id is assigned. findChildViewById would not return the root anyway, as it searches only
      // below it.
      CardView contentCellLayout = (CardView) rootView;

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.content_used;
      ImageView contentUsed = ViewBindings.findChildViewById(rootView, id);
      if (contentUsed == null) {
        break missingId;
      }

      id = R.id.content_used_background;
      View contentUsedBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentUsedBackground == null) {
        break missingId;
      }

      id = R.id.content_used_layout;
      FrameLayout contentUsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentUsedLayout == null) {
        break missingId;
      }

      return new RowdataHomeCouponCellBinding((CardView) rootView, contentCellLayout, contentImage,
          contentTitle, contentUsed, contentUsedBackground, contentUsedLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
