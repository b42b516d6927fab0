/*
 * Binds a paged list of appointment records into a two-column list, where each list row shows the
 * record at an even position on the left and the next record, if any, on the right. getCount
 * halves the record count, and getView looks up each pair by position*2 and position*2+1. For each
 * half, getView picks the card's look from the record's count value (0, 2 or 3), fills in time,
 * address and theme, and wires clicks that post numbered messages carrying the record to the
 * Handler given at construction. A ViewHolder stored as each row's tag keeps the child views, so
 * recycled rows skip the view lookups.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateListAdapter2 extends PageListAdapter<AppointmentRecord> {
    /**
     * Half the device width after 20 dp is taken off, in pixels; if dpToPx(20) yields 60 on a 1080
     * px wide device, this is (1080 - 60) / 2 = 510.
     */
    private int itemWidth;
    private LayoutInflater inflater;
    /**
     * Target of every click and long-click message built in getView; the adapter only posts to it
     * and never handles messages itself.
     */
    private Handler handler;
    private Context context2;
    /**
     * Display width in pixels, read once in the constructor and used to cap the width of the theme
     * text on both cards.
     */
    int screenWidth;

    /**
     * Screen width is read only here, so a later change in display width is not seen until a new
     * adapter is built.
     */
    public DateListAdapter2(Handler handler, Context context, PageList<AppointmentRecord> pageList) {
        super(context, pageList);
        this.handler = handler;
        this.context2 = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt(""));
        screenWidth = wm.getDefaultDisplay().getWidth();
        itemWidth = (MyApplication.deviceInfo.width - MyApplication.deviceInfo.dpToPx(20)) / 2;
    }

    @Override
    public int getCount() {
        // Two records per row, rounded up: 5 records give (5 + 1) / 2 = 3 rows, the last of which
        // has only a left card; 0 records give 0 rows.
        return (pageList.size() + 1) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // kept as its tag, so the binding below must reset any state a previous record left on
        // these views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_createdatelist_item, null);

            viewHolder = new ViewHolder();
            viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_outer_rl);
            viewHolder.leftStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
            viewHolder.leftStatusImage = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
            viewHolder.leftStatusText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);
            viewHolder.leftThemeText = (TextView) convertView.findViewById(R.id.createDateList_item_theme_tx);
            viewHolder.leftTimeText = (TextView) convertView.findViewById(R.id.createDateList_item_time_tx);
            viewHolder.leftAddressText = (TextView) convertView.findViewById(R.id.createDateList_item_address_tx);
            viewHolder.leftButtonText = (TextView) convertView.findViewById(R.id.createDateList_item_btn_Tx);
            viewHolder.leftButtonLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_btn_rl);
            viewHolder.leftMsgText = (TextView) convertView.findViewById(R.id.createDateList_item_msg_Tx);
            viewHolder.leftDateTypeText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_type);
            viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_rl);
            viewHolder.rightStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_Ly);
            viewHolder.rightStatusImage = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_img);
            viewHolder.rightStatusText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_tx);
            viewHolder.rightThemeText = (TextView) convertView.findViewById(R.id.createDateList_item_right_theme_tx);
            viewHolder.rightTimeText = (TextView) convertView.findViewById(R.id.createDateList_item_right_time_tx);
            viewHolder.rightAddressText = (TextView) convertView.findViewById(R.id.createDateList_item_right_address_tx);
            viewHolder.rightButtonText = (TextView) convertView.findViewById(R.id.createDateList_item_right_btn_Tx);
            viewHolder.rightButtonLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_btn_rl);
            viewHolder.rightMsgText = (TextView) convertView.findViewById(R.id.createDateList_item_right_msg_Tx);
            viewHolder.rightDateTypeText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_right_date_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row position maps to the left record at the even index; row 2 shows records 4 and 5. The
        // listeners below capture this final index and call getPageItem(index) only when clicked,
        // so they act on whatever record sits at that position at click time.
        final int index = position * 2;
        // The status colour is reset on every bind because the VIP case below switches it to
        // yellow, and a recycled row would otherwise keep the yellow.
        viewHolder.leftStatusText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        // The date type is filled in only when the record carries an appointment.
        if (getPageItem(index).getAppointment() != null) {
            viewHolder.leftDateTypeText.setText(getPageItem(index).getAppointment().getDateType());
        }
        // Count 0 puts the status block 20 dp from the top with the icon from categoryIconsCopy.
        // The status label and its colour then depend on whether isVip is 1.
        if (getPageItem(index).getCount() == 0) {//创建
            viewHolder.leftLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
            // New layout params are built on each bind, so the top margin (20, 34 or 48 dp
            // depending on the count) replaces whatever margin a recycled row carried.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            viewHolder.leftStatusLayout.setLayoutParams(layoutParams2);
            // The icon is looked up by the appointment's category in categoryIconsCopy, whereas
            // counts 2 and 3 use categoryIconsPressed.
            viewHolder.leftStatusImage.setImageResource(MyApplication.categoryIconsCopy.get(getPageItem(index).getAppointment().getCategory()));
            if (getPageItem(index).getAppointment().getIsVip() == 1) {
                viewHolder.leftStatusText.setText(StringDecryptor.decrypt(""));
                viewHolder.leftStatusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
            } else {
                viewHolder.leftStatusText.setText(StringDecryptor.decrypt(""));
            }
            viewHolder.leftMsgText.setVisibility(View.GONE);
            // A positive index shows that number in the badge (an index of 3 shows "3") plus a
            // button that posts message 33 with the record. An index of zero or less hides both
            // the badge and the button.
            if (getPageItem(index).getIndex() > 0) {
                viewHolder.leftMsgText.setVisibility(View.VISIBLE);
                viewHolder.leftMsgText.setText("" + getPageItem(index).getIndex());
                viewHolder.leftButtonLayout.setVisibility(View.VISIBLE);
                viewHolder.leftButtonText.setText(StringDecryptor.decrypt(""));
                viewHolder.leftButtonText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
                viewHolder.leftButtonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
                viewHolder.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(33, getPageItem(index)).sendToTarget();
                    }
                });
            } else {
                viewHolder.leftButtonLayout.setVisibility(View.GONE);
                viewHolder.leftMsgText.setVisibility(View.GONE);
            }
            viewHolder.leftLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    handler.obtainMessage(37, getPageItem(index)).sendToTarget();
                    return true;
                }
            });
        } else if (getPageItem(index).getCount() == 2) {//申请人
            viewHolder.leftLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
            viewHolder.leftStatusLayout.setLayoutParams(layoutParams2);
            viewHolder.leftStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(index).getAppointment().getCategory()));
            viewHolder.leftStatusText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            viewHolder.leftStatusText.setText(StringDecryptor.decrypt(""));
            viewHolder.leftButtonLayout.setVisibility(View.VISIBLE);
            viewHolder.leftMsgText.setVisibility(View.GONE);
            if (getPageItem(index).getScore() == 1) {//已评价
                viewHolder.leftButtonLayout.setVisibility(View.GONE);
            } else {//评价
                viewHolder.leftButtonLayout.setVisibility(View.VISIBLE);
                viewHolder.leftButtonText.setText(StringDecryptor.decrypt(""));
                viewHolder.leftButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
                viewHolder.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(51, getPageItem(index)).sendToTarget();
                    }
                });
            }
        } else if (getPageItem(index).getCount() == 3) {//未确认
            viewHolder.leftLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            viewHolder.leftStatusLayout.setLayoutParams(layoutParams2);
            viewHolder.leftStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(index).getAppointment().getCategory()));
            viewHolder.leftStatusText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            viewHolder.leftStatusText.setText(StringDecryptor.decrypt(""));
            viewHolder.leftButtonLayout.setVisibility(View.VISIBLE);
            viewHolder.leftButtonText.setText(StringDecryptor.decrypt(""));
            viewHolder.leftButtonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
            viewHolder.leftButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
            viewHolder.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    handler.obtainMessage(52, index, 0, getPageItem(index)).sendToTarget();
                }
            });
            viewHolder.leftMsgText.setVisibility(View.GONE);
        }
        // The date part is formatted once with a null third argument and reused by time slots 1 to
        // 5, each adding its own suffix. Slot 0 instead formats the time with a different pattern
        // and a third argument.
        String time = DateFormatUtils.format(getPageItem(index).getAppointment().getTime(), StringDecryptor.decrypt(""), null);
        if (getPageItem(index).getAppointment().getTimeSlot() == 1) {
            viewHolder.leftTimeText.setText(time + StringDecryptor.decrypt(""));
        } else if (getPageItem(index).getAppointment().getTimeSlot() == 2) {
            viewHolder.leftTimeText.setText(time + StringDecryptor.decrypt(""));
        } else if (getPageItem(index).getAppointment().getTimeSlot() == 3) {
            viewHolder.leftTimeText.setText(time + StringDecryptor.decrypt(""));
        } else if (getPageItem(index).getAppointment().getTimeSlot() == 4) {
            viewHolder.leftTimeText.setText(time + StringDecryptor.decrypt(""));
        } else if (getPageItem(index).getAppointment().getTimeSlot() == 5) {
            viewHolder.leftTimeText.setText(time + StringDecryptor.decrypt(""));
        } else if (getPageItem(index).getAppointment().getTimeSlot() == 0) {
            viewHolder.leftTimeText.setText(DateFormatUtils.format(getPageItem(index).getAppointment().getTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        }
        // A nonzero placeId gives the address a background drawable. Otherwise resource id 0
        // removes the background, so a recycled row does not keep the drawable.
        if (getPageItem(index).getAppointment().getPlaceId() != 0) {
            viewHolder.leftAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            viewHolder.leftAddressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        } else {
            viewHolder.leftAddressText.setBackgroundResource(0);
            viewHolder.leftAddressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        }
        viewHolder.leftAddressText.setText(getPageItem(index).getAppointment().getAddress());
        viewHolder.leftThemeText.setText(getPageItem(index).getAppointment().getTheme());
        // Caps the theme width at the screen width minus 195 dp; if 195 dp is 585 px on a 1080 px
        // screen, the cap is 495 px.
        viewHolder.leftThemeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));

        // A tap anywhere on the left card posts message 36 with the record, whatever its count.
        viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(36, getPageItem(index)).sendToTarget();
            }
        });
        // A long press posts message 50 and consumes the event only when the count is 0 or 3. For
        // other counts it returns false, so the press falls through to normal click handling.
        viewHolder.leftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getPageItem(index).getCount() == 0 || getPageItem(index).getCount() == 3) {
                    handler.obtainMessage(50, getPageItem(index)).sendToTarget();
                    return true;
                }
                return false;
            }
        });

        // The right record is the next index. On the last row of an odd-sized list, for example
        // index 5 of 5 records, the right card is made INVISIBLE rather than GONE, so it still
        // takes its space in the row.
        int index1 = index + 1;
        if (index1 >= pageList.size()) {
            viewHolder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is restored here because a recycled row that was last used as the final
            // odd row has its right card hidden.
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            viewHolder.rightStatusText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));

            if (getPageItem(index1).getAppointment() != null) {
                viewHolder.rightDateTypeText.setText(getPageItem(index1).getAppointment().getDateType());
            }
            // The right card repeats the left card's three count cases with the same margins,
            // icons, colours and message numbers, applied to the right views and index1.
            if (getPageItem(index1).getCount() == 0) {//创建
                viewHolder.rightLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
                viewHolder.rightStatusLayout.setLayoutParams(layoutParams2);
                viewHolder.rightStatusImage.setImageResource(MyApplication.categoryIconsCopy.get(getPageItem(index1).getAppointment().getCategory()));
                if (getPageItem(index1).getAppointment().getIsVip() == 1) {
                    viewHolder.rightStatusText.setText(StringDecryptor.decrypt(""));
                    viewHolder.rightStatusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
                } else {
                    viewHolder.rightStatusText.setText(StringDecryptor.decrypt(""));
                }
                viewHolder.rightMsgText.setVisibility(View.GONE);
                if (getPageItem(index1).getIndex() > 0) {
                    viewHolder.rightMsgText.setVisibility(View.VISIBLE);
                    viewHolder.rightMsgText.setText("" + getPageItem(index1).getIndex());
                    viewHolder.rightButtonLayout.setVisibility(View.VISIBLE);
                    viewHolder.rightButtonText.setText(StringDecryptor.decrypt(""));
                    viewHolder.rightButtonText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
                    viewHolder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
                    viewHolder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.obtainMessage(33, getPageItem(index1)).sendToTarget();
                        }
                    });
                } else {
                    viewHolder.rightButtonLayout.setVisibility(View.GONE);
                    viewHolder.rightMsgText.setVisibility(View.GONE);
                }
                viewHolder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        handler.obtainMessage(37, getPageItem(index1)).sendToTarget();
                        return true;
                    }
                });
            } else if (getPageItem(index1).getCount() == 2) {//申请人
                viewHolder.rightLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
                viewHolder.rightStatusLayout.setLayoutParams(layoutParams2);
                viewHolder.rightStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(index1).getAppointment().getCategory()));
                viewHolder.rightStatusText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
                viewHolder.rightStatusText.setText(StringDecryptor.decrypt(""));
                viewHolder.rightButtonLayout.setVisibility(View.VISIBLE);
                viewHolder.rightMsgText.setVisibility(View.GONE);
                if (getPageItem(index1).getScore() == 1) {//已评价
                    viewHolder.rightButtonLayout.setVisibility(View.GONE);
                } else {//评价
                    viewHolder.rightButtonLayout.setVisibility(View.VISIBLE);
                    viewHolder.rightButtonText.setText(StringDecryptor.decrypt(""));
                    viewHolder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
                    viewHolder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.obtainMessage(51, getPageItem(index1)).sendToTarget();
                        }
                    });
                }
            } else if (getPageItem(index1).getCount() == 3) {//未确认
                viewHolder.rightLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
                viewHolder.rightStatusLayout.setLayoutParams(layoutParams2);
                viewHolder.rightStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(index1).getAppointment().getCategory()));
                viewHolder.rightStatusText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
                viewHolder.rightStatusText.setText(StringDecryptor.decrypt(""));
                viewHolder.rightButtonLayout.setVisibility(View.VISIBLE);
                viewHolder.rightButtonText.setText(StringDecryptor.decrypt(""));
                viewHolder.rightButtonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
                viewHolder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
                viewHolder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // As on the left, arg1 carries the right record's list index (index1)
                        // alongside the record.
                        handler.obtainMessage(52, index1, 0, getPageItem(index1)).sendToTarget();
                    }
                });
                viewHolder.rightMsgText.setVisibility(View.GONE);
            }
            // The time, address and theme binding mirrors the left card, so each time slot gets
            // the same suffix on both cards.
            String time1 = DateFormatUtils.format(getPageItem(index1).getAppointment().getTime(), StringDecryptor.decrypt(""), null);
            if (getPageItem(index1).getAppointment().getTimeSlot() == 1) {
                viewHolder.rightTimeText.setText(time1 + StringDecryptor.decrypt(""));
            } else if (getPageItem(index1).getAppointment().getTimeSlot() == 2) {
                viewHolder.rightTimeText.setText(time1 + StringDecryptor.decrypt(""));
            } else if (getPageItem(index1).getAppointment().getTimeSlot() == 3) {
                viewHolder.rightTimeText.setText(time1 + StringDecryptor.decrypt(""));
            } else if (getPageItem(index1).getAppointment().getTimeSlot() == 4) {
                viewHolder.rightTimeText.setText(time1 + StringDecryptor.decrypt(""));
            } else if (getPageItem(index1).getAppointment().getTimeSlot() == 5) {
                viewHolder.rightTimeText.setText(time1 + StringDecryptor.decrypt(""));
            } else if (getPageItem(index1).getAppointment().getTimeSlot() == 0) {
                viewHolder.rightTimeText.setText(DateFormatUtils.format(getPageItem(index1).getAppointment().getTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
            }
            if (getPageItem(index1).getAppointment().getPlaceId() != 0) {
                viewHolder.rightAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                viewHolder.rightAddressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            } else {
                viewHolder.rightAddressText.setBackgroundResource(0);
                viewHolder.rightAddressText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            }
            viewHolder.rightAddressText.setText(getPageItem(index1).getAppointment().getAddress());
            viewHolder.rightThemeText.setText(getPageItem(index1).getAppointment().getTheme());
            viewHolder.rightThemeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));

            viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(36, getPageItem(index1)).sendToTarget();
                }
            });
            // This matches the left long press: message 50 is posted only for counts 0 and 3, and
            // other counts return false.
            viewHolder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getPageItem(index1).getCount() == 0 || getPageItem(index1).getCount() == 3) {
                        handler.obtainMessage(50, getPageItem(index1)).sendToTarget();
                        return true;
                    }
                    return false;
                }
            });
        }
        return convertView;
    }

    @Override
    public String getItemKey(AppointmentRecord obj) {
        return null;
    }

    @Override
    public String getCacheName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getCacheKeyPrefix() {
        // Uses the key of the current page list as the cache key prefix.
        return getPageList().key;
    }

    /**
     * Holds the 22 child views of one row, 11 per card, found once at inflation and kept as the
     * row's tag.
     */
    public class ViewHolder {
        RelativeLayout leftLayout;// 左item总布局
        LinearLayout leftStatusLayout;//日期状态
        ImageView leftStatusImage;// 分类图标
        TextView leftStatusText;// 约会状态
        TextView leftThemeText;// 约会主题
        TextView leftTimeText;// 约会时间
        TextView leftDateTypeText;// 约会身份
        TextView leftAddressText;// 约会地点
        RelativeLayout leftButtonLayout;// 处理状态总布局
        TextView leftButtonText;// 处理状态
        TextView leftMsgText;// 小红圈

        RelativeLayout rightLayout;// 右item总布局
        LinearLayout rightStatusLayout;//日期状态
        ImageView rightStatusImage;// 右分类图标
        TextView rightStatusText;// 右约会状态
        TextView rightThemeText;// 右约会主题
        TextView rightTimeText;// 右约会时间
        TextView rightDateTypeText;//右侧身份
        TextView rightAddressText;// 右约会地点
        RelativeLayout rightButtonLayout;// 右处理状态总布局
        TextView rightButtonText;// 右处理状态
        TextView rightMsgText;// 右小红圈
    }
}
