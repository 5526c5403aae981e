/*
 * Binds the ten view fields of CreatePersonalStep1Activity to the views with matching ids in its
 * layout, and clears them again. bind looks up each view under the source and casts it to the
 * field's declared type. unbind nulls the same fields, so the target no longer holds the old view
 * tree.
 */
package me.ppoint.android.activity.project_activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ppoint.android.R;

// Generated code from Butter Knife. Do not modify!
public class CreatePersonalStep1Activity$$ViewBinder<T extends me.ppoint.android.activity.project_activity.CreatePersonalStep1Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view by id and then casts it to the field type. The string
   * names the field, so a failed lookup or cast reports which one. findRequiredView throws rather
   * than returning null when the id is missing, so once bind returns, every field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name_project, "field 'etNameProject'");
    target.etNameProject = finder.castView(view, R.id.et_name_project, "field 'etNameProject'");
    view = finder.findRequiredView(source, R.id.name_point, "field 'namePoint'");
    target.namePoint = finder.castView(view, R.id.name_point, "field 'namePoint'");
    view = finder.findRequiredView(source, R.id.im_project_name, "field 'imProjectName'");
    target.imProjectName = finder.castView(view, R.id.im_project_name, "field 'imProjectName'");
    view = finder.findRequiredView(source, R.id.partner_email, "field 'partnerEmail'");
    target.partnerEmail = finder.castView(view, R.id.partner_email, "field 'partnerEmail'");
    view = finder.findRequiredView(source, R.id.im_partner_email, "field 'imPartnerEmail'");
    target.imPartnerEmail = finder.castView(view, R.id.im_partner_email, "field 'imPartnerEmail'");
    view = finder.findRequiredView(source, R.id.message_hint, "field 'messageHint'");
    target.messageHint = finder.castView(view, R.id.message_hint, "field 'messageHint'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.cc_email, "field 'ccEmail'");
    target.ccEmail = finder.castView(view, R.id.cc_email, "field 'ccEmail'");
    view = finder.findRequiredView(source, R.id.add_cc, "field 'addCc'");
    target.addCc = finder.castView(view, R.id.add_cc, "field 'addCc'");
    view = finder.findRequiredView(source, R.id.cc_list_layout, "field 'ccListLayout'");
    target.ccListLayout = finder.castView(view, R.id.cc_list_layout, "field 'ccListLayout'");
  }

  /**
   * Clears exactly the fields that bind assigned. A field added to bind needs a matching null
   * here, or the activity keeps a reference to its old views.
   */
  @Override public void unbind(T target) {
    target.etNameProject = null;
    target.namePoint = null;
    target.imProjectName = null;
    target.partnerEmail = null;
    target.imPartnerEmail = null;
    target.messageHint = null;
    target.tag = null;
    target.ccEmail = null;
    target.addCc = null;
    target.ccListLayout = null;
  }
}
