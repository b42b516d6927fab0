/*
 * Binds each brand's name to a row and makes a tap on the row call openGoods from MallEntryAdapter
 * with 2, the brand's id parsed to a long, and its name.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Brand;

import java.util.List;

/**
 * Brands of the mall; a tap lists the goods of the brand.
 */
public class BrandAdapter extends MallEntryAdapter<Brand> {

	public BrandAdapter(Context context, List<Brand> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows skip inflation but still look up the text view on every bind, since no
		// holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_brand_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.mall_brand_item_tx);
		final Brand item = items.get(position);
		nameText.setText(item.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is a string parsed at tap time, e.g. "15" gives 15L; a non-numeric id
				// throws NumberFormatException then.
				openGoods(2, Long.parseLong(item.getId()), item.getName());
			}
		});
		return convertView;
	}
}
