/*
 * Lets the user choose which project points a team member handles, in one of three modes chosen by
 * the intent's task extra. For "assign" and "Reassign" the rows come from the local database and
 * are drawn by showPoint. The boxes the user ticks are collected in pointList and returned to
 * MassAddActivity inside the member list. For "Edit" the project's and the member's points are
 * fetched from the server, and RequestSuccess draws them with showPointChange. Its check boxes
 * keep userPinPointList and unSelePinPointList in step, and the finish button sends both lists.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.activity.ProjectDetailsActivity;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.SimpleResponseVO;
import me.ppoint.android.net.response.model.ProjectPinPointListPOJO;

public class DivPointActivity extends BaseActivity {
    @Bind(R.id.list_point)
    LinearLayout listPoint;
    @Bind(R.id.meme_name)
    TextView memeName;
    /**
     * The member being built or rebuilt; its point list is set to pointList only when finish is
     * tapped, and its name comes from the intent (assign) or from the replaced entry (Reassign).
     */
    private InviteMember InMember = new InviteMember();
    /**
     * Points ticked in the assign modes; showPoint's listeners add to it and remove from it, so it
     * must be non-null before any box is touched.
     */
    ArrayList<InviteMember.Point> pointList;
    ArrayList<InviteMember> MemList;
    /**
     * Points to pre-tick in showPoint; it stays null in assign mode, so nothing starts checked
     * there.
     */
    ArrayList<InviteMember.Point> pointsSelected;
    /**
     * Rows drawn by showPoint and showPointChange: the project's points from the local database,
     * replaced in Edit mode by the server's full list before drawing.
     */
    ArrayList<ProjectPinPointListPOJO> getpointList;
    ArrayList<ProjectPinPointListPOJO> allPinPointList;
    /**
     * Edit mode: the member's points as returned by the server, then edited in place by the check
     * boxes; the finish button sends nothing while it is still null.
     */
    ArrayList<ProjectPinPointListPOJO> userPinPointList;
    /**
     * Edit mode: project points the member does not hold or has just dropped, sent alongside
     * userPinPointList.
     */
    ArrayList<ProjectPinPointListPOJO> unSelePinPointList;
    ArrayList<ProjectPinPointListPOJO> projectList;
    ArrayList<ProjectPinPointListPOJO> UserList;
    String  projectId;
    String SelectedMemUserID;
    MyHttpClient  myHttpClient;
    private DatabaseService dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_div_point);
        ButterKnife.bind(this);
        initCurrentActionBar();
        myHttpClient=new MyHttpClient(mHandler);
        // Read before the database query, because it is the key for the project's points.
        projectId = getIntent().getStringExtra("projectId");
        dbHelper=new DatabaseService(this);
        // Loaded for every task; in Edit mode the server reply later replaces it.
        getpointList=(ArrayList<ProjectPinPointListPOJO>)dbHelper.getPinPointListData(projectId);
        Intent i = getIntent();
        String task = i.getStringExtra("task");
        // Member list handed back and forth with MassAddActivity: assign appends one entry,
        // Reassign replaces one in place.
        MemList =(ArrayList<InviteMember>) i.getSerializableExtra("MemList");
        // Calling equalsIgnoreCase on the literal means a missing task extra matches no branch
        // instead of throwing.
        if("assign".equalsIgnoreCase(task)){
            String memnName = getIntent().getStringExtra("etInvite");
            memeName.setText(memnName);
            InMember.setName(memnName);
            pointList = new ArrayList<>();
            // pointsSelected is still null here, so every row starts unticked.
            showPoint(pointsSelected);
            TextView finish=getActionBarRightText();
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InMember.setPointList(pointList);
                      // A member is added only when at least one point is ticked; otherwise a
                      // toast asks for points and the screen stays open.
                      if(InMember.getPointList().size()==0){
                          ToastUtil.showShortToast("您尚未添加沟通要点！");
                      }else {
                          // The new member goes to the end of the list, and the whole list, new
                          // member included, travels to MassAddActivity as an extra.
                          MemList.add(InMember);
                          Intent AssignIntent = new Intent(DivPointActivity.this, MassAddActivity.class);
                          AssignIntent.putExtra("projectId", projectId);
                          AssignIntent.putExtra("MemList", MemList);
                          AssignIntent.putExtra("Activity", "DivPointActivity");
                          startActivity(AssignIntent);
                          InMember = null;
                          pointsSelected = null;
                          pointList = null;
                          finish();
                      }
                }
            });

        }else if("Reassign".equalsIgnoreCase(task)){
            MemList =(ArrayList<InviteMember>) i.getSerializableExtra("MemList");
            // Without the extra this defaults to 0, the first member.
            final int position= getIntent().getIntExtra("position", 0);
            pointsSelected = MemList.get(position).getPointList();
            // pointList is the same list object as the member's own point list, so it already
            // holds the pre-ticked points and every tick or untick edits that list directly.
            pointList=pointsSelected;
            showPoint(pointsSelected);
            TextView finish=getActionBarRightText();
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InMember.setPointList(pointList);
                    if(InMember.getPointList().size()==0){
                        ToastUtil.showShortToast("您尚未添加沟通要点！");
                    }else {
                        // The old name is kept and the entry is swapped at the same index, so the
                        // member keeps its place; with position 2 in [A, B, C, D], the rebuilt C
                        // stays third.
                        InMember.setName(MemList.get(position).getName());
                        MemList.remove(position);
                        MemList.add(position, InMember);
                        Intent AssignIntent = new Intent(DivPointActivity.this, MassAddActivity.class);
                        AssignIntent.putExtra("projectId", projectId);
                        AssignIntent.putExtra("MemList", MemList);
                        AssignIntent.putExtra("Activity", "DivPointActivity");

                        startActivity(AssignIntent);
                        InMember = null;
                        pointsSelected = null;
                        pointList = null;
                        finish();
                    }
                }
            });
        }else if("Edit".equalsIgnoreCase(task)) {
           SelectedMemUserID= getIntent().getStringExtra("SelectedMemUserID");
            String userId=getIntent().getStringExtra("SelectedMemUserID");
            // Read again into a local of the same name, which the click listener below captures.
            String projectId = getIntent().getStringExtra("projectId");
            // Rows are drawn only when the reply reaches RequestSuccess; until then the list is
            // empty.
            myHttpClient.getUserPoints(projectId, userId);
            TextView finish=getActionBarRightText();
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the member's remaining and removed points; the reply arrives as type
                    // 50, and the lists are dropped once it reports success. Nothing is sent
                    // before the member's points (type 49) have arrived.
                    if (userPinPointList != null) {
                        myHttpClient.confirmChangePinPointMember(projectId,SelectedMemUserID,userPinPointList,unSelePinPointList);
                    }
                }
            });
        }
    }
    /**
     * Sets only the title and the right-hand label; each task branch in onCreate attaches that
     * label's click listener.
     */
    private void initCurrentActionBar(){
        initActionBar(getActionBar());
        setActionBarTitle(getString(R.string.div));
        getActionBarRightText().setText(getString(R.string.finsh));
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
     * unbind runs the binder's unbind, which sets listPoint and memeName to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected TextView getActionBarRightText() {

        return super.getActionBarRightText();
    }
    /**
     * Inflates one point_layout row per entry of getpointList into listPoint, showing the point's
     * name, its member string and a status colour. A row is ticked when its name appears in
     * pointsSelected; matching is by name, not by ID.
     */
    private void showPoint(ArrayList<InviteMember.Point> pointsSelected){

        for(int i=0;i<getpointList.size();i++){
            final LinearLayout item = (LinearLayout) inflateView(R.layout.point_layout);
            CheckBox pointCheck = (CheckBox) item.findViewById(R.id.pointcheckbox);
            final String PointID = getpointList.get(i).getPinpointId();
            final ProjectPinPointListPOJO Point = getpointList.get(i);
            TextView namePoint = (TextView) item.findViewById(R.id.name_point);
            namePoint.setText(Point.getPinpointName());
            TextView nameMember = (TextView) item.findViewById(R.id.name_member);
            String naStr = Point.getMemberStr();
            nameMember.setText(naStr);
            // Rows are ticked before their listener is attached below, so pre-ticked points are
            // not added to pointList a second time.
            if(pointsSelected!=null) {
                for (int j = 0; j < pointsSelected.size(); j++) {
                    if (Point.getPinpointName().equals(pointsSelected.get(j).getName())) {
                        pointCheck.setChecked(true);
                    }
                }
            }
            View viewStuts = item.findViewById(R.id.viewStuts);
            String stuts = Point.getStatus();
            // "-1" is painted red, "0" yellow and "1" green; any other status keeps the layout's
            // own background.
            if ("-1".equals(stuts)) {
                viewStuts.setBackgroundColor(getResources().getColor(R.color.red_project));
            } else if ("0".equals(stuts)) {
                viewStuts.setBackgroundColor(getResources().getColor(R.color.yellow_project));
            } else if ("1".equals(stuts)) {
                viewStuts.setBackgroundColor(getResources().getColor(R.color.green_project));
            }
            pointCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        TextView pointName = (TextView) item.findViewById(R.id.name_point);
                        // Point is an inner class of InviteMember, so a throwaway InviteMember is
                        // created to serve as its outer instance.
                        InviteMember.Point checkedP = new InviteMember().new Point();
                        checkedP.setName(pointName.getText().toString());
                        checkedP.setId(PointID);
                        pointList.add(checkedP);
                    }else{
                       TextView pointName = (TextView) item.findViewById(R.id.name_point);
                        InviteMember.Point checkedP = new InviteMember().new Point();
                        checkedP.setName(pointName.getText().toString());
                        checkedP.setId(PointID);
                        // Unticking removes entries whose name equals the row's name; the ID takes
                        // no part in the match.
                        for(int i=0;i<pointList.size();i++){
                            if(checkedP.getName().equals(pointList.get(i).getName())){
                                pointList.remove(i);
                            }
                        }
                    }
                }
            });
            listPoint.addView(item);
        }
     }
    /**
     * Shows the generic no-network toast after the base handling, whatever the request was.
     */
    @Override
    public void RequestFailed(int code) {
        super.RequestFailed(code);
        ToastUtil.showShortToast(getString(R.string.nonetwork));
    }
    @Override
    public void RequestSuccess(Object obj, int type) {
        if (obj != null) {
            // 49: points of the project and of the selected member
            if (type == AppConfig.HTTP_USERPOINTLIST) {
                try {
                    showProandUsePoints VO = JsonParseUtil.BaseJsonParse(obj, showProandUsePoints.class);
                    if (VO != null) {
                        allPinPointList = VO.getResult().getAllPinPointList();
                        userPinPointList = VO.getResult().getUserPinPointList();
                        // Created before showPointChange runs, because that method adds to it.
                        unSelePinPointList =new ArrayList<>();
                        // Replaced so that showPointChange draws the server's full list rather
                        // than the database copy.
                        getpointList=allPinPointList;
                        showPointChange(userPinPointList);
                        }
                    } catch (Exception e) {
                    // Errors are only logged; if the failure comes before userPinPointList is set,
                    // it stays null and the finish button sends nothing.
                    e.printStackTrace();
                }
            // 50: result of changing the member's points
            } else if (type == AppConfig.CONFIRMCHANGEPOINTS) {
                try {
                    SimpleResponseVO vo = JsonParseUtil.BaseJsonParse(obj, SimpleResponseVO.class);
                    if (vo != null) {
                        // A null status makes the String switch throw, and the catch below only
                        // logs it; statuses other than the three listed do nothing.
                        switch (vo.getStatus()){
                            case "1":
                                // The lists are cleared, then the project details screen opens and
                                // this one closes.
                                userPinPointList=null;
                                allPinPointList=null;
                                unSelePinPointList=null;
                                ToastUtil.showShortToast("更换成功,等待督导确认");
                                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                                intent.putExtra("projectId", projectId);
                                startActivity(intent);
                            finish();
                                break;
                            case "-1":
                                ToastUtil.showShortToast("更换失败，服务器异常");
                                break;
                            case "-2":
                                ToastUtil.showShortToast(getString(R.string.authorized));
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.nonetwork));
        }

    }
    /**
     * Holds the reply's result: the project's full point list and the selected member's points,
     * which RequestSuccess reads through the two getters.
     */
    public class result {
        private ArrayList<ProjectPinPointListPOJO> allPinPointList;
        private ArrayList<ProjectPinPointListPOJO> userPinPointList;
        public ArrayList<ProjectPinPointListPOJO>  getAllPinPointList() {
            return allPinPointList;
        }
        public void setAllPinPointList(ArrayList<ProjectPinPointListPOJO>  allPinPointList) {
            this.allPinPointList = allPinPointList;
        }
        public ArrayList<ProjectPinPointListPOJO>  getUserPinPointList() {
            return userPinPointList;
        }
        public void setUserPinPointList(ArrayList<ProjectPinPointListPOJO>  userPinPointList) {
            this.userPinPointList = userPinPointList;
        }
    }
    /**
     * Top level of the member-points reply; only getResult is read here, and msg and suc are never
     * checked.
     */
    public class showProandUsePoints{
        private result result;
        private String msg;
        private boolean suc;
        public boolean isSuc() {
            return suc;
        }

        public void setSuc(boolean suc) {
            this.suc = suc;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public result getResult() {
            return result;
        }

        public void setResult(result result) {
            this.result = result;
        }
    }

    /**
     * Edit-mode counterpart of showPoint: draws getpointList with the member column hidden, ticks
     * points whose name is in memberPointList and fills unSelePinPointList with the rest. Its
     * listeners then move points between userPinPointList and unSelePinPointList, so both must be
     * non-null before it runs.
     */
    public void showPointChange( ArrayList<ProjectPinPointListPOJO> memberPointList){

        for(int i=0;i<getpointList.size();i++){
            final LinearLayout item = (LinearLayout) inflateView(R.layout.point_layout);
           CheckBox pointCheck = (CheckBox) item.findViewById(R.id.pointcheckbox);
            final String PointID = getpointList.get(i).getPinpointId();
            final ProjectPinPointListPOJO Point = getpointList.get(i);
            TextView namePoint = (TextView) item.findViewById(R.id.name_point);
            namePoint.setText(Point.getPinpointName());
            TextView nameMember = (TextView) item.findViewById(R.id.name_member);
            // INVISIBLE hides the member text but keeps its space in the row.
            nameMember.setVisibility(View.INVISIBLE);
            String naStr = Point.getMemberStr();
            nameMember.setText(naStr);
            // With an empty or null member list the inner loop never runs, so no row is ticked and
            // none is listed as removed.
            if(memberPointList!=null) {
                for (int j = 0; j < memberPointList.size(); j++) {
                    // With member points [A, B] and row C, j=0 misses, and at j=1 (the last index)
                    // C is still unticked, so it is added to unSelePinPointList. Row A is ticked
                    // at j=0 and is skipped at j=1. Ticking happens before the listener is
                    // attached, so userPinPointList gains no duplicates.
                    if (Point.getPinpointName().equals(memberPointList.get(j).getPinpointName())) {
                        pointCheck.setChecked(true);
                        unSelePinPointList.remove(Point);
                    }else if(j==memberPointList.size()-1&&!pointCheck.isChecked()){
                        // Listed as removed once, when no entry of the member's list matches it.
                        unSelePinPointList.add(Point);
                    }
                }
            }
            View viewStuts = item.findViewById(R.id.viewStuts);
            String stuts = Point.getStatus();
            if ("-1".equals(stuts)) {
                viewStuts.setBackgroundColor(getResources().getColor(R.color.red_project));
            } else if ("0".equals(stuts)) {
                viewStuts.setBackgroundColor(getResources().getColor(R.color.yellow_project));
            } else if ("1".equals(stuts)) {
                viewStuts.setBackgroundColor(getResources().getColor(R.color.green_project));
            }
            pointCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking adds a fresh point built from the row's ID and name, and removes
                    // from unSelePinPointList the same row object that was added there earlier.
                    if(isChecked){
                        TextView view = (TextView) item.findViewById(R.id.name_point);
                        ProjectPinPointListPOJO point=new ProjectPinPointListPOJO();
                        point.setPinpointId(PointID);
                        point.setPinpointName(view.getText().toString());
                        userPinPointList.add(point);
                        unSelePinPointList.remove(Point);
                    }else{
                        TextView pointName = (TextView) item.findViewById(R.id.name_point);
                        ProjectPinPointListPOJO checkedP =new  ProjectPinPointListPOJO();
                        checkedP.setPinpointName(pointName.getText().toString());
                        checkedP.setPinpointId(PointID);
                        // Unticking removes the member's entries by name, and each entry removed
                        // also adds the row to unSelePinPointList.
                        for(int i=0;i<userPinPointList.size();i++){
                            if(checkedP.getPinpointName().equals(userPinPointList.get(i).getPinpointName())){
                                userPinPointList.remove(i);
                                unSelePinPointList.add(Point);
                            }
                        }
                    }
                }
            });
            listPoint.addView(item);
        }
    }

}
