/*
 * Sets a Utils instance's DirectorySetting field from a provider. create wraps the provider;
 * injectMembers takes one value from it per call and assigns it through the static
 * injectMDirectorySetting, which can also be called on its own.
 */
package com.seldedex.measarnote.utility;

import com.seldedex.measarnote.settings.DirectorySetting;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Utils_MembersInjector implements MembersInjector<Utils> {
  private final Provider<DirectorySetting> mDirectorySettingProvider;

  private Utils_MembersInjector(Provider<DirectorySetting> mDirectorySettingProvider) {
    this.mDirectorySettingProvider = mDirectorySettingProvider;
  }

  @Override
  public void injectMembers(Utils instance) {
    // A fresh get happens per injection, so sharing depends on how the provider is scoped.
    injectMDirectorySetting(instance, mDirectorySettingProvider.get());
  }

  public static MembersInjector<Utils> create(
      Provider<DirectorySetting> mDirectorySettingProvider) {
    return new Utils_MembersInjector(mDirectorySettingProvider);
  }

  public static void injectMDirectorySetting(
      Utils instance, DirectorySetting mDirectorySetting) {
    instance.mDirectorySetting = mDirectorySetting;
  }
}
