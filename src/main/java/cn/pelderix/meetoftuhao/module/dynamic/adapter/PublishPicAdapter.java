/*
 * Lays out the chosen picture paths as square grid cells and, while fewer than maxCount are
 * chosen, adds one more cell with an add icon. Cell size is worked out once from the screen width.
 * Clicks become Handler messages for the host to act on. The paths list is held by reference and
 * read on every bind, so edits to it appear after the adapter is refreshed.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

/**
 * Pictures chosen for a new dynamic, followed by an "add" cell while there is room.
 * A tap on a picture previews it (114, arg1 = position), a tap on the add cell asks for a picture (1177).
 */
public class PublishPicAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<String> paths;
	private int maxCount;
	private int itemSize;

	public PublishPicAdapter(Context context, Handler handler, List<String> paths, int maxCount) {
		this.context = context;
		this.handler = handler;
		this.paths = paths;
		this.maxCount = maxCount;
		// Screen width minus 78 dp, split into four columns: a 1080 px screen at 3 px per dp gives
		// (1080 - 234) / 4 = 211 px, and integer division drops the remainder.
		itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
	}

	@Override
	public int getCount() {
		// With maxCount 9, no paths give 1 cell (add only), 8 paths give 9 cells, and 9 paths give
		// 9 cells with no add cell.
		return paths.size() < maxCount ? paths.size() + 1 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no path, so it returns null.
		return position < paths.size() ? paths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_pic_item, null);
			holder.picImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_publish_pic_item_img);
			holder.addImage = (ImageView) convertView.findViewById(R.id.dynamic_publish_pic_item_add_img);
			// AbsListView params because the cell sits in a list-type parent; set once at
			// inflation since itemSize never changes.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < paths.size()) {
			// Both visibilities are set in each branch, since a recycled view may have been the
			// add cell or a picture.
			holder.addImage.setVisibility(View.GONE);
			holder.picImage.setVisibility(View.VISIBLE);
			// Paths are local files, so the URI comes from Uri.fromFile rather than from parsing.
			holder.picImage.setImageURI(Uri.fromFile(new File(paths.get(position))));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// arg1 carries the tapped picture's position, and arg2 is always 0.
					handler.obtainMessage(114, position, 0).sendToTarget();
				}
			});
		} else {
			holder.picImage.setVisibility(View.GONE);
			holder.addImage.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Carries no position; the message only asks for another picture.
					handler.obtainMessage(1177).sendToTarget();
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView picImage;
		ImageView addImage;
	}
}
