/*
 * Supplies the DirectorySetting from SettingsModule and a Context. The component calls the static
 * provideDirectorySetting method for several targets and also while building ImageExportUtil. The
 * Factory form resolves the Context anew on each get() and then goes through the same method.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.DirectorySetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideDirectorySettingFactory implements Factory<DirectorySetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideDirectorySettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DirectorySetting get() {
    return provideDirectorySetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideDirectorySettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideDirectorySettingFactory(module, contextProvider);
  }

  public static DirectorySetting provideDirectorySetting(SettingsModule instance, Context context) {
    // The null check covers both call paths, since get() also ends here.
    return Preconditions.checkNotNullFromProvides(instance.provideDirectorySetting(context));
  }
}
