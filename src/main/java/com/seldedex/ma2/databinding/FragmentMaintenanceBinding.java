/*
 * Gives typed access to the twelve required views of the maintenance layout. inflate builds
 * R.layout.fragment_maintenance, optionally adds it to a parent, and hands the root to bind. bind
 * finds every view by ID under that root before calling the private constructor, and getRoot then
 * returns the top FrameLayout. Every field is a direct view reference, including a WebView and a
 * FixedAspectRateFrameLayout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;
import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;

/**
 * Instances are built only by bind through the private constructor, so each public field is
 * non-null once an instance exists.
 */
public final class FragmentMaintenanceBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to FrameLayout; all the fields below were located
   * beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout barcodeContainer;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final FixedAspectRateFrameLayout barcodeImageLayout;

  @NonNull
  public final TextView barcodeText;

  @NonNull
  public final ImageButton brightnessButton;

  @NonNull
  public final TextView brightnessText;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout memberView;

  @NonNull
  public final WebView messageWebView;

  @NonNull
  public final ImageView primaryCardView;

  @NonNull
  public final ImageView temporaryCardView;

  @NonNull
  public final TextView title;

  /**
   * Argument order must mirror bind's call. barcodeImage, primaryCardView and temporaryCardView
   * are all ImageView, so a swapped pair would compile and mislabel views.
   */
  private FragmentMaintenanceBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout barcodeContainer, @NonNull ImageView barcodeImage,
      @NonNull FixedAspectRateFrameLayout barcodeImageLayout, @NonNull TextView barcodeText,
      @NonNull ImageButton brightnessButton, @NonNull TextView brightnessText,
      @NonNull TextView duration, @NonNull LinearLayout memberView,
      @NonNull WebView messageWebView, @NonNull ImageView primaryCardView,
      @NonNull ImageView temporaryCardView, @NonNull TextView title) {
    this.rootView = rootView;
    this.barcodeContainer = barcodeContainer;
    this.barcodeImage = barcodeImage;
    this.barcodeImageLayout = barcodeImageLayout;
    this.barcodeText = barcodeText;
    this.brightnessButton = brightnessButton;
    this.brightnessText = brightnessText;
    this.duration = duration;
    this.memberView = memberView;
    this.messageWebView = messageWebView;
    this.primaryCardView = primaryCardView;
    this.temporaryCardView = temporaryCardView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent. The parent
    // still supplies layout params, and the add happens below only when requested.
    View root = inflater.inflate(R.layout.fragment_maintenance, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaintenanceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Assigning id before each lookup leaves the failing ID in id after a break. For example,
      // with barcode_container present and barcode_image absent, the message names barcode_image.
      id = R.id.barcode_container;
      LinearLayout barcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (barcodeContainer == null) {
        break missingId;
      }

      id = R.id.barcode_image;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.barcode_image_layout;
      FixedAspectRateFrameLayout barcodeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageLayout == null) {
        break missingId;
      }

      id = R.id.barcode_text;
      TextView barcodeText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeText == null) {
        break missingId;
      }

      id = R.id.brightness_button;
      ImageButton brightnessButton = ViewBindings.findChildViewById(rootView, id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = R.id.brightness_text;
      TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessText == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.member_view;
      LinearLayout memberView = ViewBindings.findChildViewById(rootView, id);
      if (memberView == null) {
        break missingId;
      }

      id = R.id.message_web_view;
      WebView messageWebView = ViewBindings.findChildViewById(rootView, id);
      if (messageWebView == null) {
        break missingId;
      }

      id = R.id.primary_card_view;
      ImageView primaryCardView = ViewBindings.findChildViewById(rootView, id);
      if (primaryCardView == null) {
        break missingId;
      }

      id = R.id.temporary_card_view;
      ImageView temporaryCardView = ViewBindings.findChildViewById(rootView, id);
      if (temporaryCardView == null) {
        break missingId;
      }

      // R.id.title is searched only beneath this rootView, so a title view elsewhere in the window
      // does not satisfy it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This runs only when all twelve lookups succeeded; a root that is not a FrameLayout fails
      // here with ClassCastException.
      return new FragmentMaintenanceBinding((FrameLayout) rootView, barcodeContainer, barcodeImage,
          barcodeImageLayout, barcodeText, brightnessButton, brightnessText, duration, memberView,
          messageWebView, primaryCardView, temporaryCardView, title);
    }
    // Converts the failing numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
