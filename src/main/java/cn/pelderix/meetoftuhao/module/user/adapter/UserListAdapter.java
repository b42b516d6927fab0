/*
 * A paged adapter over a list of users, where each row has a follow button whose label and message
 * depend on the user's follow state. Button taps go to the caller's handler as message 226 or 227,
 * with the User as obj. A row tap stores the user's account id in preferences and then starts
 * OthersHomeActivity. The constructor also passes a cache key through to the base adapter.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

import java.util.Vector;

/**
 * Follows or fans of the user (MyFollowsActivity). The button follows a user (227) or stops
 * following one (226); a tap on the row opens the user's home page.
 */
public class UserListAdapter extends PageListAdapter<User> {
	private Handler handler;
	/** the users shown, the same items as the page list */
	public Vector<User> userList;

	public UserListAdapter(Context context, PageList<User> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
		// Holds the Vector that pageList.getList() returned at construction.
		this.userList = pageList.getList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_follows_item, null);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.follows_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.follows_item_name_tx);
			holder.signText = (TextView) convertView.findViewById(R.id.follows_item_sign_tx);
			holder.followButton = (Button) convertView.findViewById(R.id.follows_item_follow_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = getPageItem(position);
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
		holder.nameText.setText(user.getEmail());
		holder.signText.setText(user.getSignature());
		// A getDrinking() value of 1 marks the user as followed. The null check comes first
		// because comparing a null Integer with 1 would throw on unboxing.
		final boolean following = user.getDrinking() != null && user.getDrinking() == 1;
		// The label is chosen by the same flag that chooses the message below.
		holder.followButton.setText(following ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
		// following is captured at bind time, so a tap sends 226 for a followed user and 227 for
		// any other. Label and message only change after the list is bound again with new data.
		holder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(following ? 226 : 227, user).sendToTarget();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account id goes through preferences rather than the intent, and it is
				// written before startActivity is called.
				PrefsUtils.putLong(StringDecryptor.decrypt(""), user.getAccountId().longValue());
				context.startActivity(new Intent(context, OthersHomeActivity.class));
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(User item) {
		// Keys items by account id as a string.
		return item.getAccountId() + "";
	}

	@Override
	public String getCacheKeyPrefix() {
		return getPageList().key;
	}

	@Override
	public String getCacheName() {
		return StringDecryptor.decrypt("");
	}

	static class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView signText;
		Button followButton;
	}
}
