/*
 * Carries an int id on EventBus, which BaseActivity subscribers receive on the main thread.
 */
package me.ppoint.android.model;

/**
 * EventBus event; id 1 means the XMPP connection was (re)established.
 */
public class BaseEvent {
	private int eventId;

	public BaseEvent(int eventId) {
		this.eventId = eventId;
	}

	public int getEventId() {
		return eventId;
	}
}
