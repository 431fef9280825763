/*
 * Supplies the one argument-free navigation action from the auth-code screen to the confirmation
 * screen, as a fresh ActionOnlyNavDirections holding the action id.
 */
package com.seldedex.ma2.custom.view.integration;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.seldedex.ma2.R;

public class LoginAuthCodeFragmentDirections {
  private LoginAuthCodeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAuthFragmentToConfirmationFragment() {
    return new ActionOnlyNavDirections(R.id.action_authFragment_to_ConfirmationFragment);
  }
}
