/*
 * Lists coin packages from a Vector of PayTag. Each row shows the coin count, an optional limit
 * tip and a price button. Tapping the button posts that row's PayTag to the handler with what 33,
 * and the handler's owner acts on the chosen package. setTags swaps in a new Vector and refreshes
 * the list.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

public class RechargeVoiceAdapter extends BaseAdapter {

    private Context context;
    private Vector<PayTag> tags;
    private Handler handler;

    public RechargeVoiceAdapter(Context context, Vector<PayTag> tags, Handler handler) {
        // A null argument becomes an empty Vector, so getCount returns 0 instead of throwing.
        this.tags = tags != null ? tags : new Vector<PayTag>();
        this.handler = handler;
        this.context = context;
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
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.yh_pay_finance_recharge_voice_radio_item, null);
            holder.fcoinText = (TextView) view.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv);
            holder.limitText = (TextView) view.findViewById(R.id.finance_recharge_voice_item_limit_tv);
            holder.priceButton = (Button) view.findViewById(R.id.finance_recharge_voice_item_price_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener captures the PayTag of this bind.
        final PayTag tag = tags.get(position);
        holder.fcoinText.setText(tag.getCoinCount() + StringDecryptor.decrypt(""));
        // An empty tip clears the limit text, so a recycled row doesn't keep the previous
        // package's tip.
        if (!TextUtils.isEmpty(tag.getTip())) {
            holder.limitText.setText(StringDecryptor.decrypt("") + tag.getTip() + StringDecryptor.decrypt(""));
        } else {
            holder.limitText.setText("");
        }
        holder.priceButton.setText((tag.getPrice()) + StringDecryptor.decrypt(""));
        // The listener is replaced on each bind, so a recycled button posts the tag of the
        // position it now shows, not the one it showed before.
        holder.priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(33, tag).sendToTarget();
            }
        });
        return view;
    }

    public void setTags(Vector<PayTag> tags) {
        // The Vector is stored as given, without the constructor's null fallback, so callers must
        // pass a non-null Vector.
        this.tags = tags;
        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView fcoinText;
        public TextView limitText;
        public Button priceButton;
    }

}
