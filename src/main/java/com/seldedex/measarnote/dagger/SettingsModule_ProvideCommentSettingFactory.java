/*
 * Supplies the CommentSetting from SettingsModule and a Context. The static provideCommentSetting
 * method serves the component's commentSetting() binding, which reaches the memo image activity,
 * the fragments and every injected Item. get() adds only a Context provider lookup before calling
 * it.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.CommentSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsModule_ProvideCommentSettingFactory implements Factory<CommentSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private SettingsModule_ProvideCommentSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CommentSetting get() {
    return provideCommentSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideCommentSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideCommentSettingFactory(module, contextProvider);
  }

  public static CommentSetting provideCommentSetting(SettingsModule instance, Context context) {
    // Null from the module throws here, so the many Item injections can rely on a non-null
    // setting.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentSetting(context));
  }
}
