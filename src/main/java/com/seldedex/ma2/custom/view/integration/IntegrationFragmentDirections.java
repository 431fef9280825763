/*
 * Builds the two argument-free navigation actions that leave the integration screen. Each call
 * returns a new ActionOnlyNavDirections holding just the action's resource id, with an empty
 * argument bundle.
 */
package com.seldedex.ma2.custom.view.integration;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.seldedex.ma2.R;

public class IntegrationFragmentDirections {
  /**
   * Private so the class only serves its static factories.
   */
  private IntegrationFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionIntegrationFragmentToConfirmationFragment() {
    return new ActionOnlyNavDirections(R.id.action_integrationFragment_to_ConfirmationFragment);
  }

  @NonNull
  public static NavDirections actionIntegrationFragmentToAuthFragment() {
    return new ActionOnlyNavDirections(R.id.action_integrationFragment_to_AuthFragment);
  }
}
