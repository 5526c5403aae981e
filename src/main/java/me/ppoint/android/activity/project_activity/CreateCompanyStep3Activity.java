/*
 * Last step of project creation, where the user collects up to seven pin points before submitting
 * the project. On start it requests the server's predefined marks. The marks come back in
 * RequestSuccess, which names them in Chinese or English and shows one selectable chip per mark in
 * the flow layout. Picking a chip, or typing text and calling addPoint, adds a row to ListPoint
 * and its text to pinPointList. Both paths reject duplicates ignoring case. The finish button
 * sends the row texts, plus the earlier steps' data read from the intent extras, to addProject. A
 * successful result saves the project locally and opens its details screen.
 */
package me.ppoint.android.activity.project_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import me.ppoint.android.widget.LoadingDialog;

public class CreateCompanyStep3Activity extends BaseActivity {

	@Bind(R.id.step1)
	ImageView step1;
	@Bind(R.id.line1)
	ImageView line1;
	@Bind(R.id.step2)
	ImageView step2;
	@Bind(R.id.line2)
	ImageView line2;
	@Bind(R.id.step3)
	ImageView step3;
	@Bind(R.id.im_point)
	ImageView imPoint;
	@Bind(R.id.commu_point)
	EditText commuPoint;
	@Bind(R.id.flow)
	FlowLayout flow;
	@Bind(R.id.login_form_sv)
	ScrollView loginFormSv;
	@Bind(R.id.loadingView)
	LoadingDialog loadingView;
	/**
	 * Not bound by ButterKnife; onCreate sets it to the action bar's right text view, and the
	 * request callbacks re-enable it.
	 */
	TextView finish;
	/**
	 * Each child is a LinearLayout whose first child is the TextView holding the point text; the
	 * add paths keep it at seven children at most.
	 */
	@Bind(R.id.list_point)
	LinearLayout ListPoint;
	MyHttpClient myHttpClient;
	DatabaseService databaseService;
	private ArrayList<PinPointMarkPOJO>  Marks=new ArrayList<PinPointMarkPOJO>();
	String addPoint;
	String projectName="";
	String projecttype="";
	String companyName="";
	String supervisorName="";
	String supervisorEmail="";
	String inviteEmail="";
	String privateMsg="";
	ArrayList<String> ccEmailList;
	/**
	 * Holds the texts of the current rows, used for duplicate checks and for the point count saved
	 * after creation; the finish handler builds its own list instead.
	 */
	ArrayList<String> pinPointList=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initCurrentActionBar();
		setContentView(R.layout.activity_create_company_step3);
		// Must follow setContentView so the bound ids exist in the inflated layout.
		ButterKnife.bind(this);
		databaseService = new DatabaseService(this);
		// Registers this screen so finishAll after a successful creation also closes it.
		ActivityUtil.getActivityUtil().addActivity(this);
		finish=getActionBarRightText();
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ListPoint.getChildCount()==0){
					ToastUtil.showLongToast(getResources().getString(R.string.point_mpty));
				}else {
					// Blocks repeat submits while the request runs; RequestSuccess and
					// RequestFailed turn the button back on.
					finish.setEnabled(false);
					// This local list shadows the field and is rebuilt from the rows' text in
					// display order, so it matches what is on screen.
					ArrayList<String> pinPointList = new ArrayList<String>();
					for (int i = 0; i < ListPoint.getChildCount(); i++) {
						LinearLayout item = (LinearLayout) ListPoint.getChildAt(i);
						TextView itemView = (TextView) item.getChildAt(0);
						String inputText = itemView.getText().toString();
						pinPointList.add(inputText);
					}
					projectName = getIntent().getStringExtra("projectName");
					// The project type is always sent as "1", and the same value is saved locally
					// on success.
					projecttype = "1";
					companyName = getIntent().getStringExtra("companyName");
					supervisorName = getIntent().getStringExtra("supervisorName");
					supervisorEmail = getIntent().getStringExtra("supervisorEmail");
					inviteEmail = getIntent().getStringExtra("inviteEmail");
					privateMsg = getIntent().getStringExtra("privateMsg");
					ccEmailList = getIntent().getStringArrayListExtra("ccEmail");
					loadingView.showLoadUi(true);
					myHttpClient.addProject(projectName,
							projecttype,
							companyName,
							supervisorName,
							supervisorEmail,
							inviteEmail,
							privateMsg,
							pinPointList,
							ccEmailList,
							getResources().getString(R.string.language));
				}
			}
		});
		// Created after the click listener is set; the listener only reaches myHttpClient when
		// clicked, by which time this line has run.
		myHttpClient = new MyHttpClient(mHandler);
		// The marks response is handled in RequestSuccess under HTTP_PINPOINT_MARKS, which builds
		// the chips.
		myHttpClient.getPinPointMark();
		loadingView.showLoadUi(true);
	}

	private void initCurrentActionBar() {
		initActionBar(getActionBar());
		setActionBarTitle(getResources().getString(R.string.createProjectTitle));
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingView.release();
		ButterKnife.unbind(this);
	}
	@Override
	protected TextView getActionBarRightText() {
		return super.getActionBarRightText();
	}
	/**
	 * Null until the marks response arrives; initChildViews must only run after RequestSuccess
	 * fills it.
	 */
	private String[] mNames;
	/**
	 * For each mark, this inflates a chip for the flow layout and also builds, once, the row that
	 * selecting the chip adds to ListPoint. Selecting and clearing the chip add and remove that
	 * same row.
	 */
	private void initChildViews() {
		for (final String mark: mNames) {
			// The chip height of 100 is in pixels; the width wraps its text.
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, 100);
			View view = LayoutInflater.from(this).inflate(R.layout.project_marks, null);
			TextView markText = (TextView) view.findViewById(R.id.marks);
			markText.setText(mark);
			final ImageView image=(ImageView)view.findViewById(R.id.is_chose);
			final LinearLayout addP = (LinearLayout) inflateView(R.layout.add_linearlayout);
			LinearLayout.LayoutParams lp =new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// These margins are raw pixels, while addPoint converts its 10 with dpToPixel.
			lp.setMargins(0, 10, 0, 0);
			final TextView addText = (TextView) addP.findViewById(R.id.text_add);
			final ImageView imdele=(ImageView)addP.findViewById(R.id.im_delete_cc);
			addText.setText(mark);
			addText.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_highlight));
			markText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The visibility of the check image is the chip's only selection state.
					if (image.getVisibility()==View.INVISIBLE){
						if (ListPoint.getChildCount()<7){
							// The check is shown before the duplicate scan and hidden again if the
							// scan finds a match.
							image.setVisibility(View.VISIBLE);
							for (int i=0;i<pinPointList.size();i++){
								// The scan ignores case across both typed and chosen points, so
								// after typing "price" the chip "Price" is refused.
								if (mark.equalsIgnoreCase(pinPointList.get(i))){
									ToastUtil.showLongToast(getString(R.string.samepoint));
									image.setVisibility(View.INVISIBLE);
									return;
								}
							}
							ListPoint.addView(addP,lp);
							pinPointList.add(mark);
							// The delete icon on the row also clears the chip's check, keeping
							// chip and row in step.
							imdele.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ListPoint.removeView(addP);
									pinPointList.remove(mark);
									image.setVisibility(View.INVISIBLE);
								}
							});
						}else {
							ToastUtil.showShortToast(getResources().getString(R.string.noMore7));
						}
					}else if (image.getVisibility()==View.VISIBLE){
						image.setVisibility(View.INVISIBLE);
						ListPoint.removeView(addP);
						pinPointList.remove(mark);
					}
				}
			});
			view.setLayoutParams(params);
			flow.addView(view);
		}
	}

	/**
	 * Adds the text typed in commuPoint as a new row. Empty input and an eighth row are refused
	 * with a toast. The row is only added when no existing point matches it ignoring case, and
	 * then the input is cleared.
	 */
	public void addPoint(View view) {
		addPoint = commuPoint.getText().toString();
		if (!StringUtils.isEmpty(addPoint)) {
			if (ListPoint.getChildCount()<7) {
				// Copies the text so the delete listener removes this row's value even after the
				// addPoint field is overwritten by a later call.
				final String point = addPoint;
				final LinearLayout addP = (LinearLayout) inflateView(R.layout.add_linearlayout);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				lp.setMargins((int) TDevice.dpToPixel(0), (int) TDevice.dpToPixel(10), (int) TDevice.dpToPixel(0), (int) TDevice.dpToPixel(0));
				TextView textEmail = (TextView) addP.findViewById(R.id.text_add);
				ImageView imdele=(ImageView)addP.findViewById(R.id.im_delete_cc);
				textEmail.setText(addPoint);
				textEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_highlight));
				// The listener is attached before the duplicate scan; if the scan returns, this
				// row is never added and is simply dropped.
				imdele.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ListPoint.removeView(addP);
						// remove(Object) drops the first entry equal to point, matching case
						// exactly.
						pinPointList.remove(point);
					}
				});
				for (int i=0;i<pinPointList.size();i++){
					if (addPoint.equalsIgnoreCase(pinPointList.get(i))){
						ToastUtil.showLongToast(getString(R.string.samepoint));
						return;
					}
				}
				ListPoint.addView(addP, lp);
				pinPointList.add(addPoint);
				commuPoint.setText("");
				ListPoint.invalidate();
			}else {
				ToastUtil.showShortToast(getResources().getString(R.string.noMore7));
			}
		}else {
			ToastUtil.showShortToast(getResources().getString(R.string.EmptyPinPoint));
		}
	}
	@Override
	public void RequestFailed(int code) {
		super.RequestFailed(code);
		loadingView.showLoadUi(false);
		finish.setEnabled(true);
		finish.setTextColor(getResources().getColor(R.color.blue));
		ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
	}

	@Override
	public void RequestSuccess(Object data, int tag) {
		// Re-enabled for every response, including the marks response.
		finish.setEnabled(true);
		if (data != null) {
			// tag 19: pin point marks list
			if (tag==AppConfig.HTTP_PINPOINT_MARKS){
				try {
					PinPiontMarkResponseVO responseVo = JsonParseUtil.BaseJsonParse(data, PinPiontMarkResponseVO.class);
					if (responseVo != null) {
						if (responseVo.getStatus().equals("1")) {
							Marks=responseVo.getResult();
							ArrayList<String> names=new ArrayList<String>();
							// Chooses Chinese names when the language resource is "zh" and English
							// names otherwise; the order follows the server's list.
							if ("zh".equalsIgnoreCase(getString(R.string.language))) {
								for (int i=0;i<Marks.size();i++){
									names.add(Marks.get(i).getChName());
								}
							}else {
								for (int i=0;i<Marks.size();i++){
									names.add(Marks.get(i).getEnName());
								}
							}
							mNames=names.toArray(new String[names.size()]);
							loadingView.showLoadUi(false);
							initChildViews();
						}else if(responseVo.getStatus().equals("0")){
							ToastUtil.showShortToast(getString(R.string.nonetwork));
							loadingView.showLoadUi(false);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			// tag 9: project creation result, status "1" carries the new project id
			}else if (tag==AppConfig.HTTP_CREATE_PROJECT){
				try {
					SimpleResponseVO responseVO = JsonParseUtil.BaseJsonParse(data, SimpleResponseVO.class);
					if (responseVO != null) {
						String status = responseVO.getStatus();
						// Each status from "2" to "17" shows its own message and hides the loading
						// view; a status not listed here only leaves finish re-enabled.
						switch (status) {
							case "1":
								String projectid = responseVO.getResult();
								Intent intent = new Intent(CreateCompanyStep3Activity.this, ProjectDetailsActivity.class);
								intent.putExtra("projectId", projectid);
								loadingView.showLoadUi(false);
								// The point count is the size of the field list, which mirrors the
								// rows; three rows save "3".
								databaseService.saveProjectByCreate(projectid, projectName ,"1",""+pinPointList.size());
								startActivity(intent);
								// The details screen is started first, then every registered
								// activity is closed, including this one.
								ActivityUtil.getActivityUtil().finishAll();
								ToastUtil.showShortToast(getResources().getString(R.string.ProjectDetail));
								break;
							case "2":
								ToastUtil.showShortToast(getResources().getString(R.string.ProjectNameEmpty));
								loadingView.showLoadUi(false);
								break;
							case "3":
								ToastUtil.showShortToast(getResources().getString(R.string.ProjectNameHasSpecialCharacters));
								loadingView.showLoadUi(false);
								break;
							case "4":
								ToastUtil.showShortToast(getResources().getString(R.string.ProjectTypeError));
								loadingView.showLoadUi(false);
								break;
							case "5":
								// Cases "5" and "7" show fixed literal text rather than a string
								// resource, so they are not localised.
								ToastUtil.showShortToast("公司名称不能为空");
								loadingView.showLoadUi(false);
								break;
							case "6":
								ToastUtil.showShortToast(getResources().getString(R.string.CompanyNameHasSpecialCharacters));
								loadingView.showLoadUi(false);
								break;
							case "7":
								ToastUtil.showShortToast("督导人名称不能为空");
								loadingView.showLoadUi(false);
								break;
							case "8":
								ToastUtil.showShortToast(getResources().getString(R.string.ResponsiveNameHasSpecialCharacters));
								loadingView.showLoadUi(false);
								break;
							case "9":
								ToastUtil.showShortToast(getResources().getString(R.string.emailIsEmpty));
								loadingView.showLoadUi(false);
								break;
							case "10":
								ToastUtil.showShortToast(getResources().getString(R.string.ResponsiveEmailFormatError));
								loadingView.showLoadUi(false);
								break;
							case "11":
								ToastUtil.showShortToast(getResources().getString(R.string.InviteeEmailEmpty));
								loadingView.showLoadUi(false);
								break;
							case "12":
								ToastUtil.showShortToast(getResources().getString(R.string.IncorrectEmailFormatError));
								loadingView.showLoadUi(false);
								break;
							case "13":
								ToastUtil.showShortToast(getResources().getString(R.string.PrivateMessageHasSpecialChar));
								loadingView.showLoadUi(false);
								break;
							case "14":
								ToastUtil.showShortToast(getResources().getString(R.string.ccEmailFromatIncorrect));
								loadingView.showLoadUi(false);
								break;
							case "15":
								ToastUtil.showShortToast(getResources().getString(R.string.PinPointCreateError));
								loadingView.showLoadUi(false);
								break;
							case "16":
								ToastUtil.showShortToast(getResources().getString(R.string.noMore7));
								loadingView.showLoadUi(false);
								break;
							case "17":
								ToastUtil.showShortToast(getResources().getString(R.string.PinPointContainsSpecialCharacters));
								loadingView.showLoadUi(false);
								break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(getResources().getString(R.string.NetworkUnstable));
					loadingView.showLoadUi(false);
				}
			}
		} else {
			ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
			loadingView.showLoadUi(false);
		}
	}
}
