/*
 * Connects FindPasswordStep2Activity's five annotated fields to the views of its inflated layout,
 * and clears them again later. bind must run after the layout is set, because each lookup by id
 * needs the view to exist. unbind drops the references when the screen goes away.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class FindPasswordStep2Activity$$ViewBinder<T extends me.ppoint.android.activity.FindPasswordStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the quoted field if the id is absent.
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.findpassword_codeInput_ed, "field 'findpasswordCodeInputEd'");
    target.findpasswordCodeInputEd = finder.castView(view, R.id.findpassword_codeInput_ed, "field 'findpasswordCodeInputEd'");
    view = finder.findRequiredView(source, R.id.findpassword_regetcode_btn, "field 'findpasswordRegetcodeBtn'");
    target.findpasswordRegetcodeBtn = finder.castView(view, R.id.findpassword_regetcode_btn, "field 'findpasswordRegetcodeBtn'");
    view = finder.findRequiredView(source, R.id.findpassword_passwordInput_ed, "field 'findpasswordPasswordInputEd'");
    target.findpasswordPasswordInputEd = finder.castView(view, R.id.findpassword_passwordInput_ed, "field 'findpasswordPasswordInputEd'");
    view = finder.findRequiredView(source, R.id.findpassword_showPasswd_cb, "field 'findpasswordShowPasswdCb'");
    target.findpasswordShowPasswdCb = finder.castView(view, R.id.findpassword_showPasswd_cb, "field 'findpasswordShowPasswdCb'");
    view = finder.findRequiredView(source, R.id.findpassword_finish_btn, "field 'findpasswordFinishBtn'");
    target.findpasswordFinishBtn = finder.castView(view, R.id.findpassword_finish_btn, "field 'findpasswordFinishBtn'");
  }

  @Override
  public void unbind(T target) {
    // After these fields are nulled, the activity's null checks on the countdown button can tell
    // that the screen has been torn down.
    target.findpasswordCodeInputEd = null;
    target.findpasswordRegetcodeBtn = null;
    target.findpasswordPasswordInputEd = null;
    target.findpasswordShowPasswdCb = null;
    target.findpasswordFinishBtn = null;
  }
}
