/*
 * Turns each search result in the given Vector into a row with title, address and a tick mark,
 * reusing rows through a ViewHolder. The tick depends on the static MapActivity.selectedResult. A
 * tap only sends a message; this adapter changes no selection itself, so the handler's owner must
 * update the selection and refresh the list.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.Vector;

/**
 * Places found on the map screen. In the list around the map centre (around = true) a tap sends message 33 and the
 * chosen place is ticked; in the keyword search list a tap sends message 34. The place goes as the message object.
 */
public class DateListAdapter3 extends BaseAdapter {
	private Context context;
	private Vector<SearchResultObject.SearchResultData> results;
	private Handler handler;
	private boolean around;

	public DateListAdapter3(Context context, Vector<SearchResultObject.SearchResultData> results, Handler handler, boolean around) {
		this.context = context;
		this.results = results;
		this.handler = handler;
		this.around = around;
	}

	@Override
	public int getCount() {
		// results must be non-null. Its size is read on every call, so changes to the Vector
		// appear after notifyDataSetChanged.
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_map_list_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.date_map_item_title_tx);
			holder.addressText = (TextView) convertView.findViewById(R.id.date_map_item_address_tx);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.date_map_item_check_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchResultObject.SearchResultData result = results.get(position);
		holder.titleText.setText(result.title);
		holder.addressText.setText(result.address);
		// Reference equality: the tick shows only for the very object stored in selectedResult,
		// not an equal copy, and never in the keyword list.
		if (around && result == MapActivity.selectedResult) {
			holder.checkImage.setVisibility(View.VISIBLE);
		} else {
			holder.checkImage.setVisibility(View.GONE);
		}
		// A new listener is set on each bind, so a recycled row reports the result it shows now,
		// not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(around ? 33 : 34, result).sendToTarget();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView addressText;
		ImageView checkImage;
	}
}
