/*
 * Binds the six view fields of the first company-creation screen and releases them again. bind
 * looks up each view by resource id in the source, casts it to the type of its field and stores it
 * on the target. A missing view makes findRequiredView throw, and the quoted field name identifies
 * which binding failed. unbind sets the same six fields back to null.
 */
package me.ppoint.android.activity.project_activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class CreateCompanyStep1Activity$$ViewBinder<T extends me.ppoint.android.activity.project_activity.CreateCompanyStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and its cast are a pair, so a new @Bind field needs both lines here and a
    // matching null in unbind.
    view = finder.findRequiredView(source, R.id.et_name_company, "field 'etNameCompany'");
    target.etNameCompany = finder.castView(view, R.id.et_name_company, "field 'etNameCompany'");
    view = finder.findRequiredView(source, R.id.name_point, "field 'namePoint'");
    target.namePoint = finder.castView(view, R.id.name_point, "field 'namePoint'");
    view = finder.findRequiredView(source, R.id.monitor_name, "field 'monitorName'");
    target.monitorName = finder.castView(view, R.id.monitor_name, "field 'monitorName'");
    view = finder.findRequiredView(source, R.id.Monitor_point, "field 'MonitorPoint'");
    target.MonitorPoint = finder.castView(view, R.id.Monitor_point, "field 'MonitorPoint'");
    view = finder.findRequiredView(source, R.id.monitor_email, "field 'monitorEmail'");
    target.monitorEmail = finder.castView(view, R.id.monitor_email, "field 'monitorEmail'");
    view = finder.findRequiredView(source, R.id.monitor_email_point, "field 'monitorEmailPoint'");
    target.monitorEmailPoint = finder.castView(view, R.id.monitor_email_point, "field 'monitorEmailPoint'");
  }

  /**
   * ButterKnife.unbind, called from the activity's onDestroy, lands here, so the activity stops
   * holding its views after it is destroyed.
   */
  @Override public void unbind(T target) {
    target.etNameCompany = null;
    target.namePoint = null;
    target.monitorName = null;
    target.MonitorPoint = null;
    target.monitorEmail = null;
    target.monitorEmailPoint = null;
  }
}
