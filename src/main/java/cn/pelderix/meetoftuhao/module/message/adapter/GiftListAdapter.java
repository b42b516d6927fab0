/*
 * Shows goods as gift cells, each a third of the screen wide, and tracks one selected cell. A tap
 * highlights the cell and sends the tapped Goods to the caller's handler; setGoods swaps the list
 * and redraws. Selection starts at position 0, so the first gift is highlighted before any tap.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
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

public class GiftListAdapter extends BaseAdapter {


    private List<Goods> goods;
    private Handler handler;
    private int itemWidth;
    /**
     * Index of the highlighted cell; setGoods does not reset it, so with a shorter new list it can
     * point past the end, and then no cell is highlighted.
     */
    private int selectedPosition = 0;

    public GiftListAdapter(Context context, Handler han, ArrayList<Goods> goods) {
        this.goods = goods;
        this.handler = han;
        // For example, a 1080-pixel-wide screen gives cells 360 pixels wide; integer division
        // drops any remainder.
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+itemWidth);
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
        GiftViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GiftViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_gifts_item, null);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.conversation_gifts_item_rl);
            // The width is set only when a view is inflated; recycled views keep it, and itemWidth
            // stays the same after construction.
            RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            viewHolder.container.setLayoutParams(para1);

            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_gifts_item_img);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }


        final Goods good = goods.get(position);

        String unit;
        String price;

        // A nonzero price is shown with one decrypted unit; a price of 0 falls back to
        // getOtherPrice with a different unit, so price 0 and other price 50 show the formatted 50
        // followed by the second unit.
        if (good.getPrice() != 0) {
            unit = StringDecryptor.decrypt("");
            price = CommonUtils.formatNumber(good.getPrice());
        } else {
            unit = StringDecryptor.decrypt("");
            price = CommonUtils.formatNumber(good.getOtherPrice());
        }

        viewHolder.nameText.setText(good.getName());
        viewHolder.priceText.setText(price + unit);
        // The background is set in both branches so a recycled view never keeps a highlight from
        // its earlier row.
        if (selectedPosition == position)
            viewHolder.container.setBackgroundResource(R.drawable.gift_select_box);
        else viewHolder.container.setBackgroundResource(0);
        viewHolder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(good.getImage())));

        // A new listener is set on every bind, so it captures this row's position and good, not
        // those of the row the view showed before.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                // The handler receives message code 12 with the tapped Goods as obj.
                handler.obtainMessage(12, good).sendToTarget();
            }
        });

        return convertView;
    }

    static class GiftViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;


    }

    private void setSelectedPosition(int pos) {
        // Redraws only when the selection changes, so tapping the selected cell again only resends
        // the message.
        if (pos != selectedPosition) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }
}
