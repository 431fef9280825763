/*
 * Yields an ImageViewEditSetting by calling SettingsModule.provideImageEditViewSetting with a
 * Context from the injected provider. get() delegates to the static method of the same name, which
 * is also callable without a factory instance and applies the same null check.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ImageViewEditSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideImageEditViewSettingFactory implements Factory<ImageViewEditSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideImageEditViewSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageViewEditSetting get() {
    // The Context is requested on every call, and the module method runs each time.
    return provideImageEditViewSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideImageEditViewSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideImageEditViewSettingFactory(module, contextProvider);
  }

  public static ImageViewEditSetting provideImageEditViewSetting(SettingsModule module,
      Context context) {
    // NullPointerException is raised here when the module returns null, so callers never see a
    // null setting.
    return Preconditions.checkNotNullFromProvides(module.provideImageEditViewSetting(context));
  }
}
