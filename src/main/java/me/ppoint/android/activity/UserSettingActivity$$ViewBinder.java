/*
 * Binds four rows of the settings screen to fields of a UserSettingActivity and clears them again.
 * bind finds each row by resource id in source through the Butter Knife Finder and casts it to the
 * field's type; unbind nulls those four fields.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class UserSettingActivity$$ViewBinder<T extends UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes binding fail instead of
   * leaving the field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_cacheClean_layout, "field 'settingCacheCleanLayout'");
    target.settingCacheCleanLayout = finder.castView(view, R.id.setting_cacheClean_layout, "field 'settingCacheCleanLayout'");
    view = finder.findRequiredView(source, R.id.setting_push_layout, "field 'settingPushLayout'");
    target.settingPushLayout = finder.castView(view, R.id.setting_push_layout, "field 'settingPushLayout'");
    view = finder.findRequiredView(source, R.id.setting_logout_layout, "field 'settingLogoutLayout'");
    target.settingLogoutLayout = finder.castView(view, R.id.setting_logout_layout, "field 'settingLogoutLayout'");
    view = finder.findRequiredView(source, R.id.Layout_NewUserGuide, "field 'NewUserGuide'");
    target.NewUserGuide = finder.castView(view, R.id.Layout_NewUserGuide, "field 'NewUserGuide'");
  }

  /**
   * Clears only the four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.settingCacheCleanLayout = null;
    target.settingPushLayout = null;
    target.settingLogoutLayout = null;
    target.NewUserGuide = null;
  }
}
