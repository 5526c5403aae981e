/*
 * Second step of creating a personal project, where the user picks up to seven pinpoints, either
 * by typing them or by tapping marks loaded from the server, and then submits. onCreate reads the
 * earlier step's values from the intent and requests the mark list; RequestSuccess turns that
 * reply into names in the app's language and builds the tappable tags through initChildViews. Each
 * chosen pinpoint lives twice, as a chip view in listPoint and as a string in pinPointList, and
 * every add or remove path changes both. Tapping the action bar's right text sends addProject, and
 * a successful reply stores the project locally, opens its details and closes the stacked
 * activities.
 */
package me.ppoint.android.activity.project_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CreatePersonalStep2Activity extends BaseActivity {

    @Bind(R.id.commu_point)
    EditText commuPoint;
    @Bind(R.id.im_point)
    ImageView imPoint;
    @Bind(R.id.flow)
    FlowLayout flow;
    @Bind(R.id.list_point)
    LinearLayout listPoint;
    @Bind(R.id.login_form_sv)
    ScrollView loginFormSv;
    @Bind(R.id.loadingView)
    LoadingDialog loadingView;
    /**
     * Action-bar right text that submits the project; disabled while a create request is pending
     * and re-enabled when any reply or failure arrives.
     */
    TextView finish;
    /**
     * Last typed pinpoint text; overwritten on each addPoint call, so listeners copy it into a
     * local first.
     */
    String addPoint;

    MyHttpClient myHttpClient;

    /**
     * Chosen pinpoint names in chip order, kept in step with listPoint's children; checked
     * ignoring case to refuse duplicates and sent as the pinpoints of addProject.
     */
    ArrayList<String> pinPointList = new ArrayList<String>();

    /**
     * Display names of the server marks, one per entry of Marks in the same order; null until a
     * mark reply with status "1" arrives.
     */
    private String[] mNames;

    /**
     * Marks as returned by the server; replaced wholesale on a successful mark reply.
     */
    private ArrayList<PinPointMarkPOJO> Marks = new ArrayList<PinPointMarkPOJO>();

    DatabaseService databaseService;

    /**
     * Values from the first step; these defaults are replaced in onCreate by getStringExtra, which
     * returns null when an extra is absent.
     */
    private String projectName = "";
    private String inviteEmail = "";
    private String privateMsg = "";
    private ArrayList<String> ccEmail;

    /**
     * Order matters: the layout must be set before ButterKnife.bind looks up the views, and the
     * views must be bound before loadingView and listPoint are used below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCurrentActionBar();
        setContentView(R.layout.activity_create_personal_step2);
        ButterKnife.bind(this);
        databaseService = new DatabaseService(this);//创建对象
        ActivityUtil.getActivityUtil().addActivity(this);// 把该页面添加到activity堆栈
        finish = getActionBarRightText();
        projectName = getIntent().getStringExtra("projectName");
        inviteEmail = getIntent().getStringExtra("inviteEmail");
        privateMsg = getIntent().getStringExtra("privateMsg");
        ccEmail = getIntent().getStringArrayListExtra("ccEmail");
        // The client is built with the activity's handler before the mark request goes out; the
        // reply is handled in RequestSuccess under HTTP_PINPOINT_MARKS while the loader is shown.
        myHttpClient = new MyHttpClient(mHandler);
        myHttpClient.getPinPointMark();
        loadingView.showLoadUi(true);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs at least one chip; the check counts listPoint's children, which
                // track the entries of pinPointList.
                if (listPoint.getChildCount() == 0) {
                    ToastUtil.showLongToast(getResources().getString(R.string.point_mpty));
                } else {
                    // Disabling the button keeps a second tap from sending another create request
                    // before the reply arrives.
                    finish.setEnabled(false);
                    loadingView.showLoadUi(true);
                    myHttpClient.addProject(projectName, "0", "", "", "", inviteEmail, privateMsg, pinPointList, ccEmail,
                            getResources().getString(R.string.language));
                }
            }
        });
    }

    /**
     * Sets the title and the right-hand text that onCreate then uses as the finish button.
     */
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

    /**
     * Click handler that adds the typed pinpoint as a chip. Text is refused when the StringUtils
     * check finds it empty or holding special characters, or when it matches a chosen pinpoint
     * ignoring case, so "Design" is refused while "design" is listed.
     */
    public void addPoint(View view) {
        addPoint = commuPoint.getText().toString();
        if (StringUtils.isContainsSpecialCharorEmpty(addPoint)) {
            ToastUtil.showShortToast(getResources().getString(R.string.EmptyPinPoint));
            return;
        }
        for (int j = 0; j < pinPointList.size(); j++) {
            if (addPoint.equalsIgnoreCase(pinPointList.get(j))) {
                ToastUtil.showLongToast(getResources().getString(R.string.samepoint));
                return;
            }
        }
        // At most seven chips: with six present the seventh is added, with seven the noMore7 toast
        // is shown and nothing changes.
        if (listPoint.getChildCount() < 7) {
            final LinearLayout addP = (LinearLayout) inflateView(R.layout.add_linearlayout);
            // Copy of the text for the delete listener, since the addPoint field changes on the
            // next call; remove(Object) matches by exact equals, which finds this entry because
            // duplicates were refused ignoring case.
            final String point = addPoint;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // Only a 10dp top margin, converted to pixels, separates stacked chips.
            lp.setMargins((int) TDevice.dpToPixel(0), (int) TDevice.dpToPixel(10), (int) TDevice.dpToPixel(0), (int) TDevice.dpToPixel(0));
            TextView textEmail = (TextView) addP.findViewById(R.id.text_add);
            ImageView imdele = (ImageView) addP.findViewById(R.id.im_delete_cc);
            textEmail.setText(addPoint);
            textEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_highlight));
            imdele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPoint.removeView(addP);
                    pinPointList.remove(point);
                }
            });
            listPoint.addView(addP, lp);
            // The string is added together with the chip so the two lists keep the same length and
            // order.
            pinPointList.add(addPoint);
            // Clearing the input readies it for the next pinpoint; the text is already held in
            // pinPointList.
            commuPoint.setText("");
            listPoint.invalidate();//对listpoint刷新
        } else {
            ToastUtil.showShortToast(getResources().getString(R.string.noMore7));
        }
    }


    /**
     * Builds one tappable tag in flow per entry of mNames, so it must run only after mNames is
     * set. Each tag gets its own chip, inflated once here and reused every time that mark is
     * chosen, and the check image's visibility records whether the mark is currently chosen.
     */
    private void initChildViews() {
        for (int i = 0; i < mNames.length; i++) {
            // Fixed tag height of 100 pixels, since LayoutParams take raw pixels, not dp.
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            // Final copy so the click listeners below keep this mark's name after the loop moves
            // on.
            final String mark = mNames[i];
            View view = LayoutInflater.from(this).inflate(R.layout.project_marks, null);
            TextView markText = (TextView) view.findViewById(R.id.marks);
            markText.setText(mark);
            final ImageView image = (ImageView) view.findViewById(R.id.is_chose);

            final LinearLayout addP = (LinearLayout) inflateView(R.layout.add_linearlayout);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.setMargins((int) TDevice.dpToPixel(0), (int) TDevice.dpToPixel(10), (int) TDevice.dpToPixel(3), (int) TDevice.dpToPixel(0));
            TextView addText = (TextView) addP.findViewById(R.id.text_add);
            final ImageView imdele = (ImageView) addP.findViewById(R.id.im_delete_cc);
            addText.setText(mNames[i]);
            addText.setBackgroundDrawable(getResources().getDrawable(R.drawable.creat_highlight));

            markText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // INVISIBLE means not chosen: a tap adds the chip when there is room and no
                    // same-named pinpoint, which may have been typed by hand; VISIBLE means
                    // chosen, and a tap removes it.
                    if (image.getVisibility() == View.INVISIBLE) {
                        if (listPoint.getChildCount() < 7) {//小于7个可以继续添加
                            for (int j = 0; j < pinPointList.size(); j++) {
                                if (mark.equalsIgnoreCase(pinPointList.get(j))) {
                                    ToastUtil.showLongToast(getResources().getString(R.string.samepoint));
                                    return;
                                }
                            }
                            image.setVisibility(View.VISIBLE);
                            listPoint.addView(addP, lp);
                            pinPointList.add(mark);

                            // Deleting the chip also hides the check image, returning the tag to
                            // the unchosen state so it can be tapped again.
                            imdele.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listPoint.removeView(addP);
                                    pinPointList.remove(mark);
                                    image.setVisibility(View.INVISIBLE);
                                }
                            });
                        } else {
                            ToastUtil.showShortToast(getResources().getString(R.string.noMore7));
                        }
                    } else if (image.getVisibility() == View.VISIBLE) {
                        // Undoes the add above: hides the check, drops the chip and removes the
                        // name from the list.
                        image.setVisibility(View.INVISIBLE);
                        listPoint.removeView(addP);
                        pinPointList.remove(mark);

                    }

                }

            });
            // Each tag view is added to flow even when unchosen; only the chip moves in and out of
            // listPoint.
            view.setLayoutParams(params);
            flow.addView(view);
        }
    }


    /**
     * Restores the finish button and hides the loader so the user can retry after a failed
     * request.
     */
    @Override
    public void RequestFailed(int stateCode) {
        super.RequestFailed(stateCode);
        finish.setEnabled(true);
        loadingView.showLoadUi(false);
    }

    /**
     * Every reply first re-enables finish and hides the loader, then is dispatched on methodType;
     * a null body is shown as a network problem, and a parse error is printed and dropped with the
     * UI already restored.
     */
    @Override
    public void RequestSuccess(Object obj, int methodType) {
        finish.setEnabled(true);
        loadingView.showLoadUi(false);
        if (obj != null) {
            if (methodType == AppConfig.HTTP_PINPOINT_MARKS) {
                PinPiontMarkResponseVO vo;
                try {
                    vo = JsonParseUtil.BaseJsonParse(obj, PinPiontMarkResponseVO.class);
                    if (vo != null) {
                        // Status "1" carries the mark list; any other status shows the nonetwork
                        // toast and builds no tags.
                        if (vo.getStatus().equals("1")) {// 1 为获取数据成功
                            Marks = vo.getResult();
                            ArrayList<String> names = new ArrayList<String>();
                            // Names come from the Chinese field when the language resource is "zh"
                            // and from the English field otherwise, one name per mark in the same
                            // order.
                            if ("zh".equalsIgnoreCase(getString(R.string.language))) {
                                for (int i = 0; i < Marks.size(); i++) {
                                    names.add(Marks.get(i).getChName());
                                }
                            } else {
                                for (int i = 0; i < Marks.size(); i++) {
                                    names.add(Marks.get(i).getEnName());
                                }
                            }
                            // The array is sized from the list so initChildViews can index every
                            // mark.
                            mNames = names.toArray(new String[names.size()]);
                            loadingView.showLoadUi(false);
                            initChildViews();
                        } else if (vo.getStatus().equals("0")) {// 0 为获取数据失败
                            ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
                        } else {
                            ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (methodType == AppConfig.HTTP_CREATE_PROJECT) {//9 为创建项目请求，判断创建前的填写的信息是否正确
                SimpleResponseVO vo;
                try {
                    // Reply to addProject, whose status says whether the project was created or
                    // which field was refused.
                    vo = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (vo != null) {
                        String status = vo.getStatus();
                        // The status is the server's verdict on the create request: "1" carries
                        // the new project id, each other listed code maps to one message, and an
                        // unlisted code shows nothing.
                        switch (status) {
                            case "1":
                                String projectid = vo.getResult();
                                Intent intent = new Intent(this, ProjectDetailsActivity.class);//跳转页面
                                intent.putExtra("projectId", projectid);
                                // Stores the new project locally with its name, the same "0"
                                // passed to addProject, and the pinpoint count as a string, e.g.
                                // "3" for three chips.
                                databaseService.saveProjectByCreate(projectid, projectName, "0", pinPointList.size() + "");
                                startActivity(intent);
                                //项目创建成功之后结束堆栈中的activity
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
                }
            }
        } else {
            ToastUtil.showShortToast(getResources().getString(R.string.nonetwork));
        }
    }


    /**
     * The loader is released before unbind, because unbind sets loadingView and the other bound
     * fields to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingView.release();
        ButterKnife.unbind(this);
    }

}
