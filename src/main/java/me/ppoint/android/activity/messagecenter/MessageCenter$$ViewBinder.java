package me.ppoint.android.activity.messagecenter;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ppoint.android.R;

/**
 * Looks up the two tab labels, the list and the fragment container by id. Each view must exist in
 * message_center_layout.
 */
public class MessageCenter$$ViewBinder<T extends MessageCenter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.notification, "field 'notification'");
        target.notification=  (TextView) finder.castView(view, R.id.notification, "field 'notification'");

        view = (View) finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message=  (TextView) finder.castView(view, R.id.message, "field 'message'");

        view = (View) finder.findRequiredView(source, R.id.list_item, "field 'listItem'");
        target.listItem=  (ListView) finder.castView(view, R.id.list_item, "field 'listItem'");

        view = (View) finder.findRequiredView(source, R.id.fragment_layout, "field 'fragmentLayout'");
        target.fragmentLayout=  (RelativeLayout) finder.castView(view, R.id.fragment_layout, "field 'fragmentLayout'");
    }

    /**
     * Drops all four view references. Called through ButterKnife.unbind in onDestroy, after which
     * they are null.
     */
    @Override
    public void unbind(T target) {
        target.notification=null;
        target.message=null;
        target.listItem=null;
        target.fragmentLayout=null;
    }
}
