/*
 * Shows the members of one project and opens other screens to add members or edit a member's
 * assignment. onCreate reads the project id and name from the intent. It points the action-bar add
 * text at MassAddActivity, points the search button at a local database lookup by name, and asks
 * MyHttpClient for the project's member list. When RequestSuccess gets that list with status "1",
 * addMembers inflates one row per member into listPeople. Opening a row's context menu stores that
 * member's user id in SelectedMemUserID, and the EDIT item passes it to DivPointActivity.
 */
package me.ppoint.android.activity.multi_mem_manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.ppoint.android.R;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.db.DatabaseService;
import me.ppoint.android.base.BaseActivity;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.response.ProjectMemListResponseVO;
import me.ppoint.android.net.response.model.PinPointMemberPOJO;

/**
 * 多人项目成员管理
 *
 */
public class ManageMemberActivity extends BaseActivity{

	/**
	 * These four fields are filled by the matching view binder when ButterKnife.bind runs, and
	 * nulled in onDestroy.
	 */
	@Bind(R.id.lv)
	ListView lv;
	@Bind(R.id.list_people)
	LinearLayout listPeople;
	@Bind(R.id.input_name)
	EditText inputName;
	@Bind(R.id.search_member)
	ImageButton searchMember;

	/**
	 * Built around mHandler in onCreate and used for the member-list request.
	 */
	MyHttpClient myHttpClient;
	/**
	 * Read from the "projectId" extra and reused for the add screen, the name search, the
	 * member-list request and the edit screen.
	 */
	String projectid;
	String projectName;

	MyAdapter myAdapter;
	/**
	 * Item ids for the row context menu, Menu.FIRST and the id after it. onContextItemSelected
	 * only acts on EDIT.
	 */
	public final int EDIT = Menu.FIRST;
	public final int DELETE = Menu.FIRST + 1;

