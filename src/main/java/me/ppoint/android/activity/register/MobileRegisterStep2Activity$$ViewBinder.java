/*
 * Connects the code-entry screen's input and two buttons to their layout views by id. bind stores
 * each cast view in the activity, and unbind clears the same three fields. A missing id or a
 * mismatched view type makes bind fail with the quoted field name.
 */
package me.ppoint.android.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class MobileRegisterStep2Activity$$ViewBinder<T extends MobileRegisterStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_register_step2_codeInput_ed, "field 'mobileRegisterStep2CodeInputEd'");
    target.mobileRegisterStep2CodeInputEd = finder.castView(view, R.id.mobile_register_step2_codeInput_ed, "field 'mobileRegisterStep2CodeInputEd'");
    view = finder.findRequiredView(source, R.id.mobile_register_step2_regetcode_btn, "field 'mobileRegisterStep2RegetcodeBtn'");
    target.mobileRegisterStep2RegetcodeBtn = finder.castView(view, R.id.mobile_register_step2_regetcode_btn, "field 'mobileRegisterStep2RegetcodeBtn'");
    view = finder.findRequiredView(source, R.id.mobile_register_step2_next_btn, "field 'mobileRegisterStep2NextBtn'");
    target.mobileRegisterStep2NextBtn = finder.castView(view, R.id.mobile_register_step2_next_btn, "field 'mobileRegisterStep2NextBtn'");
  }

  /**
   * Nulls exactly the fields bind filled, so no view references remain.
   */
  @Override public void unbind(T target) {
    target.mobileRegisterStep2CodeInputEd = null;
    target.mobileRegisterStep2RegetcodeBtn = null;
    target.mobileRegisterStep2NextBtn = null;
  }
}
