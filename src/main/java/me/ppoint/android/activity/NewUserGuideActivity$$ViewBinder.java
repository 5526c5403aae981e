/*
 * Fills NewUserGuideActivity's web view and loading overlay fields from its layout, failing with
 * the quoted field name when an id is missing. unbind nulls both fields again.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class NewUserGuideActivity$$ViewBinder<T extends me.ppoint.android.activity.NewUserGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Guide_webView, "field 'GuideWebView'");
    target.GuideWebView = finder.castView(view, R.id.Guide_webView, "field 'GuideWebView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.GuideWebView = null;
    target.loadingView = null;
  }
}