	/**
	 * Backs MyAdapter. RequestSuccess replaces it with the result list from the response before
	 * drawing rows.
	 */
	private ArrayList<PinPointMemberPOJO> memList = new ArrayList<PinPointMemberPOJO>();
	private ArrayList<InviteMember> members = new ArrayList<InviteMember>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_member);
		// Must follow setContentView so the bound ids resolve in the inflated layout.
		ButterKnife.bind(this);

		//初始化ActionBar
		initCurrentActionBar();

		//Get PinPoint id
		projectid = getIntent().getStringExtra("projectId");
		// Both extras are passed on unchanged to MassAddActivity under the same keys.
		projectName = getIntent().getStringExtra("ProjectName");

		// The adapter keeps this exact list object, not a copy.
		myAdapter = new MyAdapter(this, memList);
		lv.setAdapter(myAdapter);

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_avatar_def)
		.showImageForEmptyUri(R.drawable.img_avatar_def)
		.showImageOnFail(R.drawable.img_avatar_def)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(500)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();

		// initCurrentActionBar has already labelled this view as add; clicking it opens
		// MassAddActivity for the current project.
		TextView addButton = getActionBarRightText();
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManageMemberActivity.this, MassAddActivity.class);
				intent.putExtra("projectId", projectid);
				intent.putExtra("ProjectName", projectName);
				startActivity(intent);
			}
		});

		searchMember.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = inputName.getText().toString();
				// Clears the existing rows first, so the panel shows only the matches and not the
				// earlier list plus the matches.
				listPeople.removeAllViews();
				// The search queries the local DatabaseService and is limited to this project id.
				// The results are wrapped in a new ArrayList and drawn by addMembers.
				addMembers(new ArrayList<PinPointMemberPOJO>(new DatabaseService(ManageMemberActivity.this).searchMemberByName(name, projectid)));
				}

		});

		// The response is handled in RequestSuccess under the AppConfig.HTTP_MEMLIST type, which
		// is what fills listPeople.
		myHttpClient = new MyHttpClient(mHandler);
		myHttpClient.getProjectMemberList(projectid);


	}

	/**
	 * Sets the screen title and the right-hand action-bar label. onCreate later attaches the add
	 * click handler to that same label view.
	 */
	private void initCurrentActionBar(){
		initActionBar(getActionBar());
		setActionBarTitle(getString(R.string.MemberManagement));
		getActionBarRightText().setText(getString(R.string.add));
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
		// Unbinding after super.onDestroy nulls the four bound view fields.
		ButterKnife.unbind(this);
	}


	@Override
	protected TextView getActionBarRightText() {
		return super.getActionBarRightText();
	}



	/**
	 * List adapter for lv. It shows each member's name and side label and reuses row views through
	 * a ViewHolder kept in the view tag.
	 */
	private class MyAdapter extends BaseAdapter {
		private ArrayList<PinPointMemberPOJO> dataArrayList;
		private LayoutInflater mInflater;

		public MyAdapter(Context context, ArrayList<PinPointMemberPOJO> dataArrayList) {

			this.mInflater = LayoutInflater.from(context);
			// Stores the caller's list reference. getCount and getView read that list at call
			// time.
			this.dataArrayList = dataArrayList;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just the positions.
			return position;
		}


		@Override
		public int getCount() {
			return dataArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Fetched before the branch because both the new-row path and the recycled-row path
			// need it.
			PinPointMemberPOJO member = dataArrayList.get(position);

			// A new row is inflated, its views are looked up once into the holder, and its texts
			// are set.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.add_linearlayout, null);
				holder = new ViewHolder();
				holder.circleView = (CircleImageView)convertView.findViewById(R.id.profile_image);

				holder.memName = (TextView)convertView.findViewById(R.id.meme_name);
				holder.memName.setText(member.getUserName());
				holder.team = (TextView)convertView.findViewById(R.id.team);
				((TextView)convertView.findViewById(R.id.meme_name)).setText(dataArrayList.get(position).getUserName());
				// A MemberBelong of "1" shows the own-side label. Any other value, including null,
				// shows the other-side label.
				if("1".equals(dataArrayList.get(position).getMemberBelong())){
					((TextView)convertView.findViewById(R.id.team)).setText("我方成员");
				}else{
					((TextView)convertView.findViewById(R.id.team)).setText("对方成员");
				}
				// Stores the holder in the tag so a recycled row can skip the findViewById
				// lookups.
				convertView.setTag(holder);

			}else {
				// On a recycled row both texts are rewritten, so values from the row's earlier
				// position do not remain.
				holder = (ViewHolder) convertView.getTag();
				holder.memName.setText(dataArrayList.get(position).getUserName());
				if("1".equals(dataArrayList.get(position).getMemberBelong())){
					holder.team.setText("我方成员");
				}else{
					holder.team.setText("对方成员");
				}
			}

			return convertView;
		}

		/**
		 * Caches the views of one row.
		 */
		private final class ViewHolder {
			public TextView memName;
			public TextView team;
			public CircleImageView circleView;


		}

	}

	/**
	 * 功能：加入多个成员到项目
	 * @param result
     */
	public void addMembers(final ArrayList<PinPointMemberPOJO> result) {

		// Appends one member_layout row per entry to listPeople and does not clear the list first.
		// Callers clear it when they want a fresh list, as the search handler does. An empty list
		// adds nothing.
		for(int i=0;i<result.size();i++){
			final PinPointMemberPOJO mem = result.get(i);
			// Kept final so the context-menu listener below can record this row's user id.
			final String UserId = result.get(i).getUserId();
			LinearLayout ll = (LinearLayout) inflateView(R.layout.member_layout);
			CircleImageView view = (CircleImageView) ll.findViewById(R.id.profile_image);
			TextView memName = (TextView) ll.findViewById(R.id.meme_name);
			TextView team = (TextView) ll.findViewById(R.id.team);
			ImageView duty = (ImageView) ll.findViewById(R.id.duty);

			String name = mem.getUserName();
			memName.setText(name);
			// Both sides use the same icon mapping, and only the team label differs. TeamStatus
			// "1" shows wo_du, "2" shows wo_ze, and any other value hides the icon. INVISIBLE
			// keeps the icon's space in the row.
			if("1".equals(mem.getMemberBelong())){
				team.setText("我方成员");
				if("1".equals(mem.getTeamStatus())){
					duty.setBackgroundDrawable(getResources().getDrawable(R.drawable.wo_du));
				}else if("2".equals(mem.getTeamStatus())){
					duty.setBackgroundDrawable(getResources().getDrawable(R.drawable.wo_ze));
				}else{
					duty.setVisibility(View.INVISIBLE);
				}
			}else{
				team.setText("对方成员");
				if("1".equals(mem.getTeamStatus())){
					duty.setBackgroundDrawable(getResources().getDrawable(R.drawable.wo_du));
				}else if("2".equals(mem.getTeamStatus())){
					duty.setBackgroundDrawable(getResources().getDrawable(R.drawable.wo_ze));
				}else{
					duty.setVisibility(View.INVISIBLE);
				}
			}

			// The listener runs when this row's context menu opens. It records the row's user id,
			// so onContextItemSelected knows which member the chosen item applies to.
			ll.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					SelectedMemUserID = UserId;

					 // EDIT is labelled with the editpoint string and DELETE with the cancel
					 // string.
					 menu.add(Menu.NONE, EDIT, Menu.NONE, getResources().getString(R.string.editpoint));
					 menu.add(Menu.NONE, DELETE, Menu.NONE, getResources().getString(R.string.cancel));
				}
			});

			listPeople.addView(ll);
		}
	}

	@Override
	public void RequestFailed(int code) {
		super.RequestFailed(code);
		ToastUtil.showShortToast("网络异常");
	}


	@Override
	public void RequestSuccess(Object obj,int type) {
		// A null response body gets the same network toast as a failed parse status.
		if(obj != null){
			switch(type){
				case AppConfig.HTTP_MEMLIST:
					try{
						// Any exception thrown while parsing or reading the status is caught and
						// only printed, so no toast appears in that case.
						ProjectMemListResponseVO vo = JsonParseUtil.BaseJsonParse(obj, ProjectMemListResponseVO.class);
						if(vo != null){
							// Status "1" means success. "0" and any other value each show a
							// network toast with slightly different wording.
							if(vo.getStatus().equals("1")){
								// Replaces memList with the server's list and draws that list into
								// listPeople.
								memList = vo.getResult();
								addMembers(memList);
							}else if(vo.getStatus().equals("0")){
								ToastUtil.showShortToast("网络异常，请检查网络状况");
							}else{
								ToastUtil.showShortToast("网络异常，请检查网络状况，谢谢！");
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;


			}
		}else{
			ToastUtil.showShortToast("网络异常，请检查网络状况");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		  // EDIT opens DivPointActivity in "Edit" mode with the project id and the last selected
		  // user id. Every item, including EDIT, then goes to the superclass, whose result is
		  // returned.
		  int id = item.getItemId();
		  switch (id) {
		  case EDIT:
			  Intent editIntent = new Intent(ManageMemberActivity.this, DivPointActivity.class);
			  editIntent.putExtra("task", "Edit");
			  editIntent.putExtra("projectId", projectid);
			  editIntent.putExtra("SelectedMemUserID", SelectedMemUserID);
			  startActivity(editIntent);
			  break;
		  }
		  return super.onContextItemSelected(item);
		 }

	/**
	 * Empty until a row's context menu opens. It then holds the user id of the row whose menu was
	 * opened most recently.
	 */
	String SelectedMemUserID = "";




}
