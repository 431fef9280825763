/*
 * Gives typed access to the views of the login layout. inflate turns R.layout.fragment_login into
 * a view tree, optionally adds it to a parent, and hands the root to bind. bind finds eighteen
 * required views by ID under that root, wraps the close-button view in its own binding, and passes
 * everything to the private constructor. The result holds final references fixed at creation, and
 * getRoot returns the top ConstraintLayout that the whole tree hangs from.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.R;

/**
 * Instances come only from bind, because the constructor is private, so every field holds a
 * reference that bind has already checked to be non-null.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to ConstraintLayout and exposed by getRoot; every other
   * field was found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat baseLayout;

  /**
   * This field holds a nested binding, not a view: bind finds the close_button_layout view and
   * wraps it with LayoutCloseButtonBinding.bind before storing it here.
   */
  @NonNull
  public final LayoutCloseButtonBinding closeButtonLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton forgotMailAddressLink;

  @NonNull
  public final TextView forgotPasswordLink;

  @NonNull
  public final TextView hasMemberCardText;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final LinearLayoutCompat loginDescription;

  @NonNull
  public final TextInputEditText mailAddressInputEdit;

  @NonNull
  public final TextInputLayout mailAddressInputLayout;

  @NonNull
  public final TextView mailAddressLabel;

  @NonNull
  public final TextInputEditText passwordInputEdit;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * The constructor only stores references. Its argument order must match bind's call, since many
   * parameters share a type (forgotPasswordLink, hasMemberCardText and title are all TextView), so
   * a swap would still compile and mislabel views.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat baseLayout, @NonNull LayoutCloseButtonBinding closeButtonLayout,
      @NonNull ConstraintLayout container, @NonNull MaterialButton forgotMailAddressLink,
      @NonNull TextView forgotPasswordLink, @NonNull TextView hasMemberCardText,
      @NonNull MaterialButton loginButton, @NonNull LinearLayoutCompat loginDescription,
      @NonNull TextInputEditText mailAddressInputEdit,
      @NonNull TextInputLayout mailAddressInputLayout, @NonNull TextView mailAddressLabel,
      @NonNull TextInputEditText passwordInputEdit,
      @NonNull TextInputLayout passwordInputLayout, @NonNull TextView passwordLabel,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollview, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.closeButtonLayout = closeButtonLayout;
    this.container = container;
    this.forgotMailAddressLink = forgotMailAddressLink;
    this.forgotPasswordLink = forgotPasswordLink;
    this.hasMemberCardText = hasMemberCardText;
    this.loginButton = loginButton;
    this.loginDescription = loginDescription;
    this.mailAddressInputEdit = mailAddressInputEdit;
    this.mailAddressInputLayout = mailAddressInputLayout;
    this.mailAddressLabel = mailAddressLabel;
    this.passwordInputEdit = passwordInputEdit;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLabel = passwordLabel;
    this.progressBar = progressBar;
    this.scrollview = scrollview;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent given, the root is neither attached nor
   * given layout params from a parent.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is forced false so this call returns the layout's own root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This also works on a root inflated elsewhere. The root must be a ConstraintLayout, or the cast
   * at the end throws ClassCastException, and each ID must resolve under it, or a
   * NullPointerException names the first one that is missing.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the ID that just
      // failed. The lookup order therefore decides which name is reported: if base_layout and
      // toolbar are both absent, only base_layout is named.
      id = R.id.base_layout;
      LinearLayoutCompat baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.close_button_layout;
      View closeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonLayout == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, so any exception from
      // LayoutCloseButtonBinding.bind propagates before the later IDs are checked.
      LayoutCloseButtonBinding binding_closeButtonLayout = LayoutCloseButtonBinding.bind(closeButtonLayout);

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.forgot_mail_address_link;
      MaterialButton forgotMailAddressLink = ViewBindings.findChildViewById(rootView, id);
      if (forgotMailAddressLink == null) {
        break missingId;
      }

      id = R.id.forgot_password_link;
      TextView forgotPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.has_member_card_text;
      TextView hasMemberCardText = ViewBindings.findChildViewById(rootView, id);
      if (hasMemberCardText == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_description;
      LinearLayoutCompat loginDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginDescription == null) {
        break missingId;
      }

      id = R.id.mail_address_input_edit;
      TextInputEditText mailAddressInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressInputEdit == null) {
        break missingId;
      }

      id = R.id.mail_address_input_layout;
      TextInputLayout mailAddressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressInputLayout == null) {
        break missingId;
      }

      id = R.id.mail_address_label;
      TextView mailAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressLabel == null) {
        break missingId;
      }

      id = R.id.password_input_edit;
      TextInputEditText passwordInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputEdit == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.password_label;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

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

      // This is reached only when all eighteen lookups succeeded. rootView is cast after the
      // checks, so a root of the wrong type surfaces as ClassCastException rather than as a
      // missing-view error.
      return new FragmentLoginBinding((ConstraintLayout) rootView, baseLayout,
          binding_closeButtonLayout, container, forgotMailAddressLink, forgotPasswordLink,
          hasMemberCardText, loginButton, loginDescription, mailAddressInputEdit,
          mailAddressInputLayout, mailAddressLabel, passwordInputEdit, passwordInputLayout,
          passwordLabel, progressBar, scrollview, title, toolbar);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
