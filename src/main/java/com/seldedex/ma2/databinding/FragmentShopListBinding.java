/*
 * Binds the fragment_shop_list layout, a LinearLayout root, to final fields: one nested
 * back-button binding and ten child views. inflate creates the layout and passes its root to bind,
 * and bind can also be called on an existing view. bind checks the ids in alphabetical order of id
 * name and throws a NullPointerException naming the first absent one, so a returned object has
 * every field set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class FragmentShopListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but a binding object: bind finds the back_button_layout view and hands it to
   * LayoutBackButtonBinding.bind.
   */
  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final MaterialButton searchShopButton;

  @NonNull
  public final TextView searchShopEmptyLabel;

  @NonNull
  public final TextView shopEmptyMessage;

  @NonNull
  public final TextView shopEmptyTitle;

  @NonNull
  public final ConstraintLayout shopEmptyView;

  @NonNull
  public final ListView shopListView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Four parameters are TextView and two are ConstraintLayout, so two of them swapped in the call
   * from bind would still compile and point fields at the wrong views; this parameter order, the
   * assignments and that call must change together.
   */
  private FragmentShopListBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutBackButtonBinding backButtonLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressLayout, @NonNull MaterialButton searchShopButton,
      @NonNull TextView searchShopEmptyLabel, @NonNull TextView shopEmptyMessage,
      @NonNull TextView shopEmptyTitle, @NonNull ConstraintLayout shopEmptyView,
      @NonNull ListView shopListView, @NonNull TextView title, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.searchShopButton = searchShopButton;
    this.searchShopEmptyLabel = searchShopEmptyLabel;
    this.shopEmptyMessage = shopEmptyMessage;
    this.shopEmptyTitle = shopEmptyTitle;
    this.shopEmptyView = shopEmptyView;
    this.shopListView = shopListView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root rather than the parent; parent only
    // supplies layout params here, and attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_shop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it holds the failed id; since
      // lookups run alphabetically, with both shop_list_view and toolbar absent the message names
      // shop_list_view.
      id = R.id.back_button_layout;
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      id = R.id.progressBar;
      // Assigning the generic result to a typed local inserts a cast, so a view of the wrong class
      // under this id throws ClassCastException here instead of the missing-id exception.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.search_shop_button;
      MaterialButton searchShopButton = ViewBindings.findChildViewById(rootView, id);
      if (searchShopButton == null) {
        break missingId;
      }

      id = R.id.search_shop_empty_label;
      TextView searchShopEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchShopEmptyLabel == null) {
        break missingId;
      }

      id = R.id.shop_empty_message;
      TextView shopEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (shopEmptyMessage == null) {
        break missingId;
      }

      id = R.id.shop_empty_title;
      TextView shopEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopEmptyTitle == null) {
        break missingId;
      }

      id = R.id.shop_empty_view;
      ConstraintLayout shopEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (shopEmptyView == null) {
        break missingId;
      }

      id = R.id.shop_list_view;
      ListView shopListView = ViewBindings.findChildViewById(rootView, id);
      if (shopListView == null) {
        break missingId;
      }

      // Android gives an id name one value across the whole app, so title and toolbar may match
      // views in other layouts; the lookup only searches under rootView, so only this layout's
      // views are found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentShopListBinding((LinearLayout) rootView, binding_backButtonLayout,
          progressBar, progressLayout, searchShopButton, searchShopEmptyLabel, shopEmptyMessage,
          shopEmptyTitle, shopEmptyView, shopListView, title, toolbar);
    }
    // getResourceName converts the failed int id into a readable package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
