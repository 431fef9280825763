/*
 * Binds the memo repository interfaces to their SQLite classes and hands each one the builder's
 * Context. Because the providers are unscoped, each request makes a new helper over the same
 * database file, and a new MeasARNoteMemoStore.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.db.DbMeasARNote;
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;

import dagger.Module;
import dagger.Provides;

/**
 * The same SQLite repositories MeasARNoteSDK.initialize builds.
 */
@Module
public class RepositoriesModule {

    @Provides
    MeasARNoteMemo provideMeasARNoteMemo(Context context) {
        return new DbMeasARNote(context);
    }

    @Provides
    MeasARNoteMemoImage provideMeasARNoteMemoImage(Context context) {
        return new DbMeasARNoteMemoImage(context);
    }

    @Provides
    MeasARNoteMemoStore provideMeasARNoteStore() {
        return new MeasARNoteMemoStore();
    }
}
