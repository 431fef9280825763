/*
 * Binds the inflated primary-card layout to 29 typed child fields plus a ConstraintLayout root.
 * These cover a barcode area, point and limited-point texts, rank display, remaining-amount
 * sections, a list, progress indicators, a scroll view and a toolbar. Both inflate overloads load
 * the layout and pass its root to bind. bind looks the children up one by one in a fixed order and
 * hands them to the private constructor. A returned binding therefore always has every field set,
 * while a layout lacking any one of those IDs makes bind throw instead of returning.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.seldedex.ma2.R;
import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;

public final class FragmentPrimaryCardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; it is a separate object from the container
   * field, even though both are ConstraintLayouts.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView barcodeImage;

  /**
   * Typed as FixedAspectRateFrameLayout, so the view under barcode_image_layout must be exactly
   * that class (or a subclass) for bind to succeed.
   */
  @NonNull
  public final FixedAspectRateFrameLayout barcodeImageLayout;

  @NonNull
  public final TextView barcodeText;

  @NonNull
  public final LinearLayoutCompat baseLayout;

  @NonNull
  public final ImageView brightnessButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView nitoriPoint;

  /**
   * noRemainAmountLayout and remainAmountLayout are both required fields; the binding itself never
   * chooses between them, so the layout has to contain both, whichever one the caller shows.
   */
  @NonNull
  public final LinearLayout noRemainAmountLayout;

  @NonNull
  public final TextView noRemainAmountRankCdTextView;

  @NonNull
  public final TextView noRemainAmountUpdateDateTextView;

  @NonNull
  public final TextView pointExpiredDate;

  @NonNull
  public final TextView pointExpiredLabel;

  @NonNull
  public final TextView pointLimited;

  @NonNull
  public final TextView pointLimitedLabel;

  @NonNull
  public final LinearLayout pointLimitedLayout;

  /**
   * Plain ProgressBar, distinct from rankProgressBar, which is a Material LinearProgressIndicator.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView rankCdTextView;

  @NonNull
  public final TextView rankChangeDateTextView;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final LinearProgressIndicator rankProgressBar;

  @NonNull
  public final CardView rankView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout remainAmountLayout;

  @NonNull
  public final TextView remainAmountTextView;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so bind is the only creator; it copies the 30 references in and checks none of them,
   * relying on bind having already verified each one.
   */
  private FragmentPrimaryCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView barcodeImage,
      @NonNull FixedAspectRateFrameLayout barcodeImageLayout, @NonNull TextView barcodeText,
      @NonNull LinearLayoutCompat baseLayout, @NonNull ImageView brightnessButton,
      @NonNull CardView cardView, @NonNull ConstraintLayout container, @NonNull ImageView infoButton,
      @NonNull TextView nitoriPoint, @NonNull LinearLayout noRemainAmountLayout,
      @NonNull TextView noRemainAmountRankCdTextView,
      @NonNull TextView noRemainAmountUpdateDateTextView, @NonNull TextView pointExpiredDate,
      @NonNull TextView pointExpiredLabel, @NonNull TextView pointLimited,
      @NonNull TextView pointLimitedLabel, @NonNull LinearLayout pointLimitedLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView rankCdTextView,
      @NonNull TextView rankChangeDateTextView, @NonNull ImageView rankIcon,
      @NonNull LinearProgressIndicator rankProgressBar, @NonNull CardView rankView,
      @NonNull RecyclerView recycler, @NonNull LinearLayout remainAmountLayout,
      @NonNull TextView remainAmountTextView, @NonNull ScrollView scrollview, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.barcodeImage = barcodeImage;
    this.barcodeImageLayout = barcodeImageLayout;
    this.barcodeText = barcodeText;
    this.baseLayout = baseLayout;
    this.brightnessButton = brightnessButton;
    this.cardView = cardView;
    this.container = container;
    this.infoButton = infoButton;
    this.nitoriPoint = nitoriPoint;
    this.noRemainAmountLayout = noRemainAmountLayout;
    this.noRemainAmountRankCdTextView = noRemainAmountRankCdTextView;
    this.noRemainAmountUpdateDateTextView = noRemainAmountUpdateDateTextView;
    this.pointExpiredDate = pointExpiredDate;
    this.pointExpiredLabel = pointExpiredLabel;
    this.pointLimited = pointLimited;
    this.pointLimitedLabel = pointLimitedLabel;
    this.pointLimitedLayout = pointLimitedLayout;
    this.progressBar = progressBar;
    this.rankCdTextView = rankCdTextView;
    this.rankChangeDateTextView = rankChangeDateTextView;
    this.rankIcon = rankIcon;
    this.rankProgressBar = rankProgressBar;
    this.rankView = rankView;
    this.recycler = recycler;
    this.remainAmountLayout = remainAmountLayout;
    this.remainAmountTextView = remainAmountTextView;
    this.scrollview = scrollview;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root comes back detached and without parent-derived
   * layout params.
   */
  @NonNull
  public static FragmentPrimaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is then called on it.
   */
  @NonNull
  public static FragmentPrimaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, and adds the root by hand below;
    // parent is still passed so layout params suit that parent's type.
    View root = inflater.inflate(R.layout.fragment_primary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes to bind whether or not it was attached, so a missing child throws even after
    // the root has been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPrimaryCardBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // Each null lookup breaks out of this block with id left on the ID being searched; only when
    // all 29 lookups succeed does control reach the return inside.
    missingId: {
      id = R.id.barcode_image;
      // findChildViewById is generic, and its result is cast to the declared local type here; a
      // view of an unrelated class under this ID fails with ClassCastException rather than the
      // missing-view error.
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

      id = R.id.base_layout;
      LinearLayoutCompat baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.brightness_button;
      ImageView brightnessButton = ViewBindings.findChildViewById(rootView, id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.nitori_point;
      TextView nitoriPoint = ViewBindings.findChildViewById(rootView, id);
      if (nitoriPoint == null) {
        break missingId;
      }

      id = R.id.no_remain_amount_layout;
      LinearLayout noRemainAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (noRemainAmountLayout == null) {
        break missingId;
      }

      id = R.id.no_remain_amount_rank_cd_text_view;
      TextView noRemainAmountRankCdTextView = ViewBindings.findChildViewById(rootView, id);
      if (noRemainAmountRankCdTextView == null) {
        break missingId;
      }

      id = R.id.no_remain_amount_update_date_text_view;
      TextView noRemainAmountUpdateDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (noRemainAmountUpdateDateTextView == null) {
        break missingId;
      }

      id = R.id.point_expired_date;
      TextView pointExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (pointExpiredDate == null) {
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

      // This ID is written in camelCase as progressBar, unlike the underscore-style IDs around it,
      // so any rename in the layout must keep this exact spelling.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rank_cd_text_view;
      TextView rankCdTextView = ViewBindings.findChildViewById(rootView, id);
      if (rankCdTextView == null) {
        break missingId;
      }

      id = R.id.rank_change_date_text_view;
      TextView rankChangeDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (rankChangeDateTextView == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.rank_progress_bar;
      LinearProgressIndicator rankProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rankProgressBar == null) {
        break missingId;
      }

      // Lookups stop at the first null. Example: if both rank_view and recycler were absent,
      // rank_view, the 23rd lookup, is the one reported, and recycler is never searched.
      id = R.id.rank_view;
      CardView rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.remain_amount_layout;
      LinearLayout remainAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainAmountLayout == null) {
        break missingId;
      }

      id = R.id.remain_amount_text_view;
      TextView remainAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainAmountTextView == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // title and toolbar come last, so a missing one is reported only when every view above was
      // found.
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

      // The cast requires the root itself to be a ConstraintLayout; a different root type fails
      // here with ClassCastException even after every child was found.
      return new FragmentPrimaryCardBinding((ConstraintLayout) rootView, barcodeImage,
          barcodeImageLayout, barcodeText, baseLayout, brightnessButton, cardView, container,
          infoButton, nitoriPoint, noRemainAmountLayout, noRemainAmountRankCdTextView,
          noRemainAmountUpdateDateTextView, pointExpiredDate, pointExpiredLabel, pointLimited,
          pointLimitedLabel, pointLimitedLayout, progressBar, rankCdTextView, rankChangeDateTextView,
          rankIcon, rankProgressBar, rankView, recycler, remainAmountLayout, remainAmountTextView,
          scrollview, title, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:id/entry form, such as one ending in id/rank_view.
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name is appended to a fixed prefix and thrown as NullPointerException, naming
    // the first view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
