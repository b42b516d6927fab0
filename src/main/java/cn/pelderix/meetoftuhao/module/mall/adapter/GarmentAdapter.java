package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * Commodity kinds of the mall (head, coat, car ...); a tap lists the goods of that kind.
 */
public class GarmentAdapter extends BaseAdapter {
	private Context context;
	private List<MallActivity.GarmentItem> items;

	public GarmentAdapter(Context context, List<MallActivity.GarmentItem> items) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_garment_item, null);
		}
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.mall_garment_item_img);
		TextView titleText = (TextView) convertView.findViewById(R.id.mall_garment_item_tx);
		final MallActivity.GarmentItem item = items.get(position);
		iconImage.setImageResource(item.iconRes);
		titleText.setText(item.title);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMall jump = new JumpMall();
				jump.type = 1;
				jump.param = item.typeId;
				MyApplication.pendingJump = jump;
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
