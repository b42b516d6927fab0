/*
 * Binds a Vector of WantGo entries into rows showing an image, title, address, price and want
 * count. A tap posts message 111 to the handler with arg1 at 0 and the position in arg2, so the
 * receiving handler must read arg2. setData replaces the Vector, turning null into an empty one,
 * and redraws.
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
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * Places a user wants to go to (WantGoActivity); a tap opens the place (111, arg2 = position).
 */
public class WantGoAdapter extends BaseAdapter {
	private Context context;
	private Vector<WantGo> items;
	private Handler handler;

	public WantGoAdapter(Context context, Vector<WantGo> items, Handler handler) {
		this.context = context;
		// Null becomes an empty Vector so getCount and getItem always have a list to read; a given
		// Vector is kept as is, not copied.
		this.items = items == null ? new Vector<WantGo>() : items;
		this.handler = handler;
	}

	public void setData(Vector<WantGo> items) {
		this.items = items == null ? new Vector<WantGo>() : items;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a layout is inflated only when convertView is null, and the five
		// child views are cached in a ViewHolder on the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_wantgo_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.wantgo_item_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.wantgo_item_title_tx);
			holder.addressText = (TextView) convertView.findViewById(R.id.wantgo_item_address_tx);
			holder.priceText = (TextView) convertView.findViewById(R.id.wantgo_item_price_tx);
			holder.countText = (TextView) convertView.findViewById(R.id.wantgo_item_count_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WantGo item = items.get(position);
		// normalizePrefix turns a null address into an empty string and prefixes relative paths;
		// addresses starting with http pass unchanged.
		holder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(item.getImageUrl())));
		holder.titleText.setText(item.getTitle());
		holder.addressText.setText(item.getAddress());
		holder.priceText.setText(item.getPrice());
		// Concatenating with the StringDecryptor.decrypt result builds a String, so the
		// CharSequence overload of setText is called whatever type the count has.
		holder.countText.setText(item.getWantCount() + StringDecryptor.decrypt(""));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike VideoGridAdapter, which uses arg1, the position travels in arg2 here.
				handler.obtainMessage(111, 0, position).sendToTarget();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView image;
		TextView titleText;
		TextView addressText;
		TextView priceText;
		TextView countText;
	}
}
