/*
 * Connects the password screen's input field and finish button to their layout views by id, and
 * unbind clears both fields again. bind fails, naming the quoted field, if either id is missing or
 * the view has another type.
 */
package me.ppoint.android.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class MobileRegisterStep3Activity$$ViewBinder<T extends MobileRegisterStep3Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_register_step3_passwordInput_ed, "field 'mobileRegisterStep3PasswordInputEd'");
    target.mobileRegisterStep3PasswordInputEd = finder.castView(view, R.id.mobile_register_step3_passwordInput_ed, "field 'mobileRegisterStep3PasswordInputEd'");
    view = finder.findRequiredView(source, R.id.mobile_register_step3_finish_btn, "field 'mobileRegisterStep3FinishBtn'");
    target.mobileRegisterStep3FinishBtn = finder.castView(view, R.id.mobile_register_step3_finish_btn, "field 'mobileRegisterStep3FinishBtn'");
  }

  @Override public void unbind(T target) {
    target.mobileRegisterStep3PasswordInputEd = null;
    target.mobileRegisterStep3FinishBtn = null;
  }
}
