/*
 * Shows a list of goods as gift cells, each one third of the screen width, with name, image and a
 * price label, and keeps track of at most one selected cell. Tapping a cell toggles the selection,
 * redraws every visible cell through notifyDataSetChanged, and then sends message 12 to the
 * caller's handler with the new selected position and the tapped goods.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdditionalGiftsAdapter extends BaseAdapter {
    private List<Goods> goods;
    private int itemWidth;

    private Handler handler;
    /**
     * A value of -1 means no cell is selected; only setSelectedPosition changes it.
     */
    private int selectedPosition = -1;

    public AdditionalGiftsAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
        this.goods = goods;
        this.handler = handler;
        // Integer division, so a 1080 or 1082 pixel wide screen both give 360; every cell
        // container gets this width.
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view builds its holder and fixed-width layout params once; a recycled view gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(params);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_additional_gifts_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
            holder.coinNum = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Goods good = goods.get(position);

        String unit, moneyStr;
        int money;
        // A nonzero price is shown with its own unit and color; a price of exactly 0.0 falls back
        // to the secondary price, so price 0.0 with secondary 50 shows the formatted 50.
        if (good.getPrice() != 0.0) {
            unit = StringDecryptor.decrypt("");
            moneyStr = CommonUtils.formatNumber(good.getPrice());
            money = Color.parseColor(StringDecryptor.decrypt(""));
        } else {
            unit = StringDecryptor.decrypt("");
            moneyStr = CommonUtils.formatNumber(good.getSecondaryPrice());
            money = Color.parseColor(StringDecryptor.decrypt(""));
        }

        holder.name.setText(good.getName());
        holder.coinNum.setTextColor(money);
        holder.coinNum.setText(moneyStr + unit);

        // The background is reset on every pass because a recycled view may still carry the
        // highlight from another position.
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            holder.container.setBackgroundResource(0);
        }

        holder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(good.getImageUrl())));

        // The listener is set again on each call so the captured position and goods match this
        // row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the selected item clears the selection
                setSelectedPosition(position == selectedPosition ? -1 : position);
                // arg1 holds the position after the toggle, so -1 reports a deselection, while obj
                // is still the tapped goods.
                handler.obtainMessage(12, selectedPosition, 0, good).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Unchanged values are ignored, which avoids a redundant redraw of the list.
     */
    private void setSelectedPosition(int pos) {
        if (pos != selectedPosition) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views of one cell so getView skips findViewById on reuse.
     */
    static class ViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        TextView name;
        TextView coinNum;
    }
}
