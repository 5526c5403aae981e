/*
 * Binds six view fields of CreatePersonalStep2Activity to views found in the source by resource
 * id, and clears them again on unbind. ButterKnife.bind calls bind from the activity's onCreate
 * after its layout is set, and ButterKnife.unbind calls unbind from onDestroy.
 */
package me.ppoint.android.activity.project_activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.widget.LoadingDialog;

public class CreatePersonalStep2Activity$$ViewBinder<T extends CreatePersonalStep2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails with an error naming the field when the id is
   * absent from the layout, and castView converts the view to the field's type before it is
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commu_point, "field 'commuPoint'");
    target.commuPoint = finder.castView(view, R.id.commu_point, "field 'commuPoint'");
    view = finder.findRequiredView(source, R.id.im_point, "field 'imPoint'");
    target.imPoint = finder.castView(view, R.id.im_point, "field 'imPoint'");
    view = finder.findRequiredView(source, R.id.flow, "field 'flow'");
    target.flow = finder.castView(view, R.id.flow, "field 'flow'");
    view = finder.findRequiredView(source, R.id.list_point, "field 'listPoint'");
    target.listPoint = finder.castView(view, R.id.list_point, "field 'listPoint'");
    view = finder.findRequiredView(source, R.id.login_form_sv, "field 'loginFormSv'");
    target.loginFormSv = finder.castView(view, R.id.login_form_sv, "field 'loginFormSv'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  /**
   * Nulls every bound field so the activity stops holding its views; after this call the fields
   * must not be used.
   */
  @Override public void unbind(T target) {
    target.commuPoint = null;
    target.imPoint = null;
    target.flow = null;
    target.listPoint = null;
    target.loginFormSv = null;
    target.loadingView = null;
  }
}
