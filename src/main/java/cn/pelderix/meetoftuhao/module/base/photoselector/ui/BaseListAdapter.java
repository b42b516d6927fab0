package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items; subclasses make the rows. update() puts a new set of items in place.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void update(List<T> items) {
		list.clear();
		if (items != null) {
			list.addAll(items);
		}
		notifyDataSetChanged();
	}
}
