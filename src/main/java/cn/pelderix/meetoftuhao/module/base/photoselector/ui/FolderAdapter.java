/*
 * Builds one AlbumItem view per FolderModel and reuses a recycled view only when it is already an
 * AlbumItem. The list and count come from BaseListAdapter.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.FolderModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * The photo folders of the picker, one AlbumItem row each (cover, name, count, highlighted when selected).
 */
public class FolderAdapter extends BaseListAdapter<FolderModel> {

	private int coverSize;

	public FolderAdapter(Context context, ArrayList<FolderModel> folders) {
		super(context, folders);
		// Computed once per adapter, from deviceInfo.dpToPx(60).
		coverSize = MyApplication.deviceInfo.dpToPx(60);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem item;
		if (convertView instanceof AlbumItem) {
			item = (AlbumItem) convertView;
		} else {
			item = new AlbumItem(context);
		}
		// Half of coverSize is passed; if dpToPx returned 120, bind gets 60.
		item.bind(list.get(position), coverSize / 2);
		return item;
	}
}
