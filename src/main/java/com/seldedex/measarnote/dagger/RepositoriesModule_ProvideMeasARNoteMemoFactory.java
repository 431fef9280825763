/*
 * Supplies a MeasARNoteMemo from RepositoriesModule and a Context, either through a Factory whose
 * get() reads the Context provider on every call, or through the static provideMeasARNoteMemo
 * method. The component in this package calls that static method directly. Both paths end in the
 * static method, so a null from the module always turns into an exception.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoriesModule_ProvideMeasARNoteMemoFactory implements Factory<MeasARNoteMemo> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  private RepositoriesModule_ProvideMeasARNoteMemoFactory(RepositoriesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MeasARNoteMemo get() {
    return provideMeasARNoteMemo(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideMeasARNoteMemoFactory create(RepositoriesModule module,
      Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideMeasARNoteMemoFactory(module, contextProvider);
  }

  public static MeasARNoteMemo provideMeasARNoteMemo(RepositoriesModule instance,
      Context context) {
    // checkNotNullFromProvides throws when the module returns null, so callers never receive a
    // null memo.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasARNoteMemo(context));
  }
}
