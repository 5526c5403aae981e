/*
 * Describes one invitee and the pinpoints they join. It and its Point entries are Serializable, so
 * both can go into Intents or Bundles, and toString turns it into its JSON wire form.
 */
package me.ppoint.android.activity.multi_mem_manage;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An invitee (name = email) and the pinpoints they are invited to.
 */
public class InviteMember implements Serializable {
	private String name;
	private ArrayList<Point> pointList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Point> getPointList() {
		return pointList;
	}

	public void setPointList(ArrayList<Point> pointList) {
		this.pointList = pointList;
	}

	/**
	 * The wire format of one invites[] entry: {"name":..,"pointList":[{"id":..,"name":..}]}.
	 */
	@Override
	public String toString() {
		// Gson names the JSON keys after the fields, so renaming name, pointList, id or name
		// changes the wire format.
		return new Gson().toJson(this);
	}

	/**
	 * An inner, non-static class, so each Point belongs to an enclosing InviteMember instance.
	 */
	public class Point implements Serializable {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
