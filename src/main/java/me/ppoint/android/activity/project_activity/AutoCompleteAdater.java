/*
 * Fills a dropdown of single-line rows from a cursor, each row showing the ResponsiveContactName
 * column at the cursor's current position.
 */
package me.ppoint.android.activity.project_activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import me.ppoint.android.db.DBFieldName;

/**
 * Supervisor names from DatabaseService.getResponsiveContactList(name).
 */
public class AutoCompleteAdater extends CursorAdapter {

	public AutoCompleteAdater(Context context, Cursor cursor) {
		// Flags 0 registers no content observer, so a new cursor must be supplied through
		// changeCursor or swapCursor to refresh the list.
		super(context, cursor, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
	}

	/**
	 * The cast to TextView holds because newView inflates simple_dropdown_item_1line, whose root
	 * is a TextView. The column is found by name, so its position in the query does not matter.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex(DBFieldName.ResponsiveContactName)));
	}
}
