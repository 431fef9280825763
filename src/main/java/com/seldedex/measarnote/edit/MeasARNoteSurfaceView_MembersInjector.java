/*
 * Sets the single image-repository field of a MeasARNoteSurfaceView from its provider by assigning
 * the field directly, so that field must stay non-private and visible within this package.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MeasARNoteSurfaceView_MembersInjector implements MembersInjector<MeasARNoteSurfaceView> {
  private final Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider;

  private MeasARNoteSurfaceView_MembersInjector(
      Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider) {
    this.mMeasARNoteMemoImageProvider = mMeasARNoteMemoImageProvider;
  }

  @Override
  public void injectMembers(MeasARNoteSurfaceView instance) {
    injectMMeasARNoteMemoImage(instance, mMeasARNoteMemoImageProvider.get());
  }

  public static MembersInjector<MeasARNoteSurfaceView> create(
      Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider) {
    return new MeasARNoteSurfaceView_MembersInjector(mMeasARNoteMemoImageProvider);
  }

  /**
   * Can be used alone to set the field without a provider.
   */
  public static void injectMMeasARNoteMemoImage(MeasARNoteSurfaceView instance,
      MeasARNoteMemoImage mMeasARNoteMemoImage) {
    instance.mMeasARNoteMemoImage = mMeasARNoteMemoImage;
  }
}
