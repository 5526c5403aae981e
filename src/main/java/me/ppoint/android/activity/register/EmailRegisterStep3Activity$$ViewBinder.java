/*
 * Connects the password field and finish button of the third email sign-up screen to the
 * activity's fields through ButterKnife, each found by id and cast to the field's type.
 */
package me.ppoint.android.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class EmailRegisterStep3Activity$$ViewBinder<T extends me.ppoint.android.activity.register.EmailRegisterStep3Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.email_register_step3_passwordInput_ed, "field 'emailRegisterStep3passwordInputEd'");
    target.emailRegisterStep3passwordInputEd = finder.castView(view, R.id.email_register_step3_passwordInput_ed, "field 'emailRegisterStep3passwordInputEd'");
    view = finder.findRequiredView(source, R.id.email_register_step3_finish_btn, "field 'emailRegisterStep3FinishBtn'");
    target.emailRegisterStep3FinishBtn = finder.castView(view, R.id.email_register_step3_finish_btn, "field 'emailRegisterStep3FinishBtn'");
  }

  @Override public void unbind(T target) {
    // Clearing both fields releases the views after unbinding.
    target.emailRegisterStep3passwordInputEd = null;
    target.emailRegisterStep3FinishBtn = null;
  }
}
