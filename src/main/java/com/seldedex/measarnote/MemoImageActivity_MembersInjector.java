/*
 * Fills the ten injected fields of MemoImageActivity, eight settings objects and the two memo
 * repositories. create stores one provider per field, and injectMembers asks each provider once
 * per call, in declaration order, and hands the result to the static setter for that field. Each
 * setter writes one package-visible field directly, so a single dependency can also be set on its
 * own without going through the providers.
 */
package com.seldedex.measarnote;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ImageViewSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MemoImageActivity_MembersInjector implements MembersInjector<MemoImageActivity> {
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DirectorySetting> directorySettingProvider;

  private final Provider<ImageSetting> imageSettingProvider;

  private final Provider<ImageViewSetting> imageViewSettingProvider;

  private final Provider<ImageViewEditSetting> imageViewEditSettingProvider;

  private final Provider<ScaleSetting> scaleSettingProvider;

  private final Provider<CommentSetting> commentSettingProvider;

  private final Provider<EditMenuViewSetting> editMenuViewSettingProvider;

  private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

  /**
   * Private so instances come only from create; providers are kept as given, and a null one only
   * shows up as a NullPointerException when injectMembers first calls get on it.
   */
  private MemoImageActivity_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.directorySettingProvider = directorySettingProvider;
    this.imageSettingProvider = imageSettingProvider;
    this.imageViewSettingProvider = imageViewSettingProvider;
    this.imageViewEditSettingProvider = imageViewEditSettingProvider;
    this.scaleSettingProvider = scaleSettingProvider;
    this.commentSettingProvider = commentSettingProvider;
    this.editMenuViewSettingProvider = editMenuViewSettingProvider;
    this.measARNoteMemoImageProvider = measARNoteMemoImageProvider;
    this.measARNoteMemoProvider = measARNoteMemoProvider;
  }

  @Override
  public void injectMembers(MemoImageActivity instance) {
    // The calls follow the field order in MemoImageActivity, from globalSetting to measARNoteMemo;
    // if a provider throws, the fields before it are already set and those after it keep their
    // previous values.
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDirectorySetting(instance, directorySettingProvider.get());
    injectImageSetting(instance, imageSettingProvider.get());
    injectImageViewSetting(instance, imageViewSettingProvider.get());
    injectImageViewEditSetting(instance, imageViewEditSettingProvider.get());
    injectScaleSetting(instance, scaleSettingProvider.get());
    injectCommentSetting(instance, commentSettingProvider.get());
    injectEditMenuViewSetting(instance, editMenuViewSettingProvider.get());
    injectMeasARNoteMemoImage(instance, measARNoteMemoImageProvider.get());
    injectMeasARNoteMemo(instance, measARNoteMemoProvider.get());
  }

  /**
   * Each parameter has a distinct Provider type, so passing providers in the wrong order fails to
   * compile rather than wiring one setting into another's field.
   */
  public static MembersInjector<MemoImageActivity> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    return new MemoImageActivity_MembersInjector(
        globalSettingProvider,
        directorySettingProvider,
        imageSettingProvider,
        imageViewSettingProvider,
        imageViewEditSettingProvider,
        scaleSettingProvider,
        commentSettingProvider,
        editMenuViewSettingProvider,
        measARNoteMemoImageProvider,
        measARNoteMemoProvider);
  }

  /**
   * Each static setter only assigns: it does not call get or check for null, so passing null
   * leaves that field null on the activity.
   */
  public static void injectGlobalSetting(MemoImageActivity instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDirectorySetting(
      MemoImageActivity instance, DirectorySetting directorySetting) {
    instance.directorySetting = directorySetting;
  }

  public static void injectImageSetting(MemoImageActivity instance, ImageSetting imageSetting) {
    instance.imageSetting = imageSetting;
  }

  public static void injectImageViewSetting(
      MemoImageActivity instance, ImageViewSetting imageViewSetting) {
    instance.imageViewSetting = imageViewSetting;
  }

  public static void injectImageViewEditSetting(
      MemoImageActivity instance, ImageViewEditSetting imageViewEditSetting) {
    instance.imageViewEditSetting = imageViewEditSetting;
  }

  public static void injectScaleSetting(MemoImageActivity instance, ScaleSetting scaleSetting) {
    instance.scaleSetting = scaleSetting;
  }

  public static void injectCommentSetting(
      MemoImageActivity instance, CommentSetting commentSetting) {
    instance.commentSetting = commentSetting;
  }

  public static void injectEditMenuViewSetting(
      MemoImageActivity instance, EditMenuViewSetting editMenuViewSetting) {
    instance.editMenuViewSetting = editMenuViewSetting;
  }

  /**
   * measARNoteMemoImage is the repository MemoImageActivity reads in onRequestViewerEdit to find
   * the image at the viewer's position, so it has to be set before the viewer can ask to edit.
   */
  public static void injectMeasARNoteMemoImage(
      MemoImageActivity instance, MeasARNoteMemoImage measARNoteMemoImage) {
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  public static void injectMeasARNoteMemo(
      MemoImageActivity instance, MeasARNoteMemo measARNoteMemo) {
    instance.measARNoteMemo = measARNoteMemo;
  }
}
