/*
 * Builds an ImageExportUtil on each get() from three inputs, a Context, a DirectorySetting and an
 * ImageSetting, each drawn from its own injected provider and passed to
 * UtilitiesModule.provideImageExportUtil. The static helper holds that call and the null check, so
 * get() and direct callers behave alike, and create() is the only way to build the factory.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.utility.ImageExportUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UtilitiesModule_ProvideImageExportUtilFactory implements Factory<ImageExportUtil> {
  private final UtilitiesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DirectorySetting> directorySettingProvider;

  private final Provider<ImageSetting> imageSettingProvider;

  private UtilitiesModule_ProvideImageExportUtilFactory(UtilitiesModule module,
      Provider<Context> contextProvider, Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.directorySettingProvider = directorySettingProvider;
    this.imageSettingProvider = imageSettingProvider;
  }

  @Override
  public ImageExportUtil get() {
    // The three providers are asked in argument order, context first, and each exactly once per
    // get(), so any reuse of the Context or the settings objects depends on those providers, not
    // on this class.
    return provideImageExportUtil(module, contextProvider.get(), directorySettingProvider.get(), imageSettingProvider.get());
  }

  public static UtilitiesModule_ProvideImageExportUtilFactory create(UtilitiesModule module,
      Provider<Context> contextProvider, Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider) {
    return new UtilitiesModule_ProvideImageExportUtilFactory(module, contextProvider, directorySettingProvider, imageSettingProvider);
  }

  public static ImageExportUtil provideImageExportUtil(UtilitiesModule module, Context context,
      DirectorySetting directorySetting, ImageSetting imageSetting) {
    // A null ImageExportUtil from the module causes NullPointerException here rather than reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(module.provideImageExportUtil(context, directorySetting, imageSetting));
  }
}
