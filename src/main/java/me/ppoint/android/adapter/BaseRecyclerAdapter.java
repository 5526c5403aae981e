/*
 * Gives RecyclerView adapters a shared interface for click, long-click and context-menu listeners,
 * plus a stored position. The position starts at 0 and holds whatever setPosition last stored.
 */
package me.ppoint.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

/**
 * Base of the app's RecyclerView adapters: the item listener type and the chosen row's position.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	private int position;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

		void onItemLongClick(View view, int position);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
