/*
 * Fills the two repository fields of an ItemManager from their providers. injectMembers fetches
 * one instance from each provider and assigns it by direct field access, the image repository
 * before the memo repository. Those fields must therefore stay visible to this package. The static
 * inject methods let a caller set either field alone.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ItemManager_MembersInjector implements MembersInjector<ItemManager> {
  private final Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> mMeasARNoteMemoProvider;

  private ItemManager_MembersInjector(
      Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> mMeasARNoteMemoProvider) {
    this.mMeasARNoteMemoImageProvider = mMeasARNoteMemoImageProvider;
    this.mMeasARNoteMemoProvider = mMeasARNoteMemoProvider;
  }

  @Override
  public void injectMembers(ItemManager instance) {
    injectMMeasARNoteMemoImage(instance, mMeasARNoteMemoImageProvider.get());
    injectMMeasARNoteMemo(instance, mMeasARNoteMemoProvider.get());
  }

  public static MembersInjector<ItemManager> create(
      Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> mMeasARNoteMemoProvider) {
    return new ItemManager_MembersInjector(mMeasARNoteMemoImageProvider, mMeasARNoteMemoProvider);
  }

  public static void injectMMeasARNoteMemoImage(ItemManager instance,
      MeasARNoteMemoImage mMeasARNoteMemoImage) {
    instance.mMeasARNoteMemoImage = mMeasARNoteMemoImage;
  }

  public static void injectMMeasARNoteMemo(ItemManager instance, MeasARNoteMemo mMeasARNoteMemo) {
    instance.mMeasARNoteMemo = mMeasARNoteMemo;
  }
}
