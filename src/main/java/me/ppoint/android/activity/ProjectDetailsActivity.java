/*
 * Shows one project: its pinpoint list, its members, and its company and supervisor details. From
 * here the user can open, rename or delete pinpoints, and rename, delete, leave or invite people
 * to the project. onCreate reads the cached project from DatabaseService for the projectId extra,
 * binds views and wires both adapters. Each onStart asks MyHttpClient for the pinpoint list, and
 * replies arrive in RequestSuccess or RequestFailed, which branch on the request type. A
 * successful list reply goes through InitData, which fills the screen and saves the reply in a
 * background task. The project's team status string decides which menu and bottom-sheet actions
 * appear.
 */
package me.ppoint.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import me.ppoint.android.R;
import me.ppoint.android.activity.multi_mem_manage.MassAddActivity;
import me.ppoint.android.activity.project_activity.AddPointActivity;
import me.ppoint.android.adapter.BaseRecyclerAdapter;
import me.ppoint.android.adapter.MainPinPointListAdapter;
import me.ppoint.android.adapter.ProjectDetailsMembersAdapter;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.ProjectDetailsResponseVO;
import me.ppoint.android.net.response.SimpleResponseVO;
import me.ppoint.android.net.response.model.ProjectPOJO;
import me.ppoint.android.widget.LoadingDialog;
import me.ppoint.android.widget.MyLinearLayoutManager;

