/*
 * Keeps typed references to every required view of the fragment_enquetes layout, so callers reach
 * them without their own id lookups. Both inflate overloads build the view tree and pass its root
 * to bind, which can also wrap a tree inflated elsewhere. bind looks up each view by id beneath
 * the root and calls the private constructor only when all are found, so any instance has every
 * field set. A missing view ends binding with a NullPointerException that names the id. The
 * back-button area is exposed as a nested LayoutBackButtonBinding rather than a bare view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.view.CustomConstraintLayout;

public final class FragmentEnquetesBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot; it is the very view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton answerButton;

  /**
   * Not a view but the binding of an included layout, built in bind from the view found as
   * back_button_layout; its inner views are reached through this object.
   */
  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final LinearLayoutCompat baseLayout;

  @NonNull
  public final LinearLayoutCompat buttonWrapper;

  @NonNull
  public final LinearLayoutCompat editUserInfoContainer;

  @NonNull
  public final CustomConstraintLayout interestedCategoryLayout;

  @NonNull
  public final RecyclerView interestedCategoryRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final AppCompatSpinner spinnerBirthMonth;

  @NonNull
  public final AppCompatSpinner spinnerBirthYear;

  @NonNull
  public final AppCompatSpinner spinnerGender;

  @NonNull
  public final AppCompatSpinner spinnerResidence;

  @NonNull
  public final ScrollView textContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * this constructor just stores them.
   */
  private FragmentEnquetesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton answerButton, @NonNull LayoutBackButtonBinding backButtonLayout,
      @NonNull LinearLayoutCompat baseLayout, @NonNull LinearLayoutCompat buttonWrapper,
      @NonNull LinearLayoutCompat editUserInfoContainer,
      @NonNull CustomConstraintLayout interestedCategoryLayout,
      @NonNull RecyclerView interestedCategoryRecyclerview, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton skipButton, @NonNull AppCompatSpinner spinnerBirthMonth,
      @NonNull AppCompatSpinner spinnerBirthYear, @NonNull AppCompatSpinner spinnerGender,
      @NonNull AppCompatSpinner spinnerResidence, @NonNull ScrollView textContainer,
      @NonNull TextView title, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.answerButton = answerButton;
    this.backButtonLayout = backButtonLayout;
    this.baseLayout = baseLayout;
    this.buttonWrapper = buttonWrapper;
    this.editUserInfoContainer = editUserInfoContainer;
    this.interestedCategoryLayout = interestedCategoryLayout;
    this.interestedCategoryRecyclerview = interestedCategoryRecyclerview;
    this.progressBar = progressBar;
    this.skipButton = skipButton;
    this.spinnerBirthMonth = spinnerBirthMonth;
    this.spinnerBirthYear = spinnerBirthYear;
    this.spinnerGender = spinnerGender;
    this.spinnerResidence = spinnerResidence;
    this.textContainer = textContainer;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the getRoot return type of ViewBinding to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnquetesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so layout_*
    // attributes on the layout's root are dropped, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnquetesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true, so the inflater returns the layout's own
    // root instead of parent, while parent, if given, still supplies layout params; attaching is
    // then done by hand.
    View root = inflater.inflate(R.layout.fragment_enquetes, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with null this call throws
      // NullPointerException before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnquetesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it on the view just missed; the lookup
      // order decides which id is reported when several are absent.
      id = R.id.answer_button;
      // The result is cast to the declared type on assignment, so a view found under this id but
      // of another class throws ClassCastException instead of breaking out.
      MaterialButton answerButton = ViewBindings.findChildViewById(rootView, id);
      if (answerButton == null) {
        break missingId;
      }

      id = R.id.back_button_layout;
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      // Runs only after the include's root was found, so the nested bind never receives null.
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      id = R.id.base_layout;
      LinearLayoutCompat baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.button_wrapper;
      LinearLayoutCompat buttonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrapper == null) {
        break missingId;
      }

      id = R.id.edit_user_info_container;
      LinearLayoutCompat editUserInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (editUserInfoContainer == null) {
        break missingId;
      }

      id = R.id.interested_category_layout;
      CustomConstraintLayout interestedCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (interestedCategoryLayout == null) {
        break missingId;
      }

      id = R.id.interested_category_recyclerview;
      RecyclerView interestedCategoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (interestedCategoryRecyclerview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.skip_button;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.spinner_birth_month;
      AppCompatSpinner spinnerBirthMonth = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBirthMonth == null) {
        break missingId;
      }

      id = R.id.spinner_birth_year;
      AppCompatSpinner spinnerBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBirthYear == null) {
        break missingId;
      }

      id = R.id.spinner_gender;
      AppCompatSpinner spinnerGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.spinner_residence;
      AppCompatSpinner spinnerResidence = ViewBindings.findChildViewById(rootView, id);
      if (spinnerResidence == null) {
        break missingId;
      }

      id = R.id.text_container;
      ScrollView textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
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

      // The cast assumes the layout root is a ConstraintLayout; a view of another type passed to
      // bind fails here with ClassCastException, only after every lookup has succeeded.
      return new FragmentEnquetesBinding((ConstraintLayout) rootView, answerButton,
          binding_backButtonLayout, baseLayout, buttonWrapper, editUserInfoContainer,
          interestedCategoryLayout, interestedCategoryRecyclerview, progressBar, skipButton,
          spinnerBirthMonth, spinnerBirthYear, spinnerGender, spinnerResidence, textContainer,
          title, toolbar);
    }
    // Reached only by a break; getResourceName turns the int id into its package:type/entry name,
    // so a missing title view gives a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
