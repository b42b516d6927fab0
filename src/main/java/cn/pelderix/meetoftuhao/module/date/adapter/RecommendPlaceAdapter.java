/*
 * Shows each recommended place as an entry with its picture, its name and a select mark drawn from
 * the place's selected state, and turns taps on the two marks into handler messages. The context
 * given to the constructor also serves as the action listener. Its click flags are set before each
 * message is sent, so the screen's item-click code can tell that the tap already went to a mark.
 * Messages travel through the handler's queue, so the screen acts on them after the click has
 * returned.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Recommended places in the row of the create-date screen. The select mark sends message 111 (choose or drop the
 * place), the close mark sends message 112 (hide the recommendations); both carry the place and its position. As
 * these marks sit inside an item, the screen (an OnPlaceActionListener) is told to skip the item click that follows.
 */
public class RecommendPlaceAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<RecommendPlace> places;
	private OnPlaceActionListener actionListener;

	public RecommendPlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		this.places = places;
		// The cast fails with ClassCastException unless the context implements
		// OnPlaceActionListener.
		this.actionListener = (OnPlaceActionListener) context;
	}

	public void setData(List<RecommendPlace> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// places must be non-null here, as size() is called without a check.
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_createdate_place_item, null);
			holder = new ViewHolder();
			holder.placeImage = (SimpleDraweeView) convertView.findViewById(R.id.createdate_place_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.createdate_place_item_name_tx);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.createdate_place_item_select_img);
			holder.closeImage = (ImageView) convertView.findViewById(R.id.createdate_place_item_close_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecommendPlace place = places.get(position);
		holder.placeImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(place.getImageUrl())));
		holder.nameText.setText(place.getName());
		// The mark's picture is read from isSelected at bind time, so a change to a place's
		// selection shows once the list is bound again.
		holder.selectImage.setImageResource(place.isSelected() ? R.drawable.issue_date_btn_choose_pre : R.drawable.issue_date_btn_choose_nor);
		// Listeners are set on every bind, not only on inflate, since a recycled row must report
		// its current position and place rather than those it was first built for.
		holder.selectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.setClickFlags(true, true);
				// The message carries what 111, arg1 the position, arg2 0 and obj the place.
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		holder.closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.setClickFlags(true, true);
				handler.obtainMessage(112, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView placeImage;
		TextView nameText;
		ImageView selectImage;
		ImageView closeImage;
	}

	public interface OnPlaceActionListener {
		void setClickFlags(boolean ignoreItemClick, boolean skipNextClick);
	}
}
