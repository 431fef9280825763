/*
 * Gives typed access to the 33 child views of the fragment_temporary_card layout, held under one
 * ConstraintLayout root. Either inflate overload creates the layout and passes its root to bind,
 * or a caller with an existing view calls bind directly. bind looks each child up by id in
 * alphabetical order of id name and stops at the first absent one, throwing a NullPointerException
 * that names it; only when all 33 are found does it call the private constructor. A returned
 * object therefore has every field set, and since all fields are final it never changes
 * afterwards.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;
import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;

/**
 * Instances come only from bind, because the constructor is private, so holding one means the
 * layout had every required id when it was bound.
 */
public final class FragmentTemporaryCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView, so any ImageView subclass under barcode_image is accepted, while an
   * unrelated view class fails with ClassCastException inside bind.
   */
  @NonNull
  public final ImageView barcodeImage;

  /**
   * The view under barcode_image_layout must be this class or a subclass of it, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final FixedAspectRateFrameLayout barcodeImageLayout;

  @NonNull
  public final TextView barcodeText;

  /**
   * Each field ending in Expired has an id of its own, looked up apart from the field of the same
   * name without the suffix, so the layout must hold both views of every such pair at once.
   */
  @NonNull
  public final TextView barcodeTextExpired;

  /**
   * Held only as View, so border_line may be any view class; the only check bind makes for it is
   * that the id exists.
   */
  @NonNull
  public final View borderLine;

  @NonNull
  public final ImageView brightnessButton;

  /**
   * LinearLayoutCompat does not extend LinearLayout, so the view under card_mark_view must be a
   * LinearLayoutCompat or a subclass of it.
   */
  @NonNull
  public final LinearLayoutCompat cardMarkView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialButton grayButton;

  @NonNull
  public final ConstraintLayout lowerContainer;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final TextView nextPrimaryTitle;

  @NonNull
  public final TextView nitoriPoint;

  @NonNull
  public final TextView nitoriPointExpired;

  @NonNull
  public final TextView pointExpiredDate;

  @NonNull
  public final TextView pointExpiredDateExpired;

  @NonNull
  public final TextView pointExpiredLabel;

  @NonNull
  public final TextView pointLimited;

  @NonNull
  public final TextView pointLimitedExpired;

  @NonNull
  public final TextView pointLimitedLabel;

  @NonNull
  public final LinearLayout pointLimitedLayout;

  @NonNull
  public final LinearLayout pointLimitedLayoutExpired;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextView primaryMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView temporaryExpiredDate;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final MaterialButton updateButton;

  @NonNull
  public final LinearLayout updateButtonLayout;

  @NonNull
  public final LinearLayout upperContainer;

  /**
   * Last field in the same alphabetical order used by the constructor parameters, the assignments
   * and the lookups in bind.
   */
  @NonNull
  public final LinearLayout upperExpiredContainer;

  /**
   * Takes the root plus 33 views in the order bind supplies them; many neighbours share a type,
   * for example nitoriPoint and nitoriPointExpired are both TextView, so swapping two arguments
   * still compiles and silently points a field at the wrong view, and any change must keep this
   * list, the assignments and the call in bind in step.
   */
  private FragmentTemporaryCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView barcodeImage, @NonNull FixedAspectRateFrameLayout barcodeImageLayout,
      @NonNull TextView barcodeText, @NonNull TextView barcodeTextExpired,
      @NonNull View borderLine, @NonNull ImageView brightnessButton,
      @NonNull LinearLayoutCompat cardMarkView, @NonNull CardView cardView,
      @NonNull MaterialButton grayButton, @NonNull ConstraintLayout lowerContainer,
      @NonNull MaterialButton negativeButton, @NonNull TextView nextPrimaryTitle,
      @NonNull TextView nitoriPoint, @NonNull TextView nitoriPointExpired,
      @NonNull TextView pointExpiredDate, @NonNull TextView pointExpiredDateExpired,
      @NonNull TextView pointExpiredLabel, @NonNull TextView pointLimited,
      @NonNull TextView pointLimitedExpired, @NonNull TextView pointLimitedLabel,
      @NonNull LinearLayout pointLimitedLayout, @NonNull LinearLayout pointLimitedLayoutExpired,
      @NonNull MaterialButton positiveButton, @NonNull TextView primaryMessage,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollview,
      @NonNull TextView temporaryExpiredDate, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar, @NonNull MaterialButton updateButton,
      @NonNull LinearLayout updateButtonLayout, @NonNull LinearLayout upperContainer,
      @NonNull LinearLayout upperExpiredContainer) {
    // Only stores references and checks nothing; the non-null promise on every field rests on bind
    // having found each view first.
    this.rootView = rootView;
    this.barcodeImage = barcodeImage;
    this.barcodeImageLayout = barcodeImageLayout;
    this.barcodeText = barcodeText;
    this.barcodeTextExpired = barcodeTextExpired;
    this.borderLine = borderLine;
    this.brightnessButton = brightnessButton;
    this.cardMarkView = cardMarkView;
    this.cardView = cardView;
    this.grayButton = grayButton;
    this.lowerContainer = lowerContainer;
    this.negativeButton = negativeButton;
    this.nextPrimaryTitle = nextPrimaryTitle;
    this.nitoriPoint = nitoriPoint;
    this.nitoriPointExpired = nitoriPointExpired;
    this.pointExpiredDate = pointExpiredDate;
    this.pointExpiredDateExpired = pointExpiredDateExpired;
    this.pointExpiredLabel = pointExpiredLabel;
    this.pointLimited = pointLimited;
    this.pointLimitedExpired = pointLimitedExpired;
    this.pointLimitedLabel = pointLimitedLabel;
    this.pointLimitedLayout = pointLimitedLayout;
    this.pointLimitedLayoutExpired = pointLimitedLayoutExpired;
    this.positiveButton = positiveButton;
    this.primaryMessage = primaryMessage;
    this.progressBar = progressBar;
    this.scrollview = scrollview;
    this.temporaryExpiredDate = temporaryExpiredDate;
    this.title = title;
    this.toolbar = toolbar;
    this.updateButton = updateButton;
    this.updateButtonLayout = updateButtonLayout;
    this.upperContainer = upperContainer;
    this.upperExpiredContainer = upperExpiredContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call, the view passed to bind, typed as ConstraintLayout
    // because bind casts it.
    return rootView;
  }

  @NonNull
  public static FragmentTemporaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemporaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the new root rather than the parent, while
    // parent still supplies the root's layout params; attaching happens in the next step, and
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_temporary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemporaryCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any failed lookup the break jumps past the return to the code after this block, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.barcode_image;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.barcode_image_layout;
      // Assigning the generic result to a typed local inserts a cast, so a view of the wrong class
      // under this id throws ClassCastException here instead of reaching the missing-id message.
      FixedAspectRateFrameLayout barcodeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageLayout == null) {
        break missingId;
      }

      id = R.id.barcode_text;
      TextView barcodeText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeText == null) {
        break missingId;
      }

      id = R.id.barcode_text_expired;
      TextView barcodeTextExpired = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextExpired == null) {
        break missingId;
      }

      id = R.id.border_line;
      View borderLine = ViewBindings.findChildViewById(rootView, id);
      if (borderLine == null) {
        break missingId;
      }

      id = R.id.brightness_button;
      ImageView brightnessButton = ViewBindings.findChildViewById(rootView, id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = R.id.card_mark_view;
      LinearLayoutCompat cardMarkView = ViewBindings.findChildViewById(rootView, id);
      if (cardMarkView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.gray_button;
      MaterialButton grayButton = ViewBindings.findChildViewById(rootView, id);
      if (grayButton == null) {
        break missingId;
      }

      id = R.id.lower_container;
      ConstraintLayout lowerContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowerContainer == null) {
        break missingId;
      }

      id = R.id.negative_button;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.next_primary_title;
      TextView nextPrimaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextPrimaryTitle == null) {
        break missingId;
      }

      id = R.id.nitori_point;
      TextView nitoriPoint = ViewBindings.findChildViewById(rootView, id);
      if (nitoriPoint == null) {
        break missingId;
      }

      // If nitori_point_expired and toolbar were both absent, the message names
      // nitori_point_expired, because lookups run in alphabetical order and the first failure ends
      // the search.
      id = R.id.nitori_point_expired;
      TextView nitoriPointExpired = ViewBindings.findChildViewById(rootView, id);
      if (nitoriPointExpired == null) {
        break missingId;
      }

      id = R.id.point_expired_date;
      TextView pointExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (pointExpiredDate == null) {
        break missingId;
      }

      id = R.id.point_expired_date_expired;
      TextView pointExpiredDateExpired = ViewBindings.findChildViewById(rootView, id);
      if (pointExpiredDateExpired == null) {
        break missingId;
      }

      id = R.id.point_expired_label;
      TextView pointExpiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointExpiredLabel == null) {
        break missingId;
      }

      id = R.id.point_limited;
      TextView pointLimited = ViewBindings.findChildViewById(rootView, id);
      if (pointLimited == null) {
        break missingId;
      }

      id = R.id.point_limited_expired;
      TextView pointLimitedExpired = ViewBindings.findChildViewById(rootView, id);
      if (pointLimitedExpired == null) {
        break missingId;
      }

      id = R.id.point_limited_label;
      TextView pointLimitedLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLimitedLabel == null) {
        break missingId;
      }

      id = R.id.point_limited_layout;
      LinearLayout pointLimitedLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointLimitedLayout == null) {
        break missingId;
      }

      id = R.id.point_limited_layout_expired;
      LinearLayout pointLimitedLayoutExpired = ViewBindings.findChildViewById(rootView, id);
      if (pointLimitedLayoutExpired == null) {
        break missingId;
      }

      id = R.id.positive_button;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.primary_message;
      TextView primaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (primaryMessage == null) {
        break missingId;
      }

      // The camel-case id progressBar sorts between primary_message and scrollview because
      // comparison goes character by character: pri comes before pro.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.temporary_expired_date;
      TextView temporaryExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (temporaryExpiredDate == null) {
        break missingId;
      }

      // Android gives an id name one value across the whole app, so title and toolbar may match
      // views in other layouts; the lookup only searches under rootView, so views from other
      // screens are not picked up.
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

      id = R.id.update_button;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.update_button_layout;
      LinearLayout updateButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonLayout == null) {
        break missingId;
      }

      id = R.id.upper_container;
      LinearLayout upperContainer = ViewBindings.findChildViewById(rootView, id);
      if (upperContainer == null) {
        break missingId;
      }

      id = R.id.upper_expired_container;
      LinearLayout upperExpiredContainer = ViewBindings.findChildViewById(rootView, id);
      if (upperExpiredContainer == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when bind is handed a view that is not a
      // ConstraintLayout, even if every child id was found.
      return new FragmentTemporaryCardBinding((ConstraintLayout) rootView, barcodeImage,
          barcodeImageLayout, barcodeText, barcodeTextExpired, borderLine, brightnessButton,
          cardMarkView, cardView, grayButton, lowerContainer, negativeButton, nextPrimaryTitle,
          nitoriPoint, nitoriPointExpired, pointExpiredDate, pointExpiredDateExpired,
          pointExpiredLabel, pointLimited, pointLimitedExpired, pointLimitedLabel,
          pointLimitedLayout, pointLimitedLayoutExpired, positiveButton, primaryMessage,
          progressBar, scrollview, temporaryExpiredDate, title, toolbar, updateButton,
          updateButtonLayout, upperContainer, upperExpiredContainer);
    }
    // Reached only through a break; getResourceName turns the failed int id into a name of the
    // form package:id/entry so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no try block, and the
    // text ends with the resource name, for example id/barcode_image when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
