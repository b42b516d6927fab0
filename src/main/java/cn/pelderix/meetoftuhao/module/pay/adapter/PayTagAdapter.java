/*
 * Lists coin packages, one row per PayTag, showing the coin count, the price and an optional tip.
 * The row at selectedIndex gets a pressed background and every other row the normal one. getView
 * inflates a fresh row on every call. setSelectedIndex stores the new index and asks the list to
 * redraw, which moves the highlight.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

public class PayTagAdapter extends BaseAdapter {

    private Context context;
    private List<PayTag> tags;
    /**
     * This starts at 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    public PayTagAdapter(Context context, List<PayTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return this.tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建条目视图，不复用传入的 view
        if (true) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.yh_quick_pay_fcoin_type_layout, null);
            holder.typeText = (TextView) view.findViewById(R.id.quick_pay_fcoin_type_tv);
            holder.priceText = (TextView) view.findViewById(R.id.quick_pay_fcoin_price_tv);
            holder.discountText = (TextView) view.findViewById(R.id.quick_pay_fcoin_discount_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PayTag tag = tags.get(position);
        holder.typeText.setText(tag.getCoinCount() + StringDecryptor.decrypt(""));
        holder.priceText.setText(tag.getPrice() + StringDecryptor.decrypt(""));
        // An empty tip clears the discount text, so no leftover text or marker wrapping stays in
        // the row.
        if (!TextUtils.isEmpty(tag.getTip())) {
            holder.discountText.setText(StringDecryptor.decrypt("") + tag.getTip() + StringDecryptor.decrypt(""));
        } else {
            holder.discountText.setText("");
        }

        // Example: with selectedIndex 2, row 2 gets the pressed drawable and every other row gets
        // the normal one.
        if (selectedIndex == position) {
            view.setBackgroundResource(R.drawable.yh_quick_pay_type_press);
        } else {
            view.setBackgroundResource(R.drawable.yh_quick_pay_type_normal);
        }
        return view;
    }

    /**
     * 设置当前选中项
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Notifying makes the list call getView again, so the previously highlighted row is
        // redrawn with the normal background.
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView typeText;
        private TextView priceText;
        private TextView discountText;
    }

}
