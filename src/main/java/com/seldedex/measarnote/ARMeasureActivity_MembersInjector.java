/*
 * Fills the four injected fields of ARMeasureActivity for Dagger. The providers handed to create
 * are kept in final fields, and each injectMembers call asks every provider for one value and
 * writes it into the matching field through the static setters. The static setters can also be
 * called on their own to set a single field without touching the others. They assign the
 * activity's fields directly, so those fields in ARMeasureActivity must stay non-private and in
 * this package.
 */
package com.seldedex.measarnote;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.settings.ARMeasureSetting;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ARMeasureActivity_MembersInjector implements MembersInjector<ARMeasureActivity> {
  private final Provider<ARMeasureSetting> arMeasureSettingProvider;

  private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

  private final Provider<MeasARNoteMemoStore> measARNoteMemoStoreProvider;

  /**
   * Private so that instances come only from create; the providers are stored without null checks,
   * so a null provider fails only later, when injectMembers calls get on it.
   */
  private ARMeasureActivity_MembersInjector(
      Provider<ARMeasureSetting> arMeasureSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider,
      Provider<MeasARNoteMemoStore> measARNoteMemoStoreProvider) {
    this.arMeasureSettingProvider = arMeasureSettingProvider;
    this.measARNoteMemoImageProvider = measARNoteMemoImageProvider;
    this.measARNoteMemoProvider = measARNoteMemoProvider;
    this.measARNoteMemoStoreProvider = measARNoteMemoStoreProvider;
  }

  @Override
  public void injectMembers(ARMeasureActivity instance) {
    // Providers are asked in a fixed order (setting, memo image, memo, memo store), so any side
    // effects of get happen in that order; a null instance fails with a NullPointerException
    // inside the first setter, after the first provider has already been asked.
    injectArMeasureSetting(instance, arMeasureSettingProvider.get());
    injectMeasARNoteMemoImage(instance, measARNoteMemoImageProvider.get());
    injectMeasARNoteMemo(instance, measARNoteMemoProvider.get());
    injectMeasARNoteMemoStore(instance, measARNoteMemoStoreProvider.get());
  }

  public static MembersInjector<ARMeasureActivity> create(
      Provider<ARMeasureSetting> arMeasureSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider,
      Provider<MeasARNoteMemoStore> measARNoteMemoStoreProvider) {
    return new ARMeasureActivity_MembersInjector(
        arMeasureSettingProvider,
        measARNoteMemoImageProvider,
        measARNoteMemoProvider,
        measARNoteMemoStoreProvider);
  }

  public static void injectArMeasureSetting(
      ARMeasureActivity instance, ARMeasureSetting arMeasureSetting) {
    instance.arMeasureSetting = arMeasureSetting;
  }

  public static void injectMeasARNoteMemoImage(
      ARMeasureActivity instance, MeasARNoteMemoImage measARNoteMemoImage) {
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  public static void injectMeasARNoteMemo(
      ARMeasureActivity instance, MeasARNoteMemo measARNoteMemo) {
    instance.measARNoteMemo = measARNoteMemo;
  }

  public static void injectMeasARNoteMemoStore(
      ARMeasureActivity instance, MeasARNoteMemoStore measARNoteMemoStore) {
    instance.measARNoteMemoStore = measARNoteMemoStore;
  }
}
