/*
 * Lists VIP purchase options, one row per VipTag, and reports a row tap to the owner's Handler as
 * message 123 carrying the row position. getView recycles rows through ViewHolder, fills in the
 * price and descriptions, and shows the buy price minus the current coupon's money, floored at
 * zero. The labels depend first on getLabelFlag, then on the label text or getLabelType. setCoupon
 * stores the coupon and redraws all rows, which also switches the discount badge on or off.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class VipTagAdapter extends BaseAdapter {
	private List<VipTag> tags;
	private Context context;
	private Handler handler;
	private UserCashCoupon coupon;

	public VipTagAdapter(Context context, List<VipTag> tags, Handler aHandler) {
		this.context = context;
		this.tags = tags;
		handler = aHandler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row root's layout params from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_tag_item, null);
			holder.priceText = (TextView) convertView.findViewById(R.id.vip_tag_item_univalent_tx);
			holder.buyButton = (Button) convertView.findViewById(R.id.vip_tag_item_buy_btn);
			holder.typeDescText = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_type_desc);
			holder.vipDescText = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_desc);
			holder.labelOneImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_one_img);
			holder.labelTwoImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_two_img);
			holder.labelThreeText = (TextView) convertView.findViewById(R.id.vip_tag_item_label_three_tv);
			holder.youhuiImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_youhui_img);
			holder.buyText = (TextView) convertView.findViewById(R.id.vip_tag_item_buy_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipTag tag = tags.get(position);
		holder.typeDescText.setText(tag.getTypeDesc());
		holder.vipDescText.setText(tag.getDesc());
		holder.priceText.setText(tag.getUnivalent());
		// A new DecimalFormat is built for each row from a constant pattern.
		DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
		if(coupon!=null){
			// With a coupon, a price of 30 and money of 50, for example, gives -20, so the button
			// shows the formatted 0; without a coupon it shows the full price.
			double price = tag.getPrice()-coupon.getMoney();
			holder.buyButton.setText(StringDecryptor.decrypt("")+df.format(price>0?price:0));
		}else
			holder.buyButton.setText(StringDecryptor.decrypt("")+df.format(tag.getPrice()));
		// A flag of 0 hides every label and the buy text; any other value shows the buy text,
		// using a fallback text when getBuyText is empty.
		if (tag.getLabelFlag() == 0) {
			holder.labelOneImg.setVisibility(View.GONE);
			holder.labelTwoImg.setVisibility(View.GONE);
			holder.labelThreeText.setVisibility(View.GONE);
			holder.buyText.setVisibility(View.GONE);
		} else {
			holder.buyText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(tag.getBuyText())) {
				holder.buyText.setText(tag.getBuyText());
			} else {
				holder.buyText.setText(StringDecryptor.decrypt(""));
			}
			// Nonempty label text takes the place of the image labels; otherwise type 1 shows both
			// images and swaps the description for a random-number text, type 3 shows a different
			// second image, and any other type shows the default second image.
			if (!TextUtils.isEmpty(tag.getLabelText())) {
				holder.labelOneImg.setVisibility(View.GONE);
				holder.labelTwoImg.setVisibility(View.GONE);
				holder.labelThreeText.setVisibility(View.VISIBLE);
				holder.labelThreeText.setText(tag.getLabelText());
			} else {
				// Each branch sets the visibility and image of every label view because a recycled
				// row may still carry another row's state.
				holder.labelTwoImg.setVisibility(View.VISIBLE);
				holder.labelThreeText.setVisibility(View.GONE);
				if (tag.getLabelType() == 1) {
					holder.labelOneImg.setVisibility(View.VISIBLE);
					holder.labelOneImg.setImageResource(R.drawable.vip_label_1);
					holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
					holder.vipDescText.setText(CommonUtils.getFormattedString(context, new String[] { getRandomNum() }, R.string.buy_vip_random_num));
				} else if (tag.getLabelType() == 3) {
					holder.labelOneImg.setVisibility(View.GONE);
					holder.labelTwoImg.setImageResource(R.drawable.vip_label_calculate);
				} else {
					holder.labelOneImg.setVisibility(View.GONE);
					holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
				}
			}
		}
		if(coupon!= null){
			holder.youhuiImg.setVisibility(View.VISIBLE);
		}else{
			holder.youhuiImg.setVisibility(View.GONE);
		}
		// A new listener on each bind captures this row's position, so a recycled view reports the
		// row it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(123, position).sendToTarget();
			}
		});
		return convertView;
	}

	private String getRandomNum() {
		Calendar cal = Calendar.getInstance();
		int srcVal = cal.get(Calendar.HOUR_OF_DAY);
		// Scales the hour to a count that falls from 50 to 0: hour 0 gives 50, hour 12 gives 25,
		// and hour 22 gives round(4.17) = 4, which the floor below raises to 5.
		long randomNum = (long) Math.round(50.0 * (24 - srcVal) / 24);
		return randomNum >= 5 ? randomNum + "" : 5 + "";
	}

	class ViewHolder {
		private TextView priceText;
		private Button buyButton;
		private TextView typeDescText;
		private TextView vipDescText;
		private ImageView labelOneImg;
		private ImageView labelTwoImg;
		private TextView labelThreeText;
		private ImageView youhuiImg;
		private TextView buyText;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	public UserCashCoupon getCoupon() {
		return coupon;
	}

	/**
	 * Passing null removes the discount and the badge from every row.
	 */
	public void setCoupon(UserCashCoupon coupon) {
		this.coupon = coupon;
		notifyDataSetChanged();
	}

}
