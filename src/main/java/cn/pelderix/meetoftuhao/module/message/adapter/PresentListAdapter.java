/*
 * Lists presents in a chat screen, binding each Present's image, name and price to a recycled row.
 * Selection lives on the Present objects: setSelectedPosition marks one present and clears the
 * rest, and getView copies that flag into the row's selected state. The adapter keeps a reference
 * to the caller's list, so changes to it show on the next redraw.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentListAdapter extends BaseAdapter {
    private List<Present> presents;
    private Handler handler;
    private Context context;

    public PresentListAdapter(Context context, Handler han,
                              List<Present> presents
    ) {
        this.context = context;
        this.handler = han;
        this.presents = presents;
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    @Override
    public Object getItem(int position) {
        return getPresent(position);
    }

    public Present getPresent(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresentViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PresentViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);

            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_present_item_img);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_name_tv);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_coin_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PresentViewHolder) convertView.getTag();
        }

        Present present = getPresent(position);


            // Image paths go through normalizePrefix before being parsed into a Uri for the drawee
            // view.
            viewHolder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(present.getImage())));
        viewHolder.nameText.setText(present.getName());

        // The price is widened to double for formatNumber, and a decrypted unit is appended.
        String price = CommonUtils.formatNumber((double) present.getPrice()) + StringDecryptor.decrypt("");
        viewHolder.priceText.setText(price);

        // Set on every bind so a recycled row drops the selected state of the present it showed
        // before.
        convertView.setSelected(present.isSelected());

        return convertView;
    }

    class PresentViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;
    }


    /**
     * Walks the whole list, so exactly one present is selected when pos is in range and none is
     * when it is not; pos -1, for example, clears all. Rows change only once the list is redrawn,
     * since this method sends no notification.
     */
    public void setSelectedPosition(int pos) {
        for (int i = 0; i < presents.size(); i++) {
            if (pos == i) {
                getPresent(i).setSelected(true);
            } else getPresent(i).setSelected(false);
        }
    }
}
