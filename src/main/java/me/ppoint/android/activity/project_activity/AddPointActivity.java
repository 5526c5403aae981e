/*
 * Builds a batch of new pinpoints for one project and submits it. A point can be typed in, or
 * chosen from mark names that the server returns. onCreate requests the marks and reads the
 * project's stored pinpoints from the local database, which fill the lists used for duplicate and
 * count checks. addPoint and taps on the mark chips add rows to listPoint and names to
 * pinPointList, and each row's delete icon undoes both. The finish button sends pinPointList, and
 * RequestSuccess and RequestFailed handle the replies, told apart by request type.
 */
package me.ppoint.android.activity.project_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.TDevice;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.PinPiontMarkResponseVO;
import me.ppoint.android.net.response.SimpleResponseVO;
import me.ppoint.android.net.response.model.PinPointMarkPOJO;
import me.ppoint.android.net.response.model.ProjectPinPointListPOJO;
import me.ppoint.android.widget.LoadingDialog;

public class AddPointActivity extends BaseActivity {
	
	@Bind(R.id.commu_point)
	EditText commuPoint;
	@Bind(R.id.im_point)
	ImageView imPoint;
	@Bind(R.id.flow)
	FlowLayout flow;
	@Bind(R.id.list_point)
	LinearLayout listPoint;
	@Bind(R.id.loadingView)
	LoadingDialog loadingView;
	/**
	 * Holds mark names in the display language. RequestSuccess sets it before initChildViews reads
	 * it, and it stays null until then.
	 */
	private String[] mNames;
	private String projectName = "";
	private String inviteEmail = "";
	private String privateMsg = "";
	private ArrayList<PinPointMarkPOJO> Marks = new ArrayList<PinPointMarkPOJO>();
	private ArrayList<String> ccEmail;

	/**
	 * Names waiting to be submitted, kept in step with the rows of listPoint: every add puts in
	 * one row and one name, and every delete takes out both.
	 */
	ArrayList<String> pinPointList = new ArrayList<String>();
	/**
	 * Names of stored pinpoints whose status is not "1". The limit checks count these, and adds
	 * made on this screen never grow the list.
	 */
	ArrayList<String> changeLoaclList = new ArrayList<String>();
	/**
	 * The part of changeLoaclList created by this member's side (memeberBelong). Its size is
	 * checked against the per-side limit.
	 */
	ArrayList<String> teamCommitedPoint = new ArrayList<String>();

	MyHttpClient myHttpClient;// 网络请求
	String projectId;
	String memeberBelong;
	String addPoint;
	private DatabaseService dbHelper;
	TextView finish;//完成按钮

