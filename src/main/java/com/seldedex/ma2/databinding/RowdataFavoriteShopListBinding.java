/*
 * Binds one row of the rowdata_favorite_shop_list layout, exposing its shop image and its name,
 * distance and opening-time texts. inflate creates the row, and bind resolves the four children by
 * ID in order, stopping at the first absent one. The instance holds the views themselves, so
 * setting text or images on its fields changes the displayed row. getRoot returns the
 * ConstraintLayout root.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataFavoriteShopListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView shopDistanceText;

  @NonNull
  public final ImageView shopImage;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final TextView shopOpenTimeText;

  private RowdataFavoriteShopListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView shopDistanceText, @NonNull ImageView shopImage,
      @NonNull TextView shopNameText, @NonNull TextView shopOpenTimeText) {
    this.rootView = rootView;
    this.shopDistanceText = shopDistanceText;
    this.shopImage = shopImage;
    this.shopNameText = shopNameText;
    this.shopOpenTimeText = shopOpenTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataFavoriteShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params, but attached by addView only when attachToParent is
    // true. So the view given to bind is the row root, and attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.rowdata_favorite_shop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataFavoriteShopListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run distance, image, name, then open time. The first null jumps past the return to
    // the throw with id still set to that view. So with shop_image and shop_name_text both absent,
    // the message names shop_image.
    missingId: {
      id = R.id.shop_distance_text;
      TextView shopDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (shopDistanceText == null) {
        break missingId;
      }

      id = R.id.shop_image;
      ImageView shopImage = ViewBindings.findChildViewById(rootView, id);
      if (shopImage == null) {
        break missingId;
      }

      id = R.id.shop_name_text;
      TextView shopNameText = ViewBindings.findChildViewById(rootView, id);
      if (shopNameText == null) {
        break missingId;
      }

      id = R.id.shop_open_time_text;
      TextView shopOpenTimeText = ViewBindings.findChildViewById(rootView, id);
      if (shopOpenTimeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RowdataFavoriteShopListBinding((ConstraintLayout) rootView, shopDistanceText,
          shopImage, shopNameText, shopOpenTimeText);
    }
    // The resource name, for example com.seldedex.ma2:id/shop_image, makes the message
    // readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
