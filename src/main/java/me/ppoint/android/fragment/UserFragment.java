/*
 * Shows the profile tab: the user's name from UserToken, three rows that each open another
 * activity, and an action bar image that opens the message center. Views are bound in onCreateView
 * and unbound in onDestroyView. Listeners and the name are set in onActivityCreated, and onStart
 * sets the name again.
 */
package me.ppoint.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import me.ppoint.android.R;
import me.ppoint.android.activity.AboutUsActivity;
import me.ppoint.android.activity.UserInfoActivity;
import me.ppoint.android.activity.UserSettingActivity;
import me.ppoint.android.activity.messagecenter.MessageCenter;
import me.ppoint.android.base.BaseFragment;
import me.ppoint.android.common.UserToken;

public class UserFragment extends BaseFragment {

    /**
     * These fields are set by ButterKnife.bind in onCreateView and are null after onDestroyView,
     * so they may only be used between those two calls.
     */
    @Bind(R.id.user_avatar_iv)
    CircleImageView userAvatarIv;
    @Bind(R.id.user_username_tv)
    TextView userUsernameTv;
    @Bind(R.id.user_userid_tv)
    TextView userUseridTv;
    @Bind(R.id.fragment_user_userinfo)
    RelativeLayout fragmentUserUserinfo;
    @Bind(R.id.fragment_user_setting)
    RelativeLayout fragmentUserSetting;
    @Bind(R.id.fragment_user_aboutus)
    RelativeLayout fragmentUserAboutus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initActionBar(getActivity().getActionBar());
        setActionBarTitle(R.string.profile);
        // The right image gets the notice icon and a click handler that opens MessageCenter.
        getActionBarRightImg().setImageResource(R.drawable.notice);
        getActionBarRightImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageCenter.class);
                startActivity(intent);
            }
        });
        // The name is set here once, and again in onStart each time the fragment becomes visible.
        userUsernameTv.setText(UserToken.getName());
        fragmentUserUserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            }
        });
        fragmentUserSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserSettingActivity.class));
            }
        });
        fragmentUserAboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The name is read again on each start, so a change to UserToken made while another screen
        // was open shows on return. onActivityCreated runs before the first onStart, so the view
        // is already bound here.
        userUsernameTv.setText(UserToken.getName());

    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean hasRightImgBtn() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields back to null, so none of them may be used after this call.
        ButterKnife.unbind(this);
    }


}
