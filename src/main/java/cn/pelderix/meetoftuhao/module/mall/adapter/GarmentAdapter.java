/*
 * Binds the mall's commodity-kind entries into grid cells and turns a tap into a goods list
 * through the inherited openGoods. Each cell shows the entry's icon resource and title, while the
 * base class supplies the item list, count and context.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;

import java.util.List;

/**
 * Commodity kinds of the mall (head, coat, car ...); a tap lists the goods of that kind.
 */
public class GarmentAdapter extends MallEntryAdapter<MallActivity.GarmentItem> {

	public GarmentAdapter(Context context, List<MallActivity.GarmentItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_garment_item, null);
		}
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.mall_garment_item_img);
		TextView titleText = (TextView) convertView.findViewById(R.id.mall_garment_item_tx);
		final MallActivity.GarmentItem item = items.get(position);
		iconImage.setImageResource(item.iconRes);
		titleText.setText(item.title);
		// The listener is set on every bind, not only when the cell is inflated, so a recycled
		// cell always opens the kind it now shows. Type 1 passes the item's typeId as the
		// parameter and its title as the list's name.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGoods(1, item.typeId, item.title);
			}
		});
		return convertView;
	}
}
