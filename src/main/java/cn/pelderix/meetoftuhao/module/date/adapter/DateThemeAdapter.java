/*
 * Shows a paged list of date themes one per row, each row a banner image plus price text and new
 * and hot markers. The constructor works out a row height for a 710:300 ratio of the screen width
 * less 20 dp, and the top margin used on the first row. getView binds a theme and wires a click
 * that posts message 666 to the given Handler with the position and the theme. getItemKey gives
 * the theme id for the base adapter's caching.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter extends PageListAdapter<DateTheme> {
    private Context context3;
    /**
     * The same page list handed to the superclass, kept here so getCount and getView can read it
     * directly.
     */
    private PageList<DateTheme> themes;
    private Handler handler;
    private int itemHeight;
    private int topMargin;

    public DateThemeAdapter(Context context, PageList<DateTheme> pageList, Handler handler, String themeType) {
        super(context, pageList, themeType);
        this.context3 = context;
        this.themes = pageList;
        this.handler = handler;
        int mMargin = dpToPx(context, 20f);
        // The context must be an Activity, since otherwise this cast throws ClassCastException.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // With a 1080 px screen at density 3, the margin is (int)(60 + 0.5) = 60 and the height is
        // 300 * 1020 / 710 = 430 after integer division.
        itemHeight = (300 * (width - mMargin)) / 710;

        topMargin = dpToPx(context, 10f);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than the theme.
        return i;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DateTheme theme = themes.get(position);
        DateThemeViewHolder holder;
        if (convertView == null) {
            holder = new DateThemeViewHolder();
            convertView = LayoutInflater.from(context3).inflate(R.layout.yh_date_theme_items, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
            holder.backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
            holder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
            holder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
            holder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
            holder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
            convertView.setTag(holder);
        } else {
            holder = (DateThemeViewHolder) convertView.getTag();
        }
        // New params on every bind, so only position 0 gets the top margin, and a recycled first
        // row that moves elsewhere loses it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        //第一个要加topMargin
        if (position == 0) {
            params.topMargin = topMargin;
        }

        holder.itemLayout.setLayoutParams(params);
        holder.backgroundImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(theme.getImageUrl())));
        holder.maxText.setVisibility(View.GONE);
        holder.minText.setText(StringDecryptor.decrypt("") + theme.getPrice());
        holder.newImage.setVisibility(theme.getIsNew() ? View.VISIBLE : View.GONE);
        holder.hotImage.setVisibility(theme.getIsHot() ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg1 is always 0, arg2 is the row position, and obj is the theme captured at
                // bind time.
                handler.obtainMessage(666, 0, position, theme).sendToTarget();
            }
        });
        return convertView;
    }

    @Override
    public String getItemKey(DateTheme dateTheme) {
        // The theme id as a string, so id 42 gives "42".
        return dateTheme.getThemeId() + "";
    }

    @Override
    public String getCacheKeyPrefix() {
        return getPageList().key;
    }

    @Override
    public String getCacheName() {
        return StringDecryptor.decrypt("");
    }

    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest before the cast truncates: 20 dp at density 2.625 gives
        // 52.5 + 0.5 = 53.
        return (int) (dpValue * scale + 0.5f);
    }

    class DateThemeViewHolder {
        public SimpleDraweeView backgroundImage;//背景大图
        public TextView maxText;//积分
        public ImageView newImage;//是否是new图标
        public ImageView hotImage;//是否是hot图标
        public TextView minText;//花多少钱约会
        public RelativeLayout itemLayout; //item层
    }
}
