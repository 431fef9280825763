/*
 * Gives typed access to the views of the fragment_auth layout, so callers read fields instead of
 * repeating id lookups. The inflate overloads build the view tree from the layout resource and
 * pass its root to bind. bind looks up eleven required children by id and throws on the first one
 * it cannot find. The constructor is private, so every instance comes from a fully resolved tree:
 * each public field is non-null and fixed for the binding's lifetime, and getRoot returns the
 * ConstraintLayout at the top.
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

public final class FragmentAuthBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose override narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat baseLayout;

  @NonNull
  public final MaterialButton buttonLoginWithAuthCode;

  @NonNull
  public final MaterialButton buttonSendAuthCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView textAuthCodeTitle;

  @NonNull
  public final TextInputEditText textInputAuthCode;

  @NonNull
  public final TextInputLayout textInputContainerAuthCode;

  @NonNull
  public final TextView textMailAddress;

  @NonNull
  public final TextView textMailTitle;

  @NonNull
  public final TextView textTop;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no checks are
   * repeated here.
   */
  private FragmentAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat baseLayout, @NonNull MaterialButton buttonLoginWithAuthCode,
      @NonNull MaterialButton buttonSendAuthCode, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollview, @NonNull TextView textAuthCodeTitle,
      @NonNull TextInputEditText textInputAuthCode,
      @NonNull TextInputLayout textInputContainerAuthCode, @NonNull TextView textMailAddress,
      @NonNull TextView textMailTitle, @NonNull TextView textTop) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.buttonLoginWithAuthCode = buttonLoginWithAuthCode;
    this.buttonSendAuthCode = buttonSendAuthCode;
    this.progressBar = progressBar;
    this.scrollview = scrollview;
    this.textAuthCodeTitle = textAuthCodeTitle;
    this.textInputAuthCode = textInputAuthCode;
    this.textInputContainerAuthCode = textInputContainerAuthCode;
    this.textMailAddress = textMailAddress;
    this.textMailTitle = textMailTitle;
    this.textTop = textTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left detached, and layout_* attributes on the root are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToRoot set to false lets the parent supply layout
    // parameters for the root, while attachment is decided separately below. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so when a lookup fails the error below names
    // exactly that view.
    int id;
    // Every null result breaks out of this labeled block and skips the return, so the code after
    // the block runs only on failure. Lookups run in the listed order and stop at the first
    // missing view. For example, if base_layout is found but button_login_with_auth_code is not,
    // id stays at button_login_with_auth_code and none of the later ids are searched.
    missingId: {
      id = R.id.base_layout;
      // findChildViewById searches only below the root, and its generic result is cast to the
      // declared type on assignment. A view with the right id but the wrong class therefore throws
      // ClassCastException rather than the missing-view error.
      LinearLayoutCompat baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.button_login_with_auth_code;
      MaterialButton buttonLoginWithAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginWithAuthCode == null) {
        break missingId;
      }

      id = R.id.button_send_auth_code;
      MaterialButton buttonSendAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendAuthCode == null) {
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

      id = R.id.text_auth_code_title;
      TextView textAuthCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAuthCodeTitle == null) {
        break missingId;
      }

      id = R.id.text_input_auth_code;
      TextInputEditText textInputAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputAuthCode == null) {
        break missingId;
      }

      id = R.id.text_input_container_auth_code;
      TextInputLayout textInputContainerAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (textInputContainerAuthCode == null) {
        break missingId;
      }

      id = R.id.text_mail_address;
      TextView textMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (textMailAddress == null) {
        break missingId;
      }

      id = R.id.text_mail_title;
      TextView textMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMailTitle == null) {
        break missingId;
      }

      id = R.id.text_top;
      TextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAuthBinding((ConstraintLayout) rootView, baseLayout,
          buttonLoginWithAuthCode, buttonSendAuthCode, progressBar, scrollview, textAuthCodeTitle,
          textInputAuthCode, textInputContainerAuthCode, textMailAddress, textMailTitle, textTop);
    }
    // getResourceName returns the full package:type/entry name, so a missing text_top produces a
    // message ending in ":id/text_top".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
