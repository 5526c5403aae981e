/*
 * Binds the nine view fields of the second company-creation screen and releases them again. bind
 * finds each view by resource id in the source, casts it to the field's type and stores it on the
 * target. A missing view makes findRequiredView throw, with the quoted field name in the message.
 * Some ids, such as name_point, match step 1's ids, but they are resolved in this screen's own
 * layout. unbind sets all nine fields back to null.
 */
package me.ppoint.android.activity.project_activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class CreateCompanyStep2Activity$$ViewBinder<T extends me.ppoint.android.activity.project_activity.CreateCompanyStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name_project, "field 'etNameProject'");
    target.etNameProject = finder.castView(view, R.id.et_name_project, "field 'etNameProject'");
    view = finder.findRequiredView(source, R.id.name_point, "field 'namePoint'");
    target.namePoint = finder.castView(view, R.id.name_point, "field 'namePoint'");
    view = finder.findRequiredView(source, R.id.partner_email, "field 'partnerEmail'");
    target.partnerEmail = finder.castView(view, R.id.partner_email, "field 'partnerEmail'");
    view = finder.findRequiredView(source, R.id.message_hint, "field 'messageHint'");
    target.messageHint = finder.castView(view, R.id.message_hint, "field 'messageHint'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.cc_email, "field 'ccEmail'");
    target.ccEmail = finder.castView(view, R.id.cc_email, "field 'ccEmail'");
    view = finder.findRequiredView(source, R.id.im_add_cc, "field 'imAddCc'");
    target.imAddCc = finder.castView(view, R.id.im_add_cc, "field 'imAddCc'");
    // ccListLayout is the container that receives the CC rows added by the activity's addCC; the
    // activity also reads the addresses back from it when Next is pressed.
    view = finder.findRequiredView(source, R.id.cc_list_layout, "field 'ccListLayout'");
    target.ccListLayout = finder.castView(view, R.id.cc_list_layout, "field 'ccListLayout'");
    view = finder.findRequiredView(source, R.id.customer_email, "field 'customerEmail'");
    target.customerEmail = finder.castView(view, R.id.customer_email, "field 'customerEmail'");
  }

  /**
   * ButterKnife.unbind, called from the activity's onDestroy, lands here so the destroyed activity
   * stops holding its views.
   */
  @Override public void unbind(T target) {
    target.etNameProject = null;
    target.namePoint = null;
    target.partnerEmail = null;
    target.messageHint = null;
    target.tag = null;
    target.ccEmail = null;
    target.imAddCc = null;
    target.ccListLayout = null;
    target.customerEmail = null;
  }
}
