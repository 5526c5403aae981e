/*
 * Holds a pinpoint name read from a project list reply.
 */
package me.ppoint.android.net.response.model;

/**
 * A pinpoint of a project in the project list.
 */
public class PinPointPOJO {
	private String ppName;

	public String getPpName() {
		return ppName;
	}
}
