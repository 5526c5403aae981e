/*
 * Binds the six view fields of a UserFragment. bind finds each id in source through the finder,
 * failing with a message naming the field when the view is missing, and casts it to the field's
 * type. unbind sets the same fields to null.
 */
package me.ppoint.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class UserFragment$$ViewBinder<T extends me.ppoint.android.fragment.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar_iv, "field 'userAvatarIv'");
    target.userAvatarIv = finder.castView(view, R.id.user_avatar_iv, "field 'userAvatarIv'");
    view = finder.findRequiredView(source, R.id.user_username_tv, "field 'userUsernameTv'");
    target.userUsernameTv = finder.castView(view, R.id.user_username_tv, "field 'userUsernameTv'");
    view = finder.findRequiredView(source, R.id.user_userid_tv, "field 'userUseridTv'");
    target.userUseridTv = finder.castView(view, R.id.user_userid_tv, "field 'userUseridTv'");
    // The three row layouts bound from here on are the ones UserFragment gives click listeners in
    // onActivityCreated.
    view = finder.findRequiredView(source, R.id.fragment_user_userinfo, "field 'fragmentUserUserinfo'");
    target.fragmentUserUserinfo = finder.castView(view, R.id.fragment_user_userinfo, "field 'fragmentUserUserinfo'");
    view = finder.findRequiredView(source, R.id.fragment_user_setting, "field 'fragmentUserSetting'");
    target.fragmentUserSetting = finder.castView(view, R.id.fragment_user_setting, "field 'fragmentUserSetting'");
    view = finder.findRequiredView(source, R.id.fragment_user_aboutus, "field 'fragmentUserAboutus'");
    target.fragmentUserAboutus = finder.castView(view, R.id.fragment_user_aboutus, "field 'fragmentUserAboutus'");
  }

  /**
   * Clears exactly the fields bind assigned, so the fragment no longer references its views once
   * onDestroyView has run.
   */
  @Override public void unbind(T target) {
    target.userAvatarIv = null;
    target.userUsernameTv = null;
    target.userUseridTv = null;
    target.fragmentUserUserinfo = null;
    target.fragmentUserSetting = null;
    target.fragmentUserAboutus = null;
  }
}
