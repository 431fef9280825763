/*
 * Supplies the EditMenuViewSetting from SettingsModule and a Context. The component's
 * editMenuViewSetting() binding calls the static method for the memo image activity and its
 * fragments, while get() fetches the Context from its provider each time and delegates to that
 * same method.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.EditMenuViewSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideEditMenuViewSettingFactory implements Factory<EditMenuViewSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideEditMenuViewSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EditMenuViewSetting get() {
    return provideEditMenuViewSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideEditMenuViewSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideEditMenuViewSettingFactory(module, contextProvider);
  }

  public static EditMenuViewSetting provideEditMenuViewSetting(SettingsModule instance,
      Context context) {
    // Throws when the module returns null, so a missing setting surfaces at injection instead of
    // at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideEditMenuViewSetting(context));
  }
}
