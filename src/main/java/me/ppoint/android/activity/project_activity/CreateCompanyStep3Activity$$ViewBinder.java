/*
 * Connects each view field of CreateCompanyStep3Activity to its view in the inflated layout, and
 * clears those fields again. bind looks up each of the eleven ids with findRequiredView and casts
 * the result to the field's declared type with castView. unbind sets the same eleven fields back
 * to null. The quoted field names are only used in the error message when an id is absent or a
 * cast fails. Adding a bound field means adding a matching pair of lines in bind and a null
 * assignment in unbind.
 */
package me.ppoint.android.activity.project_activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class CreateCompanyStep3Activity$$ViewBinder<T extends CreateCompanyStep3Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout missing any of these ids makes bind fail at the first
     * absent one. Fields bound before that point stay set.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.step1, "field 'step1'");
        target.step1 = finder.castView(view, R.id.step1, "field 'step1'");
        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line1 = finder.castView(view, R.id.line1, "field 'line1'");
        view = finder.findRequiredView(source, R.id.step2, "field 'step2'");
        target.step2 = finder.castView(view, R.id.step2, "field 'step2'");
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = finder.castView(view, R.id.line2, "field 'line2'");
        view = finder.findRequiredView(source, R.id.step3, "field 'step3'");
        target.step3 = finder.castView(view, R.id.step3, "field 'step3'");
        view = finder.findRequiredView(source, R.id.im_point, "field 'imPoint'");
        target.imPoint = finder.castView(view, R.id.im_point, "field 'imPoint'");
        view = finder.findRequiredView(source, R.id.commu_point, "field 'commuPoint'");
        target.commuPoint = finder.castView(view, R.id.commu_point, "field 'commuPoint'");
        view = finder.findRequiredView(source, R.id.flow, "field 'flow'");
        target.flow = finder.castView(view, R.id.flow, "field 'flow'");
        view = finder.findRequiredView(source, R.id.login_form_sv, "field 'loginFormSv'");
        target.loginFormSv = finder.castView(view, R.id.login_form_sv, "field 'loginFormSv'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.list_point, "field 'ListPoint'");
        target.ListPoint = finder.castView(view, R.id.list_point, "field 'ListPoint'");
    }

    /**
     * Nulls every field bind assigned, so the activity stops holding its views after
     * ButterKnife.unbind in onDestroy.
     */
    @Override public void unbind(T target) {
        target.step1 = null;
        target.line1 = null;
        target.step2 = null;
        target.line2 = null;
        target.step3 = null;
        target.imPoint = null;
        target.commuPoint = null;
        target.flow = null;
        target.loginFormSv = null;
        target.loadingView = null;
        target.ListPoint = null;
    }
}
