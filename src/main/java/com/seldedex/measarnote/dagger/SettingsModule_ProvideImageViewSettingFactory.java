/*
 * Creates an ImageViewSetting on request by passing a Context from its provider to
 * SettingsModule.provideImageViewSetting. get() relies on the static provideImageViewSetting, so
 * the module call and its null check live in one place for both injected and direct use.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ImageViewSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideImageViewSettingFactory implements Factory<ImageViewSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideImageViewSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageViewSetting get() {
    // Each invocation asks the provider for a Context and the module for a new result.
    return provideImageViewSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideImageViewSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideImageViewSettingFactory(module, contextProvider);
  }

  public static ImageViewSetting provideImageViewSetting(SettingsModule module, Context context) {
    // Null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideImageViewSetting(context));
  }
}
