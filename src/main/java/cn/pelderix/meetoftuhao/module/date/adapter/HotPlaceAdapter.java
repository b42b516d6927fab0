/*
 * Renders paged HotPlace items as theme cards. Each card shows the poster's avatar, name, sex
 * badge, age and city, a cover image sized to the screen, the title and description, up to three
 * avatars of users who want to go, and a want-to-go icon. Items come from the PageListAdapter base
 * through getPageItem, and getItemKey, getCacheKeyPrefix and getCacheName give that base its cache
 * identifiers. Every tap goes to the supplied Handler as message 11 (card), 13 (want list) or 14
 * (want icon), carrying the position and the item or its id; the adapter changes no data itself.
 * Image URIs pass through CommonUtils.normalizePrefix before parsing.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

public class HotPlaceAdapter extends PageListAdapter<HotPlace> {


    /**
     * The same PageList passed to the base constructor.
     */
    private PageList<HotPlace> hotPlaces;
    private Context context;
    private Handler handler;
    private ScreenInfo screenInfo;
    /**
     * Computed once in the constructor and used as the cover height on every card.
     */
    private int itemImageHeight;


    public HotPlaceAdapter(Context context, PageList<HotPlace> hotPlaces, Handler handler, String cacheKey) {
        super(context, hotPlaces, cacheKey);
        this.context = context;
        this.hotPlaces = hotPlaces;
        this.handler = handler;
        screenInfo = MyApplication.deviceInfo;
        // Keeps a 672:312 width-to-height ratio on the screen width less a 24dp margin. If that
        // width is 1008 px, the height is 1008 * 312 / 672 = 468 px. Multiplying before dividing
        // keeps integer precision.
        itemImageHeight = (screenInfo.width - screenInfo.dp2px(24)) * 312 / 672;
    }

    @Override
    public String getItemKey(HotPlace item) {
        // The key is the id as a string, e.g. id 42 gives "42".
        return item.getId() + "";
    }

    @Override
    public String getCacheKeyPrefix() {
        // Round-trips the page list key through an int, so "007" becomes "7"; a non-numeric key
        // throws NumberFormatException here.
        return Integer.parseInt(getPageList().key) + "";
    }

    @Override
    public String getCacheName() {
        return StringDecryptor.decrypt("");
    }



    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        HotPlaceViewHolder holder;
        // Child views are looked up once when a card is inflated and fetched through the tag when
        // the card is reused.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yh_date_single_theme_item, null);
            holder = new HotPlaceViewHolder();
            holder.headImg = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_head_img);
            holder.nameText = (TextView) view.findViewById(R.id.yh_single_theme_item_name_tx);
            holder.sexLayout = (RelativeLayout) view.findViewById(R.id.yh_single_theme_item_sex_rl);
            holder.sexImg = (ImageView) view.findViewById(R.id.yh_single_theme_item_sex_img);
            holder.ageText = (TextView) view.findViewById(R.id.yh_single_theme_item_age_tx);
            holder.cityText = (TextView) view.findViewById(R.id.yh_single_theme_item_city_tx);

            holder.titleImgLayout = (RelativeLayout) view.findViewById(R.id.yh_single_theme_item_title_img_rl);
            holder.titleImg = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_title_img);
            holder.titleText = (TextView) view.findViewById(R.id.yh_single_theme_item_title_tx);
            holder.titleDescText = (TextView) view.findViewById(R.id.yh_single_theme_item_title_desc_tx);

            holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.yh_single_theme_item_bottom_rl);
            holder.togoLayout = (LinearLayout) view.findViewById(R.id.yh_single_theme_item_togo_main_ly);
            holder.togoFirstImg = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_togo_first_img);
            holder.togoSecondImg = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_togo_second_img);
            holder.togoThirdImg = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_togo_three_img);
            holder.togoNumText = (TextView) view.findViewById(R.id.yh_single_theme_item_togo_num_tx);


            holder.togoFooterLayout = (LinearLayout) view.findViewById(R.id.yh_single_theme_item_togo_ly);
            holder.togoImg = (ImageView) view.findViewById(R.id.yh_single_theme_item_togo_img);

            view.setTag(holder);
        } else {
            holder = (HotPlaceViewHolder)view.getTag();
        }

        // The item comes from the base adapter by position. The cover container height is then set
        // on every bind, not only at inflation, so reused cards keep the computed height.
        final HotPlace hotPlace = getPageItem(position);
        User user = hotPlace.getUser();

        //初始化界面
        //设置标题图片高度
        holder.titleImgLayout.getLayoutParams().height = itemImageHeight;

        // The avatar URI comes from the user's getQq() value and the cover from getImageUrl().
        holder.headImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
        holder.titleImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(hotPlace.getImageUrl())));
        //名字
        holder.nameText.setText(user.getEmail());
        //性别
        if (user.getStatus() == 0) {
            // Status 0 selects the woman badge and background; every other value selects the man
            // badge.
            holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            holder.sexImg.setImageResource(R.drawable.icon_sex_woman);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            holder.sexImg.setImageResource(R.drawable.icon_sex_man);
        }
        // getRank() fills the age field as a plain number.
        holder.ageText.setText(user.getRank() + "");
        //城市
        holder.cityText.setText(hotPlace.getCity());

        //主题名称

        holder.titleText.setText(hotPlace.getTitle());
        //主题简介
        holder.titleDescText.setText(hotPlace.getDescription());

        //想去列表
        int n = hotPlace.getWantUsers().size();
        // getWantUsers() must be non-null, and its size decides how many avatar slots are filled.
        if (n > 0) {

            // With one or two users the unused slots are set GONE, and with three or more only the
            // first three are shown. All three visibilities are set in every branch, so a reused
            // card never keeps a previous card's avatars.
            if (3 > n) {
                if (1 == n) {
                    holder.togoFirstImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(hotPlace.getWantUsers().get(0).getQq())));
                    holder.togoFirstImg.setVisibility(View.VISIBLE);
                    holder.togoSecondImg.setVisibility(View.GONE);
                    holder.togoThirdImg.setVisibility(View.GONE);
                } else if (2 == n) {
                    holder.togoFirstImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(hotPlace.getWantUsers().get(0).getQq())));
                    holder.togoSecondImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(hotPlace.getWantUsers().get(1).getQq())));

                    holder.togoFirstImg.setVisibility(View.VISIBLE);
                    holder.togoSecondImg.setVisibility(View.VISIBLE);
                    holder.togoThirdImg.setVisibility(View.GONE);
                }
            } else {

                holder.togoFirstImg.setVisibility(View.VISIBLE);
                holder.togoSecondImg.setVisibility(View.VISIBLE);
                holder.togoThirdImg.setVisibility(View.VISIBLE);

                holder.togoFirstImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix( hotPlace.getWantUsers().get(0).getQq())));
                holder.togoSecondImg.setImageURI(Uri
                        .parse(CommonUtils.normalizePrefix( hotPlace.getWantUsers().get(1).getQq())));
                holder.togoThirdImg.setImageURI(Uri
                        .parse(CommonUtils.normalizePrefix( hotPlace.getWantUsers().get(2).getQq())));
            }
            // The count text is a StringDecryptor prefix, then getWantCount(), then a
            // StringDecryptor suffix. getWantCount() is shown as given and need not match the
            // number of avatars.
            String test = "";
            String none = StringDecryptor.decrypt("");
            test = test +
                    none + hotPlace.getWantCount() + StringDecryptor.decrypt("");
            SpannableString spanStr = new SpannableString(test);
            // Three spans color the first character, the middle from index 1 to length - 3, and
            // the last three characters; for a text of length 8 they cover 0-1, 1-5 and 5-8. The
            // text needs at least 4 characters for the middle span's end not to fall before its
            // start.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(""))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.subject_color)), 1, spanStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(""))), spanStr.length() - 3, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.togoNumText.setText(spanStr);

            holder.togoLayout.setVisibility(View.VISIBLE);
            // The listener is set again on each bind, so a reused card sends message 13 with the
            // HotPlace it now shows.
            holder.togoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(13, hotPlace).sendToTarget();
                }
            });

        } else {
            // With no want users, the avatar block and count are hidden together.
            holder.togoLayout.setVisibility(View.GONE);
        }

        //是否想去该主题
        if (hotPlace.isWanted()) {
            // The footer icon only reflects isWanted(); changing that state is left to whoever
            // handles message 14.
            holder.togoImg.setImageResource(R.drawable.icon_want_go_selct);
        } else {
            holder.togoImg.setImageResource(R.drawable.icon_want_go_unselct);
        }

        holder.togoFooterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // Message 14 carries the position in arg1 and the HotPlace in obj, with arg2 fixed
                // at 0.
                handler.obtainMessage(14, position, 0, hotPlace).sendToTarget();
            }
        });

        // A tap anywhere else on the card sends message 11 with the position and the id as a
        // string.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""), hotPlace.getId() + "");
                handler.obtainMessage(11, position, 0, hotPlace.getId() + "").sendToTarget();
            }
        });


        return view;

    }

    /**
     * Holds every child view of one card, filled once at inflation.
     */
    class HotPlaceViewHolder {
        SimpleDraweeView headImg;
        TextView nameText;
        RelativeLayout sexLayout;
        ImageView sexImg;
        TextView ageText;
        TextView cityText;

        RelativeLayout titleImgLayout;
        SimpleDraweeView titleImg;
        TextView titleText;
        TextView titleDescText;

        RelativeLayout bottomLayout;
        LinearLayout togoLayout;
        SimpleDraweeView togoFirstImg;
        SimpleDraweeView togoSecondImg;
        SimpleDraweeView togoThirdImg;
        TextView togoNumText;

        LinearLayout togoFooterLayout;
        ImageView togoImg;

    }


}
