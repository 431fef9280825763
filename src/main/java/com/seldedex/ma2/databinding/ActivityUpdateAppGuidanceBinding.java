/*
 * Gives typed access to activity_update_app_guidance's seven views under a ScrollView root: the
 * update button, the brightness button, the member card layout, its two card images and the
 * barcode image and text. Both inflate overloads end in bind, which looks each view up below the
 * root in a fixed order and throws on the first one missing, so an instance never lacks a view.
 * Fields are final and set only through the private constructor.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of activity_update_app_guidance: the store button and the member card area with
 * its barcode.
 */
public final class ActivityUpdateAppGuidanceBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView, so callers can scroll it without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final TextView barcodeText;

  @NonNull
  public final ImageButton brightnessButton;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final LinearLayout memberCardLayout;

  @NonNull
  public final ImageView primaryCardView;

  @NonNull
  public final ImageView temporaryCardView;

  /**
   * Private: only bind builds instances, after all seven lookups succeeded.
   */
  private ActivityUpdateAppGuidanceBinding(@NonNull ScrollView rootView,
      @NonNull ImageView barcodeImage, @NonNull TextView barcodeText,
      @NonNull ImageButton brightnessButton, @NonNull Button buttonUpdate,
      @NonNull LinearLayout memberCardLayout, @NonNull ImageView primaryCardView,
      @NonNull ImageView temporaryCardView) {
    this.rootView = rootView;
    this.barcodeImage = barcodeImage;
    this.barcodeText = barcodeText;
    this.brightnessButton = brightnessButton;
    this.buttonUpdate = buttonUpdate;
    this.memberCardLayout = memberCardLayout;
    this.primaryCardView = primaryCardView;
    this.temporaryCardView = temporaryCardView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateAppGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root has no parent to build layout params from, so its layout_ attributes
    // are dropped until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateAppGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_app_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateAppGuidanceBinding bind(@NonNull View rootView) {
    // Each id is assigned before its lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.barcode_image;
      // findChildViewById searches the descendants of rootView only, never the root itself.
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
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

      // Each lookup is assigned to the view type it expects, so a view of another type under this
      // id fails the assignment with a ClassCastException.
      id = R.id.button_update;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.member_card_layout;
      LinearLayout memberCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberCardLayout == null) {
        break missingId;
      }

      id = R.id.primary_card_view;
      ImageView primaryCardView = ViewBindings.findChildViewById(rootView, id);
      if (primaryCardView == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all seven views were found.
      id = R.id.temporary_card_view;
      ImageView temporaryCardView = ViewBindings.findChildViewById(rootView, id);
      if (temporaryCardView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a ScrollView.
      return new ActivityUpdateAppGuidanceBinding((ScrollView) rootView, barcodeImage, barcodeText,
          brightnessButton, buttonUpdate, memberCardLayout, primaryCardView, temporaryCardView);
    }
    // The lookup order decides the message: with both barcode_text and button_update absent, id
    // holds R.id.barcode_text and only '<package>:id/barcode_text' is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
