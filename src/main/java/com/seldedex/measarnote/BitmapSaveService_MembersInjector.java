/*
 * Writes the single ImageSetting dependency into BitmapSaveService: create keeps the provider, and
 * each injectMembers call asks it for one value and assigns it to the service's mImageSetting
 * field, which therefore has to stay visible from this package.
 */
package com.seldedex.measarnote;

import com.seldedex.measarnote.settings.ImageSetting;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BitmapSaveService_MembersInjector implements MembersInjector<BitmapSaveService> {
  private final Provider<ImageSetting> mImageSettingProvider;

  private BitmapSaveService_MembersInjector(Provider<ImageSetting> mImageSettingProvider) {
    this.mImageSettingProvider = mImageSettingProvider;
  }

  @Override
  public void injectMembers(BitmapSaveService instance) {
    injectMImageSetting(instance, mImageSettingProvider.get());
  }

  public static MembersInjector<BitmapSaveService> create(
      Provider<ImageSetting> mImageSettingProvider) {
    return new BitmapSaveService_MembersInjector(mImageSettingProvider);
  }

  public static void injectMImageSetting(BitmapSaveService instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }
}
