/*
 * Supplies a GlobalSetting whenever asked by passing a Context from the injected provider to
 * SettingsModule.provideGlobalSetting. create() builds the factory, and get() goes through the
 * static provideGlobalSetting, so both paths run the same null check.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.GlobalSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideGlobalSettingFactory implements Factory<GlobalSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideGlobalSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GlobalSetting get() {
    // Every get() asks for the Context again and calls the module again; nothing is cached here.
    return provideGlobalSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideGlobalSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideGlobalSettingFactory(module, contextProvider);
  }

  public static GlobalSetting provideGlobalSetting(SettingsModule module, Context context) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // passing the null on.
    return Preconditions.checkNotNullFromProvides(module.provideGlobalSetting(context));
  }
}
