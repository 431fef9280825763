/*
 * Builds the app's dependency graph from one Context and fills the fields of activities,
 * fragments, views and helpers with settings objects, repositories and an image export utility. A
 * caller gets a Builder from builder(), must pass a non-null Context, and then calls build(),
 * which creates new SettingsModule, RepositoriesModule and UtilitiesModule objects. Each inject
 * overload passes its target to a private helper. The helper asks the matching static factory
 * method for every dependency and sets it through that type's members injector. The component
 * keeps none of the objects it builds, so each field it sets comes from a new call into a module,
 * and two targets share an object only if the module itself returns the same one.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.ARMeasureActivity;
import com.seldedex.measarnote.ARMeasureActivity_MembersInjector;
import com.seldedex.measarnote.BitmapSaveService;
import com.seldedex.measarnote.BitmapSaveService_MembersInjector;
import com.seldedex.measarnote.MemoImageActivity;
import com.seldedex.measarnote.MemoImageActivity_MembersInjector;
import com.seldedex.measarnote.MemoListActivity;
import com.seldedex.measarnote.MemoListActivity_MembersInjector;
import com.seldedex.measarnote.edit.ItemManager;
import com.seldedex.measarnote.edit.ItemManager_MembersInjector;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView_MembersInjector;
import com.seldedex.measarnote.edit.MemoImageEditFragment;
import com.seldedex.measarnote.edit.MemoImageEditFragment_MembersInjector;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.edit.item.Item_MembersInjector;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.settings.ARMeasureSetting;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.GridSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ImageViewSetting;
import com.seldedex.measarnote.settings.MemoListSetting;
import com.seldedex.measarnote.settings.SampleImageSetting;
import com.seldedex.measarnote.settings.ScaleSetting;
import com.seldedex.measarnote.utility.ImageExportUtil;
import com.seldedex.measarnote.utility.Utils;
import com.seldedex.measarnote.utility.Utils_MembersInjector;
import com.seldedex.measarnote.viewer.MemoImageViewFragment;
import com.seldedex.measarnote.viewer.MemoImageViewFragment_MembersInjector;
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment;
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMeasARNoteComponent {
  // Private, so the only way to obtain a component is the static builder() method.
  private DaggerMeasARNoteComponent() {
  }

  // Returns a new Builder each time, so separate callers never share Builder state.
  public static MeasARNoteComponent.Builder builder() {
    return new Builder();
  }

  // Holds the Context until build(); context() must be called first, or build() fails.
  private static final class Builder implements MeasARNoteComponent.Builder {
    private Context context;

    @Override
    public Builder context(Context context) {
      // A null argument throws NullPointerException here, at the call that passed it, rather than
      // later in build().
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public MeasARNoteComponent build() {
      // Throws IllegalStateException when context() was never called, before any module is
      // created.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Every build() call creates fresh module objects, so two components built from the same
      // Builder share no module instances.
      return new MeasARNoteComponentImpl(new SettingsModule(), new RepositoriesModule(), new UtilitiesModule(), context);
    }
  }

  // Holds the three modules and the Context for its whole life; each binding method below passes
  // these fields to a static module factory method.
  private static final class MeasARNoteComponentImpl implements MeasARNoteComponent {
    private final SettingsModule settingsModule;

    private final RepositoriesModule repositoriesModule;

    private final UtilitiesModule utilitiesModule;

    /**
     * Passed unchanged to every provider that takes a Context, so all settings and repositories
     * are built from the same Context.
     */
    private final Context context;

    private final MeasARNoteComponentImpl measARNoteComponentImpl = this;

    MeasARNoteComponentImpl(
        SettingsModule settingsModuleParam, 
        RepositoriesModule repositoriesModuleParam, 
        UtilitiesModule utilitiesModuleParam, 
        Context contextParam) {
      this.settingsModule = settingsModuleParam;
      this.context = contextParam;
      this.repositoriesModule = repositoriesModuleParam;
      this.utilitiesModule = utilitiesModuleParam;
    }

    /**
     * Unscoped: each call goes back to the module, so injecting two targets calls
     * provideGlobalSetting twice; any sharing of objects depends on SettingsModule.
     */
    GlobalSetting globalSetting() {
      return SettingsModule_ProvideGlobalSettingFactory.provideGlobalSetting(settingsModule, context);
    }

    ImageSetting imageSetting() {
      return SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule, context);
    }

    GridSetting gridSetting() {
      return SettingsModule_ProvideGridSettingFactory.provideGridSetting(settingsModule, context);
    }

    MemoListSetting memoListSetting() {
      // MemoListSetting is supplied by the module's provideMemoHistorySetting method; this method
      // is the component's only source of that type.
      return SettingsModule_ProvideMemoHistorySettingFactory.provideMemoHistorySetting(settingsModule, context);
    }

    SampleImageSetting sampleImageSetting() {
      return SettingsModule_ProvideSampleImageSettingFactory.provideSampleImageSetting(settingsModule, context);
    }

    MeasARNoteMemoImage measARNoteMemoImage() {
      return RepositoriesModule_ProvideMeasARNoteMemoImageFactory.provideMeasARNoteMemoImage(repositoriesModule, context);
    }

    DirectorySetting directorySetting() {
      return SettingsModule_ProvideDirectorySettingFactory.provideDirectorySetting(settingsModule, context);
    }

    ImageViewSetting imageViewSetting() {
      return SettingsModule_ProvideImageViewSettingFactory.provideImageViewSetting(settingsModule, context);
    }

    ImageViewEditSetting imageViewEditSetting() {
      return SettingsModule_ProvideImageEditViewSettingFactory.provideImageEditViewSetting(settingsModule, context);
    }

    ScaleSetting scaleSetting() {
      return SettingsModule_ProvideScaleSettingFactory.provideScaleSetting(settingsModule, context);
    }

    CommentSetting commentSetting() {
      return SettingsModule_ProvideCommentSettingFactory.provideCommentSetting(settingsModule, context);
    }

    EditMenuViewSetting editMenuViewSetting() {
      return SettingsModule_ProvideEditMenuViewSettingFactory.provideEditMenuViewSetting(settingsModule, context);
    }

    MeasARNoteMemo measARNoteMemo() {
      return RepositoriesModule_ProvideMeasARNoteMemoFactory.provideMeasARNoteMemo(repositoriesModule, context);
    }

    ImageExportUtil imageExportUtil() {
      // Resolves directorySetting() and imageSetting() first and passes them in, so building one
      // ImageExportUtil makes three module calls.
      return UtilitiesModule_ProvideImageExportUtilFactory.provideImageExportUtil(utilitiesModule, context, directorySetting(), imageSetting());
    }

    ARMeasureSetting aRMeasureSetting() {
      return SettingsModule_ProvideARMeasureSettingFactory.provideARMeasureSetting(settingsModule, context);
    }

    /**
     * Each public inject overload only forwards to its private helper, and the instance the helper
     * returns is discarded.
     */
    @Override
    public void inject(MemoListActivity activity) {
      injectMemoListActivity(activity);
    }

    @Override
    public void inject(MemoImageActivity activity) {
      injectMemoImageActivity(activity);
    }

    @Override
    public void inject(MemoImageViewTopFragment fragment) {
      injectMemoImageViewTopFragment(fragment);
    }

    @Override
    public void inject(MemoImageViewFragment fragment) {
      injectMemoImageViewFragment(fragment);
    }

    @Override
    public void inject(MemoImageEditFragment fragment) {
      injectMemoImageEditFragment(fragment);
    }

    @Override
    public void inject(Utils utils) {
      injectUtils(utils);
    }

    @Override
    public void inject(BitmapSaveService service) {
      injectBitmapSaveService(service);
    }

    @Override
    public void inject(Item item) {
      injectItem(item);
    }

    @Override
    public void inject(MeasARNoteSurfaceView view) {
      injectMeasARNoteSurfaceView(view);
    }

    @Override
    public void inject(ItemManager manager) {
      injectItemManager(manager);
    }

    @Override
    public void inject(ARMeasureActivity activity) {
      injectARMeasureActivity(activity);
    }

    /**
     * Gives callers the store directly, without injecting anything; it needs no Context and asks
     * the module on every call.
     */
    @Override
    public MeasARNoteMemoStore getMeasARNoteMemoStore() {
      return RepositoriesModule_ProvideMeasARNoteStoreFactory.provideMeasARNoteStore(repositoriesModule);
    }

    /**
     * Sets seven fields. The store is fetched inline from the module rather than through a helper
     * method, but it is still requested anew on every injection.
     */
    private MemoListActivity injectMemoListActivity(MemoListActivity instance) {
      MemoListActivity_MembersInjector.injectMGlobalSetting(instance, globalSetting());
      MemoListActivity_MembersInjector.injectMImageSetting(instance, imageSetting());
      MemoListActivity_MembersInjector.injectMGridSetting(instance, gridSetting());
      MemoListActivity_MembersInjector.injectMMemoListSetting(instance, memoListSetting());
      MemoListActivity_MembersInjector.injectMSampleImageSetting(instance, sampleImageSetting());
      MemoListActivity_MembersInjector.injectMMeasARNoteMemoImage(instance, measARNoteMemoImage());
      MemoListActivity_MembersInjector.injectMMeasARNoteMemoStore(instance, RepositoriesModule_ProvideMeasARNoteStoreFactory.provideMeasARNoteStore(repositoriesModule));
      return instance;
    }

    /**
     * Sets eight settings and then both repositories. MemoImageViewTopFragment receives the same
     * set, MemoImageViewFragment receives it plus the export util, and MemoImageEditFragment
     * receives it without ImageViewSetting.
     */
    private MemoImageActivity injectMemoImageActivity(MemoImageActivity instance) {
      MemoImageActivity_MembersInjector.injectGlobalSetting(instance, globalSetting());
      MemoImageActivity_MembersInjector.injectDirectorySetting(instance, directorySetting());
      MemoImageActivity_MembersInjector.injectImageSetting(instance, imageSetting());
      MemoImageActivity_MembersInjector.injectImageViewSetting(instance, imageViewSetting());
      MemoImageActivity_MembersInjector.injectImageViewEditSetting(instance, imageViewEditSetting());
      MemoImageActivity_MembersInjector.injectScaleSetting(instance, scaleSetting());
      MemoImageActivity_MembersInjector.injectCommentSetting(instance, commentSetting());
      MemoImageActivity_MembersInjector.injectEditMenuViewSetting(instance, editMenuViewSetting());

      MemoImageActivity_MembersInjector.injectMeasARNoteMemoImage(instance, measARNoteMemoImage());
      MemoImageActivity_MembersInjector.injectMeasARNoteMemo(instance, measARNoteMemo());
      return instance;
    }

    private MemoImageViewTopFragment injectMemoImageViewTopFragment(
        MemoImageViewTopFragment instance) {
      MemoImageViewTopFragment_MembersInjector.injectGlobalSetting(instance, globalSetting());
      MemoImageViewTopFragment_MembersInjector.injectDirectorySetting(instance, directorySetting());
      MemoImageViewTopFragment_MembersInjector.injectImageSetting(instance, imageSetting());
      MemoImageViewTopFragment_MembersInjector.injectImageViewSetting(instance, imageViewSetting());
      MemoImageViewTopFragment_MembersInjector.injectImageViewEditSetting(instance, imageViewEditSetting());
      MemoImageViewTopFragment_MembersInjector.injectScaleSetting(instance, scaleSetting());
      MemoImageViewTopFragment_MembersInjector.injectCommentSetting(instance, commentSetting());
      MemoImageViewTopFragment_MembersInjector.injectEditMenuViewSetting(instance, editMenuViewSetting());

      MemoImageViewTopFragment_MembersInjector.injectMeasARNoteMemoImage(instance, measARNoteMemoImage());
      MemoImageViewTopFragment_MembersInjector.injectMeasARNoteMemo(instance, measARNoteMemo());
      return instance;
    }

    private MemoImageViewFragment injectMemoImageViewFragment(MemoImageViewFragment instance) {
      MemoImageViewFragment_MembersInjector.injectGlobalSetting(instance, globalSetting());
      MemoImageViewFragment_MembersInjector.injectDirectorySetting(instance, directorySetting());
      MemoImageViewFragment_MembersInjector.injectImageSetting(instance, imageSetting());
      MemoImageViewFragment_MembersInjector.injectImageViewSetting(instance, imageViewSetting());
      MemoImageViewFragment_MembersInjector.injectImageViewEditSetting(instance, imageViewEditSetting());
      MemoImageViewFragment_MembersInjector.injectScaleSetting(instance, scaleSetting());
      MemoImageViewFragment_MembersInjector.injectCommentSetting(instance, commentSetting());
      MemoImageViewFragment_MembersInjector.injectEditMenuViewSetting(instance, editMenuViewSetting());

      MemoImageViewFragment_MembersInjector.injectMeasARNoteMemoImage(instance, measARNoteMemoImage());
      MemoImageViewFragment_MembersInjector.injectMeasARNoteMemo(instance, measARNoteMemo());
      // Only this target receives an ImageExportUtil. That utility gets its own directory and
      // image settings, which are distinct from those set on the lines above unless the module
      // returns shared objects.
      MemoImageViewFragment_MembersInjector.injectExportUtil(instance, imageExportUtil());
      return instance;
    }

    /**
     * Receives no ImageViewSetting, unlike the other memo image targets.
     */
    private MemoImageEditFragment injectMemoImageEditFragment(MemoImageEditFragment instance) {
      MemoImageEditFragment_MembersInjector.injectGlobalSetting(instance, globalSetting());
      MemoImageEditFragment_MembersInjector.injectDirectorySetting(instance, directorySetting());
      MemoImageEditFragment_MembersInjector.injectImageSetting(instance, imageSetting());
      MemoImageEditFragment_MembersInjector.injectImageViewEditSetting(instance, imageViewEditSetting());
      MemoImageEditFragment_MembersInjector.injectScaleSetting(instance, scaleSetting());
      MemoImageEditFragment_MembersInjector.injectCommentSetting(instance, commentSetting());
      MemoImageEditFragment_MembersInjector.injectEditMenuViewSetting(instance, editMenuViewSetting());

      MemoImageEditFragment_MembersInjector.injectMeasARNoteMemoImage(instance, measARNoteMemoImage());
      MemoImageEditFragment_MembersInjector.injectMeasARNoteMemo(instance, measARNoteMemo());
      return instance;
    }

    /**
     * Utils needs only the directory setting.
     */
    private Utils injectUtils(Utils instance) {
      Utils_MembersInjector.injectMDirectorySetting(instance, directorySetting());
      return instance;
    }

    private BitmapSaveService injectBitmapSaveService(BitmapSaveService instance) {
      BitmapSaveService_MembersInjector.injectMImageSetting(instance, imageSetting());
      return instance;
    }

    /**
     * Each Item passed to inject triggers two module calls, so injecting many items repeats both
     * settings lookups for each one.
     */
    private Item injectItem(Item instance) {
      Item_MembersInjector.injectMScaleSetting(instance, scaleSetting());
      Item_MembersInjector.injectMCommentSetting(instance, commentSetting());
      return instance;
    }

    private MeasARNoteSurfaceView injectMeasARNoteSurfaceView(MeasARNoteSurfaceView instance) {
      MeasARNoteSurfaceView_MembersInjector.injectMMeasARNoteMemoImage(instance, measARNoteMemoImage());
      return instance;
    }

    /**
     * Receives both repositories and no settings.
     */
    private ItemManager injectItemManager(ItemManager instance) {
      ItemManager_MembersInjector.injectMMeasARNoteMemoImage(instance, measARNoteMemoImage());
      ItemManager_MembersInjector.injectMMeasARNoteMemo(instance, measARNoteMemo());
      return instance;
    }

    /**
     * The only target that receives ARMeasureSetting; it also receives both repositories and the
     * store.
     */
    private ARMeasureActivity injectARMeasureActivity(ARMeasureActivity instance) {
      ARMeasureActivity_MembersInjector.injectArMeasureSetting(instance, aRMeasureSetting());
      ARMeasureActivity_MembersInjector.injectMeasARNoteMemoImage(instance, measARNoteMemoImage());
      ARMeasureActivity_MembersInjector.injectMeasARNoteMemo(instance, measARNoteMemo());
      ARMeasureActivity_MembersInjector.injectMeasARNoteMemoStore(instance, RepositoriesModule_ProvideMeasARNoteStoreFactory.provideMeasARNoteStore(repositoriesModule));
      return instance;
    }
  }
}
