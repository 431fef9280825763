/*
 * Gives typed access to the views of the fragment_confirmation layout. inflate builds the view
 * tree from the layout resource, and bind then looks up seven required children by id, throwing on
 * the first one it cannot find. Only a fully resolved tree reaches the private constructor, so
 * each public field is non-null. getRoot returns the LinearLayoutCompat at the top of the tree.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentConfirmationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot with the narrower LinearLayoutCompat type.
   * integrationPrimaryCardLayout has the same class but is a descendant found by id, never this
   * root.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton confirmationButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView header;

  @NonNull
  public final TextView integrationPrimaryCard;

  @NonNull
  public final LinearLayoutCompat integrationPrimaryCardLayout;

  @NonNull
  public final TextView integrationTemporaryCard;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Private, and bind is its only caller, after every lookup has returned non-null.
   */
  private FragmentConfirmationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton confirmationButton, @NonNull ConstraintLayout container,
      @NonNull CardView header, @NonNull TextView integrationPrimaryCard,
      @NonNull LinearLayoutCompat integrationPrimaryCardLayout,
      @NonNull TextView integrationTemporaryCard, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.confirmationButton = confirmationButton;
    this.container = container;
    this.header = header;
    this.integrationPrimaryCard = integrationPrimaryCard;
    this.integrationPrimaryCardLayout = integrationPrimaryCardLayout;
    this.integrationTemporaryCard = integrationTemporaryCard;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and its layout_* attributes are not resolved against
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens separately below. If
    // attachToParent is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationBinding bind(@NonNull View rootView) {
    // Tracks the id of the latest lookup, so the failure path after the block can report it.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call. The seven
    // lookups run in order and stop at the first null. For example, with header absent, the
    // integration ids and scrollview are never searched.
    missingId: {
      id = R.id.confirmation_button;
      MaterialButton confirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header;
      CardView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.integration_primary_card;
      TextView integrationPrimaryCard = ViewBindings.findChildViewById(rootView, id);
      if (integrationPrimaryCard == null) {
        break missingId;
      }

      id = R.id.integration_primary_card_layout;
      LinearLayoutCompat integrationPrimaryCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (integrationPrimaryCardLayout == null) {
        break missingId;
      }

      id = R.id.integration_temporary_card;
      TextView integrationTemporaryCard = ViewBindings.findChildViewById(rootView, id);
      if (integrationTemporaryCard == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException instead of returning a binding.
      return new FragmentConfirmationBinding((LinearLayoutCompat) rootView, confirmationButton,
          container, header, integrationPrimaryCard, integrationPrimaryCardLayout,
          integrationTemporaryCard, scrollview);
    }
    // The full resource name is appended, so a missing header yields a message ending in
    // ":id/header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
