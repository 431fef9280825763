/*
 * Creates the navigation action from the primary-card screen back to the navigate screen, carrying
 * the optional boolean isFromLogout. The action object holds set values in a map, and getArguments
 * packs them into a new Bundle with false for anything unset. Unlike the other action classes
 * here, its getter also returns false for an unset value.
 */
package com.seldedex.ma2.custom.view.membership;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.seldedex.ma2.R;

import java.util.HashMap;

public class PrimaryCardFragmentDirections {
  private PrimaryCardFragmentDirections() {
  }

  @NonNull
  public static ActionPrimaryCardFragmentToNavigateFragment actionPrimaryCardFragmentToNavigateFragment(
      ) {
    return new ActionPrimaryCardFragmentToNavigateFragment();
  }

  /**
   * Pairs the navigate-screen action id with its optional isFromLogout flag.
   */
  public static class ActionPrimaryCardFragmentToNavigateFragment implements NavDirections {
    /**
     * Empty until setIsFromLogout is called; the only key is isFromLogout.
     */
    private final HashMap arguments = new HashMap();

    private ActionPrimaryCardFragmentToNavigateFragment() {
    }

    @NonNull
    public ActionPrimaryCardFragmentToNavigateFragment setIsFromLogout(boolean isFromLogout) {
      // Mutates and returns this, so the flag can be chained onto
      // actionPrimaryCardFragmentToNavigateFragment().
      this.arguments.put("isFromLogout", isFromLogout);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isFromLogout")) {
        boolean isFromLogout = (boolean) arguments.get("isFromLogout");
        __result.putBoolean("isFromLogout", isFromLogout);
      } else {
        // An unset flag is sent as false, so the receiving screen always finds the key.
        __result.putBoolean("isFromLogout", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_primaryCardFragment_to_navigateFragment;
    }

    /**
     * False, the argument's default, unless setIsFromLogout was called.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsFromLogout() {
      // The presence check short-circuits before unboxing, so an unset flag returns false rather
      // than reading a missing value.
      return arguments.containsKey("isFromLogout") && (boolean) arguments.get("isFromLogout");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPrimaryCardFragmentToNavigateFragment that = (ActionPrimaryCardFragmentToNavigateFragment) object;
      // An unset flag and an explicit false pack the same bundle, yet they compare unequal here.
      if (arguments.containsKey("isFromLogout") != that.arguments.containsKey("isFromLogout")) {
        return false;
      }
      if (getIsFromLogout() != that.getIsFromLogout()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsFromLogout() ? 1 : 0);
      // Mixes in the action id, e.g. 31 * (31 + 0) + id for a false or unset flag.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      // An unset flag prints as false.
      return "ActionPrimaryCardFragmentToNavigateFragment(actionId=" + getActionId() + "){"
          + "isFromLogout=" + getIsFromLogout()
          + "}";
    }
  }
}
