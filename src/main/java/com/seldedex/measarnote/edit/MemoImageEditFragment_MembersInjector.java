/*
 * Populates a MemoImageEditFragment with seven settings objects and two repositories taken from
 * providers. create stores one provider per dependency. injectMembers calls each provider once and
 * passes the result to a matching static inject method, which assigns one field by direct access,
 * so those fields must be reachable from this package. The settings are assigned first, in the
 * order listed, then the image repository, then the memo repository.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MemoImageEditFragment_MembersInjector implements MembersInjector<MemoImageEditFragment> {
  /**
   * There is one provider per injected field; the injector holds them for its lifetime and asks
   * them again on each injectMembers call.
   */
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DirectorySetting> directorySettingProvider;

  private final Provider<ImageSetting> imageSettingProvider;

  private final Provider<ImageViewEditSetting> imageViewEditSettingProvider;

  private final Provider<ScaleSetting> scaleSettingProvider;

  private final Provider<CommentSetting> commentSettingProvider;

  private final Provider<EditMenuViewSetting> editMenuViewSettingProvider;

  private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

  /**
   * The constructor is private, so instances come only from create, which takes the nine providers
   * in the same order as these parameters.
   */
  private MemoImageEditFragment_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.directorySettingProvider = directorySettingProvider;
    this.imageSettingProvider = imageSettingProvider;
    this.imageViewEditSettingProvider = imageViewEditSettingProvider;
    this.scaleSettingProvider = scaleSettingProvider;
    this.commentSettingProvider = commentSettingProvider;
    this.editMenuViewSettingProvider = editMenuViewSettingProvider;
    this.measARNoteMemoImageProvider = measARNoteMemoImageProvider;
    this.measARNoteMemoProvider = measARNoteMemoProvider;
  }

  @Override
  public void injectMembers(MemoImageEditFragment instance) {
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDirectorySetting(instance, directorySettingProvider.get());
    injectImageSetting(instance, imageSettingProvider.get());
    injectImageViewEditSetting(instance, imageViewEditSettingProvider.get());
    injectScaleSetting(instance, scaleSettingProvider.get());
    injectCommentSetting(instance, commentSettingProvider.get());
    injectEditMenuViewSetting(instance, editMenuViewSettingProvider.get());
    injectMeasARNoteMemoImage(instance, measARNoteMemoImageProvider.get());
    injectMeasARNoteMemo(instance, measARNoteMemoProvider.get());
  }

  /**
   * Every parameter has a distinct Provider type, so swapping two arguments does not compile; the
   * order must still match the constructor's.
   */
  public static MembersInjector<MemoImageEditFragment> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    // Passes the providers straight through; no provider is called until injectMembers.
    return new MemoImageEditFragment_MembersInjector(globalSettingProvider, directorySettingProvider, imageSettingProvider, imageViewEditSettingProvider, scaleSettingProvider, commentSettingProvider, editMenuViewSettingProvider, measARNoteMemoImageProvider, measARNoteMemoProvider);
  }

  /**
   * Each static inject method sets one field with no null check, so passing null clears that
   * dependency. They can be called directly to set a single field without going through the
   * providers.
   */
  public static void injectGlobalSetting(MemoImageEditFragment instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDirectorySetting(MemoImageEditFragment instance,
      DirectorySetting directorySetting) {
    instance.directorySetting = directorySetting;
  }

  public static void injectImageSetting(MemoImageEditFragment instance,
      ImageSetting imageSetting) {
    instance.imageSetting = imageSetting;
  }

  public static void injectImageViewEditSetting(MemoImageEditFragment instance,
      ImageViewEditSetting imageViewEditSetting) {
    instance.imageViewEditSetting = imageViewEditSetting;
  }

  public static void injectScaleSetting(MemoImageEditFragment instance,
      ScaleSetting scaleSetting) {
    instance.scaleSetting = scaleSetting;
  }

  public static void injectCommentSetting(MemoImageEditFragment instance,
      CommentSetting commentSetting) {
    instance.commentSetting = commentSetting;
  }

  public static void injectEditMenuViewSetting(MemoImageEditFragment instance,
      EditMenuViewSetting editMenuViewSetting) {
    instance.editMenuViewSetting = editMenuViewSetting;
  }

  /**
   * The image repository is assigned after all seven settings and before the memo repository,
   * matching the order in injectMembers.
   */
  public static void injectMeasARNoteMemoImage(MemoImageEditFragment instance,
      MeasARNoteMemoImage measARNoteMemoImage) {
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  public static void injectMeasARNoteMemo(MemoImageEditFragment instance,
      MeasARNoteMemo measARNoteMemo) {
    instance.measARNoteMemo = measARNoteMemo;
  }
}
