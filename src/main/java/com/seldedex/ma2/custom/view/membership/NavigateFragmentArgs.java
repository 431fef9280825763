/*
 * Holds the single boolean navigation argument isFromLogout in a raw map and converts it between
 * Bundle, SavedStateHandle and this object. The static readers fill a missing key with false, so
 * their results always hold the key. The Builder copies its map into each built instance. The
 * getter, equals, hashCode and toString all read the stored value.
 */
package com.seldedex.ma2.custom.view.membership;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NavigateFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; the only key used is isFromLogout, stored as a boxed Boolean.
   */
  private final HashMap arguments = new HashMap();

  private NavigateFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private NavigateFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the map so later changes to a Builder do not reach an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NavigateFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NavigateFragmentArgs __result = new NavigateFragmentArgs();
    // Lets the bundle unparcel any custom values with this app's class loader before keys are
    // read.
    bundle.setClassLoader(NavigateFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFromLogout")) {
      boolean isFromLogout;
      isFromLogout = bundle.getBoolean("isFromLogout");
      __result.arguments.put("isFromLogout", isFromLogout);
    } else {
      // An absent key falls back to false, the argument's default.
      __result.arguments.put("isFromLogout", false);
    }
    return __result;
  }

  @NonNull
  @RequiresApi(Build.VERSION_CODES.KITKAT)
  @SuppressWarnings("unchecked")
  public static NavigateFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    NavigateFragmentArgs __result = new NavigateFragmentArgs();
    if (savedStateHandle.contains("isFromLogout")) {
      boolean isFromLogout;
      // The generic get is inferred as Boolean and unboxed into the primitive.
      isFromLogout = savedStateHandle.get("isFromLogout");
      __result.arguments.put("isFromLogout", isFromLogout);
    } else {
      __result.arguments.put("isFromLogout", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromLogout() {
    // Unboxes the stored value, so the key must be present, as it is after fromBundle,
    // fromSavedStateHandle or Builder.setIsFromLogout.
    return (boolean) arguments.get("isFromLogout");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writing false when the key is absent means fromBundle(toBundle()) gives back the same value.
    if (arguments.containsKey("isFromLogout")) {
      boolean isFromLogout = (boolean) arguments.get("isFromLogout");
      __result.putBoolean("isFromLogout", isFromLogout);
    } else {
      __result.putBoolean("isFromLogout", false);
    }
    return __result;
  }

  @RequiresApi(Build.VERSION_CODES.KITKAT)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isFromLogout")) {
      boolean isFromLogout = (boolean) arguments.get("isFromLogout");
      __result.set("isFromLogout", isFromLogout);
    } else {
      __result.set("isFromLogout", false);
    }
    return __result;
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
    NavigateFragmentArgs that = (NavigateFragmentArgs) object;
    // Presence is compared before the value, so two instances match only if both hold the key or
    // both lack it.
    if (arguments.containsKey("isFromLogout") != that.arguments.containsKey("isFromLogout")) {
      return false;
    }
    if (getIsFromLogout() != that.getIsFromLogout()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Yields 32 for true and 31 for false.
    result = 31 * result + (getIsFromLogout() ? 1 : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "NavigateFragmentArgs{"
        + "isFromLogout=" + getIsFromLogout()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull NavigateFragmentArgs original) {
      // Starts from a copy of the original's values, so editing the builder leaves the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public NavigateFragmentArgs build() {
      NavigateFragmentArgs result = new NavigateFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsFromLogout(boolean isFromLogout) {
      // Returns this so setter calls can be chained before build.
      this.arguments.put("isFromLogout", isFromLogout);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromLogout() {
      return (boolean) arguments.get("isFromLogout");
    }
  }
}
