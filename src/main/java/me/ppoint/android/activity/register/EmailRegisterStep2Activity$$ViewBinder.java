/*
 * Connects the three views of the second email sign-up screen to the activity's package-private
 * fields through ButterKnife. Each view is looked up by its id and cast to the field's type, and
 * unbind clears the fields again.
 */
package me.ppoint.android.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class EmailRegisterStep2Activity$$ViewBinder<T extends me.ppoint.android.activity.register.EmailRegisterStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so the
    // layout must contain all three views.
    view = finder.findRequiredView(source, R.id.email_register_step2_codeInput_ed, "field 'emailRegisterStep2CodeInputEd'");
    target.emailRegisterStep2CodeInputEd = finder.castView(view, R.id.email_register_step2_codeInput_ed, "field 'emailRegisterStep2CodeInputEd'");
    view = finder.findRequiredView(source, R.id.email_register_step2_regetcode_btn, "field 'emailRegisterStep2RegetcodeBtn'");
    target.emailRegisterStep2RegetcodeBtn = finder.castView(view, R.id.email_register_step2_regetcode_btn, "field 'emailRegisterStep2RegetcodeBtn'");
    view = finder.findRequiredView(source, R.id.email_register_step2_next_btn, "field 'emailRegisterStep2NextBtn'");
    target.emailRegisterStep2NextBtn = finder.castView(view, R.id.email_register_step2_next_btn, "field 'emailRegisterStep2NextBtn'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops the activity's references to the views once it is unbound.
    target.emailRegisterStep2CodeInputEd = null;
    target.emailRegisterStep2RegetcodeBtn = null;
    target.emailRegisterStep2NextBtn = null;
  }
}
