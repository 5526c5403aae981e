/*
 * Ties DivPointActivity's two @Bind fields to their views: bind finds the point-list container and
 * the member-name text by ID and casts them into the fields, and unbind sets both back to null.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class DivPointActivity$$ViewBinder<T extends DivPointActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.list_point, "field 'listPoint'");
    target.listPoint = finder.castView(view, R.id.list_point, "field 'listPoint'");
    view = finder.findRequiredView(source, R.id.meme_name, "field 'memeName'");
    target.memeName = finder.castView(view, R.id.meme_name, "field 'memeName'");
  }

  @Override public void unbind(T target) {
    target.listPoint = null;
    target.memeName = null;
  }
}
