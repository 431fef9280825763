/*
 * Hands out a GridSetting on each get() by giving the provider's Context to
 * SettingsModule.provideGridSetting. The static provideGridSetting holds the actual call, so
 * injected and direct callers get identical behaviour.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.GridSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideGridSettingFactory implements Factory<GridSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideGridSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GridSetting get() {
    // No instance is kept, so each call leads to a new module call with a freshly provided
    // Context.
    return provideGridSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideGridSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideGridSettingFactory(module, contextProvider);
  }

  public static GridSetting provideGridSetting(SettingsModule module, Context context) {
    // A null GridSetting from the module ends here in NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideGridSetting(context));
  }
}
