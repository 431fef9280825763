/*
 * Provides a MemoListSetting through SettingsModule.provideMemoHistorySetting, feeding it a
 * Context from the injected provider. The static provideMemoHistorySetting carries the call and
 * null check, and get() only supplies the Context, so the two routes cannot drift apart.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.MemoListSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideMemoHistorySettingFactory implements Factory<MemoListSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideMemoHistorySettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MemoListSetting get() {
    // The Context provider and the module are consulted again on every call; this class keeps no
    // result.
    return provideMemoHistorySetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideMemoHistorySettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideMemoHistorySettingFactory(module, contextProvider);
  }

  public static MemoListSetting provideMemoHistorySetting(SettingsModule module, Context context) {
    // When the module hands back null, NullPointerException is thrown instead of returning it.
    return Preconditions.checkNotNullFromProvides(module.provideMemoHistorySetting(context));
  }
}
