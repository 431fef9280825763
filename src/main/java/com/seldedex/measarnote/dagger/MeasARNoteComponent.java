/*
 * Joins the three modules to the app's Context. The builder's context call binds the Context that
 * every provider takes, build returns the graph, and each inject call fills the @Inject members of
 * the object passed in. With no scope annotation, every injection or getter call makes fresh
 * instances.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.ARMeasureActivity;
import com.seldedex.measarnote.BitmapSaveService;
import com.seldedex.measarnote.MemoImageActivity;
import com.seldedex.measarnote.MemoListActivity;
import com.seldedex.measarnote.edit.ItemManager;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;
import com.seldedex.measarnote.edit.MemoImageEditFragment;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.utility.Utils;
import com.seldedex.measarnote.viewer.MemoImageViewFragment;
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The module's component. Its implementation is the committed DaggerMeasARNoteComponent.
 */
@Component(modules = {SettingsModule.class, RepositoriesModule.class, UtilitiesModule.class})
public interface MeasARNoteComponent {

    void inject(MemoListActivity activity);

    void inject(MemoImageActivity activity);

    void inject(MemoImageViewTopFragment fragment);

    void inject(MemoImageViewFragment fragment);

    void inject(MemoImageEditFragment fragment);

    void inject(Utils utils);

    void inject(BitmapSaveService service);

    // Members injection works on the declared type, so passing a Scale or Comment fills only the
    // fields declared in Item and its supertypes.
    void inject(Item item);

    void inject(MeasARNoteSurfaceView view);

    void inject(ItemManager manager);

    void inject(ARMeasureActivity activity);

    MeasARNoteMemoStore getMeasARNoteMemoStore();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder context(Context context);

        MeasARNoteComponent build();
    }
}
