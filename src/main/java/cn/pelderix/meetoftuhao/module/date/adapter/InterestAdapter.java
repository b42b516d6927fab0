/*
 * Lays out a flat list of Interest entries as rows of three square user cards. getCount rounds the
 * list size up to whole rows. getView maps row n to entries 3n through 3n+2, hides the center and
 * right cards past the end of the list, and calls bindInterest for each visible card. Image taps
 * and first-button taps go to the Handler as messages 11 and 12 with the User. The second button
 * instead writes the test and account ids to PrefsUtils and starts DetailTestActivitiy. Card size
 * comes from the screen width at construction.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.PrefsUtils;
import frame.image.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {
    private Context context;
    /**
     * Width of one card and height of its image, fixed at construction.
     */
    private int itemWidth;
    /**
     * Not null after the constructor, which replaces a null argument with an empty list.
     */
    private List<Interest> interests = new ArrayList<Interest>();
    private Handler handler;

    public InterestAdapter(Context context, List<Interest> interests,Handler handler) {
        this.context = context;
        this.handler = handler;
        if (null != interests)
            this.interests = interests;
        else
            this.interests = new ArrayList<>();
        // Three cards share the screen width less 36dp. If that width is 972 px, each card is 324
        // px, and integer division drops any leftover pixels.
        itemWidth = (MyApplication.deviceInfo.width - MyApplication.deviceInfo.dp2px(36)) / 3;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 7 entries give (7 + 2) / 3 = 3 rows, 6 give 2, and 0 give 0.
        return (interests.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // Sizes are applied only at inflation, which is enough because itemWidth never changes
        // after construction.
        if (convertView==null){
            v=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.yh_date_theme_interest_item, null);
            v.leftLayout= (LinearLayout) convertView.findViewById(R.id.yh_interest_gird_leftLy);
            v.leftImg= (SimpleDraweeView) convertView.findViewById(R.id.yh_interest_gird_left_Img);
            v.leftBtn1= (Button) convertView.findViewById(R.id.yh_interest_gird_left_btn1);
            v.leftBtn2= (Button) convertView.findViewById(R.id.yh_interest_gird_left_btn2);
            v.leftVipImg= (ImageView) convertView.findViewById(R.id.yh_interest_vip_left_Img);

            v.centerLayout= (LinearLayout) convertView.findViewById(R.id.yh_interest_gird_centerLy);
            v.centerImg= (SimpleDraweeView) convertView.findViewById(R.id.yh_interest_gird_center_Img);
            v.centerBtn1= (Button) convertView.findViewById(R.id.yh_interest_gird_center_btn1);
            v.centerBtn2= (Button) convertView.findViewById(R.id.yh_interest_gird_center_btn2);
            v.centerVipImg= (ImageView) convertView.findViewById(R.id.yh_interest_vip_center_Img);

            v.rightLayout= (LinearLayout) convertView.findViewById(R.id.yh_interest_gird_rightLy);
            v.rightImg= (SimpleDraweeView) convertView.findViewById(R.id.yh_interest_gird_right_Img);
            v.rightBtn1= (Button) convertView.findViewById(R.id.yh_interest_gird_right_btn1);
            v.rightBtn2= (Button) convertView.findViewById(R.id.yh_interest_gird_right_btn2);
            v.rightVipImg= (ImageView) convertView.findViewById(R.id.yh_interest_vip_right_Img);


            v.leftLayout.getLayoutParams().width = itemWidth;
            v.centerLayout.getLayoutParams().width = itemWidth;
            v.rightLayout.getLayoutParams().width = itemWidth;

            v.leftImg.getLayoutParams().height = itemWidth;
            v.centerImg.getLayoutParams().height = itemWidth;
            v.rightImg.getLayoutParams().height = itemWidth;

            convertView.setTag(v);
        }else {
            v=(ViewHolder) convertView.getTag();
        }

        // Row 2 starts at entry 6, so it covers entries 6, 7 and 8.
        final int p = position * 3;

        // The left card is always bound, since a row exists only when its first index is inside
        // the list.
        bindInterest(p, v.leftImg, v.leftBtn1,
                v.leftBtn2,v.leftVipImg);
        // With 7 entries, row 2 has p = 6, and both p + 1 and p + 2 reach past the end, so the
        // center and right cards are hidden. Visibility is set in both branches, so reused rows
        // are reset.
        if (p + 1 >= interests.size()) {
            v.centerLayout.setVisibility(View.GONE);
        } else {
            v.centerLayout.setVisibility(View.VISIBLE);
            bindInterest(p + 1, v.centerImg, v.centerBtn1,
                    v.centerBtn2,v.centerVipImg);
        }

        if (p + 2 >= interests.size()) {
            v.rightLayout.setVisibility(View.GONE);
        } else {
            v.rightLayout.setVisibility(View.VISIBLE);
            bindInterest(p + 2, v.rightImg, v.rightBtn1,
                    v.rightBtn2,v.rightVipImg);
        }

        return convertView;
    }

    /**
     * Binds one card from entry i. Listeners are attached again on every call, so a reused row
     * acts on the entry it now shows.
     */
    private void bindInterest(final int i, final SimpleDraweeView img,
                              final Button btn1, final Button btn2, ImageView vipImg) {
        final User user = interests.get(i).getUser();
        // The avatar from the user's getQq() value is requested at itemWidth by itemWidth to match
        // the square card.
        DraweeController controller = FrescoHelper.loadImage(img,
                Uri.parse(CommonUtils.normalizePrefix(user.getQq())), itemWidth, itemWidth);
        img.setController(controller);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 11 carries the card's User as obj.
                handler.obtainMessage(11,user).sendToTarget();
            }
        });
        Integer pC=user.getPhotoCount();
        // A non-null photo count above zero shows the vip label; null or zero hides it.
        if (null != pC && pC>0){
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setBackgroundResource(R.drawable.vip_label_vip);
        }else {
            vipImg.setVisibility(View.GONE);
        }
        // A positive test id shows only the second button; otherwise only the first button shows,
        // and it sends message 12 with the User.
        if (interests.get(i).getTestId() > 0) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, DetailTestActivitiy.class);
                    // The test id, the account id and a StringDecryptor string are stored in
                    // PrefsUtils before DetailTestActivitiy starts, and the intent itself carries
                    // no extras.
                    PrefsUtils.putLong(StringDecryptor.decrypt(""),
                            interests.get(i).getTestId());
                    PrefsUtils.putLong(StringDecryptor.decrypt(""), user.getAccountId());
                    PrefsUtils.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    context.startActivity(intent);
                }
            });
        } else {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(12,user).sendToTarget();
                }
            });
        }
    }
    /**
     * Takes the list as given and redraws. Unlike the constructor, it does not replace null, so
     * callers must pass a non-null list.
     */
    public void setInterests(List<Interest> interests) {
        this.interests = interests;
        notifyDataSetChanged();
    }

    /**
     * Static, so it keeps no reference to the adapter; groups the views of the three cards in one
     * row.
     */
    public static class ViewHolder {
        public LinearLayout leftLayout;
        public SimpleDraweeView leftImg;
        private Button leftBtn1;
        private Button leftBtn2;
        private ImageView leftVipImg;

        public LinearLayout centerLayout;
        public SimpleDraweeView centerImg;
        private Button centerBtn1;
        private Button centerBtn2;
        private ImageView centerVipImg;

        public LinearLayout rightLayout;
        public SimpleDraweeView rightImg;
        private Button rightBtn1;
        private Button rightBtn2;
        private ImageView rightVipImg;
    }
}
