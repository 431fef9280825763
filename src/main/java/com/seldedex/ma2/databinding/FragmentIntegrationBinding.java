/*
 * Keeps typed references to the views of the fragment_integration layout, whose root is a
 * LinearLayoutCompat rather than a ConstraintLayout. inflate creates the tree and defers to bind,
 * which resolves each view by id under the root, stopping at the first one not found. The private
 * constructor receives the views only after every lookup succeeded, so all fields are non-null for
 * a constructed binding. Each text input appears twice, once as its TextInputLayout and once as
 * its TextInputEditText, each looked up by its own id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.R;

public final class FragmentIntegrationBinding implements ViewBinding {
  /**
   * Private and exposed only by getRoot; it is the view passed to bind, cast to
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton confirmationButton;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Declared as MaterialButton while forgotPasswordLink is a TextView; each field type must match
   * the class used in the layout, or bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton forgotMailAddressLink;

  @NonNull
  public final TextView forgotPasswordLink;

  @NonNull
  public final TextView hasMemberCardText;

  @NonNull
  public final LinearLayoutCompat loginDescription;

  /**
   * The editable field, distinct from mailAddressInputLayout, which is bound under its own id.
   */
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
  public final TextView pointInfoText;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Private; only bind calls it, once every view has been found.
   */
  private FragmentIntegrationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton confirmationButton, @NonNull ConstraintLayout container,
      @NonNull MaterialButton forgotMailAddressLink, @NonNull TextView forgotPasswordLink,
      @NonNull TextView hasMemberCardText, @NonNull LinearLayoutCompat loginDescription,
      @NonNull TextInputEditText mailAddressInputEdit,
      @NonNull TextInputLayout mailAddressInputLayout, @NonNull TextView mailAddressLabel,
      @NonNull TextInputEditText passwordInputEdit,
      @NonNull TextInputLayout passwordInputLayout, @NonNull TextView passwordLabel,
      @NonNull TextView pointInfoText, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.confirmationButton = confirmationButton;
    this.container = container;
    this.forgotMailAddressLink = forgotMailAddressLink;
    this.forgotPasswordLink = forgotPasswordLink;
    this.hasMemberCardText = hasMemberCardText;
    this.loginDescription = loginDescription;
    this.mailAddressInputEdit = mailAddressInputEdit;
    this.mailAddressInputLayout = mailAddressInputLayout;
    this.mailAddressLabel = mailAddressLabel;
    this.passwordInputEdit = passwordInputEdit;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLabel = passwordLabel;
    this.pointInfoText = pointInfoText;
    this.scrollview = scrollview;
  }

  /**
   * Narrowed to LinearLayoutCompat so callers get the root's real type without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; layout params declared on the layout root are not applied in
    // this form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, which keeps the returned view the layout root
    // and not parent.
    View root = inflater.inflate(R.layout.fragment_integration, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntegrationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    missingId: {
      // Setting id before each lookup keeps it on the view that triggered the break; views are
      // checked in the listed order.
      id = R.id.confirmation_button;
      // Lookup happens under rootView; the generic result is cast to MaterialButton where it is
      // assigned, so a wrong view class throws rather than breaking out.
      MaterialButton confirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButton == null) {
        break missingId;
      }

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

      id = R.id.point_info_text;
      TextView pointInfoText = ViewBindings.findChildViewById(rootView, id);
      if (pointInfoText == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // Reached only if no lookup broke out; the cast needs the layout root to be a
      // LinearLayoutCompat.
      return new FragmentIntegrationBinding((LinearLayoutCompat) rootView, confirmationButton,
          container, forgotMailAddressLink, forgotPasswordLink, hasMemberCardText,
          loginDescription, mailAddressInputEdit, mailAddressInputLayout, mailAddressLabel,
          passwordInputEdit, passwordInputLayout, passwordLabel, pointInfoText, scrollview);
    }
    // Only a break reaches here, so id names the first missing view; if, say, password_label is
    // absent, the message ends in id/password_label and the later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
