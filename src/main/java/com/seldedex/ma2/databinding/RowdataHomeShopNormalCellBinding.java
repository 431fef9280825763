/*
 * Binds the rowdata_home_shop_normal_cell layout, a FrameLayout holding a leaflet image button, a
 * shop image and a shop name text. RowdataHomeShopCellBinding passes the view under its
 * cell_layout ID to bind here, and inflate can also create the layout on its own. bind checks all
 * three children before building the instance.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataHomeShopNormalCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonLeaflet;

  @NonNull
  public final ImageView shopImage;

  @NonNull
  public final TextView shopName;

  private RowdataHomeShopNormalCellBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonLeaflet, @NonNull ImageView shopImage,
      @NonNull TextView shopName) {
    this.rootView = rootView;
    this.buttonLeaflet = buttonLeaflet;
    this.shopImage = shopImage;
    this.shopName = shopName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataHomeShopNormalCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataHomeShopNormalCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view the FrameLayout root that bind casts. addView
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.rowdata_home_shop_normal_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataHomeShopNormalCellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_leaflet, shop_image, then shop_name. The first null sends control to the
    // throw with id set to that view. So if only shop_name is missing, the message names shop_name
    // after the other two were found.
    missingId: {
      id = R.id.button_leaflet;
      ImageButton buttonLeaflet = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeaflet == null) {
        break missingId;
      }

      id = R.id.shop_image;
      ImageView shopImage = ViewBindings.findChildViewById(rootView, id);
      if (shopImage == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      // The root must be a FrameLayout, whether it was inflated here or taken from the enclosing
      // shop cell; otherwise this cast throws ClassCastException.
      return new RowdataHomeShopNormalCellBinding((FrameLayout) rootView, buttonLeaflet, shopImage,
          shopName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
