/*
 * Creates the navigation action from the temporary-card screen to the primary-card screen,
 * carrying the optional boolean needsPointUpdating. The action object stores set values in a map
 * until getArguments packs them into a new Bundle, with false for an unset flag. Its getter also
 * treats an unset flag as false, so equals, hashCode and toString work before any setter call.
 */
package com.seldedex.ma2.custom.view.membership;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.seldedex.ma2.R;

import java.util.HashMap;

public class TemporaryCardFragmentDirections {
  private TemporaryCardFragmentDirections() {
  }

  @NonNull
  public static ActionTemporaryCardFragmentToPrimaryCardFragment actionTemporaryCardFragmentToPrimaryCardFragment(
      ) {
    return new ActionTemporaryCardFragmentToPrimaryCardFragment();
  }

  /**
   * Pairs the primary-card action id with its optional needsPointUpdating flag.
   */
  public static class ActionTemporaryCardFragmentToPrimaryCardFragment implements NavDirections {
    /**
     * Starts empty and gains the needsPointUpdating key only through the setter.
     */
    private final HashMap arguments = new HashMap();

    private ActionTemporaryCardFragmentToPrimaryCardFragment() {
    }

    @NonNull
    public ActionTemporaryCardFragmentToPrimaryCardFragment setNeedsPointUpdating(
        boolean needsPointUpdating) {
      // Mutates and returns this, so the flag can be chained onto
      // actionTemporaryCardFragmentToPrimaryCardFragment() before navigation.
      this.arguments.put("needsPointUpdating", needsPointUpdating);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("needsPointUpdating")) {
        boolean needsPointUpdating = (boolean) arguments.get("needsPointUpdating");
        __result.putBoolean("needsPointUpdating", needsPointUpdating);
      } else {
        // A missing flag is written as false, so the receiving arguments class always reads a
        // value.
        __result.putBoolean("needsPointUpdating", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_temporaryCardFragment_to_primaryCardFragment;
    }

    /**
     * False, the argument's default, unless setNeedsPointUpdating was called.
     */
    @SuppressWarnings("unchecked")
    public boolean getNeedsPointUpdating() {
      // The containsKey test short-circuits first, so no missing value is ever unboxed.
      return arguments.containsKey("needsPointUpdating") && (boolean) arguments.get("needsPointUpdating");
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
      ActionTemporaryCardFragmentToPrimaryCardFragment that = (ActionTemporaryCardFragmentToPrimaryCardFragment) object;
      // Presence is compared first, so an unset flag differs from an explicit false even though
      // both give the same bundle.
      if (arguments.containsKey("needsPointUpdating") != that.arguments.containsKey("needsPointUpdating")) {
        return false;
      }
      if (getNeedsPointUpdating() != that.getNeedsPointUpdating()) {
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
      result = 31 * result + (getNeedsPointUpdating() ? 1 : 0);
      // Mixes in the action id, e.g. 31 * (31 + 1) + id when the flag is true.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      // An unset flag prints as false.
      return "ActionTemporaryCardFragmentToPrimaryCardFragment(actionId=" + getActionId() + "){"
          + "needsPointUpdating=" + getNeedsPointUpdating()
          + "}";
    }
  }
}
