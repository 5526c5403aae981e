package me.ppoint.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * For a RecyclerView inside a ScrollView: LinearLayoutManager auto-measures, so a wrap_content
 * list is as tall as all its items.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

	public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
