package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * Brands of the mall; a tap lists the goods of the brand.
 */
public class BrandAdapter extends BaseAdapter {
	private Context context;
	private List<Brand> items;

	public BrandAdapter(Context context, List<Brand> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_brand_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.mall_brand_item_tx);
		final Brand item = items.get(position);
		nameText.setText(item.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMall jump = new JumpMall();
				jump.type = 2;
				jump.param = Long.parseLong(item.getId());
				MyApplication.pendingJump = jump;
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
