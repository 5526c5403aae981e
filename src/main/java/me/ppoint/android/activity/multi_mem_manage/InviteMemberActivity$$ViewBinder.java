/*
 * Ties InviteMemberActivity's @Bind fields to their views: bind looks up the email input and the
 * LoadingDialog by ID and casts them into the fields, and unbind sets both to null, which is why
 * the activity checks loadingView for null before use.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.widget.LoadingDialog;

public class InviteMemberActivity$$ViewBinder<T extends InviteMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_name, "field 'inputName'");
    target.inputName = finder.castView(view, R.id.input_name, "field 'inputName'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.inputName = null;
    target.loadingView = null;
  }
}
