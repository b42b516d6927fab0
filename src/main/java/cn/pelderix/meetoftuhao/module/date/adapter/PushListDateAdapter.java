/*
 * Binds AppointmentMessage items from a paged list into date-list rows and reuses row views
 * through ViewHolder. Each bind sets the action button from priority and status, and splits the
 * location text over two or three TextViews by measured pixel widths. It also fills guest details,
 * price styling, rating stars and counters, and loads the avatar plus an optional image. A row tap
 * stores ids in PrefsUtils and opens DetailTestActivitiy. A button tap posts message 36 to the
 * Handler given to the second constructor. A tap on the theme area opens DateThemeDetailActivity
 * when the message carries a theme id.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsUtils;

import java.io.Serializable;

public class PushListDateAdapter extends PageListAdapter<AppointmentMessage> implements Serializable {
    private FrameActivity activity;
    /**
     * Field initializers run after the super constructor returns, so this reads the inherited
     * context in the state that constructor left it.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    private int itemWidth;
    private int screenWidth;
    private int itemHeight;
    /**
     * The pixel width of the current row's remark; it is recomputed on each bind and only holds
     * for that bind.
     */
    private float themeTextWidth;
    private Handler handler;
    private String imageUrl;
    /**
     * indent is always 0, so every twoLineWidth + indent below equals twoLineWidth.
     * secondLineCount keeps the break count of the last row bound.
     */
    private int indent,secondLineCount;

    /**
     * This constructor leaves handler null, so action-button taps post nothing.
     */
    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> pageList, String cacheKeyPrefix) {
        super(activity, pageList, cacheKeyPrefix);
        this.activity = (FrameActivity) activity;
        ScreenInfo deviceInfo = MyApplication.deviceInfo;
        this.screenWidth = deviceInfo.width;
        // dpToPx(90) / 288 is integer division, so the factor is a whole number. At 270 px it is 0
        // and itemWidth becomes 0; at 300 px it is 1 and itemWidth equals the screen height.
        this.itemWidth = deviceInfo.height * (MyApplication.deviceInfo.dpToPx(90) / 288);
        indent = screenWidth * 0;

    }
    /**
     * Same setup as the other constructor, plus the Handler that receives action-button taps.
     */
    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> pageList, String cacheKeyPrefix, Handler handler) {
        super(activity, pageList, cacheKeyPrefix);
        this.activity = (FrameActivity) activity;
        ScreenInfo deviceInfo = MyApplication.deviceInfo;
        this.screenWidth = deviceInfo.width;
        this.itemWidth = deviceInfo.height * (MyApplication.deviceInfo.dpToPx(90) / 288);
        indent = screenWidth * 0;
        this.handler = handler;
    }

    @Override
    public String getCacheKeyPrefix() {
        // Returns the key stored on the current page list.
        PageList<AppointmentMessage> pageList = getPageList();
        return pageList.key;
    }

    @Override
    public String getCacheName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getItemKey(AppointmentMessage item) {
        // Each item is keyed by its message id as text; id 42 gives "42".
        return item.getMessageId() + "";
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and all its children are looked up once. Recycled rows reuse the
        // holder stored in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.yh_date_list_item, null);
            holder = new ViewHolder();
            holder.msgLayout = (LinearLayout) view.findViewById(R.id.dateList_item_msg_ll);
            holder.tagTx = (TextView) view.findViewById(R.id.dateList_item_tag);
            holder.topLayout = (LinearLayout) view.findViewById(R.id.dateList_item_out_ll);
            holder.headImg = (SimpleDraweeView) view.findViewById(R.id.dateList_item_head_img);
            holder.nickNameTx = (TextView) view.findViewById(R.id.dateList_item_nickName_tx);
            holder.auditTx = (TextView) view.findViewById(R.id.dateList_item_audit_tv);
            holder.themeOneTx = (TextView) view.findViewById(R.id.dateList_item_theme_one_tx);
            holder.themeTwoTx = (TextView) view.findViewById(R.id.dateList_item_theme_two_tx);
            holder.timeTx = (TextView) view.findViewById(R.id.dateList_item_time_tx);
            holder.addressTx = (TextView) view.findViewById(R.id.dateList_item_adress_tx);
            holder.doWhatTx = (TextView) view.findViewById(R.id.dateList_item_doWhat_tx);
            holder.goldNumTx = (TextView) view.findViewById(R.id.dateList_item_goldNum_tx);
            holder.replyNumTx = (TextView) view.findViewById(R.id.dateList_item_replyNum_tx);
            holder.sexImg = (ImageView) view.findViewById(R.id.dateList_item_sex_img);
            holder.ageTx = (TextView) view.findViewById(R.id.dateList_item_age_tx);
            holder.vipLevelImg = (ImageView) view.findViewById(R.id.dateList_item_vipLevel_img);
            holder.distanceTx = (TextView) view.findViewById(R.id.dateList_item_distance_tx);
            holder.carImg = (ImageView) view.findViewById(R.id.dateList_item_car_img);
            holder.browseNumTx = (TextView) view.findViewById(R.id.dateList_item_browseNum);
            holder.commentsNumTx = (TextView) view.findViewById(R.id.dateList_item_commentsNum);
            holder.themeRatingBar = (RatingBar) view.findViewById(R.id.dateList_item_rb);
            holder.lowRatingBar = (RatingBar) view.findViewById(R.id.dateList_item_low_rb);
            holder.sketchBg = (LinearLayout) view.findViewById(R.id.dateList_item_sketch_bg_fbg);
            holder.goldNumBg = (LinearLayout) view.findViewById(R.id.dateList_item_goldNum_bg_ll);
            holder.hasVideoLayout = (LinearLayout) view.findViewById(R.id.dateList_item_hasvideo_ly);
            holder.dateImgLayout = (RelativeLayout) view.findViewById(R.id.dateList_item_dateImg_rl);
            holder.dateImg = (SimpleDraweeView) view.findViewById(R.id.dateList_item_date_img);
            holder.contentTx = (TextView) view.findViewById(R.id.dateList_item_content_tx) ;
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.dateList_item_content_ll);
            holder.outLayout = (RelativeLayout) view.findViewById(R.id.dateList_item_out_rl);
            holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.dateList_item_bottom_rl);
            holder.themeThreeTx = (TextView) view.findViewById(R.id.dateList_item_theme_three_tx);
            holder.carThreeImg = (ImageView) view.findViewById(R.id.dateList_item_car_three_img);
            holder.dateBtnLayout = (LinearLayout) view.findViewById(R.id.dateList_item_date_btn_new);
            holder.dateBtnText = (TextView) view.findViewById(R.id.dateList_item_date_text_new);
            holder.themeThreeLayout = (LinearLayout) view.findViewById(R.id.date_Theme_three_global_ll);

            new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AppointmentMessage message = getPageItem(position);
        // Hides the action button on the signed-in user's own messages. MyApplication.currentUser
        // and the guest's user id must both be non-null, since both are unboxed here.
        if (message.getGuest().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
            holder.dateBtnLayout.setVisibility(View.GONE);

        } else {
            holder.dateBtnLayout.setVisibility(View.VISIBLE);
        }
        // Priority 1 takes precedence over status. A null status without priority 1 hides the
        // button. Status values outside 0 to 6 leave the text and background from the row's
        // previous binding.
        if (message.getPriority()!=null&&message.getPriority()==1){
            holder.dateBtnText.setText(StringDecryptor.decrypt(""));
            holder.dateBtnLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
        }else if (message.getStatus() != null) {
            switch (message.getStatus()) {
                // Status 0 gets the x_yh_date_listitem_btn background, while statuses 1 to 6 all
                // share the other shape.
                case 0:

                    holder.dateBtnText.setText(StringDecryptor.decrypt(""));
                    holder.dateBtnLayout.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);

                    break;
                case 1:
                    holder.dateBtnText.setText(StringDecryptor.decrypt(""));
                    holder.dateBtnLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
                case 2:

                    holder.dateBtnText.setText(StringDecryptor.decrypt(""));
                    holder.dateBtnLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
                case 3:
                    holder.dateBtnText.setText(StringDecryptor.decrypt(""));
                    holder.dateBtnLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
                case 4:
                case 5:
                case 6:
                    holder.dateBtnText.setText(StringDecryptor.decrypt(""));
                    holder.dateBtnLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
                default:
                    break;
            }
        } else {
            holder.dateBtnLayout.setVisibility(View.GONE);
        }

        holder.dateBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                if (handler != null) {
                    // obtainMessage(what, obj) boxes the position into obj, not into arg1, so the
                    // receiver reads it as an Integer from msg.obj.
                    handler.obtainMessage(36, position).sendToTarget();
                }


            }
        });

        // The row listener is replaced on every bind so it captures this row's message. The ids go
        // through PrefsUtils before the detail activity starts. FLAG_ACTIVITY_CLEAR_TOP closes
        // activities above an existing instance in the task.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, DetailTestActivitiy.class);
                PrefsUtils.putLong(StringDecryptor.decrypt(""), message.getMessageId());
                PrefsUtils.putLong(StringDecryptor.decrypt(""), message.getGuest().getUserId());
                PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                context.startActivity(intent);
            }
        });

        // A rank of 1 shows the video badge; any other rank hides it.
        if (message.getRank() == 1) {
            holder.hasVideoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.hasVideoLayout.setVisibility(View.GONE);
        }


        String desc = message.getDescription();

        // The description is used as an image address after CommonUtils.normalizePrefix. A null
        // description hides the image block, but an empty string still shows it.
        if (desc != null) {
            holder.dateImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(desc)));
            holder.dateImgLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateImgLayout.setVisibility(View.GONE);
        }


        message.getJoinedCount();


        holder.doWhatTx.setText(message.getRemark());
        // The remark's measured width shrinks the first theme line. With a 1080 px screen, a 200
        // px remark and dpToPx(174) at 522 px, oneLineWidth is 358; dpToPx(166) at 498 px gives
        // twoLineWidth 582.
        themeTextWidth = measureTextWidth(holder.doWhatTx, message.getRemark());
        //第一行的正文宽度
        int oneLineWidth =  (int) (screenWidth - themeTextWidth - MyApplication.deviceInfo.dpToPx(174));
        //第二行正文宽度
        int twoLineWidth = screenWidth - MyApplication.deviceInfo.dpToPx(166);

        // Converted with this class's dpToPx and written straight into outLayout's existing
        // LayoutParams on each bind.
        itemHeight = dpToPx(context, 164);
        holder.outLayout.getLayoutParams().height = itemHeight;
        //正文内容分行
        String tName = message.getThumbnail();
        // When the thumbnail is non-empty, it is appended after a tab, so the split below treats
        // it as part of the same text.
        String address = message.getLocation();
        if (!TextUtils.isEmpty(tName)) {
            address = address + "\t" + tName;
        }

        Paint fPaint = holder.themeOneTx.getPaint();
        // breakText, measuring forward, returns how many leading characters fit within
        // oneLineWidth. That count splits the text into the first line and the remainder.
        int firstLineCount = fPaint.breakText(address, true, oneLineWidth, null);
        String firstLineContent = address.substring(0, firstLineCount);
        String twoLineContent = address.substring(firstLineCount, address.length());



         // If the whole remainder fits in twoLineWidth, two lines are used and the third layout is
         // hidden; an empty remainder counts as fitting and gives an empty second line. For 40
         // characters with 12 fitting on line one, 28 remain; if 25 of those fit, the third line
         // gets the last 3, limited only by its maxWidth.
         secondLineCount = fPaint.breakText(twoLineContent, true, twoLineWidth+indent, null);
        if (secondLineCount == twoLineContent.length()) {//两行
            holder.themeThreeLayout.setVisibility(View.GONE);
            String secondLineContent = twoLineContent.substring(0, secondLineCount);
            holder.themeTwoTx.setMaxWidth(twoLineWidth);
            holder.themeOneTx.setMaxWidth(oneLineWidth);

            holder.themeOneTx.setText(firstLineContent);
            holder.themeTwoTx.setText(secondLineContent);
        } else if (secondLineCount < twoLineContent.length()) {
            holder.themeThreeLayout.setVisibility(View.VISIBLE);
            secondLineCount = fPaint.breakText(twoLineContent, true, twoLineWidth+indent, null);
            String secondLineContent = twoLineContent.substring(0, secondLineCount);
            String thirdLineContent = twoLineContent.substring(secondLineCount, twoLineContent.length());
            holder.themeTwoTx.setMaxWidth(twoLineWidth+indent);
            holder.themeOneTx.setMaxWidth(oneLineWidth);
            holder.themeThreeTx.setMaxWidth(twoLineWidth+indent);

            holder.themeOneTx.setText(firstLineContent);
            holder.themeTwoTx.setText(secondLineContent);
            holder.themeThreeTx.setText(thirdLineContent);
        }



        holder.nickNameTx.setText(message.getGuest().getNickName());
        int quota = message.getQuota();
        // A quota of 1 shows the audit label; any other value hides it.
        if (quota==1){
            holder.auditTx.setVisibility(View.VISIBLE);
        }else {
            holder.auditTx.setVisibility(View.GONE);
        }

        int age = message.getGuest().getAge();
        holder.ageTx.setText(String.valueOf(age));

        // Sex 0 picks the woman drawables; any other value picks the man ones.
        if (message.getGuest().getSex() == 0) {
            holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            holder.sexImg.setImageResource(R.drawable.icon_sex_woman);
        } else {
            holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            holder.sexImg.setImageResource(R.drawable.icon_sex_man);
        }
        if (message.getGuest().getVipLevel() > 0) {
            holder.vipLevelImg.setVisibility(View.VISIBLE);
            holder.vipLevelImg.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.vipLevelImg.setVisibility(View.GONE);
        }
        if (message.getGuest().getTagIndex() != null) {
            // getTagIndex() indexes MyApplication.tagNamesG directly, so it must lie within that
            // array's bounds.
            String metatData = MyApplication.tagNamesG[message.getGuest().getTagIndex()];
            holder.tagTx.setText(metatData);
            holder.tagTx.setVisibility(View.VISIBLE);
        }else {
            holder.tagTx.setVisibility(View.GONE);
        }

        // The date text is formatted from getCity(), with a pattern and a null third argument.
        // Participant counts 1 to 5 each append their own suffix and 0 uses a separate format
        // call. Any other count leaves the time text from the row's previous binding.
        String createTime = DateFormatUtils.format(message.getCity(), StringDecryptor.decrypt(""), null);

        //约会时间显示逻辑

        if (message.getParticipantCount() == 1) {
            holder.timeTx.setText(createTime + StringDecryptor.decrypt(""));
        } else if (message.getParticipantCount() == 2) {
            holder.timeTx.setText(createTime + StringDecryptor.decrypt(""));
        } else if (message.getParticipantCount() == 3) {
            holder.timeTx.setText(createTime + StringDecryptor.decrypt(""));
        } else if (message.getParticipantCount() == 4) {
            holder.timeTx.setText(createTime + StringDecryptor.decrypt(""));
        } else if (message.getParticipantCount() == 5) {
            holder.timeTx.setText(createTime + StringDecryptor.decrypt(""));
        }else if (message.getParticipantCount() == 0) {
            holder.timeTx.setText(DateFormatUtils.format(message.getCity(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        }

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message.getCreateTime());
          //主题链接，有参
        if (message.getCreateTime() != 0L) {

            // A non-zero getCreateTime() serves as the theme id: the address badge gets its
            // background and colour, and msgLayout opens the theme detail. For 0, background
            // resource 0 clears the badge and the listener is removed.
            holder.addressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            holder.addressTx.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
           ThemeClickListener l = new ThemeClickListener(message.getCreateTime());
            holder.msgLayout.setOnClickListener(l);

        } else {
            holder.addressTx.setBackgroundResource(0);
            holder.addressTx.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            holder.msgLayout.setOnClickListener(null);

        }
        holder.addressTx.setText(message.getTypeName());
        // getPrice() is unboxed, so the price must be non-null. A price of 0 hides the gold badge
        // and uses plain backgrounds. Any other price shows the formatted whole amount with gold
        // backgrounds.
        if (message.getPrice() == 0) {
            holder.goldNumBg.setVisibility(View.GONE);
            holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
            holder.topLayout.setBackgroundResource(R.drawable.appointment_top_bg);
        } else {

            String goldNumText = String.format(activity.getResources().getString(R.string.date_goldNum), message.getPrice().longValue() + "");
            holder.goldNumTx.setText(goldNumText);
            holder.goldNumBg.setVisibility(View.VISIBLE);
            holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
            holder.topLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
        }



        // The guest's distance is scaled and rounded by formatDistance, then placed into the
        // sponor_distance pattern.
        String formatDistance = formatDistance(message.getGuest().getDistance());
        String distanceText = String.format(activity.getResources().getString(R.string.sponor_distance), formatDistance);
        holder.distanceTx.setText(distanceText);

        // A score of 0 is raised to 1, so the theme bar shows at least one star. Non-negative
        // scores are rated on five stars. Negative scores show abs(score) full stars on
        // lowRatingBar, so -2 gives two.
        int score = message.getGuest().getScore();
        if (score == 0) score = 1;
        if (score >= 0) {
            holder.themeRatingBar.setVisibility(View.VISIBLE);
            holder.lowRatingBar.setVisibility(View.GONE);
            holder.themeRatingBar.setNumStars(5);
            holder.themeRatingBar.setRating(score);
        } else {
            holder.themeRatingBar.setVisibility(View.GONE);
            holder.lowRatingBar.setVisibility(View.VISIBLE);
            holder.lowRatingBar.setNumStars(Math.abs(score));
            holder.lowRatingBar.setRating(Math.abs(score));
        }

        holder.browseNumTx.setText(message.getBrowseCount() + "");
        // A minAge above 10 is replaced by a fixed string; 10 or less is shown as a number.
        if (message.getMinAge() > 10){
            holder.replyNumTx.setText(StringDecryptor.decrypt(""));
        }else {
            holder.replyNumTx.setText(message.getMinAge()+"");
        }

        // The comments counter shows the value of getMaxHeight().
        holder.commentsNumTx.setText(message.getMaxHeight() + "");


        // The avatar address is normalized, and the SimpleDraweeView then loads it from the parsed
        // Uri.
        imageUrl = CommonUtils.normalizePrefix(message.getGuest().getAvatarUrl());

        holder.headImg.setImageURI(Uri.parse(imageUrl));

        return view;
    }


    /**
     * Rounds half up by adding 0.5 before truncating: 164 dp at density 2.625 is 430.5, and adding
     * 0.5 gives 431.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Divides by 1000 and rounds to two decimals with Math.round on hundredths: 12346 becomes
     * 12.346, then 1235 hundredths, shown as "12.35". 3000 gives "3.0", because Double text keeps
     * one decimal. dis must be non-null, since it is unboxed.
     */
    private String formatDistance(Double dis) {
        Double d = Double.valueOf(dis / 1000);

        d = Double.valueOf(Math.round(d * 100) / 100.0);

        String result = d + "";

        return result;
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById. The adapter can still reach
     * the private fields, because Java grants access within the enclosing top-level class.
     */
    public static class ViewHolder {
        public TextView tagTx;
        private  LinearLayout topLayout;
        private  RelativeLayout bottomLayout;
        public SimpleDraweeView headImg;
        public TextView nickNameTx;
        private TextView auditTx;
        public TextView themeOneTx;
        public TextView themeTwoTx;
        public TextView timeTx;
        public TextView addressTx;
        public TextView doWhatTx;
        public TextView goldNumTx;
        private RatingBar themeRatingBar,lowRatingBar;
        private TextView ageTx;
        private ImageView sexImg;
        private ImageView vipLevelImg,carImg;
        private TextView distanceTx;
        private TextView browseNumTx;
        private TextView commentsNumTx;
        public TextView replyNumTx;
        private LinearLayout sketchBg;
        private LinearLayout goldNumBg;
        private LinearLayout hasVideoLayout;
        private LinearLayout msgLayout;
        private RelativeLayout dateImgLayout;
        private SimpleDraweeView dateImg;
        public TextView contentTx;
        public LinearLayout contentLayout;
        public RelativeLayout outLayout;
        public TextView themeThreeTx;
        public ImageView carThreeImg;
        private TextView dateBtnText;
        private LinearLayout dateBtnLayout;
        public LinearLayout themeThreeLayout;

    }


    /**
     * Measures str with the TextView's own Paint, so the pixel width reflects that view's font and
     * text size.
     */
    public float measureTextWidth(TextView text, String str) {
        Paint paint = text.getPaint();
        return paint.measureText(str);
    }


    /**
     * Each bind creates a new listener that holds its row's theme id, so a recycled row never
     * opens a previous row's theme.
     */
    class ThemeClickListener implements View.OnClickListener {
        long themeId = 0L;

        public ThemeClickListener(long themeId) {
            this.themeId = themeId;
        }

        @Override
        public void onClick(View v) {
            // The id is sent as a String extra, so theme 57 arrives as "57".
            IntentUtils.startActivityWithSerializable(context, DateThemeDetailActivity.class, StringDecryptor.decrypt(""), themeId + "");

        }
    }


}
