/*
 * Gives typed access to the views of the fragment_detail layout. inflate builds the view tree from
 * the layout resource and hands its root to bind. bind resolves twenty-eight required children by
 * id, wraps one of them in a nested LayoutCloseButtonBinding, and takes one field directly from
 * the root without a lookup. Lookups stop at the first missing id, and the method throws with that
 * id's name. Otherwise the private constructor receives all thirty values, so every public field
 * is non-null and fixed. getRoot returns the ConstraintLayout at the top of the tree, which is
 * also the object held in dialogBaseLinearlayout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;
import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;

public final class FragmentDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind passes this same object as dialogBaseLinearlayout, so the
   * two always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat baseLayout;

  /**
   * Holds a nested binding rather than a View. The views inside it are reached through that
   * binding's own fields, and bind creates it from the view whose id is close_button_layout.
   */
  @NonNull
  public final LayoutCloseButtonBinding closeButtonLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView countDownLabel;

  @NonNull
  public final ImageView couponBarcodeImage;

  @NonNull
  public final FixedAspectRateFrameLayout couponBarcodeImageLayout;

  @NonNull
  public final LinearLayoutCompat couponBarcodeLayout;

  @NonNull
  public final TextView couponBarcodeText;

  @NonNull
  public final ImageView couponDetailOverlay;

  @NonNull
  public final TextView couponHtmlTextLabel;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final ConstraintLayout couponImageLayout;

  @NonNull
  public final TextView couponNotesLabel;

  @NonNull
  public final TextView couponNotesTextLabel;

  @NonNull
  public final TextView couponTitleLabel;

  /**
   * Typed as ConstraintLayout and set to the root itself rather than found by lookup, so it never
   * triggers the missing-view error.
   */
  @NonNull
  public final ConstraintLayout dialogBaseLinearlayout;

  @NonNull
  public final ConstraintLayout exchangePanelLayout;

  @NonNull
  public final TextView expirationDateLabel;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final ImageView memberBarcodeImage;

  @NonNull
  public final FixedAspectRateFrameLayout memberBarcodeImageLayout;

  @NonNull
  public final LinearLayoutCompat memberBarcodeLayout;

  @NonNull
  public final TextView memberBarcodeText;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final MaterialButton useCouponButton;

  @NonNull
  public final TextView useLimitDateLabel;

  @NonNull
  public final ConstraintLayout usedScreenView;

  /**
   * Private, with thirty parameters. bind is the only caller, and it passes the same root object
   * for both rootView and dialogBaseLinearlayout.
   */
  private FragmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat baseLayout,
      @NonNull LayoutCloseButtonBinding closeButtonLayout, @NonNull ConstraintLayout container,
      @NonNull TextView countDownLabel, @NonNull ImageView couponBarcodeImage,
      @NonNull FixedAspectRateFrameLayout couponBarcodeImageLayout,
      @NonNull LinearLayoutCompat couponBarcodeLayout, @NonNull TextView couponBarcodeText,
      @NonNull ImageView couponDetailOverlay, @NonNull TextView couponHtmlTextLabel,
      @NonNull ImageView couponImage, @NonNull ConstraintLayout couponImageLayout,
      @NonNull TextView couponNotesLabel, @NonNull TextView couponNotesTextLabel,
      @NonNull TextView couponTitleLabel, @NonNull ConstraintLayout dialogBaseLinearlayout,
      @NonNull ConstraintLayout exchangePanelLayout, @NonNull TextView expirationDateLabel,
      @NonNull ImageButton favoriteButton, @NonNull ImageView memberBarcodeImage,
      @NonNull FixedAspectRateFrameLayout memberBarcodeImageLayout,
      @NonNull LinearLayoutCompat memberBarcodeLayout, @NonNull TextView memberBarcodeText,
      @NonNull ScrollView scrollview, @NonNull TextView title, @NonNull ConstraintLayout toolbar,
      @NonNull MaterialButton useCouponButton, @NonNull TextView useLimitDateLabel,
      @NonNull ConstraintLayout usedScreenView) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.closeButtonLayout = closeButtonLayout;
    this.container = container;
    this.countDownLabel = countDownLabel;
    this.couponBarcodeImage = couponBarcodeImage;
    this.couponBarcodeImageLayout = couponBarcodeImageLayout;
    this.couponBarcodeLayout = couponBarcodeLayout;
    this.couponBarcodeText = couponBarcodeText;
    this.couponDetailOverlay = couponDetailOverlay;
    this.couponHtmlTextLabel = couponHtmlTextLabel;
    this.couponImage = couponImage;
    this.couponImageLayout = couponImageLayout;
    this.couponNotesLabel = couponNotesLabel;
    this.couponNotesTextLabel = couponNotesTextLabel;
    this.couponTitleLabel = couponTitleLabel;
    this.dialogBaseLinearlayout = dialogBaseLinearlayout;
    this.exchangePanelLayout = exchangePanelLayout;
    this.expirationDateLabel = expirationDateLabel;
    this.favoriteButton = favoriteButton;
    this.memberBarcodeImage = memberBarcodeImage;
    this.memberBarcodeImageLayout = memberBarcodeImageLayout;
    this.memberBarcodeLayout = memberBarcodeLayout;
    this.memberBarcodeText = memberBarcodeText;
    this.scrollview = scrollview;
    this.title = title;
    this.toolbar = toolbar;
    this.useCouponButton = useCouponButton;
    this.useLimitDateLabel = useLimitDateLabel;
    this.usedScreenView = usedScreenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and its layout_* attributes are not resolved against
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done separately below. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it always names the view whose lookup ran last. The failure path
    // relies on this to report the right id.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor and falling through to
    // the throw. Lookups run in the listed order and stop at the first missing id. For example, if
    // coupon_image is absent, id is left at coupon_image, and coupon_image_layout through
    // used_screen_view are never searched.
    missingId: {
      id = R.id.base_layout;
      // findChildViewById searches only the root's descendants, and its generic result is cast to
      // the declared type on assignment. A view with the right id but the wrong class throws
      // ClassCastException rather than the missing-view error.
      LinearLayoutCompat baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.close_button_layout;
      // Kept as a plain View because it is not stored directly; it is handed to
      // LayoutCloseButtonBinding.bind below.
      View closeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonLayout == null) {
        break missingId;
      }
      // Created straight after the null check, before the remaining lookups. If a later id is
      // missing, this nested binding has already been built and is simply discarded along with the
      // rest.
      LayoutCloseButtonBinding binding_closeButtonLayout = LayoutCloseButtonBinding.bind(closeButtonLayout);

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.count_down_label;
      TextView countDownLabel = ViewBindings.findChildViewById(rootView, id);
      if (countDownLabel == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_image;
      ImageView couponBarcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeImage == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_image_layout;
      FixedAspectRateFrameLayout couponBarcodeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeImageLayout == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_layout;
      LinearLayoutCompat couponBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.coupon_barcode_text;
      TextView couponBarcodeText = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeText == null) {
        break missingId;
      }

      id = R.id.coupon_detail_overlay;
      ImageView couponDetailOverlay = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailOverlay == null) {
        break missingId;
      }

      id = R.id.coupon_html_text_label;
      TextView couponHtmlTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponHtmlTextLabel == null) {
        break missingId;
      }

      id = R.id.coupon_image;
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.coupon_image_layout;
      ConstraintLayout couponImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponImageLayout == null) {
        break missingId;
      }

      id = R.id.coupon_notes_label;
      TextView couponNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponNotesLabel == null) {
        break missingId;
      }

      id = R.id.coupon_notes_text_label;
      TextView couponNotesTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponNotesTextLabel == null) {
        break missingId;
      }

      id = R.id.coupon_title_label;
      TextView couponTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponTitleLabel == null) {
        break missingId;
      }

      // The root view itself carries the dialog_base_linearlayout id.
      ConstraintLayout dialogBaseLinearlayout = (ConstraintLayout) rootView;

      // The step just above takes dialogBaseLinearlayout from the root itself, because
      // findChildViewById looks only below the root and would never find the root's own id. Its
      // cast also runs at that point, so a root of another type throws ClassCastException before
      // exchange_panel_layout and the later ids are checked.
      id = R.id.exchange_panel_layout;
      ConstraintLayout exchangePanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (exchangePanelLayout == null) {
        break missingId;
      }

      id = R.id.expiration_date_label;
      TextView expirationDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateLabel == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.member_barcode_image;
      ImageView memberBarcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (memberBarcodeImage == null) {
        break missingId;
      }

      id = R.id.member_barcode_image_layout;
      FixedAspectRateFrameLayout memberBarcodeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberBarcodeImageLayout == null) {
        break missingId;
      }

      id = R.id.member_barcode_layout;
      LinearLayoutCompat memberBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.member_barcode_text;
      TextView memberBarcodeText = ViewBindings.findChildViewById(rootView, id);
      if (memberBarcodeText == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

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

      id = R.id.use_coupon_button;
      MaterialButton useCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (useCouponButton == null) {
        break missingId;
      }

      id = R.id.use_limit_date_label;
      TextView useLimitDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (useLimitDateLabel == null) {
        break missingId;
      }

      id = R.id.used_screen_view;
      ConstraintLayout usedScreenView = ViewBindings.findChildViewById(rootView, id);
      if (usedScreenView == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once as dialogBaseLinearlayout, already
      // cast above, so both constructor arguments are one object.
      return new FragmentDetailBinding((ConstraintLayout) rootView, baseLayout,
          binding_closeButtonLayout, container, countDownLabel, couponBarcodeImage,
          couponBarcodeImageLayout, couponBarcodeLayout, couponBarcodeText, couponDetailOverlay,
          couponHtmlTextLabel, couponImage, couponImageLayout, couponNotesLabel,
          couponNotesTextLabel, couponTitleLabel, dialogBaseLinearlayout, exchangePanelLayout,
          expirationDateLabel, favoriteButton, memberBarcodeImage, memberBarcodeImageLayout,
          memberBarcodeLayout, memberBarcodeText, scrollview, title, toolbar, useCouponButton,
          useLimitDateLabel, usedScreenView);
    }
    // getResourceName returns the full package:type/entry name. For example, a message ending in
    // ":id/used_screen_view" means all twenty-seven earlier lookups succeeded and only the last
    // one failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
