/*
 * Shows a row of square thumbnails for MultiPictureBean items and keeps a separate large view
 * showing whichever item is flagged selected. The selected flag on the beans is the shared state.
 * The constructor shows the first selected item. Each tap clears every flag except the tapped one,
 * shows that picture and redraws the row so that only the tapped cell gets the highlight. The list
 * is used as given, so the flags also change in the caller's list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Thumbnails of the pictures of a dynamic; the selected one is shown in the big picture view.
 */
public class DynamicPictureAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null, in which case showPicture does nothing and taps only move the highlight.
	 */
	private SimpleDraweeView pictureView;
	private List<MultiPictureBean> pictures;
	private int itemSize;

	public DynamicPictureAdapter(Context context, SimpleDraweeView pictureView, List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.pictureView = pictureView;
		this.pictures = pictures;
		this.itemSize = itemSize;
		// pictures must be non-null here even though getCount allows null. If no item is selected,
		// the large view is left as it was.
		for (int i = 0; i < pictures.size(); i++) {
			if (pictures.get(i).isSelected()) {
				showPicture(pictures.get(i));
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_picture_item_img);
			// Each cell is an itemSize square with an 8 dp gap on its right, set once when the
			// view is inflated.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
			params.rightMargin = MyApplication.deviceInfo.dpToPx(8);
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MultiPictureBean picture = pictures.get(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(picture.getThumbUrl())));
		if (picture.isSelected()) {
			convertView.setBackgroundResource(R.drawable.dynamic_picture_selected_bg);
		} else {
			// Resource 0 clears the background, which is needed because a recycled cell may still
			// carry the highlight.
			convertView.setBackgroundResource(0);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < pictures.size(); i++) {
					// Exactly one flag ends up true: tapping position 2 of four gives false,
					// false, true, false.
					pictures.get(i).setSelected(i == position);
				}
				showPicture(picture);
				// Redraws every cell so the highlight moves from the old selection to the new one.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void showPicture(MultiPictureBean picture) {
		if (pictureView != null) {
			// Uses the full picture URL, while the cells use getThumbUrl.
			pictureView.setImageURI(Uri.parse(CommonUtils.normalizePrefix(picture.getUrl())));
		}
	}

	static class ViewHolder {
		SimpleDraweeView image;
	}
}
