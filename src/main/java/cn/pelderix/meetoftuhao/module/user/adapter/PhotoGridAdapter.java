/*
 * Lays a flat photo list out as rows of three cells. The ListView sees one item per row, and
 * getView maps the row and column back to a photo index. Cell size is fixed once from the screen
 * width. In edit mode on one's own photos the tick image shows and a tap flips the Pic's selected
 * flag; otherwise a tap posts message 34 to the caller's handler, with the photo index in arg1.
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
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos of a user (VideoAndPhotoActivity), three in a row of its list. In edit mode a tap
 * (on one's own photos) marks a photo for deletion, otherwise it opens the photo (34, arg1 = index).
 */
public class PhotoGridAdapter extends BaseAdapter {
	private static final int COLUMNS = 3;

	private Handler handler;
	private Context context;
	private List<Pic> pics;
	private Boolean editMode;
	private Boolean isSelf;
	private int itemSize;

	public PhotoGridAdapter(Handler handler, Context context, List<Pic> pics, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		// A null list becomes an empty one, so getCount and getView can call size() without a
		// check; setData follows the same rule.
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		this.isSelf = isSelf;
		// Side of each square cell: the screen width less 20 dp, split three ways. With a 1080 px
		// screen and dp2px(20) = 60, this gives 340 px. It is computed once, in the constructor.
		itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dp2px(20)) / COLUMNS;
	}

	public void setData(List<Pic> pics, Boolean editMode) {
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up: 7 photos give (7 + 2) / 3 = 3 rows, the last holding one photo, and 0 photos
		// give 0 rows.
		return (pics.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position, not a Pic, because a row holds up to three photos.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_photo_row_item, null);
			holder.cells = new View[]{convertView.findViewById(R.id.photo_row_item_left_rl),
					convertView.findViewById(R.id.photo_row_item_middle_rl),
					convertView.findViewById(R.id.photo_row_item_right_rl)};
			holder.images = new SimpleDraweeView[]{(SimpleDraweeView) convertView.findViewById(R.id.photo_row_item_left_img),
					(SimpleDraweeView) convertView.findViewById(R.id.photo_row_item_middle_img),
					(SimpleDraweeView) convertView.findViewById(R.id.photo_row_item_right_img)};
			holder.selectImages = new ImageView[]{(ImageView) convertView.findViewById(R.id.photo_row_item_left_select_img),
					(ImageView) convertView.findViewById(R.id.photo_row_item_middle_select_img),
					(ImageView) convertView.findViewById(R.id.photo_row_item_right_select_img)};
			// Cell size is applied only when the row is inflated; recycled rows keep it.
			for (View cell : holder.cells) {
				cell.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		for (int i = 0; i < COLUMNS; i++) {
			// Flat index of this cell: row 2, column 1 is 2 * 3 + 1 = 7.
			final int index = position * COLUMNS + i;
			if (index >= pics.size()) {
				// Cells past the end are made INVISIBLE rather than GONE, so the last row keeps
				// its layout. Their listener is also cleared, so a recycled cell does not open a
				// stale photo.
				holder.cells[i].setVisibility(View.INVISIBLE);
				holder.cells[i].setOnClickListener(null);
				continue;
			}
			final Pic pic = pics.get(index);
			holder.cells[i].setVisibility(View.VISIBLE);
			// Uses the thumbnail when there is one and falls back to the full URL otherwise.
			holder.images[i].setImageURI(Uri.parse(CommonUtils.normalizePrefix(pic.getThumbUrl() != null ? pic.getThumbUrl() : pic.getUrl())));
			holder.selectImages[i].setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
			holder.selectImages[i].setImageResource(pic.isSelected() ? R.drawable.photo_select_on : R.drawable.photo_select_off);
			holder.cells[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// editMode and isSelf are fields read when the tap happens, so a setData that
					// changes the mode also affects listeners that are already set.
					if (editMode && isSelf) {
						pic.setSelected(!pic.isSelected());
						notifyDataSetChanged();
					} else {
						// Posts what 34 with the flat index in arg1 and 0 in arg2.
						handler.obtainMessage(34, index, 0).sendToTarget();
					}
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		View[] cells;
		SimpleDraweeView[] images;
		ImageView[] selectImages;
	}
}
