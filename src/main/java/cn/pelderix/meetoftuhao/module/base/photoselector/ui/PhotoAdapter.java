/*
 * Supplies square photo cells to a list or grid. Each position gets a recycled or new
 * PhotoItemView sized by itemLayoutParams, and the cell is bound to its PhotoModel with half of
 * itemSize as the load width. The adapter mirrors the model's selected flag onto the cell's shadow
 * overlay and hands over the shared Handler, so taps on any cell come back to one place as
 * messages.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.cache.Logger;

import java.util.ArrayList;

public class PhotoAdapter extends BaseListAdapter<PhotoModel> {
	private Handler handler;
	private int itemSize;
	private AbsListView.LayoutParams itemLayoutParams;

	public PhotoAdapter(Context context, ArrayList<PhotoModel> photos, Handler handler, int itemSize) {
		super(context, photos);
		this.handler = handler;
		this.itemSize = itemSize;
		Logger.log(StringDecryptor.decrypt(""), itemSize + "");
		// Has to run before the first getView, since new cells take itemLayoutParams as built
		// here. Each call makes a new object, and recycled views keep whatever params they were
		// given when they were created.
		updateLayoutParams();
	}

	public void updateLayoutParams() {
		itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView view;
		// The instanceof check also rejects a recycled view of another type, so a fresh
		// PhotoItemView is made instead of a failed cast.
		if(null != convertView && convertView instanceof PhotoItemView) {
			view = (PhotoItemView) convertView;
		} else {
			view = new PhotoItemView(context);
			view.setLayoutParams(itemLayoutParams);
		}
		// Integer halving: itemSize 240 gives a 120x120 Fresco request, and 241 also gives 120.
		view.bind(this.list.get(position), itemSize/2);
		view.setSelected(this.list.get(position).isSelected());
		view.setOnClick(handler);
		return view;
	}
}
