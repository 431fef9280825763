/*
 * Delivers a SampleImageSetting on demand by giving a Context from the injected provider to
 * SettingsModule.provideSampleImageSetting. create() makes the factory, and get() forwards to the
 * static provideSampleImageSetting, which direct callers may also use with the same null check.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.SampleImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideSampleImageSettingFactory implements Factory<SampleImageSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideSampleImageSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SampleImageSetting get() {
    // No caching takes place; every call fetches a Context and calls the module anew.
    return provideSampleImageSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideSampleImageSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideSampleImageSettingFactory(module, contextProvider);
  }

  public static SampleImageSetting provideSampleImageSetting(SettingsModule module,
      Context context) {
    // A null return from the module turns into NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(module.provideSampleImageSetting(context));
  }
}