public class ProjectDetailsActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this activity. onCreate overwrites it from the
	 * "projectId" extra, and all requests and started activities read it from here.
	 */
	private static String projectId = "";

	// 本地项目数据
	private ProjectPOJO currProjectData;
	/**
	 * Supplies currProjectData in onCreate and is the target of InitDataTask's save.
	 */
	private DatabaseService dbHelper;

	/**
	 * Created with mHandler, so replies come back through RequestSuccess and RequestFailed tagged
	 * with an AppConfig type code.
	 */
	private MyHttpClient myHttpClient;

	@Bind(R.id.project_detail_edit_Supervisor_layout)
	LinearLayout projectDetailEditSupervisorLayout;
	@Bind(R.id.project_detail_addPinPoint)
	LinearLayout projectDetailAddPinPoint;
	@Bind(R.id.project_details_pinpoints_ls)
	RecyclerView projectDetailsPinpointsLs;
	@Bind(R.id.project_details_members_gv)
	RecyclerView projectDetailsPeopelsGv;
	@Bind(R.id.project_detail_scrollview)
	ScrollView projectDetailScrollview;
	@Bind(R.id.loadingView)
	LoadingDialog loadingView;
	@Bind(R.id.project_detail_companyName)
	TextView projectDetailCompanyName;
	@Bind(R.id.project_detail_supervisorName)
	TextView projectDetailSupervisorName;
	@Bind(R.id.project_detail_supervisorEmail)
	TextView projectDetailSupervisorEmail;
	@Bind(R.id.project_detail_pinpointNum)
	TextView projectDetailPinpointNum;
	@Bind(R.id.project_detail_membersNum)
	TextView projectDetailMembersNum;
	@Bind(R.id.project_detail_projectInfo_layout)
	LinearLayout projectDetailProjectInfoLayout;

	private MainPinPointListAdapter mPinPoinAdapter;
	private ProjectDetailsMembersAdapter mMembersAdapter;


	/**
	 * Static, so at most one save task is pending across instances. InitData starts one only when
	 * this is null, and onPostExecute clears it.
	 */
	private static InitDataTask mTask;

	private static String pinpointId = "";
	/** 会话列表的adapter中，item长按菜单选项 */
	private final int ITEM_RANAME = Menu.FIRST;
	/**
	 * Menu item ids added in onItemCreateContextMenu and matched in onContextItemSelected.
	 */
	private final int ITEM_DELETE = Menu.FIRST + 1;

	/**
	 * Built on first use and then reused, together with renameInput, whose text RequestSuccess
	 * also reads to set the new title.
	 */
	private MaterialDialog mRenameDialog;
	private MaterialEditText renameInput;
	/** 创建adapter临时变量，该变量表示选中的settioning原始下标 */
	private int deletePinPointPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		projectId = getIntent().getStringExtra("projectId");
		myHttpClient = new MyHttpClient(mHandler);
		dbHelper = new DatabaseService(this);
		// Loaded before initCurrentActionBar, because the title and both adapters read the project
		// name from it. The database must hold a project for this id.
		currProjectData = dbHelper.getProjectData(projectId);

		initCurrentActionBar();
		setContentView(R.layout.activity_project_details);
		// Binding needs the layout set on the line above; any bound id missing from it makes
		// binding fail.
		ButterKnife.bind(this);
		mPinPoinAdapter = new MainPinPointListAdapter(this,
				currProjectData.getProjectName());

		projectDetailsPinpointsLs.setNestedScrollingEnabled(false);
		projectDetailsPinpointsLs.setLayoutManager(new MyLinearLayoutManager(
				this, LinearLayoutManager.VERTICAL, false));
		projectDetailsPinpointsLs.setItemAnimator(new DefaultItemAnimator());
		projectDetailsPinpointsLs.setAdapter(mPinPoinAdapter);
		mPinPoinAdapter
		.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Passes the clicked pinpoint's status, id and name, plus the project's team
				// status and name, to the chat screen. The position indexes the adapter's current
				// data list.
				Intent intent = new Intent(ProjectDetailsActivity.this,
						PinPointChatActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("roomStatus", mPinPoinAdapter.getData()
						.get(position).getStatus());
				intent.putExtra("teamStatus",
						currProjectData.getTeamStatus());
				intent.putExtra("pinpointId", mPinPoinAdapter.getData()
						.get(position).getPinpointId());
				intent.putExtra("PinPointName", mPinPoinAdapter.getData()
						.get(position).getPinpointName());
				intent.putExtra("ProjectName", currProjectData.getProjectName());

				startActivity(intent);
			}

			@Override
			public void onItemCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Entries depend on team status: "2" gets rename and delete, "3" gets rename only,
				// and any other value gets neither. For example, status "3" shows a single entry.
				if (currProjectData.getTeamStatus().equals("2")
						|| currProjectData.getTeamStatus().equals("3")) {
					menu.add(0, ITEM_RANAME, 0, getResources().getString(
							R.string.rename));
				}
				if (currProjectData.getTeamStatus().equals("2")) {
					menu.add(0, ITEM_DELETE, 0, getResources().getString(
							R.string.delete));
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {
				// 暂时不设置长按效果
			}
		});

		// Members are shown in one horizontal row, unlike the vertical pinpoint list above.
		mMembersAdapter = new ProjectDetailsMembersAdapter(this, projectId,
				currProjectData.getProjectName());

		projectDetailsPeopelsGv.setNestedScrollingEnabled(false);
		projectDetailsPeopelsGv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		projectDetailsPeopelsGv.setItemAnimator(new DefaultItemAnimator());
		projectDetailsPeopelsGv.setAdapter(mMembersAdapter);

		projectDetailAddPinPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectDetailsActivity.this,
						AddPointActivity.class);
				intent.putExtra("projectId", projectId);
				// Adding a pinpoint passes the project's member-belong value along with the id;
				// the status "5" reply in RequestSuccess sends the same extras.
				intent.putExtra("MemberBelong", currProjectData.getMemberBelong());
				startActivity(intent);
			}
		});

		// Same target as the listener that InitData sets again when company details exist.
		projectDetailEditSupervisorLayout
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectDetailsActivity.this,
						ChangeResponsiveActivity.class);
				intent.putExtra("projectId", projectId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Needs currProjectData already loaded for the title; the right image opens the project bottom
	 * sheet.
	 */
	private void initCurrentActionBar() {
		initActionBar(getActionBar());
		setActionBarTitle(currProjectData.getProjectName());
		getActionBarRightImg().setImageResource(R.drawable.icon_more);
		getActionBarRightImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBottomSheet();
			}
		});

	}

	/**
	 * Each start reloads the list from the server, so returning from adding a pinpoint, chatting
	 * or changing the supervisor shows fresh data. The loading view appears only while the list is
	 * empty, so a reload does not cover rows already on screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mPinPoinAdapter == null || mPinPoinAdapter.getItemCount() == 0) {
			if (loadingView != null) {
				loadingView.showLoadUi(true);
			}
		}
		myHttpClient.getPinPointList(projectId);
	}

	/**
	 * ITEM_RANAME opens the project rename dialog with the current project name. ITEM_DELETE asks
	 * for confirmation and then requests deletion of the pinpoint at the recorded position. The
	 * superclass result is returned in both cases.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position the adapter recorded for the open context menu, captured as final for the
		// confirm callback.
		final int position = mPinPoinAdapter.getPosition();
		switch (item.getItemId()) {
			case ITEM_RANAME:
				showProjectRenameDialog(currProjectData.getProjectName());
				break;
			case ITEM_DELETE:
				new MaterialDialog.Builder(this)
				.title(R.string.notification)
				.content(R.string.confirmdelete)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The pinpoint id is looked up only when the user confirms, using the
						// captured position; the language string is sent with the request.
						myHttpClient.DeletePinPoint(projectId, mPinPoinAdapter
										.getData().get(position).getPinpointId(),
								getString(R.string.language));
						deletePinPointPos = -1;
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
					}
				}).build().show();
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * A null reply skips all branches. The loading view is hidden at the end whatever the type or
	 * outcome.
	 */
	@Override
	public void RequestSuccess(Object obj, int type) {
		if (obj != null) {
			if (type == AppConfig.HTTP_GET_PINPOINT_LIST) {
				try {
					ProjectDetailsResponseVO vo = JsonParseUtil.BaseJsonParse(obj,
							ProjectDetailsResponseVO.class);
					// Status "1" fills the screen. Status "5" shows the noPinPoint toast, opens
					// AddPointActivity and closes this screen. Other statuses leave the screen
					// unchanged, and parse errors are printed while the current data stays.
					if (vo.getStatus().equals("1")) {
						InitData(vo);

					} else if (vo.getStatus().equals("5")) {
						ToastUtil.showShortToast(R.string.noPinPoint);
						// 跳转到添加pinpoint界面
						Intent intent = new Intent(ProjectDetailsActivity.this,
								AddPointActivity.class);
						intent.putExtra("projectId", projectId);
						intent.putExtra("MemberBelong", currProjectData.getMemberBelong());
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type == AppConfig.HTTP_DELETE_PROJECT) {
				try {
					SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					if (data != null) {
						// Delete outcomes by status: "3" shows a dialog with the contactDelete
						// message and stays. "2" and "1" show the personal or company success
						// toast and close. "-3" shows the delete error. Any other status, or no
						// parsed data, shows the unstable-network toast.
						if (data.getStatus().equals("3")) {
							new MaterialDialog.Builder(ProjectDetailsActivity.this)
							.title(R.string.notification)
							.content(R.string.contactDelete)
							.positiveText(R.string.ok)
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									dialog.dismiss();
								}
							}).show();
						} else if (data.getStatus().equals("2")) {
							ToastUtil.showShortToast(R.string.deletePersonslProjectSucess);
							finish();
						} else if (data.getStatus().equals("1")) {
							ToastUtil.showShortToast(R.string.DeleteCompanyProjectSucess);
							finish();
						} else if (data.getStatus().equals("-3")) {
							ToastUtil.showShortToast(R.string.DeleteProjectError);
						} else {
							ToastUtil.showShortToast(R.string.NetworkUnstable);
						}
					} else {
						ToastUtil.showShortToast(R.string.NetworkUnstable);
					}
				} catch (Exception e) {
				}

			} else if (type == AppConfig.HTTP_RENAME_PROJECT) {
				try {
					SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					// On success the title comes from the rename dialog's input as it currently
					// reads, not from the reply. Status "4" shows the name error.
					if (data != null && data.isSuc()) {
						ToastUtil.showShortToast(R.string.actionsucceed);
						setActionBarTitle(renameInput.getText().toString());
					} else if (data != null && "4".equals(data.getStatus())) {
						ToastUtil.showShortToast(R.string.ChangePeojectNameError);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type == AppConfig.HTTP_RENAME_PROJECT) {
				try {
					SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj,
							SimpleResponseVO.class);
					if (data != null && data.isSuc()) {
						ToastUtil.showShortToast(R.string.changeSuc);
						setActionBarTitle(renameInput.getText().toString());
					} else if (data.getStatus().equals("4")) {
						ToastUtil.showShortToast(R.string.ChangePeojectNameError);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type == AppConfig.HTTP_EXIT_PROJECT) {
				// Leaving the project closes the screen only on success; other replies change
				// nothing.
				try {
					SimpleResponseVO data = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					if (data != null && data.isSuc()) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (loadingView != null) {
			loadingView.showLoadUi(false);
		}
	}

	/**
	 * Keeps the superclass handling and also hides the loading view, so it does not stay up after
	 * an error.
	 */
	@Override
	public void RequestFailed(int code) {
		super.RequestFailed(code);
		if (loadingView != null) {
			loadingView.showLoadUi(false);
		}
	}

	/**
	 * Fills the header from the reply's project info, updates the counts, starts a background save
	 * and hands both lists to the adapters. The reply's project name replaces the action bar
	 * title.
	 */
	private void InitData(ProjectDetailsResponseVO data) {
		setActionBarTitle(data.getResult().getProjectInfo().getProjectName());
		// Without a company name the whole company and supervisor block is hidden. Otherwise each
		// text is its label resource followed by the value, with a space only before the email.
		if (StringUtils.isEmpty(data.getResult().getProjectInfo().getCompanyName())) {
			projectDetailProjectInfoLayout.setVisibility(View.GONE);
		} else {
			projectDetailProjectInfoLayout.setVisibility(View.VISIBLE);
			projectDetailCompanyName.setText(ProjectDetailsActivity.this.getString(R.string.companyname) + data.getResult().getProjectInfo().getCompanyName());
			projectDetailSupervisorName.setText(ProjectDetailsActivity.this.getString(R.string.monitor_name) + data.getResult().getProjectInfo().getSupervisorName());
			projectDetailSupervisorEmail.setText(ProjectDetailsActivity.this.getString(R.string.ResponsiveEmail) + " " + data.getResult().getProjectInfo().getSupervisorEmail());

			projectDetailEditSupervisorLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProjectDetailsActivity.this, ChangeResponsiveActivity.class);
					intent.putExtra("projectId", projectId);
					startActivity(intent);
				}
			});
		}
		// The counts are the list sizes formatted into PinPointSize and PeopleSize; a reply with 3
		// pinpoints and 5 members passes 3 and 5.
		projectDetailPinpointNum.setText(ProjectDetailsActivity.this.getString(R.string.PinPointSize, data.getResult().getPinpointList().size()));
		projectDetailMembersNum.setText(ProjectDetailsActivity.this.getString(R.string.PeopleSize, data.getResult().getProjectMember().size()));

		// A save starts only when none is pending. While one still runs, a later reply updates the
		// lists on screen but is not written to the database.
		if (mTask == null) {
			mTask = new InitDataTask();
			mTask.execute(data);
		}
		// Each adapter receives the reply's list and is told that the whole data set changed.
		mPinPoinAdapter.setData(data.getResult().getPinpointList());
		mPinPoinAdapter.notifyDataSetChanged();

		mMembersAdapter.setData(data.getResult().getProjectMember());
		mMembersAdapter.notifyDataSetChanged();

	}

	/**
	 * Both overrides return true, answering BaseActivity's queries for a back button and a right
	 * image button; initCurrentActionBar sets that image's icon and click.
	 */
	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected boolean hasRightImgBtn() {
		return true;
	}

	/**
	 * Writes the whole reply to the database off the main thread. onPostExecute runs on the main
	 * thread and clears mTask, which lets the next InitData start another save.
	 */
	private class InitDataTask extends AsyncTask<ProjectDetailsResponseVO, Void, Void> {
		@Override
		protected Void doInBackground(ProjectDetailsResponseVO... params) {
			dbHelper.saveProjectDetailsData(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mTask = null;
		}
	}

	/**
	 * 显示更改项目dialog
	 */
	private void showProjectRenameDialog(String projectName) {
		// The dialog and renameInput are created only on the first call, so projectName fills the
		// input only then. Later calls show the same dialog with whatever text it last held.
		// autoDismiss(false) keeps it open when validation fails.
		if (mRenameDialog == null) {
			mRenameDialog = new MaterialDialog.Builder(this).title(R.string.rename).customView(R.layout.dialog_rename, true).autoDismiss(false).positiveText(R.string.ok).negativeText(R.string.cancel)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
							// The trimmed text is checked. An empty result, for example from "
							// ", shows contextIsEmpty, and a StringUtils.getLength value above 20
							// shows MaxChar20. Otherwise the rename request is sent and the dialog
							// closes.
							String nameStr = renameInput.getText().toString().trim();

							if (nameStr.equals("")) {
								renameInput.setError(ProjectDetailsActivity.this.getString(R.string.contextIsEmpty));
							} else if (StringUtils.getLength(nameStr) > 20) {
								renameInput.setError(ProjectDetailsActivity.this.getString(R.string.MaxChar20));
							} else {
								myHttpClient.updateProject(projectId, nameStr);
								materialDialog.dismiss();
							}
						}
					}).onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
							materialDialog.dismiss();
						}
					}).build();
			renameInput = (MaterialEditText) mRenameDialog.getCustomView().findViewById(R.id.dialog_renameInput_ed);
			renameInput.setText(projectName);
			// Puts the cursor after the prefilled name.
			renameInput.setSelection(projectName.length());
		}
		mRenameDialog.show();
	}

	/**
	 * A new sheet view and dialog are built on every call, pinned to the bottom at full width.
	 * Rename, invite and delete-with-confirmation are the defaults, and the team status adjusts
	 * them at the end.
	 */
	public void openBottomSheet() {
		View view = getLayoutInflater().inflate(R.layout.layout_bottom_sheet,
				null);
		TextView renamebtn = (TextView) view
				.findViewById(R.id.bottom_sheet_btn1);
		TextView inviteUser = (TextView) view
				.findViewById(R.id.bottom_sheet_btn2);
		TextView deleteBtn = (TextView) view
				.findViewById(R.id.bottom_sheet_btn3);
		TextView cancelBtn = (TextView) view
				.findViewById(R.id.bottom_sheet_cancel);

		final Dialog mBottomSheetDialog = new Dialog(this,
				R.style.MaterialDialogSheet);
		mBottomSheetDialog.setContentView(view);
		mBottomSheetDialog.setCancelable(true);
		mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
		mBottomSheetDialog.show();
		renamebtn.setText(R.string.editprojectname);
		renamebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProjectRenameDialog(currProjectData.getProjectName());
				mBottomSheetDialog.dismiss();
			}
		});
		inviteUser.setText(R.string.inviteTeamMates);
		inviteUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBottomSheetDialog.dismiss();
				Intent intent = new Intent(ProjectDetailsActivity.this,
						MassAddActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("Activity",
						"ProjectDetailsActivity");
				startActivity(intent);
			}
		});
		deleteBtn.setText(R.string.deleteProject);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBottomSheetDialog.dismiss();
				// Deletion needs a second confirmation. The request carries the team status,
				// member-belong value and language string.
				new MaterialDialog.Builder(ProjectDetailsActivity.this)
				.title(R.string.confirmdelete)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
						materialDialog.dismiss();
					}
				}).onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
						materialDialog.dismiss();
						myHttpClient
						.DeleteProject(
								projectId,
								currProjectData.getTeamStatus(),
								currProjectData.getMemberBelong(),
								getResources().getString(
										R.string.language));
					}
				}).show();

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBottomSheetDialog.dismiss();
			}
		});
		// Status "1" hides rename and invite and turns the third button into an immediate exit.
		// Status "3" keeps rename and invite but also swaps delete for exit. Any other status, or
		// none, keeps the delete flow. The exit listener replaces the delete listener set above
		// and sends its request without a confirmation dialog.
		if (currProjectData != null && currProjectData.getTeamStatus() != null) {
			if (currProjectData.getTeamStatus().equals("1")) {
				renamebtn.setVisibility(View.GONE);
				inviteUser.setVisibility(View.GONE);
				deleteBtn.setText(R.string.exitProject);
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myHttpClient.ExitProject(projectId);
						mBottomSheetDialog.dismiss();
					}
				});
			} else if (currProjectData.getTeamStatus().equals("3")) {
				deleteBtn.setText(R.string.exitProject);
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myHttpClient.ExitProject(projectId);
						mBottomSheetDialog.dismiss();
					}
				});
			}
		}
	}
}
