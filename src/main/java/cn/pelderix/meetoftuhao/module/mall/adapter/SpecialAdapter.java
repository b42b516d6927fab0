/*
 * Shows each special offer's name in a cell and, on a tap, opens the goods list for it through the
 * inherited openGoods with type 3.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.SpecialItem;

import java.util.List;

/**
 * Special offers (tags) of the mall; a tap lists the goods under the tag.
 */
public class SpecialAdapter extends MallEntryAdapter<SpecialItem> {

	public SpecialAdapter(Context context, List<SpecialItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_special_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.mall_special_item_tx);
		final SpecialItem item = items.get(position);
		nameText.setText(item.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id arrives as a String and is parsed here, so an id that is not a decimal
				// number throws NumberFormatException when the cell is tapped, not when it is
				// bound.
				openGoods(3, Long.parseLong(item.getId()), item.getName());
			}
		});
		return convertView;
	}
}
