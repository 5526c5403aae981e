/*
 * Replaces RecyclerView's own measuring. Each pass binds and measures every adapter item, adds up
 * their heights, reports that total, and then hands each view back to the recycler.
 */
package me.ppoint.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * For a vertical RecyclerView inside a ScrollView: the list is measured as tall as all its items,
 * so that the page scrolls to every row.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

	public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		// Example: padding of 8 top and 8 bottom and two 48 px rows with no margins give 8 + 8 +
		// 48 + 48 = 112 px. An empty list measures just 16.
		int height = getPaddingTop() + getPaddingBottom();
		int unlimited = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < state.getItemCount(); i++) {
			View child = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Width follows the parent's spec minus padding and horizontal margins. Height is
			// unconstrained, so each row takes its natural height.
			child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
					ViewGroup.getChildMeasureSpec(unlimited, lp.topMargin + lp.bottomMargin, lp.height));
			height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Returns the view to the recycler so that later layouts can reuse it.
			recycler.recycleView(child);
		}
		setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
	}
}
