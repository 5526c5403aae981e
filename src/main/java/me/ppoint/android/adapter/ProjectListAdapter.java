/*
 * Binds a RecyclerView of projects, each row showing the name, a private/company label, a round
 * progress bar, the pinpoint count and the pinpoint list. The adapter keeps its own position field
 * and overrides the base class's getPosition and setPosition. The context-menu listener sets that
 * field from the holder's layout position before handing off to OnItemClickListener, so a caller
 * can then fetch the project with getDate. The progress value drives both the bar and its colour.
 */
package me.ppoint.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.ppoint.android.R;
import me.ppoint.android.net.response.model.ProjectPOJO;
import me.ppoint.android.widget.RoundProgressBar;

public class ProjectListAdapter extends BaseRecyclerAdapter<ProjectListAdapter.ProjectViewHolder> {
	class ProjectViewHolder extends RecyclerView.ViewHolder {

		public ProjectViewHolder(View itemView) {
			super(itemView);
			projectName = (TextView) itemView.findViewById(R.id.item_project_projectName_tv);
			projectType = (TextView) itemView.findViewById(R.id.item_project_projectType_tv);
			exampleIcon = (ImageView) itemView.findViewById(R.id.item_project_example_iv);
			messageNum = (TextView) itemView.findViewById(R.id.item_project_messageNum_tv);
			pinpointNum = (TextView) itemView.findViewById(R.id.item_project_pinpointNum_tv);
			pinpointList = (TextView) itemView.findViewById(R.id.item_project_pinpointList_tv);
			mProgress = (RoundProgressBar) itemView.findViewById(R.id.item_project_progress);
		}

		TextView projectName;
		TextView projectType;
		ImageView exampleIcon;
		TextView messageNum;
		TextView pinpointNum;
		TextView pinpointList;
		RoundProgressBar mProgress;
	}

	private Context mContext;
	private OnItemClickListener onItemClickListener;
	private List<ProjectPOJO> mData;
	/**
	 * Holds -1 until a context menu is opened on a row.
	 */
	private int position = -1;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public ProjectListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	public void setData(List<ProjectPOJO> data) {
		this.mData = data;
	}

	/**
	 * Returns the project at the given index, such as the value recorded by setPosition.
	 */
	public ProjectPOJO getDate(int tag) {
		return mData.get(tag);
	}

	@Override
	public ProjectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ProjectViewHolder mh = new ProjectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project, viewGroup, false));
		return mh;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(final ProjectViewHolder mHolder, final int position) {
		mHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the holder's current layout position rather than the bound position, so the
				// reported index stays right if rows shift after this bind.
				int pos = mHolder.getLayoutPosition();
				onItemClickListener.onItemClick(mHolder.itemView, pos);
			}
		});
		mHolder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(android.view.ContextMenu contextMenu, View view, android.view.ContextMenu.ContextMenuInfo contextMenuInfo) {
				setPosition(mHolder.getLayoutPosition());
				onItemClickListener.onItemCreateContextMenu(contextMenu, view, contextMenuInfo);
			}
		});

		ProjectPOJO data = mData.get(position);
		// The progress string has to parse as an integer; it is parsed here for the colour choice
		// and parsed again for the bar.
		int progressNum = Integer.parseInt(data.getProgress());
		mHolder.projectName.setText(data.getProjectName());
		// Type "0" shows the private label, and any other value shows the company label.
		mHolder.projectType.setText(data.getProjectType().equals("0") ? mContext.getString(R.string.PrivateProject) : mContext.getString(R.string.CompanyProject));
		mHolder.mProgress.setProgress(Integer.parseInt(data.getProgress()));
		mHolder.pinpointNum.setText(data.getPinPointNums() + "");
		mHolder.pinpointList.setText(data.getPinPointString());

		//设置进度条颜色
		if (progressNum == 0) {
			// A value of 0 gives red, 1 to 79 gives yellow, and 80 or more, or any negative value,
			// gives green; for example, 45 is yellow and 80 is green.
			setProgressColor(mHolder.mProgress, mContext.getResources().getColor(R.color.red_project));
		} else if (progressNum > 0 && progressNum < 80) {
			setProgressColor(mHolder.mProgress, mContext.getResources().getColor(R.color.yellow_project));
		} else {
			setProgressColor(mHolder.mProgress, mContext.getResources().getColor(R.color.green_project));
		}
	}

	/**
	 * Applies one colour to both the ring and its text, so the two match.
	 */
	private void setProgressColor(RoundProgressBar bar, int color) {
		bar.setCricleProgressColor(color);
		bar.setTextColor(color);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mData == null ? 0 : mData.size();
	}
}
