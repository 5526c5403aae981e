/*
 * Binds the three buttons of WeiXinTestActivity through ButterKnife. bind looks each one up by ID
 * in source and casts it to the field's type, and unbind sets the same fields back to null.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

public class WeiXinTestActivity$$ViewBinder<T extends WeiXinTestActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the ID is absent from source, and the quoted text names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.weixinregister, "field 'WXRegister'");
        target.WXRegister=  finder.castView(view, R.id.weixinregister, "field 'WXRegister'");

        view = finder.findRequiredView(source, R.id.weixinShare, "field 'WXShare'");
        target.WXShare=  finder.castView(view, R.id.weixinShare, "field 'WXShare'");

        view = finder.findRequiredView(source, R.id.weixinShare2, "field 'WXShare2'");
        target.WXShare2=  finder.castView(view, R.id.weixinShare2, "field 'WXShare2'");
    }

    @Override
    public void unbind(T target) {
        target.WXRegister = null;
        target.WXShare=null;
        target.WXShare2=null;
    }
}
