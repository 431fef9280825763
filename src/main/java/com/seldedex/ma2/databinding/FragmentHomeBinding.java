/*
 * Keeps typed references to the views of the fragment_home layout, with the layout root exposed
 * through getRoot. Each inflate overload builds the tree from R.layout.fragment_home and passes
 * its root to bind, which finds every listed view by id beneath that root in a fixed order. The
 * private constructor runs only after all lookups succeed, so no field of a finished binding is
 * null; the first view not found aborts with a NullPointerException naming its id. The object
 * holds no other state, and each bind call creates a new instance, so binding one tree twice gives
 * two objects over the same views.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private; getRoot is its only reader. bind fills it with the view it was given, after casting
   * it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final RecyclerView bannerRecyclerview;

  /**
   * A child found by the id container, separate from the root view returned by getRoot even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView couponButtonMore;

  @NonNull
  public final RecyclerView couponRecyclerview;

  @NonNull
  public final TextView couponTitle;

  @NonNull
  public final ConstraintLayout favoriteShopLayout;

  @NonNull
  public final CardView favoriteShopPanel;

  @NonNull
  public final RecyclerView favoriteShopRecyclerview;

  @NonNull
  public final TextView favoriteShopTitle;

  @NonNull
  public final LinearLayout homeBaseLayout;

  @NonNull
  public final ScrollView homeScrollView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView pushBadge;

  @NonNull
  public final ImageButton pushHistoryButton;

  @NonNull
  public final ConstraintLayout recommendedCouponLayout;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bannerLayout, @NonNull RecyclerView bannerRecyclerview,
      @NonNull ConstraintLayout container, @NonNull TextView couponButtonMore,
      @NonNull RecyclerView couponRecyclerview, @NonNull TextView couponTitle,
      @NonNull ConstraintLayout favoriteShopLayout, @NonNull CardView favoriteShopPanel,
      @NonNull RecyclerView favoriteShopRecyclerview, @NonNull TextView favoriteShopTitle,
      @NonNull LinearLayout homeBaseLayout, @NonNull ScrollView homeScrollView,
      @NonNull ImageButton menuButton, @NonNull ProgressBar progressBar,
      @NonNull ImageView pushBadge, @NonNull ImageButton pushHistoryButton,
      @NonNull ConstraintLayout recommendedCouponLayout) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.bannerRecyclerview = bannerRecyclerview;
    this.container = container;
    this.couponButtonMore = couponButtonMore;
    this.couponRecyclerview = couponRecyclerview;
    this.couponTitle = couponTitle;
    this.favoriteShopLayout = favoriteShopLayout;
    this.favoriteShopPanel = favoriteShopPanel;
    this.favoriteShopRecyclerview = favoriteShopRecyclerview;
    this.favoriteShopTitle = favoriteShopTitle;
    this.homeBaseLayout = homeBaseLayout;
    this.homeScrollView = homeScrollView;
    this.menuButton = menuButton;
    this.progressBar = progressBar;
    this.pushBadge = pushBadge;
    this.pushHistoryButton = pushHistoryButton;
    this.recommendedCouponLayout = recommendedCouponLayout;
  }

  /**
   * Returns rootView unchanged; the covariant ConstraintLayout return type spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's root rather than parent; a
    // non-null parent still lends its layout params to that root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, since there is
      // nothing to add the root to.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, on a break, the message below names exactly
      // the view that was missing.
      id = R.id.banner_layout;
      // Searches beneath rootView and casts the result to RelativeLayout on assignment; a view of
      // a different class under this id throws ClassCastException rather than taking the break.
      RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.banner_recyclerview;
      RecyclerView bannerRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (bannerRecyclerview == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.coupon_button_more;
      TextView couponButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (couponButtonMore == null) {
        break missingId;
      }

      id = R.id.coupon_recyclerview;
      RecyclerView couponRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (couponRecyclerview == null) {
        break missingId;
      }

      id = R.id.coupon_title;
      TextView couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.favorite_shop_layout;
      ConstraintLayout favoriteShopLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteShopLayout == null) {
        break missingId;
      }

      id = R.id.favorite_shop_panel;
      CardView favoriteShopPanel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteShopPanel == null) {
        break missingId;
      }

      id = R.id.favorite_shop_recyclerview;
      RecyclerView favoriteShopRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (favoriteShopRecyclerview == null) {
        break missingId;
      }

      id = R.id.favorite_shop_title;
      TextView favoriteShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteShopTitle == null) {
        break missingId;
      }

      id = R.id.home_base_layout;
      LinearLayout homeBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeBaseLayout == null) {
        break missingId;
      }

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The id field name must match the id declared in the layout exactly, camel case included;
      // if the layout id is renamed, this R.id reference stops compiling.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.push_badge;
      ImageView pushBadge = ViewBindings.findChildViewById(rootView, id);
      if (pushBadge == null) {
        break missingId;
      }

      id = R.id.push_history_button;
      ImageButton pushHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (pushHistoryButton == null) {
        break missingId;
      }

      id = R.id.recommended_coupon_layout;
      ConstraintLayout recommendedCouponLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendedCouponLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout, else ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, bannerLayout, bannerRecyclerview,
          container, couponButtonMore, couponRecyclerview, couponTitle, favoriteShopLayout,
          favoriteShopPanel, favoriteShopRecyclerview, favoriteShopTitle, homeBaseLayout,
          homeScrollView, menuButton, progressBar, pushBadge, pushHistoryButton,
          recommendedCouponLayout);
    }
    // The labeled block is left only by a break, so id here is the first missing view; e.g. if
    // banner_layout is absent, no later lookup runs and the message ends in id/banner_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
