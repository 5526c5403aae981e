/*
 * Renders chat messages in a list, picking one of four row layouts for each message from whether
 * it is a confirm message and whether the current user sent it. Callers supply the list through
 * setData, plus the operator name, the belonging id and a listener. getView inflates a row or
 * reuses one, keeps its child views in a ViewHolder stored as the row's tag, fills the text and
 * loads the avatar through the shared ImageLoader. Accept and reject buttons on confirm rows from
 * other users report back through AcceptBtnClick with operation 1 or 0.
 */
package me.ppoint.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import me.ppoint.android.R;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.response.model.ChatMessagePOJO;

public class ChatListAdapter extends BaseAdapter {
	/**
	 * Caches one row's child views so a recycled row skips findViewById; selectLayout, accept_btn
	 * and reject_btn are only filled for type 2 rows and stay null for the other types.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView content_tv;
		TextView time_tv;
		TextView name_tv;
		View selectLayout;
		View accept_btn;
		View reject_btn;
	}

	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatar options shared by every row: the default avatar shows while loading, for an empty URI
	 * and on failure, and images are cached in memory and on disk and downsampled by powers of
	 * two.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
                                             .showImageOnLoading(R.drawable.img_avatar_def).showImageForEmptyUri(R.drawable.img_avatar_def)
                                             .showImageOnFail(R.drawable.img_avatar_def).resetViewBeforeLoading(false).delayBeforeLoading(500)
                                             .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                                             .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
                                             .build();
	/**
	 * Callback for confirm rows; operation is 1 when accept is tapped and 0 when reject is tapped.
	 */
	public interface AcceptBtnClick {
		void onClick(int operation, ChatMessagePOJO chatMsgObj);
	}

	private AcceptBtnClick myClick;
	private int totalPage = 0;
	private int currPage = 1;
	private List<ChatMessagePOJO> mList;
	/**
	 * Compared with each confirm message's getMessageBelong in getView, where a match hides the
	 * accept/reject layout; it stays "1" until setMemberBlong is called.
	 */
	private String messageBlong = "1";
	/**
	 * Prepended to the content of messages whose confirm flag is "2".
	 */
	private String OperateUserName = "";
	private String mAcceptString = "";

	public ChatListAdapter(Context context) {
		this.mContext = context;
	}

	public void setMemberBlong(String id) {
		messageBlong = id;
	}

	public void setOperateUserName(String userName) {
		OperateUserName = userName;
	}

	public void setAcceptString(String acceptString) {
	}

	public void setAcceptClickListener(AcceptBtnClick myClick) {
		this.myClick = myClick;
	}

