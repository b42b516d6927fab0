/*
 * A plain BaseAdapter over a list of users that reports taps to the caller's handler instead of
 * acting itself. An avatar tap sends message 110 and a row tap sends 1111, each with the User as
 * obj. setItems swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Vector;

/**
 * Blocked users (BlackListActivity): a tap on the avatar opens the user's home page (110),
 * a tap on the row offers to unblock (1111).
 */
public class UserBlacklistAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	public List<User> items;

	public UserBlacklistAdapter(Context context, List<User> items, Handler handler) {
		this.context = context;
		// A null list is replaced by an empty Vector, so getCount never sees null; setItems keeps
		// the same rule.
		this.items = items == null ? new Vector<User>() : items;
		this.handler = handler;
	}

	public void setItems(List<User> items) {
		this.items = items == null ? new Vector<User>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_blacklist_item, null);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.blacklist_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.blacklist_item_name_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = items.get(position);
		// The avatar URI is built from getQq() and the name from getEmail().
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
		holder.nameText.setText(user.getEmail());
		// The avatar has its own listener, so a tap on it is handled there and does not also set
		// off the row listener below.
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(110, user).sendToTarget();
			}
		});
		// Both listeners are set on every bind, so a recycled row reports the user it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(1111, user).sendToTarget();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
	}
}
