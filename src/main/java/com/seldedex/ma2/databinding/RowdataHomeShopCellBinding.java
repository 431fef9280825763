/*
 * Binds the rowdata_home_shop_cell layout, a CardView holding two sub-layouts that are bound by
 * their own classes: the normal shop cell under cell_layout and the empty cell under
 * empty_cell_layout. bind finds each sub-layout's root by ID and passes it to that class's bind.
 * So both child bindings exist together, and the caller reaches their views through cellLayout and
 * emptyCellLayout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataHomeShopCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A binding rather than a view; its own getRoot returns the view found under cell_layout.
   */
  @NonNull
  public final RowdataHomeShopNormalCellBinding cellLayout;

  @NonNull
  public final CardView contentCellLayout;

  @NonNull
  public final RowdataHomeShopEmptyCellBinding emptyCellLayout;

  private RowdataHomeShopCellBinding(@NonNull CardView rootView,
      @NonNull RowdataHomeShopNormalCellBinding cellLayout, @NonNull CardView contentCellLayout,
      @NonNull RowdataHomeShopEmptyCellBinding emptyCellLayout) {
    this.rootView = rootView;
    this.cellLayout = cellLayout;
    this.contentCellLayout = contentCellLayout;
    this.emptyCellLayout = emptyCellLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataHomeShopCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataHomeShopCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rowdata_home_shop_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataHomeShopCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cell_layout is checked and bound before empty_cell_layout. If cell_layout is missing, the
      // message names it and the empty cell is never looked up.
      id = R.id.cell_layout;
      View cellLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellLayout == null) {
        break missingId;
      }
      // RowdataHomeShopNormalCellBinding.bind casts the found view to FrameLayout. It throws
      // NullPointerException if the button_leaflet, shop_image or shop_name child is absent.
      RowdataHomeShopNormalCellBinding binding_cellLayout = RowdataHomeShopNormalCellBinding.bind(cellLayout);

      // The root itself serves as contentCellLayout and must be a CardView, or this cast throws
      // ClassCastException.
      CardView contentCellLayout = (CardView) rootView;

      id = R.id.empty_cell_layout;
      View emptyCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCellLayout == null) {
        break missingId;
      }
      RowdataHomeShopEmptyCellBinding binding_emptyCellLayout = RowdataHomeShopEmptyCellBinding.bind(emptyCellLayout);

      return new RowdataHomeShopCellBinding((CardView) rootView, binding_cellLayout,
          contentCellLayout, binding_emptyCellLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
