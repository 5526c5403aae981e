/*
 * Connects the six view fields of a ProjectFragment to views in its layout, and clears them again.
 * bind looks up each id in source through the finder, which fails with a message naming the field
 * when the id is missing, then casts the view to the field's type. unbind sets the same six fields
 * to null so the fragment stops holding its views.
 */
package me.ppoint.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class ProjectFragment$$ViewBinder<T extends me.ppoint.android.fragment.ProjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls repeats the lookup-then-cast step. The string names the field in any
    // error message, so it must match the field being set.
    view = finder.findRequiredView(source, R.id.project_main_projectList_lv, "field 'projectMainProjectListLv'");
    target.projectMainProjectListLv = finder.castView(view, R.id.project_main_projectList_lv, "field 'projectMainProjectListLv'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.fragment_project_refreshLayout, "field 'RefreshLayout'");
    target.RefreshLayout = finder.castView(view, R.id.fragment_project_refreshLayout, "field 'RefreshLayout'");
    view = finder.findRequiredView(source, R.id.fragment_project_createProjectBtn, "field 'fragmentProjectCreateProjectBtn'");
    target.fragmentProjectCreateProjectBtn = finder.castView(view, R.id.fragment_project_createProjectBtn, "field 'fragmentProjectCreateProjectBtn'");
    view = finder.findRequiredView(source, R.id.fragment_project_nodate_layout, "field 'fragmentProjectNodateLayout'");
    target.fragmentProjectNodateLayout = finder.castView(view, R.id.fragment_project_nodate_layout, "field 'fragmentProjectNodateLayout'");
    view = finder.findRequiredView(source, R.id.img_newUserGuide, "field 'UserGuide'");
    target.UserGuide = finder.castView(view, R.id.img_newUserGuide, "field 'UserGuide'");
  }

  /**
   * Must clear exactly the fields that bind sets. A field added to bind but not here would keep
   * its view referenced after the view is destroyed.
   */
  @Override public void unbind(T target) {
    target.projectMainProjectListLv = null;
    target.loadingView = null;
    target.RefreshLayout = null;
    target.fragmentProjectCreateProjectBtn = null;
    target.fragmentProjectNodateLayout = null;
    target.UserGuide = null;
  }
}
