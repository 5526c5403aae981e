/*
 * Settings screen with rows that clear cached data, open the new-user guide and log out. onCreate
 * binds the rows and attaches a click listener to the cache, guide and logout rows. Clearing the
 * cache empties the image loader's memory and disk caches, then deletes the entries of the app's
 * cache directory. Logging out clears the stored user token, closes the IM connection, opens the
 * login screen and closes this one.
 */
package me.ppoint.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.im.MyConnect;

public class UserSettingActivity extends BaseActivity {
    @Bind(R.id.setting_cacheClean_layout)
    RelativeLayout settingCacheCleanLayout;
    @Bind(R.id.setting_push_layout)
    RelativeLayout settingPushLayout;
    @Bind(R.id.setting_logout_layout)
    RelativeLayout settingLogoutLayout;
    @Bind(R.id.Layout_NewUserGuide)
    RelativeLayout NewUserGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(getActionBar());
        setActionBarTitle(R.string.setting);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        settingCacheCleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the in-memory and the on-disk image caches are emptied before the cache
                // directory is cleaned.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                // listFiles returns null if the directory cannot be listed, so the loop condition
                // checks for null before reading its length.
                File[] files = getCacheDir().listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    // Deletes only the direct entries of the cache directory, and each delete's
                    // return value is not checked, so the success toast is shown either way.
                    files[i].delete();
                }
                ToastUtil.showShortToast(R.string.ClearCacheSucess);


            }
        });

        NewUserGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserSettingActivity.this,NewUserGuideActivity.class));


            }
        });
        settingLogoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user token is cleared before the connection is closed and the login screen
                // starts.
                UserToken.Clear();
                MyConnect.getInstance().closeConnection();
                startActivity(new Intent(UserSettingActivity.this, LoginActivity.class));
                // finish removes this screen, so the back key from the login screen does not
                // return to settings.
                finish();
            }
        });
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Shows a fixed short toast and uses neither the view argument nor any state.
     */
    public void introduce(View view) {
        ToastUtil.showShortToast("版本介绍");
    }
}
