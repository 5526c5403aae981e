/*
 * Binds the four annotated view fields of ManageMemberActivity to the views with matching ids in
 * the given source, and clears them again on unbind.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.ppoint.android.R;

// Generated code from Butter Knife. Do not modify!
public class ManageMemberActivity$$ViewBinder<T extends ManageMemberActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here instead of
   * leaving a field null. castView then gives each field its declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_name, "field 'inputName'");
    target.inputName = finder.castView(view, R.id.input_name, "field 'inputName'");
    view = finder.findRequiredView(source, R.id.search_member, "field 'searchMember'");
    target.searchMember = finder.castView(view, R.id.search_member, "field 'searchMember'");
    view = finder.findRequiredView(source, R.id.list_people, "field 'listPeople'");
    target.listPeople = finder.castView(view, R.id.list_people, "field 'listPeople'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  /**
   * Nulls the same four fields so the activity stops holding its views once it is torn down.
   */
  @Override public void unbind(T target) {
    target.inputName = null;
    target.searchMember = null;
    target.listPeople = null;
    target.lv = null;
  }
}
