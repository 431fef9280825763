/*
 * Returns a ScaleSetting on each get() by passing the provider's Context to
 * SettingsModule.provideScaleSetting. The static provideScaleSetting keeps the call and its null
 * check in one place for both injected and direct use.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideScaleSettingFactory implements Factory<ScaleSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideScaleSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScaleSetting get() {
    // The Context and the module call are repeated for every request.
    return provideScaleSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideScaleSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideScaleSettingFactory(module, contextProvider);
  }

  public static ScaleSetting provideScaleSetting(SettingsModule module, Context context) {
    // NullPointerException results here if the module yields null.
    return Preconditions.checkNotNullFromProvides(module.provideScaleSetting(context));
  }
}
