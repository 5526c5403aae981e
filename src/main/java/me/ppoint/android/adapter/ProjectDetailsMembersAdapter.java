/*
 * Shows a short preview of a project's members followed by one invite cell. getItemCount caps the
 * members at three and always adds one extra cell. onBindViewHolder treats the last position as
 * the invite cell, which opens MassAddActivity, and every other position as a member whose avatar
 * loads through ImageLoader and whose tap opens ManageMemberActivity. Both screens receive the
 * constructor's project id and "ProjectDetailsActivity" as the Activity extra.
 */
package me.ppoint.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.ppoint.android.R;
import me.ppoint.android.activity.multi_mem_manage.ManageMemberActivity;
import me.ppoint.android.activity.multi_mem_manage.MassAddActivity;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.net.response.model.PinPointMemberPOJO;

public class ProjectDetailsMembersAdapter extends BaseRecyclerAdapter<ProjectDetailsMembersAdapter.MembersViewHolder> {
	/**
	 * Holds the avatar and name views of one cell, found once when the cell is created.
	 */
	class MembersViewHolder extends RecyclerView.ViewHolder {

		public MembersViewHolder(View itemView) {
			super(itemView);
			membersImg = (CircleImageView) itemView.findViewById(R.id.item_projectdetails_memberImg_iv);
			memberName = (TextView) itemView.findViewById(R.id.item_projectdetails_memberName_tv);
		}

		CircleImageView membersImg;
		TextView memberName;
	}

	private Context mContext;
	private OnItemClickListener onItemClickLitener;
	private List<PinPointMemberPOJO> mData;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Same avatar options as the chat list: default avatar while loading, for an empty URI and on
	 * failure, with memory and disk caching.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
                                      .showImageOnLoading(R.drawable.img_avatar_def).showImageForEmptyUri(R.drawable.img_avatar_def)
                                      .showImageOnFail(R.drawable.img_avatar_def).resetViewBeforeLoading(false).delayBeforeLoading(500)
                                      .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                                      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
                                      .build();
	private String projectID = "";
	/**
	 * Held only for callers through getTeamStatus and setTeamStatus; binding never reads it.
	 */
	private String teamStatus="1"; 
	private String projectName="";
	
	public String getTeamStatus() {
		return teamStatus;
	}

	public void setTeamStatus(String teamStatus) {
		this.teamStatus = teamStatus;
	}

	public ProjectDetailsMembersAdapter(Context context, String projectid,String projectName) {
		this.mContext = context;
		projectID = projectid;
		this.projectName = projectName;
	}

	@Override
	public MembersViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		MembersViewHolder mh = new MembersViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_projectdetails_members, viewGroup, false));
		return mh;
	}

	public void setData(List<PinPointMemberPOJO> data) {
		this.mData = data;
	}

	@Override
	public void onBindViewHolder(final MembersViewHolder membersViewHolder, final int position) {
		// The last cell is the "invite" entry
		if (mData == null || position == (getItemCount() - 1)) {
			// With a null list the count is 1, so position 0 is the invite cell. With five members
			// the count is 4, so position 3 becomes the invite cell and the fourth and fifth
			// members are not shown.
			membersViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext,MassAddActivity.class);
					it.putExtra("projectId", projectID);
					it.putExtra("Activity", "ProjectDetailsActivity");
					mContext.startActivity(it);
				}
			});
			membersViewHolder.memberName.setText(R.string.invite);
			membersViewHolder.membersImg.setImageResource(R.drawable.img_add_people);
		} else {
			// The index maps straight into mData because the invite cell only ever takes the last
			// position.
			PinPointMemberPOJO data = mData.get(position);
			imageLoader.displayImage(AppConfig.BaseUrl + data.getImgPath(), membersViewHolder.membersImg, options);

			// Falls back to the user id when the member has no user name.
			if (data.getUserName() == null) {
				membersViewHolder.memberName.setText(data.getUserId());
			} else {
				membersViewHolder.memberName.setText(data.getUserName());
			}
			
			membersViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every member cell opens the same project-wide management screen; no
					// member-specific extra is passed.
					Intent intent = new Intent(mContext,ManageMemberActivity.class);
					intent.putExtra("projectId", projectID);
					intent.putExtra("Activity", "ProjectDetailsActivity");
					intent.putExtra("ProjectName", projectName);
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * For example, list sizes 0, 2 and 7 give 1, 3 and 4 cells.
	 */
	@Override
	public int getItemCount() {
		// At most three members plus the invite cell
		return mData == null ? 1 : mData.size() > 3 ? 4 : mData.size() + 1;
	}
}
