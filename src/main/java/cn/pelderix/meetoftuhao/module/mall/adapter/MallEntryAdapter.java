package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * The entries of the mall's grids (kinds, brands, specials): a tap lists the goods of the entry.
 */
public abstract class MallEntryAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;

	public MallEntryAdapter(Context context, List<T> items) {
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

	/** Opens the goods of an entry: type 1 a kind, 2 a brand, 3 a special; the list shows the entry's name. */
	protected void openGoods(int type, long param, String name) {
		MyApplication.selectedCategory = new MyApplication.Category();
		MyApplication.selectedCategory.name = name;
		JumpMall jump = new JumpMall();
		jump.type = type;
		jump.param = param;
		MyApplication.pendingJump = jump;
		context.startActivity(new Intent(context, MallDetailActivity.class));
	}
}
