/*
 * Adapter over a paged list of users. getView binds each user to a recycled row and turns every
 * tap into a handler message, so the screen decides what happens. The overrides at the end give
 * the base class a key per user (the id as text), a prefix from the page list's key, and a cache
 * name.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * Users nearby on the "fresh feel" screen. Sends to the screen's handler, with the user as object and the position
 * as arg1: 32 item tapped, 33 chat, 34 greet, 35 avatar tapped, 41 call.
 */
public class NearbyUserAdapter extends PageListAdapter<User> {
	private LayoutInflater inflater;
	/**
	 * Receives every tap message; each one is built with obtainMessage and sent at once.
	 */
	private Handler handler;

	public NearbyUserAdapter(Context context, PageList<User> pageList, String cacheKey, Handler handler) {
		super(context, pageList, cacheKey);
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use a row is inflated and its views are kept in a ViewHolder tag; recycled rows
		// reuse the tag, so ids are looked up once per row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_nearby_user_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_user_item_ll);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_user_item_avatar_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.nearby_user_item_name_tx);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.nearby_user_item_vip_img);
			holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.nearby_user_item_sex_ll);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.nearby_user_item_sex_img);
			holder.ageText = (TextView) convertView.findViewById(R.id.nearby_user_item_age_tx);
			holder.distanceText = (TextView) convertView.findViewById(R.id.nearby_user_item_distance_tx);
			holder.signatureText = (TextView) convertView.findViewById(R.id.nearby_user_item_signature_tx);
			holder.chatImage = (ImageView) convertView.findViewById(R.id.nearby_user_item_chat_img);
			holder.greetImage = (ImageView) convertView.findViewById(R.id.nearby_user_item_greet_img);
			holder.callImage = (ImageView) convertView.findViewById(R.id.nearby_user_item_call_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = getPageItem(position);
		// The head url is turned into a full image url before loading.
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.getFullImageUrl(user.getHeadUrl())));
		holder.nameText.setText(user.getNickname());
		// VIP level, sex and distance are unboxed here and below, so none may be null for a shown
		// user; a level above 0 shows the badge.
		if (user.getVipLevel().intValue() > 0) {
			holder.vipImage.setVisibility(View.VISIBLE);
		} else {
			holder.vipImage.setVisibility(View.GONE);
		}
		// Sex 0 picks the woman background and icon, any other value the man ones; both are set on
		// every bind so a recycled row never keeps the other's.
		if (user.getSex().intValue() == 0) {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}
		holder.ageText.setText("" + user.getAge());
		DecimalFormat format = new DecimalFormat(StringDecryptor.decrypt(""));
		// The distance is divided by 1000 before formatting, e.g. 2350 becomes 2.35, which then
		// gets the pattern and the suffix.
		holder.distanceText.setText(format.format(user.getDistance().doubleValue() / 1000D) + StringDecryptor.decrypt(""));
		holder.signatureText.setText(user.getSignature());

		// Listeners are set again on every bind, so a recycled row sends its current user and
		// position, not those of an earlier item.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(32, position, 0, user).sendToTarget();
			}
		});
		// The avatar has its own listener, so a tap on it takes the click and sends 35 instead of
		// the item's 32.
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, position, 0, user).sendToTarget();
			}
		});
		holder.chatImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(33, position, 0, user).sendToTarget();
			}
		});
		holder.greetImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, position, 0, user).sendToTarget();
			}
		});
		holder.callImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(41, position, 0, user).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * The views of one row, looked up once and stored as the row's tag.
	 */
	static class ViewHolder {
		LinearLayout itemLayout;
		SimpleDraweeView avatarImage;
		TextView nameText;
		ImageView vipImage;
		LinearLayout sexLayout;
		ImageView sexImage;
		TextView ageText;
		TextView distanceText;
		TextView signatureText;
		ImageView chatImage;
		ImageView greetImage;
		ImageView callImage;
	}

	@Override
	public String getItemKey(User user) {
		// The user id as text, e.g. 42 gives "42".
		return "" + user.getUserId();
	}

	@Override
	public String getCacheKeyPrefix() {
		// Reads the key field of the current page list.
		return getPageList().key;
	}

	@Override
	public String getCacheName() {
		return StringDecryptor.decrypt("");
	}
}
