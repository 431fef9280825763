/*
 * Produces an ImageSetting for the graph by handing a provided Context to
 * SettingsModule.provideImageSetting. Construction goes through create(), while get() and direct
 * callers share the static provideImageSetting path with its null check.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideImageSettingFactory implements Factory<ImageSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideImageSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageSetting get() {
    // Nothing is stored; each call repeats the Context lookup and the module call.
    return provideImageSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideImageSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideImageSettingFactory(module, contextProvider);
  }

  public static ImageSetting provideImageSetting(SettingsModule module, Context context) {
    // A null result from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideImageSetting(context));
  }
}
