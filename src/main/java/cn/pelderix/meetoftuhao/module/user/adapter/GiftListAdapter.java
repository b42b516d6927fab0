/*
 * A paged adapter over a user's goods that also keeps a second PageList of the goods the user has
 * picked. A tap flips the goods' own selected flag, adds it to or removes it from that list, then
 * redraws. This keeps the tick image and getSelectedGoods() in step.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * Goods a user owns (GiftActivity, PackageActivity). A tap selects or unselects a goods;
 * the selected ones are kept in getSelectedGoods().
 */
public class GiftListAdapter extends PageListAdapter<Goods> {
	private Handler handler;
	/**
	 * Kept apart from the shown page list; setData replaces the shown list but leaves this one as
	 * it is.
	 */
	private PageList<Goods> selectedGoods = new PageList<Goods>();

	public GiftListAdapter(Context context, PageList<Goods> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
	}

	public PageList<Goods> getSelectedGoods() {
		return selectedGoods;
	}

	public void setData(PageList<Goods> pageList) {
		replacePageList(pageList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_gift_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.gift_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.gift_item_name_tx);
			holder.priceText = (TextView) convertView.findViewById(R.id.gift_item_price_tx);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.gift_item_select_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods goods = getPageItem(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(goods.getImageUrl())));
		holder.nameText.setText(goods.getName());
		holder.priceText.setText(CommonUtils.formatNumber(goods.getPrice()) + StringDecryptor.decrypt(""));
		// The flag is stored on the Goods object, not on the row, so a recycled row shows the tick
		// of the goods it now holds.
		holder.selectImage.setVisibility(goods.selected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag first, then adds or removes by the new value. An unselected goods
				// becomes selected and is appended; tapping it again removes it with List.remove,
				// which drops the first equal element.
				goods.selected = !goods.selected;
				if (goods.selected) {
					selectedGoods.getList().add(goods);
				} else {
					selectedGoods.getList().remove(goods);
				}
				// Redraws the whole list so the tick image follows the new flag.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(Goods item) {
		// Keys items by goods id as a string.
		return item.getId() + "";
	}

	@Override
	public String getCacheKeyPrefix() {
		return getPageList().key;
	}

	@Override
	public String getCacheName() {
		return StringDecryptor.decrypt("");
	}

	static class ViewHolder {
		SimpleDraweeView image;
		TextView nameText;
		TextView priceText;
		ImageView selectImage;
	}
}
