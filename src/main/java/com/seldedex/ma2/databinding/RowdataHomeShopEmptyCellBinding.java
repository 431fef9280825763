/*
 * Binds the rowdata_home_shop_empty_cell layout, a FrameLayout with a description text and an
 * add-shop icon that bind finds by ID. RowdataHomeShopCellBinding binds the view found under its
 * empty_cell_layout ID through this class. The layout can also be inflated alone through inflate.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataHomeShopEmptyCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView favoriteShopDescription;

  @NonNull
  public final ImageView icoAddShop;

  private RowdataHomeShopEmptyCellBinding(@NonNull FrameLayout rootView,
      @NonNull TextView favoriteShopDescription, @NonNull ImageView icoAddShop) {
    this.rootView = rootView;
    this.favoriteShopDescription = favoriteShopDescription;
    this.icoAddShop = icoAddShop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataHomeShopEmptyCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataHomeShopEmptyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view the FrameLayout root. Attaching happens by
    // addView, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.rowdata_home_shop_empty_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataHomeShopEmptyCellBinding bind(@NonNull View rootView) {
    int id;
    // favorite_shop_description is checked before ico_add_shop, so when both are missing the
    // message names the description.
    missingId: {
      id = R.id.favorite_shop_description;
      TextView favoriteShopDescription = ViewBindings.findChildViewById(rootView, id);
      if (favoriteShopDescription == null) {
        break missingId;
      }

      id = R.id.ico_add_shop;
      ImageView icoAddShop = ViewBindings.findChildViewById(rootView, id);
      if (icoAddShop == null) {
        break missingId;
      }

      // The FrameLayout cast must hold for whatever view is passed, including the one
      // RowdataHomeShopCellBinding finds under empty_cell_layout. A view of another type throws
      // ClassCastException.
      return new RowdataHomeShopEmptyCellBinding((FrameLayout) rootView, favoriteShopDescription,
          icoAddShop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
