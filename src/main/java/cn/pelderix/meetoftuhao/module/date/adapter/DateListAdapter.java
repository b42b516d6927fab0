/*
 * Binds a list of AppointmentMessage entries to three kinds of ListView rows: a date card, a
 * swipeable theme banner with page dots, and an ad card. getItemViewType picks the row kind from
 * each message's remark. getView then inflates a new row or reuses a recycled one through a
 * matching view holder, and fills it from the message. Most user actions are not handled here but
 * posted to the Handler given to the constructor, as codes 35, 36, 10, 1 and 37 carrying the
 * message, the position or the ad. The adapter keeps the caller's list object; setMessages swaps
 * it and refreshItem redraws the list.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends BaseAdapter {
	/**
	 * Row kind for an ordinary date card, also the fallback for any message whose remark matches
	 * neither marker.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_THEME = 1;
	private final int TYPE_AD = 2;
	private final int TYPE_EMPTY = 3;

	/**
	 * Scratch values rewritten on each bind of a date card; they carry nothing from one row to the
	 * next.
	 */
	private int textBreakIndex;
	private float textWidth;
	private List<AppointmentMessage> messages;
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Also per-bind scratch, overwritten with each card's normalised head image URL.
	 */
	private String headUrl;
	private int screenWidth;
	/**
	 * Set to 164dp on each card bind and written into the row's layout params.
	 */
	private int itemHeight;
	private int cardWidth;
	private int extraWidth;

	/**
	 * Screen metrics are read once here, so the layout math in getView assumes the screen size
	 * stays the same while the adapter lives. A null list is replaced by an empty one, so getCount
	 * returns 0 instead of failing.
	 */
	public DateListAdapter(Context context, List<AppointmentMessage> mm,
			final Handler handler) {
		this.handler = handler;
		this.messages = mm == null ? new ArrayList<AppointmentMessage>() : mm;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		screenWidth = MyApplication.deviceInfo.screenWidth;
		cardWidth = MyApplication.deviceInfo.screenHeight
				* (MyApplication.deviceInfo.dip2px(90) / 288);
		extraWidth = screenWidth * 0;
	}

	/**
	 * Compares the remark with two decrypted markers in order, the theme marker first. Any other
	 * remark, including null, yields an ordinary card, because equals(null) is false. The result
	 * selects the holder branch in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		if (StringDecryptor.decrypt("").equals(messages.get(position).getRemark())) {
			return TYPE_THEME;
		} else if (StringDecryptor.decrypt("").equals(messages.get(position).getRemark())) {
			return TYPE_AD;
		} else {
			return TYPE_ITEM;
		}
	}
	
	/**
	 * Matches the three values getItemViewType returns (0, 1 and 2), so the ListView keeps a
	 * separate recycle pool for each row kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Works in two passes. First it gets a row view and its holder, by inflating a new row or
	 * reading the tag of a recycled one. Then it fills the row from the message at position. A
	 * recycled row keeps its earlier state, so most fill steps set both the shown and the hidden
	 * case explicitly.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		ThemeViewHolder themeholder = null;
		AdViewHolder adholder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_ITEM:
				// Inflated with no parent, so the root's own layout attributes are not applied.
				// The holder caches the child lookups, so findViewById runs only once per new row.
				convertView = inflater.inflate(R.layout.yh_date_list_item,
						null);
				holder = new ItemViewHolder();
				holder.messageLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_msg_ll);
				holder.tagText = (TextView) convertView
						.findViewById(R.id.dateList_item_tag);
				holder.outLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_out_ll);
				holder.headImage = (SimpleDraweeView) convertView
						.findViewById(R.id.dateList_item_head_img);
				holder.nickNameText = (TextView) convertView
						.findViewById(R.id.dateList_item_nickName_tx);
				holder.auditText = (TextView) convertView
						.findViewById(R.id.dateList_item_audit_tv);
				holder.themeOneText = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_one_tx);
				holder.themeTwoText = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_two_tx);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.dateList_item_time_tx);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.dateList_item_adress_tx);
				holder.doWhatText = (TextView) convertView
						.findViewById(R.id.dateList_item_doWhat_tx);
				holder.goldNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_goldNum_tx);
				holder.replyNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_replyNum_tx);
				holder.sexImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_sex_img);
				holder.ageText = (TextView) convertView
						.findViewById(R.id.dateList_item_age_tx);
				holder.vipImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_vipLevel_img);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.dateList_item_distance_tx);
				holder.carImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_car_img);
				holder.browseNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_browseNum);
				holder.commentsNumText = (TextView) convertView
						.findViewById(R.id.dateList_item_commentsNum);

				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_rb);
				holder.lowRatingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_low_rb);
				holder.sketchBg = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_sketch_bg_fbg);

				holder.goldBg = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_goldNum_bg_ll);
				holder.hasVideoLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_hasvideo_ly);

				holder.dateImageLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_dateImg_rl);
				holder.dateImage = (SimpleDraweeView) convertView
						.findViewById(R.id.dateList_item_date_img);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.dateList_item_content_tx);
				holder.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_content_ll);
				holder.outRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_out_rl);
				holder.bottomLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_bottom_rl);
				holder.themeThreeText = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_three_tx);
				holder.carThreeImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_car_three_img);
				holder.themeThreeLayout = (LinearLayout) convertView
						.findViewById(R.id.date_Theme_three_global_ll);
				holder.dateButtonLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_date_btn_new);
				holder.dateButtonText = (TextView) convertView
						.findViewById(R.id.dateList_item_date_text_new);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.dateList_item_iv);
				
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(cardWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				// The recycle branch below casts this tag back, so the holder class stored here
				// must match the row type.
				convertView.setTag(holder);
				break;
			case TYPE_THEME:
				convertView = inflater.inflate(R.layout.yh_date_list_theme_push_viewpager, null);
				themeholder = new ThemeViewHolder();
				themeholder.themeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_theme_rl);
				themeholder.themeViewPager = (ViewPager) convertView.findViewById(R.id.dateList_item_theme_viewpager);
				themeholder.themeDotLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_themes_dot_ly);
				convertView.setTag(themeholder);
				break;
			case TYPE_AD:
				// Unlike the other two kinds, this row is inflated against parent without
				// attaching, so the root's layout attributes take effect.
				convertView = inflater.inflate(R.layout.yh_date_list_ad_push_item, parent, false);
				adholder = new AdViewHolder();
				adholder.adImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
				adholder.adNameText = (TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
				adholder.adDescriptionText = (TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);
				convertView.setTag(adholder);
				break;

			default:
				break;
			}

		} else {
			// These casts rely on the per-type recycle pools: a recycled view comes from a row of
			// the same type, so its tag holds the matching holder class.
			switch (type) {
			case TYPE_ITEM:
				holder = (ItemViewHolder) convertView.getTag();
				break;
			case TYPE_THEME:
				themeholder = (ThemeViewHolder) convertView.getTag();
				break;
			case TYPE_AD:
				adholder = (AdViewHolder) convertView.getTag();
				break;

			default:
				break;
			}

		}

		// The listeners below are new objects on each bind. They close over this message and
		// position, so a recycled row fires for the item it now shows.
		final AppointmentMessage message = messages.get(position);
		switch (type) {
		case TYPE_ITEM:
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Code 35 hands the whole message to the handler when the card is tapped.
					handler.obtainMessage(35, message).sendToTarget();
				}
			});

			// The button is made visible first because a recycled row may have hidden it. Priority
			// 1 wins over any status. A status from 0 to 6 picks the text and background, and a
			// null status hides the button. Any other status value keeps the recycled row's text.
			holder.dateButtonLayout.setVisibility(View.VISIBLE);
			if (message.getPriority() != null
					&& message.getPriority().intValue() == 1) {// 优先级为1时不考虑其他状态
				holder.dateButtonText.setText(StringDecryptor.decrypt(""));
				holder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			} else if (message.getStatus() != null) {// 如果状态不为空，则按状态显示
				switch (message.getStatus()) {
				case 0:

					holder.dateButtonText.setText(StringDecryptor.decrypt(""));
					holder.dateButtonLayout.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
					break;

				case 1:

					holder.dateButtonText.setText(StringDecryptor.decrypt(""));
					holder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);

					break;

				case 2:

					holder.dateButtonText.setText(StringDecryptor.decrypt(""));
					holder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;

				case 3:

					holder.dateButtonText.setText(StringDecryptor.decrypt(""));
					holder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;

				case 4:

				case 5:

				case 6:

					holder.dateButtonText.setText(StringDecryptor.decrypt(""));
					holder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;

				default:
					break;
				}
			} else {
				holder.dateButtonLayout.setVisibility(View.GONE);
			}
			holder.dateButtonLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					// Code 36 sends only the position, boxed as an Integer in obj, so the handler
					// has to look the item up in its own list.
					handler.obtainMessage(36, Integer.valueOf(position)).sendToTarget();
				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					// Code 10 puts the position in arg1 and the message in obj. Returning true
					// consumes the long press, so the normal click listener does not also fire.
					handler.obtainMessage(10, position, 0, message).sendToTarget();
					return true;
				}
			});
			// Rank 1 shows the video marker. Rank must not be null, because intValue is called on
			// it directly.
			if (message.getRank().intValue() == 1) {// 视频约会

				holder.hasVideoLayout.setVisibility(View.VISIBLE);
			} else {

				holder.hasVideoLayout.setVisibility(View.GONE);
			}

			// The description is used as the thumbnail URL; null hides the whole image block.
			String thumbImageUrl = message.getDescription();
			if (thumbImageUrl != null) {
				holder.dateImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(thumbImageUrl)));
				holder.dateImageLayout.setVisibility(View.VISIBLE);
			} else {
				holder.dateImageLayout.setVisibility(View.GONE);
			}

			// 约会内容
			holder.doWhatText.setText(message.getRemark());

			// Pixel width of the remark as drawn with this TextView's paint. It shrinks the room
			// left for the first theme line, which shares its row with the remark.
			textWidth = measureText2(holder.doWhatText, holder.doWhatText.getText().toString());

			// Example: screenWidth 1080, textWidth 120, and dip2px returning 522 and 498 give
			// 1080-120-522 = 438 px for line one and 1080-498 = 582 px for the lines that follow.
			int firstLineLongestLen = (int) (screenWidth - textWidth - MyApplication.deviceInfo.dip2px(174));
			int firstLineShortestLen = screenWidth - MyApplication.deviceInfo.dip2px(166);

			itemHeight = MyApplication.deviceInfo.dip2px(164);
			// Every card is forced to the same 164dp height by editing the existing layout params
			// in place.
			holder.outRelativeLayout.getLayoutParams().height = itemHeight;

			String theme = message.getLocation();

			String themeThree = message.getThumbnail();

			// The location is appended after a tab, so it goes through the same line breaking as
			// the thumbnail text.
			if (!TextUtils.isEmpty(theme)) {// 地点不为空时拼接在后面
				themeThree = themeThree + "\t" + theme;
			}

			Paint tp = holder.themeOneText.getPaint();
			// breakText measures forward and returns how many leading characters fit in the width.
			// Example: if 14 of 30 characters fit in 438 px, firstLine gets characters 0 to 13 and
			// remain gets the other 16.
			int firstBreakIndex = tp.breakText(themeThree, true, firstLineLongestLen, null);

			String firstLine = themeThree.substring(0, firstBreakIndex);

			String remain = themeThree.substring(firstBreakIndex, themeThree.length());

			textBreakIndex = tp.breakText(remain, true, firstLineShortestLen, null);// 判断第二行区域最小能装下多少字符

			// If the remainder fits the second-line width completely, two lines are enough and the
			// third-line row is hidden. Otherwise a third line takes whatever the second cannot
			// hold.
			if (textBreakIndex == remain.length()) {// 如果两行可以装下
				holder.themeThreeLayout.setVisibility(View.GONE);
				String secondLine = remain.substring(0, textBreakIndex);

				holder.themeTwoText.setMaxWidth(firstLineShortestLen);
				holder.themeOneText.setMaxWidth(firstLineLongestLen);
				holder.themeOneText.setText(firstLine);
				holder.themeTwoText.setText(secondLine);
			} else if (textBreakIndex < remain.length()) {
				holder.themeThreeLayout.setVisibility(View.VISIBLE);
				// Recomputed with extraWidth added to the width, so line two may be wider when
				// three lines are shown. The third line receives the whole rest, with no further
				// breaking.
				textBreakIndex = tp.breakText(remain, true,
						firstLineShortestLen + extraWidth, null);
				String secondLine = remain.substring(0, textBreakIndex);
				String thridLine = remain.substring(textBreakIndex, remain.length());

				holder.themeTwoText.setMaxWidth(firstLineShortestLen + extraWidth);
				holder.themeOneText.setMaxWidth(firstLineLongestLen);
				holder.themeThreeText.setMaxWidth(firstLineShortestLen + extraWidth);
				holder.themeOneText.setText(firstLine);
				holder.themeTwoText.setText(secondLine);
				holder.themeThreeText.setText(thridLine);
			}

			// getGuest is dereferenced without a check here and below, so each message shown as a
			// card needs a guest.
			String name = message.getGuest().getNickName();
			holder.nickNameText.setText(name);

			if (message.getQuota() == 1) {// 通过认证

				holder.auditText.setVisibility(View.VISIBLE);
			} else {
				holder.auditText.setVisibility(View.GONE);
			}

			int age = message.getGuest().getAge();
			holder.ageText.setText(String.valueOf(age));

			// 性别说明条的显示
			if (message.getGuest().getSex().intValue() == 0) {
				holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);// 性别底图 女
				holder.sexImage.setImageResource(R.drawable.icon_sex_woman);// 性别图标女
			} else {
				holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);// 男
				holder.sexImage.setImageResource(R.drawable.icon_sex_man);// 男
			}

			// 会员等级
			if (message.getGuest().getVipLevel().intValue() > 0) {// 是vip会员
				holder.vipImage.setVisibility(View.VISIBLE);
				holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
			} else {
				holder.vipImage.setVisibility(View.GONE);
			}

			// 标签
			if (message.getGuest().getTagIndex() != null) {
				// The tag index is used directly into the shared tagNamesG array, so it has to be
				// within that array's bounds.
				String tagString = MyApplication.tagNamesG[message.getGuest().getTagIndex().intValue()];
				holder.tagText.setText(tagString);
				holder.tagText.setVisibility(View.VISIBLE);
			} else {
				holder.tagText.setVisibility(View.GONE);
			}

			// getCity is passed as the date value to DateFormatUtils.format. Counts 1 to 5 append
			// a count-specific suffix, and 0 formats with a second pattern argument instead. For
			// any other count, timeText is not touched here.
			String timeStr = DateFormatUtils.format(message.getCity(), StringDecryptor.decrypt(""), null);

			if (message.getParticipantCount() == 1) {
				holder.timeText.setText(timeStr + StringDecryptor.decrypt(""));
			} else if (message.getParticipantCount() == 2) {
				holder.timeText.setText(timeStr + StringDecryptor.decrypt(""));
			} else if (message.getParticipantCount() == 3) {
				holder.timeText.setText(timeStr + StringDecryptor.decrypt(""));
			} else if (message.getParticipantCount() == 4) {
				holder.timeText.setText(timeStr + StringDecryptor.decrypt(""));
			} else if (message.getParticipantCount() == 5) {
				holder.timeText.setText(timeStr + StringDecryptor.decrypt(""));
			} else if (message.getParticipantCount() == 0) {
				holder.timeText.setText(DateFormatUtils.format(message.getCity(),
						StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			}

			// A non-zero create time is used as the theme id: the address gets the clickable
			// background and the message block opens the theme detail. Zero clears both the
			// background and the listener, so a recycled row stops opening the previous theme.
			if (message.getCreateTime() != 0L) {
				holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				holder.addressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
				ThemeAddressClickListener clickListener = new ThemeAddressClickListener(message.getCreateTime());
				holder.messageLayout.setOnClickListener(clickListener);
			} else {
				holder.addressText.setBackgroundResource(0);
				holder.addressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
				holder.messageLayout.setOnClickListener(null);
			}
			holder.addressText.setText(message.getTypeName());

			// 约会做什么
			holder.doWhatText.setText(message.getRemark());

			// An exact comparison with 0.0 decides free versus paid. A paid price is truncated by
			// longValue, so 12.7 shows as 12 in the date_goldNum string.
			if (message.getPrice().doubleValue() == 0.0) {
				holder.goldBg.setVisibility(View.GONE);
				holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));// 底部阴影的颜色
				holder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
			} else {
				String goldNum = String.format(context.getResources().getString(R.string.date_goldNum), "" + message.getPrice().longValue());
				holder.goldNumText.setText(goldNum);
				holder.goldBg.setVisibility(View.VISIBLE);
				holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));// 底部阴影的颜色
				holder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
			}

			// The distance is divided by 1000 before formatting, so 2500 becomes
			// formatNumber(2.5). A null or NaN distance falls back to the Double 0.0 as the format
			// argument.
			Double distanceStr = message.getGuest().getDistance();
			String distance = String.format(context.getResources().getString(R.string.sponor_distance),
					distanceStr != null && !Double.isNaN(distanceStr.doubleValue())
							? CommonUtils.formatNumber(distanceStr.doubleValue() / 1000.0) : Double.valueOf(0.0));
			holder.distanceText.setText(distance);

			// Media type 5 is the only value that shows the play icon over the image.
			if (message.getGuest().getMediaType().intValue() == 5) {// 播放按钮
				holder.playIcon.setVisibility(View.VISIBLE);
			} else {
				holder.playIcon.setVisibility(View.GONE);
			}

			holder.browseNumText.setText(message.getMinHeight() + "");

			// Values above 10 are replaced by a fixed decrypted text; 10 itself still shows as the
			// number.
			if (message.getMinAge().intValue() > 10) {
				holder.replyNumText.setText(StringDecryptor.decrypt(""));
			} else {
				holder.replyNumText.setText("" + message.getMinAge());
			}

			holder.commentsNumText.setText(message.getMaxHeight() + "");

			// Normalised with CommonUtils.normalizePrefix before parsing, like the other image
			// URLs in this adapter.
			headUrl = message.getGuest().getHeadUrl();
			headUrl = CommonUtils.normalizePrefix(headUrl);

			holder.headImage.setImageURI(Uri.parse(headUrl));

			holder.headImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The selected user's id is handed over through preferences rather than Intent
					// extras, and it is written before startActivity is called.
					PrefsUtils.putLong(StringDecryptor.decrypt(""), message.getGuest().getUserId().longValue());
					Intent st = new Intent(context, OthersHomeActivity.class);
					context.startActivity(st);
				}
			});
			// Code 1 is posted only while the stored flag is true (true when absent) and only when
			// row 0 is bound. Row 0 can be bound again each time the list scrolls back to the top.
			boolean be = PrefsUtils.getBoolean(StringDecryptor.decrypt(""), true);
			if (be && position == 0) {
				handler.obtainMessage(1).sendToTarget();
			}
			break;
		case TYPE_THEME:
			// A null or empty theme list hides the row rather than removing it, so the row still
			// counts in getCount.
			List<DateTheme> themes = message.getDateThemes();
			if (themes != null && themes.size() > 0) {
				convertView.setVisibility(View.VISIBLE);
				// Banner height keeps a 312:672 ratio to the width minus 20dp. Example:
				// (1080-60)*312/672 = 473 px in integer math; multiplying first keeps the fraction
				// from truncating to zero.
				themeholder.themeLayout.getLayoutParams().height = (MyApplication.deviceInfo.screenWidth-MyApplication.deviceInfo.dip2px(20)) * 312/672;
				// A fresh pager adapter is built on each bind, and the pager is rewound to page 0
				// to match the dots, which are created with the first one focused.
				ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(context, handler, themes);
				themeholder.themeViewPager.setAdapter(pagerAdapter);
				themeholder.themeViewPager.setCurrentItem(0);
				int size = themes.size();
				if(size > 1){
					themeholder.themeDotLayout.setVisibility(View.VISIBLE);
					// The dots are rebuilt on each bind, and the listener receives the same size,
					// so its dot count matches the dot list length.
					themeholder.themeViewPager.setOnPageChangeListener(new DotPageChangeListener(size, createDots(size,themeholder.themeDotLayout)));
				}else{
					themeholder.themeDotLayout.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}
			
			break;
		case TYPE_AD:
			// The title, begin date and end date serve as image URL, name and description. Empty
			// fields are skipped, which leaves whatever a recycled row showed there.
			final Ad ad = message.getAd();
			if (ad != null) {
				convertView.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(ad.getTitle())){
					adholder.adImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(ad.getTitle())));
				}
				if(!TextUtils.isEmpty(ad.getBeginDate())){
					adholder.adNameText.setText(ad.getBeginDate());
				}
				if(!TextUtils.isEmpty(ad.getEndDate())){
					adholder.adDescriptionText.setText(ad.getEndDate());
				}
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Code 37 carries the Ad object itself to the handler.
						handler.obtainMessage(37, ad).sendToTarget();
					}
				});
			} else {
				convertView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * 创建水平滚动的小点点
	 * 
	 * @param size
	 *            小点的数目
	 * @param dotLayout
	 *            放置小点的布局
	 */
	private List<ImageView> createDots(int size, LinearLayout dotLayout) {
		List<ImageView> dots = new ArrayList<ImageView>();
		// Clears dots from an earlier bind of a recycled row before adding new ones, so the layout
		// ends up with exactly size dots.
		dotLayout.removeAllViews();
		// The dots are 6dp squares; the 8 side margins set below are raw pixels, not dp.
		int WIDTH_HEIGHT = MyApplication.deviceInfo.dip2px(6);
		// 添加点
		for (int i = 0; i < size; i++) { // 所有page总的dot数量

			ImageView postImage = new ImageView(context);

			// Only index 0 starts focused, matching setCurrentItem(0) in getView.
			if (i == 0) {
				postImage.setImageResource(R.drawable.home_dot_focused); // 选中第一个
			} else {
				postImage.setImageResource(R.drawable.home_dot_normal);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置每个图标外边
			layoutParams.setMargins(8, 0, 8, 0);
			layoutParams.width = WIDTH_HEIGHT;
			layoutParams.height = WIDTH_HEIGHT;
			postImage.setLayoutParams(layoutParams);
			dotLayout.addView(postImage);
			dots.add(postImage);
		}
		return dots;
	}

	/**
	 * Measures in pixels with the view's current paint, so the result reflects that view's text
	 * size and typeface.
	 */
	public float measureText2(TextView tv, String str) {
		return tv.getPaint().measureText(str);
	}

	public void setMessages(List<AppointmentMessage> mm) {
		// A null list is ignored, but the adapter still notifies, so the call also works as a
		// plain refresh.
		if (mm != null) {
			messages = mm;
		}
		notifyDataSetChanged();
	}

	public void refreshItem(int position) {
		// Notifies only for a position inside the list; with size 5, positions 0 to 4 pass. The
		// whole list is redrawn, not just that row.
		if (messages != null && messages.size() >= position + 1) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds a date card's child views and is stored as the row's tag, so findViewById runs once
	 * per inflated row.
	 */
	public static class ItemViewHolder {
		public TextView tagText;
		public LinearLayout outLayout;
		public SimpleDraweeView headImage;
		public TextView nickNameText;
		private TextView auditText;
		public TextView themeOneText;
		public TextView themeTwoText;
		public TextView themeThreeText;
		public TextView timeText;
		public TextView addressText;
		public TextView doWhatText;
		public TextView goldNumText;
		public TextView replyNumText;
		private ImageView sexImage;
		private TextView ageText;
		private ImageView vipImage;
		private TextView distanceText;
		private ImageView carImage;
		private TextView browseNumText;
		private TextView commentsNumText;
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;// 下面的星级图标
		private LinearLayout sketchBg;// 性别说明条改变背景
		public LinearLayout themeThreeLayout;// 主题第三行根据主题文字显示
		public ImageView carThreeImage;// 主题第三行的车标志
		private LinearLayout goldBg;// 金币数的背景
		public RelativeLayout bottomLayout;
		private LinearLayout hasVideoLayout;

		private RelativeLayout dateImageLayout;
		private SimpleDraweeView dateImage;
		public TextView contentText;
		public LinearLayout contentLayout;
		private LinearLayout messageLayout;
		public RelativeLayout outRelativeLayout;
		private LinearLayout dateButtonLayout;
		private TextView dateButtonText;// 最下方按钮内容

		private ImageView playIcon;// 图片中间的播放图标
	}

	/**
	 * Holder for the theme banner row: the container sized in getView, the pager and the dot
	 * strip.
	 */
	class ThemeViewHolder {
		private RelativeLayout themeLayout;
		private ViewPager themeViewPager;
		private LinearLayout themeDotLayout;
	}
	/**
	 * Holder for the ad row's image and its two text lines.
	 */
	class AdViewHolder {
		private SimpleDraweeView adImage;
		private TextView adNameText;
		private TextView adDescriptionText;
	}

	/**
	 * Keeps the dot strip in step with the banner pager; it is built with the same size that
	 * created the dots.
	 */
	class DotPageChangeListener implements ViewPager.OnPageChangeListener {

		int dotCount;
		List<ImageView> dots;

		/**
		 * 
		 * @param dotCount
		 *            点点总个数
		 * @param dots
		 *            点点view列表
		 */
		public DotPageChangeListener(int dotCount, List<ImageView> dots) {
			this.dotCount = dotCount;
			this.dots = dots;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Focuses the selected dot, then resets each other one. dotCount must not exceed the
			// length of the dot list.
			dots.get(position).setImageResource(R.drawable.home_dot_focused);

			for (int i = 0; i < dotCount; i++) {
				if (i != position) {
					dots.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}
	}

	/**
	 * Captures the theme id at bind time, so each row's listener opens its own theme.
	 */
	class ThemeAddressClickListener implements OnClickListener {
		long id = 0L;

		public ThemeAddressClickListener(long id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// The id is passed as a string extra through
			// IntentUtils.startActivityWithSerializable.
			IntentUtils.startActivityWithSerializable(context, DateThemeDetailActivity.class, StringDecryptor.decrypt(""), "" + id);
		}
	}
}
