/*
 * Shows a paged list of AppointmentItem entries as a two-column grid. Each list row holds a left
 * card and a right card, filled from two consecutive items of the inherited pageList. getView
 * inflates or reuses a row, binds the left item, then binds the right item if there is one and
 * otherwise hides the right card. The adapter performs no actions itself: clicks and long clicks
 * post Handler messages carrying the tapped item, with what codes 10, 11, 35 and 50. getCount and
 * getView share the halving rule, so row r always shows items 2r and 2r+1.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

public class ReplyDateAdapter extends PageListAdapter<AppointmentItem> {

	/**
	 * Created once from the constructor's context and used by getView to inflate each new row.
	 */
	private LayoutInflater inflater;
	/**
	 * Width in pixels of the default display. It is read once in the constructor and never
	 * refreshed afterwards.
	 */
	int screenWidth;
	/**
	 * Receives every click and long-click message this adapter sends. sendToTarget queues each
	 * message on the handler's own thread.
	 */
	private Handler handler;
	private Context context;

	/**
	 * The pageList goes to the superclass, which provides the pageList field and getPageItem used
	 * throughout getView.
	 */
	public ReplyDateAdapter(Handler handler, Context context,
			PageList<AppointmentItem> pageList) {
		super(context, pageList);
		this.handler = handler;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The system service is looked up by a decrypted name. The result is cast to
		// WindowManager, so that name must give a WindowManager, or the cast throws
		// ClassCastException.
		WindowManager wm = (WindowManager) context
				.getSystemService(StringDecryptor.decrypt(""));
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The row is inflated with a null
		// root, so layout_ attributes on the XML root are not applied against the parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_replydatelist_item,
					null);
			// The holder caches every findViewById result for this row. It is stored as the view's
			// tag at the end of this branch, so recycled rows skip the lookups in the else branch.
			holder = new ViewHolder();
			holder.outerLayout = (RelativeLayout) convertView
					.findViewById(R.id.replydateList_item_outer_rl);
			holder.statusLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_replydateList_item_date_status_Ly);
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.yh_replydateList_item_date_status_img);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.yh_replydateList_item_date_status_tx);
			holder.themeText = (TextView) convertView
					.findViewById(R.id.replydateList_item_theme_tx);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.replydateList_item_time_tx);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.replydateList_item_address_tx);
			holder.confirmButton = (TextView) convertView
					.findViewById(R.id.replydateList_item_confirm_am_tx);
			holder.missButton = (TextView) convertView
					.findViewById(R.id.replydateList_item_miss_am_tx);
			holder.buttonLayout = (LinearLayout) convertView
					.findViewById(R.id.replydateList_item_btn_ll);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.yh_replydateList_item_date_type);

			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.replydateList_item_right_rl);
			holder.rightStatusLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_replydateList_item_right_date_status_Ly);
			holder.rightStatusImage = (ImageView) convertView
					.findViewById(R.id.yh_replydateList_item_right_date_status_img);
			holder.rightStatusText = (TextView) convertView
					.findViewById(R.id.yh_replydateList_item_right_date_status_tx);
			holder.rightThemeText = (TextView) convertView
					.findViewById(R.id.replydateList_item_right_theme_tx);
			holder.rightTimeText = (TextView) convertView
					.findViewById(R.id.replydateList_item_right_time_tx);
			holder.rightAddressText = (TextView) convertView
					.findViewById(R.id.replydateList_item_right_address_tx);
			holder.rightTypeText = (TextView) convertView
					.findViewById(R.id.yh_replydateList_item_right_date_type);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps every property set while it showed earlier items. Any view
			// property changed by one status branch below stays changed until some later binding
			// sets it again. A new status branch must therefore set every property it relies on.
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row shows two items: the left one at position * 2, the right one after it
		position = position * 2;

		// After the doubling above, row 3 reads item 6 here, and item 7 in the right-hand block
		// near the end of this method.
		if (getPageItem(position).getDateInfo() != null) {
			holder.rightTypeText.setVisibility(View.VISIBLE);
			holder.typeText.setText(getPageItem(position).getDateInfo().getTypeName());
		} else {
			holder.rightTypeText.setVisibility(View.GONE);
		}

		// Only statuses 0, 1, 3, 4, 5, 8 and 9 are handled. For any other value the left badge
		// keeps what the recycled row last showed. The badge's top margin is 20dp for 0, 5 and 8,
		// 34dp for 1, and 48dp for 3, 4 and 9. The icon comes from categoryIconsCopy for 0, 1, 5
		// and 8, and from categoryIconsPressed for 3, 4 and 9.
		if (getPageItem(position).getStatus() == 0) {
			// The status layout gets fresh RelativeLayout params on every bind. This replaces the
			// margins left behind by the recycled row's earlier status. The left margin is always
			// 13dp, converted to pixels by dpToPx.
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.statusLayout.setLayoutParams(layoutParams);
			holder.statusImage.setImageResource(MyApplication.categoryIconsCopy
					.get(getPageItem(position).getDateInfo().getCategory()));
			holder.statusText.setText(StringDecryptor.decrypt(""));
			holder.rightStatusText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));
			// Statuses 0, 1, 4 and 5 hide the whole button strip. Statuses 3 and 9 leave it as it
			// was and turn the confirm button into a label instead.
			holder.buttonLayout.setVisibility(View.GONE);

		} else if (getPageItem(position).getStatus() == 1) {
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(34), 0, 0);
			holder.statusLayout.setLayoutParams(layoutParams);

			holder.statusImage.setImageResource(MyApplication.categoryIconsCopy
					.get(getPageItem(position).getDateInfo().getCategory()));

			holder.statusText.setText(StringDecryptor.decrypt(""));
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.subject_color));
			holder.buttonLayout.setVisibility(View.GONE);

		} else if (getPageItem(position).getStatus() == 3) {

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.statusLayout.setLayoutParams(layoutParams);

			holder.statusImage
					.setImageResource(MyApplication.categoryIconsPressed
							.get(getPageItem(position).getDateInfo().getCategory()));

			holder.statusText.setText(StringDecryptor.decrypt(""));
			holder.statusText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));

			// In status 3 the confirm button becomes inert text: new text and colour, no click
			// listener and no background, with the miss button hidden.
			holder.confirmButton.setText(StringDecryptor
					.decrypt(""));
			holder.confirmButton.setOnClickListener(null);
			holder.confirmButton.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));
			holder.confirmButton.setBackgroundResource(0);
			holder.missButton.setVisibility(View.GONE);

		} else if (getPageItem(position).getStatus() == 4) {

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.statusLayout.setLayoutParams(layoutParams);

			holder.statusImage
					.setImageResource(MyApplication.categoryIconsPressed
							.get(getPageItem(position).getDateInfo().getCategory()));

			holder.statusText.setText(StringDecryptor.decrypt(""));
			holder.statusText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));

			holder.buttonLayout.setVisibility(View.GONE);
		} else if (getPageItem(position).getStatus() == 5) {
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.statusLayout.setLayoutParams(layoutParams);
			holder.statusImage.setImageResource(MyApplication.categoryIconsCopy
					.get(getPageItem(position).getDateInfo().getCategory()));
			holder.statusText.setText(StringDecryptor.decrypt(""));
			holder.rightStatusText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));
			holder.buttonLayout.setVisibility(View.GONE);
		} else if (getPageItem(position).getStatus() == 8) {
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.statusLayout.setLayoutParams(layoutParams);
			holder.statusImage.setImageResource(MyApplication.categoryIconsCopy
					.get(getPageItem(position).getDateInfo().getCategory()));
			holder.statusText.setText(StringDecryptor.decrypt(""));
			holder.rightStatusText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));

			// Status 8 is the only left-card state with two active buttons. Confirm gets a green
			// background and sends what 10, and miss gets a white background and sends what 11.
			holder.confirmButton.setText(StringDecryptor
					.decrypt(""));
			holder.missButton.setText(StringDecryptor
					.decrypt(""));
			holder.confirmButton.setTextColor(
					Color.parseColor(StringDecryptor
							.decrypt("")));
			holder.missButton.setTextColor(context.getResources().getColor(
					R.color.subject_color));
			holder.confirmButton
					.setBackgroundResource(R.drawable.manage_btn_green);
			holder.missButton
					.setBackgroundResource(R.drawable.manage_btn_white);
			// The listeners need a final copy of the index. Anonymous classes can capture only
			// final locals, and position itself is reassigned further down.
			final int replyDateId = position;
			holder.confirmButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item is looked up again when the click happens, not when the row is
					// bound. If pageList changes in between, the message carries whatever now sits
					// at that index.
					handler.obtainMessage(10,
							getPageItem(replyDateId)).sendToTarget();
				}
			});

			holder.missButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(11,
							getPageItem(replyDateId)).sendToTarget();
				}
			});
		} else if (getPageItem(position).getStatus() == 9) {
			// Status 9 matches status 3, with the same 48dp margin, pressed icon, inert confirm
			// label and hidden miss button. Only its decrypted text and colours differ.
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.statusLayout.setLayoutParams(layoutParams);
			holder.statusImage
					.setImageResource(MyApplication.categoryIconsPressed
							.get(getPageItem(position).getDateInfo().getCategory()));
			holder.statusText.setText(StringDecryptor.decrypt(""));
			holder.statusText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));

			holder.confirmButton.setText(StringDecryptor
					.decrypt(""));

			holder.confirmButton.setBackgroundResource(0);
			holder.confirmButton.setOnClickListener(null);
			holder.confirmButton.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));
			holder.missButton.setVisibility(View.GONE);
		}

		// The start time is formatted with a decrypted pattern and a null third argument, and the
		// result is logged. For timeType 1 to 5 a decrypted suffix is added to it below.
		String replyDate = DateFormatUtils.format(getPageItem(position).getDateInfo()
				.getStartTime(),
				StringDecryptor.decrypt(""), null);
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("") + replyDate);

		if (getPageItem(position).getDateInfo().getTimeType() == 1) {
			holder.timeText.setText(replyDate
					+ StringDecryptor.decrypt(""));
		} else if (getPageItem(position).getDateInfo().getTimeType() == 2) {
			holder.timeText.setText(replyDate
					+ StringDecryptor.decrypt(""));
		} else if (getPageItem(position).getDateInfo().getTimeType() == 3) {
			holder.timeText.setText(replyDate
					+ StringDecryptor.decrypt(""));
		} else if (getPageItem(position).getDateInfo().getTimeType() == 4) {
			holder.timeText.setText(replyDate
					+ StringDecryptor.decrypt(""));
		} else if (getPageItem(position).getDateInfo().getTimeType() == 5) {
			holder.timeText.setText(replyDate
					+ StringDecryptor.decrypt(""));
		} else if (getPageItem(position).getDateInfo().getTimeType() == 0) {
			holder.timeText.setText(DateFormatUtils.format(
					getPageItem(position).getDateInfo().getStartTime(),
					StringDecryptor.decrypt(""),
					StringDecryptor.decrypt("")));
		}

		// A non-zero placeId gets the address background drawable and one text colour. A placeId
		// of 0 clears the background (resource 0) and uses the other colour.
		if (getPageItem(position).getDateInfo().getPlaceId() != 0) {
			holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));
		} else {
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color
					.parseColor(StringDecryptor.decrypt("")));
		}

		holder.addressText
				.setText(getPageItem(position).getDateInfo().getAddress());
		holder.themeText.setText(getPageItem(position).getDateInfo().getTheme());

		// This is a final copy of the left item's even index for the two listeners below. position
		// is incremented afterwards, so the right card is bound with a different value.
		final int outerListId = position;
		holder.outerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap anywhere on the left card sends what 35 with the item found at that index
				// when the tap happens.
				handler.obtainMessage(35,
						getPageItem(outerListId)).sendToTarget();
			}
		});

		// Long presses send what 50 only for items whose status is 0, 4 or 5 at press time. Other
		// statuses do nothing here.
		holder.outerLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				switch (getPageItem(outerListId)
						.getStatus()) {
				case 0:
				case 4:
				case 5:
					handler.obtainMessage(50,
							getPageItem(outerListId)).sendToTarget();
					break;
				default:
					break;
				}
				// Returning false leaves the long press unconsumed. On release the view then also
				// performs its click, so message 35 follows.
				return false;
			}
		});

		// From here position is the odd index of the right-hand item, for example item 7 in row 3.
		position = position + 1;
		// With an odd item count the last row has no partner. For example, 5 items give 3 rows,
		// and row 2 binds item 4 while index 5 equals size 5. INVISIBLE rather than GONE keeps the
		// right card's space in the row layout.
		if (position >= pageList.size()) {
			holder.rightLayout.setVisibility(View.INVISIBLE);
		} else {
			// The row must be made visible again explicitly, because a recycled row may have been
			// the short last row and still be hidden.
			holder.rightLayout.setVisibility(View.VISIBLE);
			if (getPageItem(position).getDateInfo() != null) {
				holder.rightTypeText.setVisibility(View.VISIBLE);
				holder.rightTypeText.setText(getPageItem(position).getDateInfo()
						.getTypeName());
			} else {
				holder.rightTypeText.setVisibility(View.GONE);
			}

			// The margins and icon sets here follow the left-card rules, written to the right-hand
			// status views. The holder has only one confirmButton, missButton and buttonLayout. So
			// a right item in status 3, 4, 5, 8 or 9 reconfigures the same buttons the left item
			// just set, and its settings are the ones that remain.
			if (getPageItem(position).getStatus() == 0) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(20), 0, 0);
				holder.rightStatusLayout.setLayoutParams(layoutParams);
				holder.rightStatusImage
						.setImageResource(MyApplication.categoryIconsCopy
								.get(getPageItem(position).getDateInfo().getCategory()));
				holder.rightStatusText.setText(StringDecryptor
						.decrypt(""));
			} else if (getPageItem(position).getStatus() == 1) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(34), 0, 0);
				holder.rightStatusLayout.setLayoutParams(layoutParams);
				holder.rightStatusImage
						.setImageResource(MyApplication.categoryIconsCopy
								.get(getPageItem(position).getDateInfo().getCategory()));
				holder.rightStatusText.setText(StringDecryptor
						.decrypt(""));
				holder.rightStatusText.setTextColor(context.getResources()
						.getColor(R.color.subject_color));
			} else if (getPageItem(position).getStatus() == 3) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(48), 0, 0);
				holder.rightStatusLayout.setLayoutParams(layoutParams);
				holder.rightStatusImage
						.setImageResource(MyApplication.categoryIconsPressed
								.get(getPageItem(position).getDateInfo().getCategory()));

				holder.rightStatusText.setText(StringDecryptor
						.decrypt(""));
				holder.rightStatusText.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));

				holder.confirmButton
						.setText(StringDecryptor.decrypt(""));
				holder.confirmButton.setOnClickListener(null);
				holder.confirmButton
						.setTextColor(Color.parseColor(StringDecryptor
								.decrypt("")));
				holder.confirmButton.setBackgroundResource(0);

				holder.missButton.setVisibility(View.GONE);
			} else if (getPageItem(position).getStatus() == 4) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(48), 0, 0);
				holder.rightStatusLayout.setLayoutParams(layoutParams);
				holder.rightStatusImage
						.setImageResource(MyApplication.categoryIconsPressed
								.get(getPageItem(position).getDateInfo().getCategory()));

				holder.rightStatusText.setText(StringDecryptor
						.decrypt(""));
				holder.rightStatusText.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));
				holder.buttonLayout.setVisibility(View.GONE);
			} else if (getPageItem(position).getStatus() == 5) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(20), 0, 0);
				holder.rightStatusLayout.setLayoutParams(layoutParams);
				holder.rightStatusImage
						.setImageResource(MyApplication.categoryIconsCopy
								.get(getPageItem(position).getDateInfo().getCategory()));

				holder.rightStatusText.setText(StringDecryptor
						.decrypt(""));
				holder.rightStatusText.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));

				holder.buttonLayout.setVisibility(View.GONE);
			} else if (getPageItem(position).getStatus() == 8) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(20), 0, 0);
				holder.rightStatusLayout.setLayoutParams(layoutParams);

				holder.rightStatusImage
						.setImageResource(MyApplication.categoryIconsCopy
								.get(getPageItem(position).getDateInfo().getCategory()));
				holder.rightStatusText.setText(StringDecryptor
						.decrypt(""));
				holder.rightStatusText.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));

				holder.confirmButton
						.setText(StringDecryptor
								.decrypt(""));
				holder.missButton
						.setText(StringDecryptor
								.decrypt(""));
				holder.confirmButton.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));
				holder.missButton.setTextColor(context.getResources()
						.getColor(R.color.subject_color));
				holder.confirmButton
						.setBackgroundResource(R.drawable.manage_btn_green);
				holder.missButton
						.setBackgroundResource(R.drawable.manage_btn_white);
				// Captures the odd index, so these listeners replace the left item's listeners on
				// the shared buttons. Confirm and miss then send what 10 and 11 with the right
				// item.
				final int replyDateId = position;
				holder.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.obtainMessage(10,
								getPageItem(replyDateId)).sendToTarget();
					}
				});

				holder.missButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.obtainMessage(11,
								getPageItem(replyDateId)).sendToTarget();
					}
				});
			} else if (getPageItem(position).getStatus() == 9) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13),
						MyApplication.deviceInfo.dpToPx(48), 0, 0);
				holder.rightStatusLayout.setLayoutParams(layoutParams);

				holder.rightStatusImage
						.setImageResource(MyApplication.categoryIconsPressed
								.get(getPageItem(position).getDateInfo().getCategory()));

				holder.rightStatusText.setText(StringDecryptor
						.decrypt(""));
				holder.rightStatusText.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));

				holder.confirmButton
						.setText(StringDecryptor.decrypt(""));
				holder.confirmButton.setBackgroundResource(0);
				holder.confirmButton.setOnClickListener(null);
				holder.confirmButton
						.setTextColor(Color.parseColor(StringDecryptor
								.decrypt("")));
				holder.missButton.setVisibility(View.GONE);

			}

			// The time is formatted, logged and given timeType suffixes exactly as for the left
			// card, but into rightTimeText.
			String replyRightDate = DateFormatUtils.format(getPageItem(position).getDateInfo()
					.getStartTime(),
					StringDecryptor.decrypt(""), null);
			Logger.log(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt("")
							+ replyRightDate);

			if (getPageItem(position).getDateInfo().getTimeType() == 1) {
				holder.rightTimeText.setText(replyRightDate
						+ StringDecryptor.decrypt(""));
			} else if (getPageItem(position).getDateInfo().getTimeType() == 2) {
				holder.rightTimeText.setText(replyRightDate
						+ StringDecryptor.decrypt(""));
			} else if (getPageItem(position).getDateInfo().getTimeType() == 3) {
				holder.rightTimeText.setText(replyRightDate
						+ StringDecryptor.decrypt(""));
			} else if (getPageItem(position).getDateInfo().getTimeType() == 4) {
				holder.rightTimeText.setText(replyRightDate
						+ StringDecryptor.decrypt(""));
			} else if (getPageItem(position).getDateInfo().getTimeType() == 5) {
				holder.rightTimeText.setText(replyRightDate
						+ StringDecryptor.decrypt(""));
			} else if (getPageItem(position).getDateInfo().getTimeType() == 0) {
				holder.rightTimeText.setText(DateFormatUtils.format(
						getPageItem(position).getDateInfo().getStartTime(),
						StringDecryptor.decrypt(""),
						StringDecryptor
								.decrypt("")));
			}

			// The placeId rule is the same as for the left address: non-zero gets the drawable
			// background, zero clears it.
			if (getPageItem(position).getDateInfo().getPlaceId() != 0) {
				holder.rightAddressText
						.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				holder.rightAddressText.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));
			} else {
				holder.rightAddressText.setBackgroundResource(0);
				holder.rightAddressText.setTextColor(Color
						.parseColor(StringDecryptor.decrypt("")));
			}

			holder.rightAddressText.setText(getPageItem(position)
					.getDateInfo().getAddress());
			holder.rightThemeText.setText(getPageItem(position)
					.getDateInfo().getTheme());

			// This is a final copy of the right item's index for its listeners. The right card
			// sends the same what 35 and what 50 messages as the left card, but carrying the right
			// item.
			final int outerAppointmentItemId = position;
			holder.rightLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(35,
							getPageItem(outerAppointmentItemId)).sendToTarget();
				}
			});

			// This long press also returns false, so on release the right card's click also fires,
			// as on the left card.
			holder.rightLayout.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					switch (getPageItem(outerAppointmentItemId)
							.getStatus()) {
					case 0:
					case 4:
					case 5:
						handler.obtainMessage(50,
								getPageItem(outerAppointmentItemId))
								.sendToTarget();
						break;
					default:
						break;
					}
					return false;
				}
			});
		}
		return convertView;
	}

	// Two items per row, so the row count is the item count halved, rounded up
	@Override
	public int getCount() {
		// Integer division rounds up here: 7 items give (7 + 1) / 2 = 4 rows, 6 give 3, and 0 give
		// 0. getView relies on this to keep index 2r within the list.
		return (pageList.size() + 1) / 2;
	}

	/**
	 * One holder is created per inflated row and kept as the row's tag. Left-card fields sit next
	 * to the right-card fields, but the button strip exists only once and is shared by both cards.
	 */
	public class ViewHolder {
		RelativeLayout outerLayout;
		LinearLayout statusLayout;
		ImageView statusImage;
		TextView statusText;
		TextView themeText;
		TextView timeText;
		TextView addressText;
		TextView confirmButton;
		TextView missButton;
		LinearLayout buttonLayout;
		TextView typeText;
		RelativeLayout rightLayout;
		LinearLayout rightStatusLayout;
		ImageView rightStatusImage;
		TextView rightStatusText;
		TextView rightThemeText;
		TextView rightTimeText;
		TextView rightAddressText;
		TextView rightTypeText;

	}

	@Override
	public String getCacheKeyPrefix() {
		// The cache key prefix is the key field of the current PageList.
		return getPageList().key;
	}

	@Override
	public String getCacheName() {
		// The cache name is a fixed decrypted string, the same for every instance.
		return StringDecryptor.decrypt("");
	}

	@Override
	public String getItemKey(AppointmentItem item) {
		// Returns null for every item, whatever item is passed in.
		return null;
	}

}
