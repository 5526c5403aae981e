/*
 * Connects the first registration screen's fields to its layout. bind looks up six view ids in the
 * source and stores each cast view in the matching field of the activity. unbind sets the same six
 * fields back to null. The quoted field names appear only in error messages.
 */
package me.ppoint.android.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class MobileRegisterStep1Activity$$ViewBinder<T extends MobileRegisterStep1Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id and then casts it to the field's declared type.
   * findRequiredView fails, naming the quoted field, when the id is absent, and castView fails the
   * same way for a view of another type. So every id here must exist in the layout that is set
   * before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_register_step1_MobileInput_ed, "field 'mobileRegisterStep1MobileInputed'");
    target.mobileRegisterStep1MobileInputed = finder.castView(view, R.id.mobile_register_step1_MobileInput_ed, "field 'mobileRegisterStep1MobileInputed'");
    view = finder.findRequiredView(source, R.id.mobile_register_step1_agree_cb, "field 'mobileRegisterStep1AgreeCb'");
    target.mobileRegisterStep1AgreeCb = finder.castView(view, R.id.mobile_register_step1_agree_cb, "field 'mobileRegisterStep1AgreeCb'");
    view = finder.findRequiredView(source, R.id.mobile_register_step1_next_btn, "field 'mobileRegisterStep1NextBtn'");
    target.mobileRegisterStep1NextBtn = finder.castView(view, R.id.mobile_register_step1_next_btn, "field 'mobileRegisterStep1NextBtn'");
    view = finder.findRequiredView(source, R.id.mobile_register_step1_InputTitle_tv, "field 'mobileRegisterStep1InputTitleTv'");
    target.mobileRegisterStep1InputTitleTv = finder.castView(view, R.id.mobile_register_step1_InputTitle_tv, "field 'mobileRegisterStep1InputTitleTv'");
    view = finder.findRequiredView(source, R.id.mobile_register_step1_InputIcon_iv, "field 'mobileRegisterStep1InputIconIv'");
    target.mobileRegisterStep1InputIconIv = finder.castView(view, R.id.mobile_register_step1_InputIcon_iv, "field 'mobileRegisterStep1InputIconIv'");
    view = finder.findRequiredView(source, R.id.mobile_register_step1_InputHelpText_tv, "field 'mobileRegisterStep1InputHelpTextTv'");
    target.mobileRegisterStep1InputHelpTextTv = finder.castView(view, R.id.mobile_register_step1_InputHelpText_tv, "field 'mobileRegisterStep1InputHelpTextTv'");
  }

  /**
   * Clears exactly the six fields bind filled, so the activity keeps no references to the old
   * views.
   */
  @Override public void unbind(T target) {
    target.mobileRegisterStep1MobileInputed = null;
    target.mobileRegisterStep1AgreeCb = null;
    target.mobileRegisterStep1NextBtn = null;
    target.mobileRegisterStep1InputTitleTv = null;
    target.mobileRegisterStep1InputIconIv = null;
    target.mobileRegisterStep1InputHelpTextTv = null;
  }
}
