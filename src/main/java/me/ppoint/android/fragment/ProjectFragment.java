/*
 * Shows the user's project list in a swipe-to-refresh RecyclerView, with an empty page and a
 * new-user guide image. onActivityCreated builds the HTTP client, response parser and database
 * helper and wires up the list, then onStart requests the list on every start. Replies are handled
 * in RequestSuccess and RequestFailed, which branch on responseType: a non-empty list is saved to
 * the database and put in the adapter, while an empty one shows the empty page. A pending invite
 * code is sent once and cleared, and its reply triggers another list load. The isRefresh flag ties
 * the swipe spinner to the request it started.
 */
package me.ppoint.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ppoint.android.R;
import me.ppoint.android.activity.NewUserGuideActivity;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.activity.project_activity.CreatProjectActivity;
import me.ppoint.android.adapter.BaseRecyclerAdapter;
import me.ppoint.android.adapter.ProjectListAdapter;
import me.ppoint.android.base.BaseFragment;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.HttpResponse;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.ProjectListResponseVO;
import me.ppoint.android.net.response.SimpleResponseVO;
import me.ppoint.android.widget.LoadingDialog;

public class ProjectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * These fields are set by ButterKnife.bind in onCreateView and set to null by
     * ButterKnife.unbind in onDestroyView. Callbacks that may arrive later must therefore check
     * them for null.
     */
    @Bind(R.id.project_main_projectList_lv)
    RecyclerView projectMainProjectListLv;
    @Bind(R.id.loadingView)
    LoadingDialog loadingView;
    @Bind(R.id.fragment_project_refreshLayout)
    SwipeRefreshLayout RefreshLayout;
    @Bind(R.id.fragment_project_createProjectBtn)
    Button fragmentProjectCreateProjectBtn;
    @Bind(R.id.fragment_project_nodate_layout)
    LinearLayout fragmentProjectNodateLayout;
    @Bind(R.id.img_newUserGuide)
    ImageView UserGuide;
    private DatabaseService mDBHelper;

    private HttpResponse myHttpResponse;

    private ProjectListAdapter mAdapter;

    /**
     * Context menu item ids matched in onContextItemSelected. Menu.FIRST is 1, so ITEM_RANAME is 1
     * and ITEM_DELETE is 2.
     */
    private final int ITEM_RANAME = Menu.FIRST;
    private final int ITEM_DELETE = Menu.FIRST + 1;

    /**
     * True from onRefresh until the next RequestSuccess or RequestFailed. It blocks a second swipe
     * request and marks that the spinner must be stopped.
     */
    private boolean isRefresh = false;

    private MyHttpClient myHttpClient;

    private int deletePinPointPos = -1;

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean hasRightImgBtn() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These three helpers need the activity, so they are created here. onStart relies on
        // myHttpClient already existing, which holds because onActivityCreated runs before
        // onStart.
        myHttpClient = new MyHttpClient(mHandler);
        myHttpResponse = new HttpResponse(getActivity());
        mDBHelper = new DatabaseService(getActivity());

        initActionBar(getActivity().getActionBar());
        setActionBarTitle(R.string.project);
        getActionBarRightImg().setImageResource(R.drawable.creat_add);
        getActionBarRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreatProjectActivity.class));
            }
        });

        /**
         *设置图片
         */
        String language = getString(R.string.language);
        // The language string resource selects the guide image: exactly "zh" picks the default
        // image, and any other value picks the _en one.
        if (language.equals("zh")) {
            UserGuide.setImageResource(R.drawable.img_new_user_guide);
        } else {
            UserGuide.setImageResource(R.drawable.img_new_user_guide_en);
        }
        UserGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewUserGuideActivity.class);
                startActivity(intent);
            }
        });
        // Swipe gestures on this layout call onRefresh on this fragment.
        RefreshLayout.setOnRefreshListener(this);
        RefreshLayout.setColorSchemeResources(R.color.blue,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        projectMainProjectListLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        projectMainProjectListLv.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ProjectListAdapter(getActivity());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
                // The clicked row's id is passed under the "projectId" extra; position indexes the
                // adapter's current data.
                intent.putExtra("projectId", mAdapter.getDate(position).getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        projectMainProjectListLv.setAdapter(mAdapter);

        /**
         * 检查是否有邀请码
         */
        if (!AppConfig.InviteCodeFromEmail.equals("")) {
            // The code is sent once and cleared immediately, so a later onActivityCreated does not
            // send it again. The reply is handled under HTTP_USER_ACCEPT_INVITE in RequestSuccess.
            myHttpClient.userAcceptInviter(AppConfig.InviteCodeFromEmail);
            AppConfig.InviteCodeFromEmail = "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The full loading view shows only when there is nothing to display yet; with rows already
        // shown, the list reloads without it. loadingView is null once the view has been unbound.
        if ((mAdapter == null || mAdapter.getItemCount() == 0) && loadingView != null) {
            loadingView.showLoadUi(true);
        }
        myHttpClient.getProjectList();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        mAdapter.getPosition();
        // For ITEM_DELETE a confirmation dialog is built and shown, and its negative button
        // dismisses it.
        switch (item.getItemId()) {
            case ITEM_RANAME:
                break;
            case ITEM_DELETE:
                new MaterialDialog.Builder(getActivity()).title(R.string.notification).content(R.string.confirmdelete).positiveText(R.string.ok).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).build().show();
        }

        // The superclass result is returned for every item, including the two handled above.
        return super.onContextItemSelected(item);
    }

    @Override
    public void RequestFailed(int status) {
        if (loadingView != null) {
            // Hides the loading view before the superclass handles the failure status.
            loadingView.showLoadUi(false);
        }
        super.RequestFailed(status);
        // The spinner is stopped only for a swipe-started request, since only onRefresh turns it
        // on, and only while the views are bound (as in RequestSuccess).
        if (isRefresh && RefreshLayout != null) {
            isRefresh = false;
            RefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void RequestSuccess(Object response, int responseType) {
        if (loadingView != null) {
            loadingView.showLoadUi(false);
        }
        if (response != null) {
            /**
             * 请求项目列表成功后，把列表保存数据库，然后刷新列表
             */
            if (responseType == AppConfig.HTTP_GET_PROJECT_LIST) {
                // Parses the raw reply; a null result skips the list update, but the spinner is
                // still stopped below.
                ProjectListResponseVO data = myHttpResponse.getProjectList(response);
                // Like loadingView, the views are null once onDestroyView has unbound them.
                if (data != null && fragmentProjectNodateLayout != null) {
                    /**
                     * 如果获取列表成功并且数据列表为空,则显示空页面
                     */
                    if (data.getResult().getAppProjectList() == null || data.getResult().getAppProjectList().size() == 0) {
                        // Shows the empty page and clears the adapter so rows from an earlier load
                        // disappear; the database is left as it was.
                        fragmentProjectNodateLayout.setVisibility(View.VISIBLE);
                        mAdapter.setData(null);
                        mAdapter.notifyDataSetChanged();
                        // The create button's listener is set again on each empty result,
                        // replacing any earlier one.
                        fragmentProjectCreateProjectBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), CreatProjectActivity.class));
                            }
                        });
                    } else {

                        fragmentProjectNodateLayout.setVisibility(View.GONE);
                        // Only a non-empty list is saved, and this happens before the adapter is
                        // given the new rows.
                        mDBHelper.saveProjectListData(data);
                        mAdapter.setData(data.getResult().getAppProjectList());
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
            /**
             * 删除项目的响应
             */
            else if (responseType == AppConfig.HTTP_DELETE_PROJECT) {
                // The delete reply goes only to the parser; nothing here reloads the list or
                // changes the adapter.
                myHttpResponse.deleteProject(response);
            } else if (responseType == AppConfig.HTTP_USER_ACCEPT_INVITE) {
                // 接受邀请的响应

                AppConfig.InviteCodeFromEmail = "";

                // Status "1" and status "2" each show their own toast and reload the list, and a
                // null parse also reloads. Any other status does nothing. A parse exception is
                // printed and swallowed, and the list is not reloaded.
                try {
                    SimpleResponseVO data = JsonParseUtil.BaseJsonParse(response, SimpleResponseVO.class);
                    if (data != null) {
                        if (data.getStatus().equals("1")) {
                            ToastUtil.showShortToast(R.string.JoinProjectSuc);
                            myHttpClient.getProjectList();
                        } else if (data.getStatus().equals("2")) {
                            ToastUtil.showShortToast(R.string.JoinProjectFaild1);
                            myHttpClient.getProjectList();
                        }
                    } else {
                        myHttpClient.getProjectList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for every reply type, even when response is null, so a swipe spinner stops whatever
        // the request was.
        if (isRefresh && RefreshLayout != null) {
            isRefresh = false;
            RefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields stay null until the next onCreateView, which is why
        // RequestSuccess and RequestFailed check them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {

        // Swipes are ignored while a swipe-started request is pending; the flag is cleared in
        // RequestSuccess or RequestFailed.
        if (!isRefresh) {
            isRefresh = true;
            myHttpClient.getProjectList();
        }

    }
}
