/*
 * Fills the eleven @Inject fields of MemoImageViewFragment from Dagger providers. create stores
 * one provider per field, and each injectMembers call takes a value from every provider and hands
 * it to the matching static inject method, which assigns the field. The static methods also work
 * alone, setting a single field without a full injection. The injector keeps no state beyond its
 * final provider fields, so one instance can inject any number of fragments.
 */
package com.seldedex.measarnote.viewer;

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
import com.seldedex.measarnote.utility.ImageExportUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Raw and unchecked warnings come from the Provider generics.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MemoImageViewFragment_MembersInjector implements MembersInjector<MemoImageViewFragment> {
  // Final and set once in the constructor. None is checked for null, so a null provider only fails
  // when injectMembers calls get on it.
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

  private final Provider<ImageExportUtil> exportUtilProvider;

  // Private constructor; use create. Each provider is kept and read again on every injection.
  private MemoImageViewFragment_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider,
      Provider<ImageExportUtil> exportUtilProvider) {
    // Each parameter is stored as given in the field of the same name, with no wrapping.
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
    this.exportUtilProvider = exportUtilProvider;
  }

  // Every call takes a fresh get() from each provider. Whether the same instance comes back is up
  // to the provider. Eleven fields are set, in declaration order.
  @Override
  public void injectMembers(MemoImageViewFragment instance) {
    // If a provider's get throws, the fields set before it keep their values and the later ones
    // stay unset, so the fragment throws UninitializedPropertyAccessException when it next reads
    // one of those.
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDirectorySetting(instance, directorySettingProvider.get());
    injectImageSetting(instance, imageSettingProvider.get());
    injectImageViewSetting(instance, imageViewSettingProvider.get());
    injectImageViewEditSetting(instance, imageViewEditSettingProvider.get());
    injectScaleSetting(instance, scaleSettingProvider.get());
    injectCommentSetting(instance, commentSettingProvider.get());
    injectEditMenuViewSetting(instance, editMenuViewSettingProvider.get());
    // The fragment's export and removal search these two repositories for the image record and its
    // memo items.
    injectMeasARNoteMemoImage(instance, measARNoteMemoImageProvider.get());
    injectMeasARNoteMemo(instance, measARNoteMemoProvider.get());
    // exportUtil is set last, and requestExportImage is its only reader in the fragment.
    injectExportUtil(instance, exportUtilProvider.get());
  }

  // The arguments must follow the fragment's field order. They are all the same kind, so a swap
  // compiles but puts values into the wrong fields.
  public static MembersInjector<MemoImageViewFragment> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider,
      Provider<ImageExportUtil> exportUtilProvider) {
    // The constructor takes the same eleven providers in the same order as create's parameters.
    return new MemoImageViewFragment_MembersInjector(globalSettingProvider, directorySettingProvider, imageSettingProvider, imageViewSettingProvider, imageViewEditSettingProvider, scaleSettingProvider, commentSettingProvider, editMenuViewSettingProvider, measARNoteMemoImageProvider, measARNoteMemoProvider, exportUtilProvider);
  }

  // This assigns the field directly, so the fragment's @Inject fields must stay non-private and in
  // this package.
  public static void injectGlobalSetting(MemoImageViewFragment instance,
      GlobalSetting globalSetting) {
    // A Kotlin lateinit property exposes its backing field with the property's visibility, and
    // that is what lets Java assign it here.
    instance.globalSetting = globalSetting;
  }

  public static void injectDirectorySetting(MemoImageViewFragment instance,
      DirectorySetting directorySetting) {
    // There is no null check. A null argument sets the field to null, and Kotlin's lateinit getter
    // then throws as if the field had never been injected.
    instance.directorySetting = directorySetting;
  }

  public static void injectImageSetting(MemoImageViewFragment instance,
      ImageSetting imageSetting) {
    instance.imageSetting = imageSetting;
  }

  public static void injectImageViewSetting(MemoImageViewFragment instance,
      ImageViewSetting imageViewSetting) {
    instance.imageViewSetting = imageViewSetting;
  }

  public static void injectImageViewEditSetting(MemoImageViewFragment instance,
      ImageViewEditSetting imageViewEditSetting) {
    instance.imageViewEditSetting = imageViewEditSetting;
  }

  public static void injectScaleSetting(MemoImageViewFragment instance, ScaleSetting scaleSetting) {
    // Each static method touches only its own field, so a single dependency can be set without the
    // others.
    instance.scaleSetting = scaleSetting;
  }

  public static void injectCommentSetting(MemoImageViewFragment instance,
      CommentSetting commentSetting) {
    instance.commentSetting = commentSetting;
  }

  public static void injectEditMenuViewSetting(MemoImageViewFragment instance,
      EditMenuViewSetting editMenuViewSetting) {
    instance.editMenuViewSetting = editMenuViewSetting;
  }

  public static void injectMeasARNoteMemoImage(MemoImageViewFragment instance,
      MeasARNoteMemoImage measARNoteMemoImage) {
    // Replacing this after onCreateView changes which repository later export and removal calls
    // use, but not the item list the view already received.
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  public static void injectMeasARNoteMemo(MemoImageViewFragment instance,
      MeasARNoteMemo measARNoteMemo) {
    // getItems on this object supplies the memo view's items in onCreateView, so this field must
    // be set before the view is created.
    instance.measARNoteMemo = measARNoteMemo;
  }

  public static void injectExportUtil(MemoImageViewFragment instance, ImageExportUtil exportUtil) {
    // Assigned by reference like the others; whether the instance is shared depends on
    // exportUtilProvider.
    instance.exportUtil = exportUtil;
  }
}
