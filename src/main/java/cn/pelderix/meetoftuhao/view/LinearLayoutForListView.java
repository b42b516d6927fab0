/*
 * Shows every item of a BaseAdapter as a direct child of this LinearLayout, with no view
 * recycling, and then adds footerView if one is set. setAdapter rebuilds the children at once, and
 * each item gets the click listener held at that moment.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.Logger;

/**
 * 这是动态加载进来的listview
 */
public class LinearLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;
	private OnClickListener itemClickListener;
	private View footerView;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.itemClickListener = null;

	}

	public LinearLayoutForListView(Context context) {
		super(context);
		this.itemClickListener = null;
	}

	/**
	 * Starts over on each call. getView gets a null convertView, so each item view is newly
	 * created, and all items share one click listener. The adapter must be set before this runs.
	 */
	public void populateViews() {
		removeAllViews();
		int count = adapter.getCount();
		Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + count);
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, null);
			v.setOnClickListener(itemClickListener);
			addView(v, i);
		}

		if (footerView != null) {
			addView(footerView);
		}
		Logger.debug(StringDecryptor.decrypt(""), count + "");
	}

	public BaseAdapter getAdpater() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		populateViews();
	}

	public OnClickListener getOnclickListner() {
		return itemClickListener;
	}

	/**
	 * Takes effect only on the next populateViews, so it should be called before setAdapter.
	 */
	public void setOnclickLinstener(OnClickListener l) {
		this.itemClickListener = l;
	}
}
