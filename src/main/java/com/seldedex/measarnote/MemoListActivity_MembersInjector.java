/*
 * Fills seven dependency fields of a MemoListActivity from Dagger providers. create stores one
 * provider per dependency, and injectMembers asks each provider for a value and hands it to a
 * matching static setter that writes the activity's field directly. The setters write fields
 * straight from this class, so those fields must be visible within the package. Nothing here
 * caches values: every injection calls get() again, so whether activities share an object depends
 * on how each provider is bound.
 */
package com.seldedex.measarnote;

import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.GridSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.MemoListSetting;
import com.seldedex.measarnote.settings.SampleImageSetting;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MemoListActivity_MembersInjector implements MembersInjector<MemoListActivity> {
  /**
   * Each field is set once in the constructor and never changes, so one injector can fill many
   * activities with the same providers.
   */
  private final Provider<GlobalSetting> mGlobalSettingProvider;

  private final Provider<ImageSetting> mImageSettingProvider;

  private final Provider<GridSetting> mGridSettingProvider;

  private final Provider<MemoListSetting> mMemoListSettingProvider;

  private final Provider<SampleImageSetting> mSampleImageSettingProvider;

  private final Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemoStore> mMeasARNoteMemoStoreProvider;

  /**
   * Private so that instances come only from create, which passes the providers through in the
   * same order.
   */
  private MemoListActivity_MembersInjector(
      Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<ImageSetting> mImageSettingProvider,
      Provider<GridSetting> mGridSettingProvider,
      Provider<MemoListSetting> mMemoListSettingProvider,
      Provider<SampleImageSetting> mSampleImageSettingProvider,
      Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
      Provider<MeasARNoteMemoStore> mMeasARNoteMemoStoreProvider) {
    this.mGlobalSettingProvider = mGlobalSettingProvider;
    this.mImageSettingProvider = mImageSettingProvider;
    this.mGridSettingProvider = mGridSettingProvider;
    this.mMemoListSettingProvider = mMemoListSettingProvider;
    this.mSampleImageSettingProvider = mSampleImageSettingProvider;
    this.mMeasARNoteMemoImageProvider = mMeasARNoteMemoImageProvider;
    this.mMeasARNoteMemoStoreProvider = mMeasARNoteMemoStoreProvider;
  }

  @Override
  public void injectMembers(MemoListActivity instance) {
    // Runs the providers one after another in declaration order, so a provider that throws leaves
    // the earlier fields set and the later ones untouched; a null instance fails at the first
    // field write.
    injectMGlobalSetting(instance, mGlobalSettingProvider.get());
    injectMImageSetting(instance, mImageSettingProvider.get());
    injectMGridSetting(instance, mGridSettingProvider.get());
    injectMMemoListSetting(instance, mMemoListSettingProvider.get());
    injectMSampleImageSetting(instance, mSampleImageSettingProvider.get());
    injectMMeasARNoteMemoImage(instance, mMeasARNoteMemoImageProvider.get());
    injectMMeasARNoteMemoStore(instance, mMeasARNoteMemoStoreProvider.get());
  }

  /**
   * Takes the providers in the order the constructor expects; passing two providers of matching
   * type in swapped positions would compile but fill the wrong fields.
   */
  public static MembersInjector<MemoListActivity> create(
      Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<ImageSetting> mImageSettingProvider,
      Provider<GridSetting> mGridSettingProvider,
      Provider<MemoListSetting> mMemoListSettingProvider,
      Provider<SampleImageSetting> mSampleImageSettingProvider,
      Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
      Provider<MeasARNoteMemoStore> mMeasARNoteMemoStoreProvider) {
    return new MemoListActivity_MembersInjector(
        mGlobalSettingProvider,
        mImageSettingProvider,
        mGridSettingProvider,
        mMemoListSettingProvider,
        mSampleImageSettingProvider,
        mMeasARNoteMemoImageProvider,
        mMeasARNoteMemoStoreProvider);
  }

  /**
   * Assigns without any null check and overwrites whatever the field held before, so calling it
   * again replaces the setting.
   */
  public static void injectMGlobalSetting(
      MemoListActivity instance, GlobalSetting mGlobalSetting) {
    instance.mGlobalSetting = mGlobalSetting;
  }

  public static void injectMImageSetting(
      MemoListActivity instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }

  public static void injectMGridSetting(
      MemoListActivity instance, GridSetting mGridSetting) {
    instance.mGridSetting = mGridSetting;
  }

  public static void injectMMemoListSetting(
      MemoListActivity instance, MemoListSetting mMemoListSetting) {
    instance.mMemoListSetting = mMemoListSetting;
  }

  public static void injectMSampleImageSetting(
      MemoListActivity instance, SampleImageSetting mSampleImageSetting) {
    instance.mSampleImageSetting = mSampleImageSetting;
  }

  /**
   * Lets a caller set this one field alone, without running the other providers.
   */
  public static void injectMMeasARNoteMemoImage(
      MemoListActivity instance, MeasARNoteMemoImage mMeasARNoteMemoImage) {
    instance.mMeasARNoteMemoImage = mMeasARNoteMemoImage;
  }

  /**
   * Last in the injection order, so when injectMembers returns normally all seven fields have been
   * written.
   */
  public static void injectMMeasARNoteMemoStore(
      MemoListActivity instance, MeasARNoteMemoStore mMeasARNoteMemoStore) {
    instance.mMeasARNoteMemoStore = mMeasARNoteMemoStore;
  }
}
