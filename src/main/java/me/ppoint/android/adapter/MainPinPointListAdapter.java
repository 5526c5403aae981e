/*
 * Binds a RecyclerView of a project's pinpoints, each row showing a numbered name, its member
 * string and a colour bar for its status. Row clicks and context-menu requests go to an
 * OnItemClickListener, and the row index is recorded through the base class's setPosition. The
 * invite area on each row starts InviteMemberActivity with the project id, the pinpoint id and the
 * project name given to the constructor.
 */
package me.ppoint.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.ppoint.android.R;
import me.ppoint.android.activity.multi_mem_manage.InviteMemberActivity;
import me.ppoint.android.net.response.model.ProjectPinPointListPOJO;

public class MainPinPointListAdapter extends BaseRecyclerAdapter<MainPinPointListAdapter.PinPointViewHolder> {
    /**
     * Looks up the four child views once, when the row is created.
     */
    class PinPointViewHolder extends RecyclerView.ViewHolder {
        public PinPointViewHolder(View itemView) {
            super(itemView);
            pinpointName = (TextView) itemView.findViewById(R.id.item_pinpointList_pinpointName);
            partnetList = (TextView) itemView.findViewById(R.id.item_pinpointList_partnet);
            inviteLayout = itemView.findViewById(R.id.item_pinpointList_inviteLayout);
            typeColor = itemView.findViewById(R.id.item_pinpointList_typecolor);
        }

        TextView pinpointName;
        TextView partnetList;
        View inviteLayout;
        View typeColor;
    }

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<ProjectPinPointListPOJO> mData;
    /**
     * Used only as the ProjectName extra when opening the invite screen.
     */
    private String projectName = "";

    public MainPinPointListAdapter(Context context, String pName) {
        mContext = context;
        projectName = pName;
    }

    public void setData(List<ProjectPinPointListPOJO> data) {
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PinPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PinPointViewHolder holder = new PinPointViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pinpoint, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PinPointViewHolder holder, final int position) {
        //这里负责拿到数据data更新界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a plain click the listener runs before setPosition, so it cannot read the new
                // position from the adapter yet.
                onItemClickListener.onItemClick(holder.itemView, position);
                setPosition(position);
            }
        });
        holder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(android.view.ContextMenu contextMenu, View view, android.view.ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position is stored first here, so the context menu handler can already read
                // it through the adapter.
                setPosition(position);
                onItemClickListener.onItemCreateContextMenu(contextMenu, view, contextMenuInfo);
            }
        });
        holder.inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InviteMemberActivity.class);
                // Extras are read from mData at click time, using the position this row was bound
                // with.
                intent.putExtra("projectId", mData.get(position).getProjectId());
                intent.putExtra("pinpointId", mData.get(position).getPinpointId());
                intent.putExtra("ProjectName", projectName);
                mContext.startActivity(intent);
            }
        });

        ProjectPinPointListPOJO data = mData.get(position);
        // The name is prefixed with the entry of the number string array at the row's own index,
        // so row 0 uses the first entry.
        holder.pinpointName.setText(mContext.getResources().getStringArray(R.array.number)[position] + mData.get(position).getPinpointName());
        holder.partnetList.setText(data.getMemberStrByPinPointMemberList());

        // Status "-1" shows red, "0" shows yellow, and any other value shows green.
        if (data.getStatus().equals("-1")) {
            holder.typeColor.setBackgroundColor(mContext.getResources().getColor(R.color.red_project));
        } else if (data.getStatus().equals("0")) {
            holder.typeColor.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_project));
        } else {
            holder.typeColor.setBackgroundColor(mContext.getResources().getColor(R.color.green_project));
        }
    }

    public List<ProjectPinPointListPOJO> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }
}
