/*
 * Binds the five views of AddPointActivity's layout to its fields by resource id, and unbind
 * clears those fields again. Each view is looked up in source and then cast to the field's
 * declared type, and the quoted field name labels any error.
 */
package me.ppoint.android.activity.project_activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class AddPointActivity$$ViewBinder<T extends me.ppoint.android.activity.project_activity.AddPointActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so every one of the
    // five ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.commu_point, "field 'commuPoint'");
    target.commuPoint = finder.castView(view, R.id.commu_point, "field 'commuPoint'");
    view = finder.findRequiredView(source, R.id.im_point, "field 'imPoint'");
    target.imPoint = finder.castView(view, R.id.im_point, "field 'imPoint'");
    view = finder.findRequiredView(source, R.id.flow, "field 'flow'");
    target.flow = finder.castView(view, R.id.flow, "field 'flow'");
    view = finder.findRequiredView(source, R.id.list_point, "field 'listPoint'");
    target.listPoint = finder.castView(view, R.id.list_point, "field 'listPoint'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops the activity's references to the views once they are
    // unbound.
    target.commuPoint = null;
    target.imPoint = null;
    target.flow = null;
    target.listPoint = null;
    target.loadingView = null;
  }
}
