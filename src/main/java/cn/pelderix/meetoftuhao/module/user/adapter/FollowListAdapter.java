/*
 * A paged list adapter: the base PageListAdapter supplies items through getPageItem and uses
 * getItemKey and the page list's key for caching. Each row shows a followed user. A tap records
 * the user in the public userId field and posts message 111, with the user as obj, to the handler
 * the screen passed in.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * The users one follows, to choose one of them (ChoiceFollowActivity): a tap keeps the user
 * in userId and reports it (111).
 */
public class FollowListAdapter extends PageListAdapter<User> {
	private Handler handler;
	/** the chosen user */
	public User userId;

	public FollowListAdapter(Context context, PageList<User> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_follow_choice_item, null);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.follow_choice_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.follow_choice_item_name_tx);
			holder.signText = (TextView) convertView.findViewById(R.id.follow_choice_item_sign_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = getPageItem(position);
		// The image URI comes from getQq() after CommonUtils.normalizePrefix, and the name text
		// comes from getEmail(); the row is bound from those fields as they stand.
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
		holder.nameText.setText(user.getEmail());
		holder.signText.setText(user.getSignature());
		// The listener is set on every bind, so a recycled row reports the user it shows now.
		// userId is written before the message is sent, so the handler can also read it from the
		// adapter.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userId = user;
				handler.obtainMessage(111, user).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(User item) {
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
	}
}