	public void setData(List<ChatMessagePOJO> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before setData is called.
		return mList == null ?  0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<ChatMessagePOJO> getList() {
		return mList;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the four values getItemViewType can return (0 to 3), or the recycler could
		// hand back a row built from the wrong layout.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Confirm flag "1" from the user in UserToken gives 3, and confirm flag "1" from anyone
		// else gives 2. Any other flag gives 0 for the current user and 1 for others. For example,
		// flag "2" from another sender yields 1, the left-side layout.
		return mList.get(position).getIsConfirmMessage().equals("1") ? (mList.get(position).getUserId().equals(UserToken.getUserID()) ? 3 : 2) : (mList.get(position).getUserId().equals(UserToken.getUserID()) ? 0 : 1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		// Only a fresh row is inflated; a reused row comes from the same view type, so the holder
		// in its tag matches the layout this position needs.
		if (convertView == null) {
			mHolder = new ViewHolder();

			if (this.getItemViewType(position) == 0) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_right, null);
				mHolder.content_tv = (TextView) convertView.findViewById(R.id.item_message_content);
				mHolder.time_tv = (TextView) convertView.findViewById(R.id.item_message_time);
				mHolder.imageView = (ImageView) convertView.findViewById(R.id.item_message_image);
				mHolder.name_tv = (TextView) convertView.findViewById(R.id.item_message_name);
			} else if (this.getItemViewType(position) == 1) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_left, null);
				mHolder.content_tv = (TextView) convertView.findViewById(R.id.item_message_content);
				mHolder.time_tv = (TextView) convertView.findViewById(R.id.item_message_time);
				mHolder.imageView = (ImageView) convertView.findViewById(R.id.item_message_image);
				mHolder.name_tv = (TextView) convertView.findViewById(R.id.item_message_name);
			} else if (this.getItemViewType(position) == 2) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_acceptmessage, null);
				mHolder.content_tv = (TextView) convertView.findViewById(R.id.item_acceptmessage_content);
				mHolder.time_tv = (TextView) convertView.findViewById(R.id.item_acceptmessage_time);
				mHolder.imageView = (ImageView) convertView.findViewById(R.id.item_acceptmessage_image);
				mHolder.name_tv = (TextView) convertView.findViewById(R.id.item_acceptmessage_name);
				mHolder.accept_btn = convertView.findViewById(R.id.item_acceptmessage_accept);
				mHolder.reject_btn = convertView.findViewById(R.id.item_acceptmessage_reject);
				mHolder.selectLayout = convertView.findViewById(R.id.item_acceptmessage_selectLayout);
			} else if (this.getItemViewType(position) == 3) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_dialog_right, null);
				mHolder.content_tv = (TextView) convertView.findViewById(R.id.item_message_dialog_content);
				mHolder.time_tv = (TextView) convertView.findViewById(R.id.item_message_dialog_time);
				mHolder.imageView = (ImageView) convertView.findViewById(R.id.item_message_dialog_image);
				mHolder.name_tv = (TextView) convertView.findViewById(R.id.item_message_dialog_name);
			}

			// Storing the holder as the tag lets the else branch recover it when the row is
			// reused.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Flag "2" prepends the operator name and the unfinalized label, flag "1" prepends a fixed
		// label, and any other flag shows the raw content.
		if (mList.get(position).getIsConfirmMessage().equals("2")) {
			mHolder.content_tv.setText(OperateUserName + " " + mContext.getResources().getString(R.string.unfinalized) + " " + mList.get(position).getChatContent());
		} else if (mList.get(position).getIsConfirmMessage().equals("1")) {
			mHolder.content_tv.setText("提议:" + mList.get(position).getChatContent());
		} else {
			mHolder.content_tv.setText(mList.get(position).getChatContent());
		}

		mHolder.time_tv.setText(mList.get(position).getCreateTime());

		// Type 0 rows set no name, only the avatar; types 1 and 3 set both the name and the
		// avatar.
		if (this.getItemViewType(position) == 0) {
			imageLoader.displayImage(AppConfig.BaseUrl + mList.get(position).getUserHeadImg(), mHolder.imageView, options);
		} else if (this.getItemViewType(position) == 1) {
			mHolder.name_tv.setText(mList.get(position).getUserName());
			imageLoader.displayImage(AppConfig.BaseUrl + mList.get(position).getUserHeadImg(), mHolder.imageView, options);
		} else if (this.getItemViewType(position) == 3) {
			mHolder.name_tv.setText(mList.get(position).getUserName());
			imageLoader.displayImage(AppConfig.BaseUrl + mList.get(position).getUserHeadImg(), mHolder.imageView, options);
		} else {
			mHolder.name_tv.setText(mList.get(position).getUserName());

			// The choice buttons are hidden when the message's belong value equals messageBlong
			// and shown otherwise.
			if (mList.get(position).getMessageBelong().equals(messageBlong)) {
				mHolder.selectLayout.setVisibility(View.GONE);
			} else {
				mHolder.selectLayout.setVisibility(View.VISIBLE);
			}

			// Listeners are set again on every bind because the row may be recycled from another
			// position; the final position makes each click report the item this bind was for.
			mHolder.accept_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myClick != null) {
						myClick.onClick(1, mList.get(position));
					}
				}
			});
			mHolder.reject_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myClick != null) {
						myClick.onClick(0, mList.get(position));
					}
				}
			});
			imageLoader.displayImage(AppConfig.BaseUrl + mList.get(position).getUserHeadImg(),
			                         mHolder.imageView, options);
		}

		return convertView;
	}
}
