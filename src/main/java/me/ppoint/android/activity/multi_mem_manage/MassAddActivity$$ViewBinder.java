/*
 * Binds MassAddActivity's six annotated view fields to the views with matching ids in the given
 * source, and nulls them again on unbind.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ppoint.android.R;

// Generated code from Butter Knife. Do not modify!
public class MassAddActivity$$ViewBinder<T extends MassAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in the layout, because findRequiredView fails instead of leaving a field
   * null. castView gives each field its declared type, so tx_invite must be an EditText, assign a
   * RelativeLayout and people_list a LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx1, "field 'tx1'");
    target.tx1 = finder.castView(view, R.id.tx1, "field 'tx1'");
    view = finder.findRequiredView(source, R.id.name_project, "field 'nameProject'");
    target.nameProject = finder.castView(view, R.id.name_project, "field 'nameProject'");
    view = finder.findRequiredView(source, R.id.tx_invite, "field 'txInvite'");
    target.txInvite = finder.castView(view, R.id.tx_invite, "field 'txInvite'");
    view = finder.findRequiredView(source, R.id.tx_assign, "field 'txAssign'");
    target.txAssign = finder.castView(view, R.id.tx_assign, "field 'txAssign'");
    view = finder.findRequiredView(source, R.id.assign, "field 'assign'");
    target.assign = finder.castView(view, R.id.assign, "field 'assign'");
    view = finder.findRequiredView(source, R.id.people_list, "field 'peopleList'");
    target.peopleList = finder.castView(view, R.id.people_list, "field 'peopleList'");
  }

  /**
   * Clears all six fields, so the activity keeps no view references after it is unbound.
   */
  @Override public void unbind(T target) {
    target.tx1 = null;
    target.nameProject = null;
    target.txInvite = null;
    target.txAssign = null;
    target.assign = null;
    target.peopleList = null;
  }
}
