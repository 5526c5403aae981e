/*
 * Looks up the nine views that LoginActivity binds by annotation and stores each in its field,
 * cast to that field's type; unbind sets them all back to null. bind requires the activity's
 * layout to be inflated first. Every lookup is mandatory and fails with the quoted field name when
 * its id is missing.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class LoginActivity$$ViewBinder<T extends me.ppoint.android.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_username_ed, "field 'mUserNameView'");
    target.mUserNameView = finder.castView(view, R.id.login_username_ed, "field 'mUserNameView'");
    view = finder.findRequiredView(source, R.id.login_password_ed, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.login_password_ed, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.login_showPasswd_cb, "field 'loginShowPasswdCb'");
    target.loginShowPasswdCb = finder.castView(view, R.id.login_showPasswd_cb, "field 'loginShowPasswdCb'");
    view = finder.findRequiredView(source, R.id.login_sign_in_button, "field 'loginSignInButton'");
    target.loginSignInButton = finder.castView(view, R.id.login_sign_in_button, "field 'loginSignInButton'");
    view = finder.findRequiredView(source, R.id.login_findPassword_tv, "field 'loginFindPasswordTv'");
    target.loginFindPasswordTv = finder.castView(view, R.id.login_findPassword_tv, "field 'loginFindPasswordTv'");
    // The root layout is bound so the activity can register itself for that layout's size-change
    // callbacks.
    view = finder.findRequiredView(source, R.id.login_base_layout, "field 'loginBaseLayout'");
    target.loginBaseLayout = finder.castView(view, R.id.login_base_layout, "field 'loginBaseLayout'");
    view = finder.findRequiredView(source, R.id.login_form_sv, "field 'loginFormSv'");
    target.loginFormSv = finder.castView(view, R.id.login_form_sv, "field 'loginFormSv'");
    // The loading overlay uses the same id as the one bound for the guide screen.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.login_top_bg, "field 'loginTopBg'");
    target.loginTopBg = finder.castView(view, R.id.login_top_bg, "field 'loginTopBg'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the activity's references to these views.
    target.mUserNameView = null;
    target.mPasswordView = null;
    target.loginShowPasswdCb = null;
    target.loginSignInButton = null;
    target.loginFindPasswordTv = null;
    target.loginBaseLayout = null;
    target.loginFormSv = null;
    target.loadingView = null;
    target.loginTopBg = null;
  }
}
