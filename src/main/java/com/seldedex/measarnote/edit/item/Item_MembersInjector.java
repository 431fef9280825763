/*
 * Fills an Item's injected ScaleSetting and CommentSetting fields from two providers. create pairs
 * the providers; each injectMembers call takes one value from each provider and assigns it through
 * the static setters, which can also set a single field directly.
 */
package com.seldedex.measarnote.edit.item;

import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Item_MembersInjector implements MembersInjector<Item> {
  private final Provider<ScaleSetting> mScaleSettingProvider;

  private final Provider<CommentSetting> mCommentSettingProvider;

  private Item_MembersInjector(
      Provider<ScaleSetting> mScaleSettingProvider, Provider<CommentSetting> mCommentSettingProvider) {
    this.mScaleSettingProvider = mScaleSettingProvider;
    this.mCommentSettingProvider = mCommentSettingProvider;
  }

  @Override
  public void injectMembers(Item instance) {
    // A value is fetched from each provider on every call, so whether items share one settings
    // object depends on how the providers are scoped.
    injectMScaleSetting(instance, mScaleSettingProvider.get());
    injectMCommentSetting(instance, mCommentSettingProvider.get());
  }

  public static MembersInjector<Item> create(
      Provider<ScaleSetting> mScaleSettingProvider, Provider<CommentSetting> mCommentSettingProvider) {
    return new Item_MembersInjector(mScaleSettingProvider, mCommentSettingProvider);
  }

  public static void injectMScaleSetting(Item instance, ScaleSetting mScaleSetting) {
    instance.mScaleSetting = mScaleSetting;
  }

  public static void injectMCommentSetting(Item instance, CommentSetting mCommentSetting) {
    instance.mCommentSetting = mCommentSetting;
  }
}
