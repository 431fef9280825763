/*
 * Binds the rowdata_home_banner_cell layout, a CardView root holding a ConstraintLayout and a
 * banner image. bind finds the image and the inner layout by ID. It exposes the CardView root
 * twice, as getRoot and as contentCellLayout, and throws NullPointerException naming the first
 * child it cannot find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataHomeBannerCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ConstraintLayout cellLayout;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final CardView contentCellLayout;

  private RowdataHomeBannerCellBinding(@NonNull CardView rootView, @NonNull ImageView bannerImage,
      @NonNull ConstraintLayout cellLayout, @NonNull CardView contentCellLayout) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.cellLayout = cellLayout;
    this.contentCellLayout = contentCellLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataHomeBannerCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataHomeBannerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view the CardView root that bind casts; addView
    // attaches it afterwards only on request.
    View root = inflater.inflate(R.layout.rowdata_home_banner_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataHomeBannerCellBinding bind(@NonNull View rootView) {
    int id;
    // banner_image is looked up first, so if both it and cell_layout are absent the message names
    // banner_image.
    missingId: {
      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.cell_layout;
      ConstraintLayout cellLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellLayout == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, because findChildViewById searches only the
      // root's descendants. A root that is not a CardView throws ClassCastException here.
      CardView contentCellLayout = (CardView) rootView;

      return new RowdataHomeBannerCellBinding((CardView) rootView, bannerImage, cellLayout,
          contentCellLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
