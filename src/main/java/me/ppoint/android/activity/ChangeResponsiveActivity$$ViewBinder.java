/*
 * Generated ButterKnife binder that wires the change-supervisor screen's two text inputs and its
 * loading view into the activity's fields, and clears them again on unbind.
 */
package me.ppoint.android.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.widget.LoadingDialog;

public class ChangeResponsiveActivity$$ViewBinder<T extends ChangeResponsiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout,
    // and castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.changeResponsiveName_Input, "field 'NameInput'");
    target.NameInput = finder.castView(view, R.id.changeResponsiveName_Input, "field 'NameInput'");
    view = finder.findRequiredView(source, R.id.changeResponsiveEmail_Input, "field 'EmailInput'");
    target.EmailInput = finder.castView(view, R.id.changeResponsiveEmail_Input, "field 'EmailInput'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.NameInput = null;
    target.EmailInput = null;
    target.loadingView = null;
  }
}
