/*
 * Binds the inflated others-menu layout to typed fields, so callers can reach its scroll view,
 * toolbar, title, back-button block and twelve LinearLayoutCompat items without their own lookups.
 * Either inflate overload loads the layout and hands the root to bind. bind can also be called
 * directly on a view tree that already exists. It finds each child by ID in a fixed order and
 * passes them all to the private constructor. Because only bind builds an instance, every field of
 * a returned binding is set, and a layout that lacks any child fails at bind time rather than at
 * first use.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentOthersBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a raw view: the child found under back_button_layout is wrapped in its own
   * LayoutBackButtonBinding before it is stored, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final ScrollView homeScrollView;

  @NonNull
  public final LinearLayoutCompat othersMenuFaq;

  @NonNull
  public final LinearLayoutCompat othersMenuFavoriteShop;

  @NonNull
  public final LinearLayoutCompat othersMenuFurnitureRepair;

  @NonNull
  public final LinearLayoutCompat othersMenuHowToUse;

  @NonNull
  public final LinearLayoutCompat othersMenuOfficialSite;

  @NonNull
  public final LinearLayoutCompat othersMenuOssLicenses;

  @NonNull
  public final LinearLayoutCompat othersMenuOtherContact;

  @NonNull
  public final LinearLayoutCompat othersMenuPrivacyPolicy;

  @NonNull
  public final LinearLayoutCompat othersMenuQuestionnaire;

  @NonNull
  public final LinearLayoutCompat othersMenuSizeMemo;

  @NonNull
  public final LinearLayoutCompat othersMenuStoreSearch;

  @NonNull
  public final LinearLayoutCompat othersMenuTermsOfUse;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so bind is the only way to create an instance; it stores the references as given and
   * checks nothing, relying on bind having already rejected any missing view.
   */
  private FragmentOthersBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutBackButtonBinding backButtonLayout, @NonNull ScrollView homeScrollView,
      @NonNull LinearLayoutCompat othersMenuFaq,
      @NonNull LinearLayoutCompat othersMenuFavoriteShop,
      @NonNull LinearLayoutCompat othersMenuFurnitureRepair,
      @NonNull LinearLayoutCompat othersMenuHowToUse,
      @NonNull LinearLayoutCompat othersMenuOfficialSite,
      @NonNull LinearLayoutCompat othersMenuOssLicenses,
      @NonNull LinearLayoutCompat othersMenuOtherContact,
      @NonNull LinearLayoutCompat othersMenuPrivacyPolicy,
      @NonNull LinearLayoutCompat othersMenuQuestionnaire,
      @NonNull LinearLayoutCompat othersMenuSizeMemo,
      @NonNull LinearLayoutCompat othersMenuStoreSearch,
      @NonNull LinearLayoutCompat othersMenuTermsOfUse, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.homeScrollView = homeScrollView;
    this.othersMenuFaq = othersMenuFaq;
    this.othersMenuFavoriteShop = othersMenuFavoriteShop;
    this.othersMenuFurnitureRepair = othersMenuFurnitureRepair;
    this.othersMenuHowToUse = othersMenuHowToUse;
    this.othersMenuOfficialSite = othersMenuOfficialSite;
    this.othersMenuOssLicenses = othersMenuOssLicenses;
    this.othersMenuOtherContact = othersMenuOtherContact;
    this.othersMenuPrivacyPolicy = othersMenuPrivacyPolicy;
    this.othersMenuQuestionnaire = othersMenuQuestionnaire;
    this.othersMenuSizeMemo = othersMenuSizeMemo;
    this.othersMenuStoreSearch = othersMenuStoreSearch;
    this.othersMenuTermsOfUse = othersMenuTermsOfUse;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, the same type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static FragmentOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static FragmentOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards; parent is
    // still passed so the root's layout params are built for that parent's type.
    View root = inflater.inflate(R.layout.fragment_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOthersBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block gives every failure a single exit: each null lookup breaks out with id
    // still holding the ID being searched, and only a full set of views reaches the return inside
    // the block.
    missingId: {
      id = R.id.back_button_layout;
      // findChildViewById searches the views below rootView, not rootView itself.
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      // The view becomes a nested binding at once, before the later lookups; if a later ID turns
      // out to be missing, this nested binding is simply discarded along with the rest.
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      // Example: if others_menu_faq is absent, the two lookups above succeed, id becomes
      // R.id.others_menu_faq here, the null check breaks out, and the error names that ID.
      id = R.id.others_menu_faq;
      LinearLayoutCompat othersMenuFaq = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuFaq == null) {
        break missingId;
      }

      id = R.id.others_menu_favorite_shop;
      LinearLayoutCompat othersMenuFavoriteShop = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuFavoriteShop == null) {
        break missingId;
      }

      id = R.id.others_menu_furniture_repair;
      LinearLayoutCompat othersMenuFurnitureRepair = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuFurnitureRepair == null) {
        break missingId;
      }

      id = R.id.others_menu_how_to_use;
      LinearLayoutCompat othersMenuHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuHowToUse == null) {
        break missingId;
      }

      id = R.id.others_menu_official_site;
      LinearLayoutCompat othersMenuOfficialSite = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuOfficialSite == null) {
        break missingId;
      }

      id = R.id.others_menu_oss_licenses;
      LinearLayoutCompat othersMenuOssLicenses = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuOssLicenses == null) {
        break missingId;
      }

      id = R.id.others_menu_other_contact;
      LinearLayoutCompat othersMenuOtherContact = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuOtherContact == null) {
        break missingId;
      }

      id = R.id.others_menu_privacy_policy;
      LinearLayoutCompat othersMenuPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.others_menu_questionnaire;
      LinearLayoutCompat othersMenuQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuQuestionnaire == null) {
        break missingId;
      }

      id = R.id.others_menu_size_memo;
      LinearLayoutCompat othersMenuSizeMemo = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuSizeMemo == null) {
        break missingId;
      }

      id = R.id.others_menu_store_search;
      LinearLayoutCompat othersMenuStoreSearch = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuStoreSearch == null) {
        break missingId;
      }

      id = R.id.others_menu_terms_of_use;
      LinearLayoutCompat othersMenuTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuTermsOfUse == null) {
        break missingId;
      }

      // title and toolbar are the last two lookups, so a missing one is reported only when every
      // menu item above was found.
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

      // The cast requires the root to be a LinearLayout; any other root type raises
      // ClassCastException here even after every child was found.
      return new FragmentOthersBinding((LinearLayout) rootView, binding_backButtonLayout,
          homeScrollView, othersMenuFaq, othersMenuFavoriteShop, othersMenuFurnitureRepair,
          othersMenuHowToUse, othersMenuOfficialSite, othersMenuOssLicenses, othersMenuOtherContact,
          othersMenuPrivacyPolicy, othersMenuQuestionnaire, othersMenuSizeMemo,
          othersMenuStoreSearch, othersMenuTermsOfUse, title, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name, of
    // the form package:id/entry, so the earlier example ends in id/others_menu_faq.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the name appended, so the failure shows which view the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
