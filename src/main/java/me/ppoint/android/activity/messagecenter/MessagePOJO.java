/*
 * Carries one message-center entry's name, content, invite code and type, written to and read from
 * a Parcel as four strings so it can be passed in Bundles and Intents.
 */
package me.ppoint.android.activity.messagecenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the message center (msg/list); it travels in Bundles as a Parcelable.
 */
public class MessagePOJO implements Parcelable {
	private String name;
	private String msgContent;
	private String inviteCode;
	private String msgType;

	public MessagePOJO() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other shifts every value into the wrong field.
	 */
	protected MessagePOJO(Parcel in) {
		name = in.readString();
		msgContent = in.readString();
		inviteCode = in.readString();
		msgType = in.readString();
	}

	/**
	 * Android uses this to rebuild instances and typed arrays when unparcelling.
	 */
	public static final Parcelable.Creator<MessagePOJO> CREATOR = new Parcelable.Creator<MessagePOJO>() {
		@Override
		public MessagePOJO createFromParcel(Parcel in) {
			return new MessagePOJO(in);
		}

		@Override
		public MessagePOJO[] newArray(int size) {
			return new MessagePOJO[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(msgContent);
		dest.writeString(inviteCode);
		dest.writeString(msgType);
	}

	public String getName() {
		return name;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getMsgType() {
		return msgType;
	}
}
