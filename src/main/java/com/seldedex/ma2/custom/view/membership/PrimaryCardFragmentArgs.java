/*
 * Holds the single boolean navigation argument needsPointUpdating in a raw map and converts it to
 * and from Bundle and SavedStateHandle. The static readers put false when the key is missing, so
 * their instances always hold a value. Builder collects values and copies them into each built
 * instance. The getter, equals, hashCode and toString all unbox the stored value.
 */
package com.seldedex.ma2.custom.view.membership;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PrimaryCardFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; only needsPointUpdating is stored, as a boxed Boolean.
   */
  private final HashMap arguments = new HashMap();

  private PrimaryCardFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PrimaryCardFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the builder's map, so setting values on the builder after build leaves earlier
    // results unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PrimaryCardFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PrimaryCardFragmentArgs __result = new PrimaryCardFragmentArgs();
    // Sets the app class loader on the bundle so any custom parcelled values can be read before
    // keys are checked.
    bundle.setClassLoader(PrimaryCardFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("needsPointUpdating")) {
      boolean needsPointUpdating;
      needsPointUpdating = bundle.getBoolean("needsPointUpdating");
      __result.arguments.put("needsPointUpdating", needsPointUpdating);
    } else {
      // A missing key becomes false, the argument's default.
      __result.arguments.put("needsPointUpdating", false);
    }
    return __result;
  }

  @NonNull
  @RequiresApi(Build.VERSION_CODES.KITKAT)
  @SuppressWarnings("unchecked")
  public static PrimaryCardFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PrimaryCardFragmentArgs __result = new PrimaryCardFragmentArgs();
    if (savedStateHandle.contains("needsPointUpdating")) {
      boolean needsPointUpdating;
      // The generic get is inferred as Boolean, then unboxed.
      needsPointUpdating = savedStateHandle.get("needsPointUpdating");
      __result.arguments.put("needsPointUpdating", needsPointUpdating);
    } else {
      __result.arguments.put("needsPointUpdating", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getNeedsPointUpdating() {
    // Unboxes the stored value, so the key must be present, as it is after fromBundle,
    // fromSavedStateHandle or Builder.setNeedsPointUpdating.
    return (boolean) arguments.get("needsPointUpdating");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("needsPointUpdating")) {
      boolean needsPointUpdating = (boolean) arguments.get("needsPointUpdating");
      __result.putBoolean("needsPointUpdating", needsPointUpdating);
    } else {
      // Writing false for an absent key keeps the bundle complete, so fromBundle(toBundle()) gives
      // back the same value.
      __result.putBoolean("needsPointUpdating", false);
    }
    return __result;
  }

  @RequiresApi(Build.VERSION_CODES.KITKAT)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("needsPointUpdating")) {
      boolean needsPointUpdating = (boolean) arguments.get("needsPointUpdating");
      __result.set("needsPointUpdating", needsPointUpdating);
    } else {
      // Mirrors toBundle for a SavedStateHandle, with the same false default.
      __result.set("needsPointUpdating", false);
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
    PrimaryCardFragmentArgs that = (PrimaryCardFragmentArgs) object;
    // Presence is compared before the value, so an instance lacking the key never equals one that
    // holds it.
    if (arguments.containsKey("needsPointUpdating") != that.arguments.containsKey("needsPointUpdating")) {
      return false;
    }
    if (getNeedsPointUpdating() != that.getNeedsPointUpdating()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Gives 32 when the flag is true and 31 when it is false.
    result = 31 * result + (getNeedsPointUpdating() ? 1 : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "PrimaryCardFragmentArgs{"
        + "needsPointUpdating=" + getNeedsPointUpdating()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PrimaryCardFragmentArgs original) {
      // Starts from a copy of the original's values, so changing the builder leaves the original
      // as it was.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PrimaryCardFragmentArgs build() {
      PrimaryCardFragmentArgs result = new PrimaryCardFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setNeedsPointUpdating(boolean needsPointUpdating) {
      // Returns this so calls can be chained before build.
      this.arguments.put("needsPointUpdating", needsPointUpdating);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedsPointUpdating() {
      return (boolean) arguments.get("needsPointUpdating");
    }
  }
}
