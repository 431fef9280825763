/*
 * Creates the two navigation actions from the navigate screen. The temporary-card action carries
 * no arguments. The primary-card action is a mutable NavDirections whose needsPointUpdating flag
 * is set by chaining setNeedsPointUpdating. Its getArguments builds a new Bundle on each call, so
 * any value set before navigation is included.
 */
package com.seldedex.ma2.custom.view.membership;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.seldedex.ma2.R;

import java.util.HashMap;

public class NavigateFragmentDirections {
  private NavigateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigateFragmentToTemporaryCardFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigateFragment_to_temporaryCardFragment);
  }

  @NonNull
  public static ActionNavigateFragmentToPrimaryCardFragment actionNavigateFragmentToPrimaryCardFragment(
      ) {
    return new ActionNavigateFragmentToPrimaryCardFragment();
  }

  /**
   * Pairs the primary-card action id with its optional boolean argument, which is kept in a map
   * until getArguments packs it.
   */
  public static class ActionNavigateFragmentToPrimaryCardFragment implements NavDirections {
    /**
     * Holds only values set through setNeedsPointUpdating; it starts empty.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavigateFragmentToPrimaryCardFragment() {
    }

    @NonNull
    public ActionNavigateFragmentToPrimaryCardFragment setNeedsPointUpdating(
        boolean needsPointUpdating) {
      // Mutates this object and returns it for chaining, e.g.
      // actionNavigateFragmentToPrimaryCardFragment().setNeedsPointUpdating(true).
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
        // An unset flag is sent as false, so the receiving screen always finds the key.
        __result.putBoolean("needsPointUpdating", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigateFragment_to_primaryCardFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedsPointUpdating() {
      // Unlike getArguments, this applies no false default and unboxes the stored value, so
      // setNeedsPointUpdating must have been called first. equals, hashCode and toString all go
      // through this getter.
      return (boolean) arguments.get("needsPointUpdating");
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
      ActionNavigateFragmentToPrimaryCardFragment that = (ActionNavigateFragmentToPrimaryCardFragment) object;
      // An unset flag and an explicit false give the same bundle, but this check treats them as
      // different.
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
      return "ActionNavigateFragmentToPrimaryCardFragment(actionId=" + getActionId() + "){"
          + "needsPointUpdating=" + getNeedsPointUpdating()
          + "}";
    }
  }
}
