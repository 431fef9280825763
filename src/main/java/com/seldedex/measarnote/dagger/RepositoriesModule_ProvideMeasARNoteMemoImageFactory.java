/*
 * Supplies a MeasARNoteMemoImage from RepositoriesModule and a Context. The component calls the
 * static provideMeasARNoteMemoImage method directly for several targets, while create() and get()
 * wrap the same call behind a Context provider that is read on each get().
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoriesModule_ProvideMeasARNoteMemoImageFactory implements Factory<MeasARNoteMemoImage> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  private RepositoriesModule_ProvideMeasARNoteMemoImageFactory(RepositoriesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MeasARNoteMemoImage get() {
    // Resolves the Context at call time rather than at construction, so the factory follows
    // whatever the provider currently returns.
    return provideMeasARNoteMemoImage(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideMeasARNoteMemoImageFactory create(
      RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideMeasARNoteMemoImageFactory(module, contextProvider);
  }

  public static MeasARNoteMemoImage provideMeasARNoteMemoImage(RepositoriesModule instance,
      Context context) {
    // A null return from the module throws here instead of being stored in a field.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasARNoteMemoImage(context));
  }
}
