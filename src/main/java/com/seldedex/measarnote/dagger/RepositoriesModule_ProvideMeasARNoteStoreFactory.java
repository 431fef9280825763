/*
 * Supplies MeasARNoteMemoStore from RepositoriesModule without any Context. get() and the static
 * provideMeasARNoteStore method make the same module call, and the component uses the static form
 * for getMeasARNoteMemoStore and for two of its injected targets.
 */
package com.seldedex.measarnote.dagger;

import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoriesModule_ProvideMeasARNoteStoreFactory implements Factory<MeasARNoteMemoStore> {
  private final RepositoriesModule module;

  private RepositoriesModule_ProvideMeasARNoteStoreFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public MeasARNoteMemoStore get() {
    return provideMeasARNoteStore(module);
  }

  public static RepositoriesModule_ProvideMeasARNoteStoreFactory create(RepositoriesModule module) {
    return new RepositoriesModule_ProvideMeasARNoteStoreFactory(module);
  }

  public static MeasARNoteMemoStore provideMeasARNoteStore(RepositoriesModule instance) {
    // The module's result is checked, and a null return throws.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasARNoteStore());
  }
}
