/*
 * Binds ten views of the user-info screen to fields of a UserInfoActivity, and later clears them.
 * bind runs the same two steps for each field: it looks up the view by resource id in source
 * through the Butter Knife Finder, then casts it to the field's declared type. The quoted field
 * name in each call is the label used in the error if a lookup or cast fails. unbind sets the same
 * ten fields back to null so the activity stops holding on to its views. bind must run before any
 * of these fields are read.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import me.ppoint.android.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of the five pairs follows the screen rows: the picture or value view first, then the
   * RelativeLayout row that holds it. Since every lookup is required, a layout missing any of
   * these ids makes binding fail instead of leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView returns a plain View, so castView performs the typed assignment, here to
    // the CircleImageView field.
    view = finder.findRequiredView(source, R.id.activity_userinfo_userimg, "field 'activityUserinfoUserimg'");
    target.activityUserinfoUserimg = finder.castView(view, R.id.activity_userinfo_userimg, "field 'activityUserinfoUserimg'");
    view = finder.findRequiredView(source, R.id.userinfo_headimgLayout, "field 'userinfoHeadimgLayout'");
    target.userinfoHeadimgLayout = finder.castView(view, R.id.userinfo_headimgLayout, "field 'userinfoHeadimgLayout'");
    view = finder.findRequiredView(source, R.id.activity_userinfo_username, "field 'activityUserinfoUsername'");
    target.activityUserinfoUsername = finder.castView(view, R.id.activity_userinfo_username, "field 'activityUserinfoUsername'");
    view = finder.findRequiredView(source, R.id.userinfo_NameLayout, "field 'userinfoNameLayout'");
    target.userinfoNameLayout = finder.castView(view, R.id.userinfo_NameLayout, "field 'userinfoNameLayout'");
    view = finder.findRequiredView(source, R.id.activity_userinfo_phone, "field 'activityUserinfoPhone'");
    target.activityUserinfoPhone = finder.castView(view, R.id.activity_userinfo_phone, "field 'activityUserinfoPhone'");
    view = finder.findRequiredView(source, R.id.userinfo_mobile_layout, "field 'userinfoMobileLayout'");
    target.userinfoMobileLayout = finder.castView(view, R.id.userinfo_mobile_layout, "field 'userinfoMobileLayout'");
    view = finder.findRequiredView(source, R.id.activity_userinfo_email, "field 'activityUserinfoEmail'");
    target.activityUserinfoEmail = finder.castView(view, R.id.activity_userinfo_email, "field 'activityUserinfoEmail'");
    view = finder.findRequiredView(source, R.id.userinfo_email_layout, "field 'userinfoEmailLayout'");
    target.userinfoEmailLayout = finder.castView(view, R.id.userinfo_email_layout, "field 'userinfoEmailLayout'");
    view = finder.findRequiredView(source, R.id.activity_userinfo_company, "field 'activityUserinfoCompany'");
    target.activityUserinfoCompany = finder.castView(view, R.id.activity_userinfo_company, "field 'activityUserinfoCompany'");
    view = finder.findRequiredView(source, R.id.userinfo_company_layout, "field 'userinfoCompanyLayout'");
    target.userinfoCompanyLayout = finder.castView(view, R.id.userinfo_company_layout, "field 'userinfoCompanyLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, so a target that is bound again gets fresh views.
   */
  @Override public void unbind(T target) {
    target.activityUserinfoUserimg = null;
    target.userinfoHeadimgLayout = null;
    target.activityUserinfoUsername = null;
    target.userinfoNameLayout = null;
    target.activityUserinfoPhone = null;
    target.userinfoMobileLayout = null;
    target.activityUserinfoEmail = null;
    target.userinfoEmailLayout = null;
    target.activityUserinfoCompany = null;
    target.userinfoCompanyLayout = null;
  }
}
