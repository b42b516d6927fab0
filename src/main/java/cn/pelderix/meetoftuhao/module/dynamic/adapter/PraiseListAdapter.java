/*
 * Renders one row per User, with avatar, name and photo count, on top of the PageListAdapter base,
 * which supplies getPageItem and the context. The overrides give that base a key per user (the
 * account id), a cache key prefix from the page list's key and a fixed cache name. A row tap
 * compares the tapped account with the logged-in one. It then starts either the user's own home
 * activity or, after storing the tapped account id in preferences, the other-user activity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

/**
 * Users who praised a dynamic; a tap opens the user's home page.
 */
public class PraiseListAdapter extends PageListAdapter<User> {

	public PraiseListAdapter(Context context, PageList<User> pageList) {
		super(context, pageList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_item, null);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_praise_item_name_tx);
			holder.photoCountText = (TextView) convertView.findViewById(R.id.dynamic_praise_item_photo_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = getPageItem(position);
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
		holder.nameText.setText(user.getEmail());
		// A null photo count shows an empty string instead of the text null followed by the
		// suffix.
		holder.photoCountText.setText(user.getPhotoCount() == null ? "" : user.getPhotoCount() + StringDecryptor.decrypt(""));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing opens without a logged-in user.
				if (MyApplication.currentUser == null) {
					return;
				}
				Intent intent = new Intent();
				// Compared as primitive long values, so equal ids match even when they are
				// different Long objects.
				if (user.getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue()) {
					intent.setClass(context, MeHomeActivity.class);
				} else {
					// The id is written to preferences under a fixed key before the activity
					// starts; the intent itself carries no extras.
					PrefsUtils.putLong(StringDecryptor.decrypt(""), user.getAccountId().longValue());
					intent.setClass(context, OthersHomeActivity.class);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(User item) {
		// The account id as text identifies the user to the base adapter.
		return item.getAccountId() + "";
	}

	@Override
	public String getCacheKeyPrefix() {
		// Taken from the page list's own key field.
		return getPageList().key;
	}

	@Override
	public String getCacheName() {
		return StringDecryptor.decrypt("");
	}

	static class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView photoCountText;
	}
}