	// 要点集合
	ArrayList<ProjectPinPointListPOJO> getpointList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCurrentActionBar();
		setContentView(R.layout.activity_add_point);
		ButterKnife.bind(this);
		// Taken after initCurrentActionBar has set the right-hand text, so this is the labelled
		// finish button.
		finish=getActionBarRightText();
		myHttpClient = new MyHttpClient(mHandler);
		// The marks reply comes back through mHandler and is handled in RequestSuccess under
		// HTTP_PINPOINT_MARKS. The loading view stays up until that reply or a failure.
		myHttpClient.getPinPointMark();
		loadingView.showLoadUi(true);
		projectId = getIntent().getStringExtra("projectId");
		memeberBelong = getIntent().getStringExtra("MemberBelong");
		dbHelper = new DatabaseService(AddPointActivity.this);
		getpointList = (ArrayList<ProjectPinPointListPOJO>) dbHelper.getPinPointListData(projectId);
		for (int i = 0; i < getpointList.size(); i++) {
			// Comparisons ignore case, so a status of "1" or any case of it removes the pinpoint
			// from both local lists.
			if (!"1".equalsIgnoreCase(getpointList.get(i).getStatus())) {

				changeLoaclList.add(getpointList.get(i).getPinpointName());
				if (memeberBelong.equalsIgnoreCase(getpointList.get(i)
						.getCreateSide())) {
					teamCommitedPoint.add(getpointList.get(i)
							.getPinpointName());
				}
			}
		}
		finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submits only when at least one row exists. Disabling the button blocks a second
				// tap until RequestSuccess or RequestFailed enables it again.
				if (listPoint.getChildCount() > 0) {
					finish.setEnabled(false);
					myHttpClient.addPinpoint(projectId, pinPointList);
					loadingView.showLoadUi(true);
				}else{
					ToastUtil.showShortToast(getResources().getString(R.string.EmptyPinPoint));
				}
			}
		});
	}
	
	private void initCurrentActionBar(){
		initActionBar(getActionBar());
		setActionBarTitle(getResources().getString(R.string.addpinpoint));
		getActionBarRightText().setText(getResources().getString(R.string.finsh));
	}
	
	@Override
	protected boolean hasBackButton() {
		return true;
	}
	@Override
	protected boolean hasRightTextBtn() {
		return true;
	}

	/**
	 * Validates the typed text and, if it passes, adds it as a removable row. The checks run in
	 * this order: empty or special characters, already pending, already stored, side limit, side
	 * duplicate, total limit, total duplicate, and then the seven-row cap. The first failing check
	 * shows a toast and stops. Every comparison ignores case, so "Price" is rejected when "price"
	 * is pending.
	 */
	public void addPoint(View v) {
		addPoint = commuPoint.getText().toString();

		if (!StringUtils.isContainsSpecialCharorEmpty(addPoint)) {
			for (int i = 0; i < pinPointList.size(); i++) {
				if (addPoint.equalsIgnoreCase(pinPointList.get(i))) {
					ToastUtil.showLongToast(getResources().getString(
							R.string.samepoint));
					return;
				}
			}
			for (int j = 0; j < getpointList.size(); j++) {
				if (addPoint.equalsIgnoreCase(getpointList.get(j)
						.getPinpointName())) {
					ToastUtil.showLongToast(getResources().getString(
							R.string.samepoint));
					return;
				}
			}
			// A size above 9 means the side already has 10 stored points, so nothing more can be
			// added however few are pending.
			if (teamCommitedPoint.size() > 9) {
				ToastUtil
						.showLongToast("谈完再建新的，别超十条哦");
				return;
			}
			for (int p = 0; p < teamCommitedPoint.size(); p++) {
				if (addPoint.equalsIgnoreCase(teamCommitedPoint.get(p))) {
					ToastUtil.showLongToast(getResources().getString(
							R.string.samepoint));
					return;
				}
			}

			// This counts stored points only. With 16 stored names the add is refused, while with
			// 15 it goes on to the duplicate check.
			if (changeLoaclList.size() > 15) {
				ToastUtil.showLongToast("沟通要点总数大于15个");
				return;
			}
			for (int m = 0; m < changeLoaclList.size(); m++) {
				if (addPoint.equalsIgnoreCase(changeLoaclList.get(m))) {
					ToastUtil.showLongToast(getResources().getString(
							R.string.samepoint));
					return;
				}
			}
			// Allows at most seven rows. At a count of 6 the seventh is added, and at 7 the add is
			// refused.
			if (listPoint.getChildCount() < 7) {
				final LinearLayout addP = (LinearLayout) inflateView(R.layout.add_linearlayout);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				lp.setMargins((int) TDevice.dpToPixel(0),
						(int) TDevice.dpToPixel(10),
						(int) TDevice.dpToPixel(0),
						(int) TDevice.dpToPixel(0));
				final TextView textEmail = (TextView) addP
						.findViewById(R.id.text_add);
				ImageView imdele = (ImageView) addP
						.findViewById(R.id.im_delete_cc);
				textEmail.setText(addPoint);
				textEmail.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.creat_highlight));
				// Copies the text because the addPoint field is overwritten on the next call, and
				// the delete listener must remove this exact string.
				final String point = addPoint;
				imdele.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listPoint.removeView(addP);
						// remove(Object) matches exactly, and the checks above keep
						// case-insensitive duplicates out, so only this name is removed.
						pinPointList.remove(point);
					}
				});
				listPoint.addView(addP, lp);
				pinPointList.add(addPoint);
				commuPoint.setText("");
				listPoint.invalidate();
			} else {
				ToastUtil.showShortToast(getResources().getString(
						R.string.noMore7));
			}
		} else {
			ToastUtil.showLongToast(getResources().getString(
					R.string.point_mpty));
		}
	}

	/**
	 * For each mark name, adds a chip to flow and prepares a matching row. The visibility of the
	 * chip's is_chose image records whether the mark is chosen: INVISIBLE means not chosen, and
	 * VISIBLE means its row is in listPoint.
	 */
	private void initChildViews() {

		for (int i = 0; i < mNames.length; i++) {
			final String mark = mNames[i];
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 100);
			View view = LayoutInflater.from(AddPointActivity.this).inflate(
					R.layout.project_marks, null);
			TextView markText = (TextView) view.findViewById(R.id.marks);
			markText.setText(mark);
			final ImageView image = (ImageView) view
					.findViewById(R.id.is_chose);
			// The row is inflated once per mark, so selecting and deselecting add and remove this
			// same view.
			final LinearLayout addP = (LinearLayout) inflateView(R.layout.add_linearlayout);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					1.0f);
			lp.setMargins((int) TDevice.dpToPixel(0), (int) TDevice.dpToPixel(10), (int) TDevice.dpToPixel(0), (int) TDevice.dpToPixel(0));
			final TextView addText = (TextView) addP.findViewById(R.id.text_add);
			ImageView imdele = (ImageView) addP
					.findViewById(R.id.im_delete_cc);
			addText.setText(mark);
			addText.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_highlight));
			markText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (image.getVisibility() == View.INVISIBLE) {
						// Here the total limit lets a pick go ahead only while changeLoaclList
						// holds at most 13 names. At 14 or more the toast for the total count is
						// shown.
						if (changeLoaclList.size() <= 13) {
							for (int m = 0; m < changeLoaclList.size(); m++) {
								if (mark.equalsIgnoreCase(changeLoaclList
										.get(m))) {
									ToastUtil
											.showLongToast(getResources()
													.getString(
															R.string.samepoint));
									return;
								}
							}
							if (teamCommitedPoint.size() > 9) {
								ToastUtil
										.showLongToast("谈完再建新的，别超十条哦 ");
								return;
							}
							for (int m = 0; m < teamCommitedPoint.size(); m++) {
								if (mark.equalsIgnoreCase(teamCommitedPoint
										.get(m))) {
									ToastUtil
											.showLongToast(getResources()
													.getString(
															R.string.samepoint));
									return;
								}
							}
							for (int m = 0; m < getpointList.size(); m++) {
								if (mark.equalsIgnoreCase(getpointList.get(m)
										.getPinpointName())) {
									ToastUtil
											.showLongToast(getResources()
													.getString(
															R.string.samepoint));
									return;
								}
							}
							// The seven-row cap is checked before the duplicate check against
							// pending names, so at seven rows a duplicate gets the cap message.
							if (listPoint.getChildCount() < 7) {
								for (int m = 0; m < pinPointList.size(); m++) {
									if (mark.equalsIgnoreCase(pinPointList
											.get(m))) {

										ToastUtil
												.showLongToast(getResources()
														.getString(
																R.string.samepoint));
										return;
									}
								}
								if (changeLoaclList != null
										&& changeLoaclList.size() != 0) {
									for (int m = 0; m < changeLoaclList.size(); m++) {
										if (mark.equalsIgnoreCase(changeLoaclList
												.get(m))) {

											ToastUtil
													.showLongToast(getResources()
															.getString(
																	R.string.samepoint));
											return;
										}
									}
								}
								pinPointList.add(mark);

								image.setVisibility(View.VISIBLE);
								listPoint.addView(addP, lp);
								// The delete icon also hides the tick, so the chip shows as not
								// chosen and can be picked again.
								imdele.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										listPoint.removeView(addP);
										pinPointList.remove(mark);
										image.setVisibility(View.INVISIBLE);
									}
								});
							} else {
								ToastUtil.showShortToast(getResources()
										.getString(R.string.noMore7));
							}
						} else {
							ToastUtil.showLongToast("沟通要点总数大于15个");
						}
					} else if (image.getVisibility() == View.VISIBLE) {
						image.setVisibility(View.INVISIBLE);
						pinPointList.remove(mark);
						listPoint.removeView(addP);
					}
				}
			});
			view.setLayoutParams(params);
			flow.addView(view);
		}
	}
	
	@Override
	public void RequestFailed(int code) {
		ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));		
		finish.setEnabled(true);	
		loadingView.showLoadUi(false);
		finish.setTextColor(getResources().getColor(R.color.blue));
		super.RequestFailed(code);
	}
	@Override
	public void RequestSuccess(Object obj, int type) {
		finish.setEnabled(true);
		finish.setTextColor(getResources().getColor(R.color.blue));
		if (obj!=null) {
			if (type==AppConfig.HTTP_PINPOINT_MARKS) {
				try {
					PinPiontMarkResponseVO vo=JsonParseUtil.BaseJsonParse(obj, PinPiontMarkResponseVO.class);
					if (vo!=null) {
						if (vo.getStatus().equals("1")) {
							Marks=vo.getResult();
							ArrayList<String> names = new ArrayList<String>();
							// The language string resource picks the names: "zh" takes the Chinese
							// names and any other value takes the English names, in the server's
							// order.
							if ("zh".equalsIgnoreCase(getString(R.string.language))) {
								for (int i = 0; i < Marks.size(); i++) {
									names.add(Marks.get(i).getChName());
								}
							}else{
								for (int i = 0; i < Marks.size(); i++) {
									names.add(Marks.get(i).getEnName());
								}
							}
							mNames = names.toArray(new String[names.size()]);
							loadingView.showLoadUi(false);
							// Chips are built only after a successful marks reply. If the reply
							// fails or has another status, flow stays empty and only typed points
							// can be added.
							initChildViews();
						}else if (vo.getStatus().equals("0")) {
							ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
							loadingView.showLoadUi(false);
						}else{
							ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
							loadingView.showLoadUi(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (type==AppConfig.HTTP_ADD_PINPOINT) {
				try {
					SimpleResponseVO vo=JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
					if (vo!=null) {
						// Status "1" means the points were saved: it opens ProjectDetailsActivity
						// for the same projectId and closes this screen. Each other listed status
						// shows its message and hides the loading view. A status not listed shows
						// nothing and leaves the loading view as it is.
						switch (vo.getStatus()) {
						case "1":
							ToastUtil.showShortToast(getResources().getString(R.string.ProjectDetail));
							Intent intent=new Intent(AddPointActivity.this,ProjectDetailsActivity.class);
							intent.putExtra("projectId", projectId);
							loadingView.showLoadUi(false);
							startActivity(intent);
							finish();
							break;
						case "2":
							ToastUtil.showShortToast("至少添加一条沟通要点");
							loadingView.showLoadUi(false);
							break;
						case "3":
							ToastUtil.showShortToast("沟通要点不能为空");
							loadingView.showLoadUi(false);
							break;
						case "4":
							ToastUtil.showShortToast("沟通要点含特殊字符");
							loadingView.showLoadUi(false);
							break;
						case "5":
							ToastUtil.showShortToast("权限不足");
							loadingView.showLoadUi(false);
							break;
						case "6":
							ToastUtil.showShortToast("单次创建沟通要点不能超过7条");
							loadingView.showLoadUi(false);
							break;
						case "7":
							ToastUtil.showShortToast("沟通要点已创建");
							loadingView.showLoadUi(false);
							break;
						case "8":
							ToastUtil.showShortToast("单方创建要点不能超过10条");
							loadingView.showLoadUi(false);
							break;
						case "9":
							ToastUtil.showShortToast("沟通要点总数不能超过10条");
							loadingView.showLoadUi(false);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy() so that the loading view releases what it holds when the
		// screen goes away.
		loadingView.release();
	}
}
