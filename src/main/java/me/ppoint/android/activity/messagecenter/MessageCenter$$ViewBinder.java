/*
 * Binds MessageCenter's two tab labels, its list view and its fragment container by ID through
 * ButterKnife. unbind nulls all four fields, so the activity keeps no references to those views
 * after ButterKnife.unbind.
 */
package me.ppoint.android.activity.messagecenter;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class MessageCenter$$ViewBinder<T extends MessageCenter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these IDs makes bind throw, and the
        // quoted text names the field. Fields bound before that point stay set.
        view = finder.findRequiredView(source, R.id.notification, "field 'notification'");
        target.notification=  finder.castView(view, R.id.notification, "field 'notification'");

        view = finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message=  finder.castView(view, R.id.message, "field 'message'");

        view = finder.findRequiredView(source, R.id.list_item, "field 'listItem'");
        target.listItem=  finder.castView(view, R.id.list_item, "field 'listItem'");

        view = finder.findRequiredView(source, R.id.fragment_layout, "field 'fragmentLayout'");
        target.fragmentLayout=  finder.castView(view, R.id.fragment_layout, "field 'fragmentLayout'");
    }

    @Override
    public void unbind(T target) {
        target.notification=null;
        target.message=null;
        target.listItem=null;
        target.fragmentLayout=null;
    }
}
