/*
 * Backs a grid of video covers: each cell shows the cover loaded from the normalized cover address
 * and, only when editMode and isSelf are both true, a select marker drawn from the video's
 * selected flag. In that mode a tap flips the flag on the Video object itself and redraws.
 * Otherwise it posts message 36 with the position in arg1. The list is kept by reference, so
 * whoever holds the same list sees the changed flags. setData swaps the list and the mode together
 * and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos of a user (VideoAndPhotoActivity). In edit mode a tap (on one's own videos) marks a video
 * for deletion, otherwise it opens the video (36, arg1 = position).
 */
public class VideoGridAdapter extends BaseAdapter {
	private Handler handler;
	private Context context;
	private List<Video> videos;
	/**
	 * Both flags are unboxed in getView and its click listener, so neither may be null.
	 */
	private Boolean editMode;
	private Boolean isSelf;

	public VideoGridAdapter(Handler handler, Context context, List<Video> videos, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
		// list is kept as given, not copied.
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		this.isSelf = isSelf;
	}

	public void setData(List<Video> videos, Boolean editMode) {
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Cells are recycled: a view is inflated only when convertView is null, and its child
		// views are cached in a ViewHolder on the tag so reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_video_grid_item, null);
			holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.video_grid_item_img);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.video_grid_item_select_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Video video = videos.get(position);
		holder.coverImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(video.getCover())));
		holder.selectImage.setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
		// The icon is set even while hidden, so a recycled cell never keeps another video's marker
		// state.
		holder.selectImage.setImageResource(video.isSelected() ? R.drawable.photo_select_on : R.drawable.photo_select_off);
		// A new listener is attached on every bind because a recycled cell may now show a
		// different position; the captured video and position belong to this bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode && isSelf) {
					// The flag lives on the Video in the list, and notifyDataSetChanged rebinds
					// the visible cells so the marker icon follows it.
					video.setSelected(!video.isSelected());
					notifyDataSetChanged();
				} else {
					handler.obtainMessage(36, position, 0).sendToTarget();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView coverImage;
		ImageView selectImage;
	}
}
