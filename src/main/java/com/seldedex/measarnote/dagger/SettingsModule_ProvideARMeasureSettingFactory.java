/*
 * Supplies the ARMeasureSetting from SettingsModule and a Context. The component calls the static
 * provideARMeasureSetting method only when injecting ARMeasureActivity. The Factory form reads its
 * Context provider on each get() and then goes through the same static method.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ARMeasureSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideARMeasureSettingFactory implements Factory<ARMeasureSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideARMeasureSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ARMeasureSetting get() {
    return provideARMeasureSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideARMeasureSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideARMeasureSettingFactory(module, contextProvider);
  }

  public static ARMeasureSetting provideARMeasureSetting(SettingsModule instance, Context context) {
    // Throws if the module returns null, so ARMeasureActivity never receives a null setting.
    return Preconditions.checkNotNullFromProvides(instance.provideARMeasureSetting(context));
  }
}
