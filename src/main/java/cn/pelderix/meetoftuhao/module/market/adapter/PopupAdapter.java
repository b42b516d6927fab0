/*
 * ListView adapter for a popup list of strings. Each row shows one string, and tapping it posts a
 * message to the supplied Handler with what 443 and the row position in arg1. Rows are recycled
 * through a ViewHolder kept in the view's tag. What the selection does is decided by the handler's
 * owner.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;
    private Handler handler;

    /**
     * Leaves items, context and handler null, so getCount and getView only work after the
     * three-argument constructor.
     */
    public PopupAdapter(){

    }

    public PopupAdapter(Context context,Handler handler,List<String> items){
        this.context=context;
        this.handler=handler;
        // The list must actually be an ArrayList, or the cast throws ClassCastException. It is
        // kept by reference, so later changes by the caller show up after notifyDataSetChanged.
        this.items=(ArrayList<String>) items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView==null){
            holder= new ViewHolder();
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_tradingmarket_blackmarket_pop_item, null);
            holder.title= (TextView) convertView.findViewById(R.id.yh_market_main_pop_item_tx);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position));
        // A fresh listener is set on every bind, so a recycled view reports its current position,
        // not the one it was created for.
        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }

    class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // obtainMessage fills what=443, arg1=position and arg2=0. For example, tapping the
            // third row delivers arg1=2 on the handler's thread.
            handler.obtainMessage(443, position, 0).sendToTarget();
            Logger.d(StringDecryptor.decrypt(""), "" + position);
        }

    }
}
