/*
 * Adapter for a row of SignLog days, where each cell is numbered from 1 and its look depends on
 * its sign status, on whether it is today, and on whether a today entry comes before it. itemWidth
 * is worked out once in the constructor as the screen width minus 20dp, divided by 6. Tapping
 * today's unsigned cell posts message 442 to the given Handler with the position and the SignLog,
 * so the owner of the handler does the signing. updateData swaps in a new Vector and asks the list
 * to redraw.
 */
package cn.pelderix.meetoftuhao.module.find.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

public class SignAdapter extends BaseAdapter {

    private Vector<SignLog> signLogs;
    private Context context;
    private Handler handler;
    private int itemWidth;
    public int style = 1;
    /**
     * Scratch state that getView resets and works out again for each position, so its value holds
     * only within one getView call.
     */
    private boolean hasSignedDay = false;

    public SignAdapter(Context context, Handler handler, Vector<SignLog> signLogs) {
        // A null list is replaced with an empty Vector so getCount returns 0 instead of failing.
        if (signLogs == null) {
            signLogs = new Vector<>();
        }
        this.context = context;
        this.signLogs = signLogs;
        this.handler = handler;
        int dp = dip2px(context, 20);
        // The cast requires the context to be an Activity; for example, a 1080px screen at density
        // 3 gives (1080 - 60) / 6 = 170px.
        itemWidth = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - dp) / 6;
    }

    @SuppressLint("ShowToast")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_item, null);

            holder.kindImg = (ImageView) convertView.findViewById(R.id.find_sign_kind_img);
            holder.dateTx = (TextView) convertView.findViewById(R.id.find_sign_date_tx);
            holder.backgroundRl = (RelativeLayout) convertView.findViewById(R.id.find_sign_background_rl);
            holder.missRl = (RelativeLayout) convertView.findViewById(R.id.find_sign_miss_rl);
            holder.missTx = (TextView) convertView.findViewById(R.id.find_sign_miss_tx);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SignLog signLog = signLogs.get(position);
        holder.dateTx.setText("" + (position + 1));
        holder.missRl.setVisibility(View.GONE);
        // Worked out again from scratch because views are recycled in any order; the loop turns
        // the flag on if any earlier day is today, so for position 3 with today at index 1 the
        // flag starts true.
        hasSignedDay = false;
        for (int i = 0; i < position; i++) {
            hasSignedDay = hasSignedDay || signLogs.get(i).isToday();
        }

        // Signed days (status 1) always get the red background and a visible number, whatever
        // their date.
        if (signLog.getSignStatus() == 1) {
            if (signLog.isToday()) {
                hasSignedDay = true;
            }
            holder.dateTx.setVisibility(View.VISIBLE);
            holder.dateTx.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
            holder.backgroundRl.setBackgroundResource(R.drawable.yh_find_sign_item_red);
        } else {
            // Today's unsigned cell is white with its number in subject_color, and it is the only
            // cell the click listener acts on.
            if (signLog.isToday()) {
                hasSignedDay = true;
                holder.dateTx.setVisibility(View.VISIBLE);
                holder.dateTx.setTextColor(context.getResources().getColor(R.color.subject_color));
                holder.backgroundRl.setBackgroundResource(R.drawable.yh_find_sign_item_white);
            } else {
                // Here the day is not today but an earlier day is, so this unsigned day comes
                // after today and is shown white with its number.
                if (hasSignedDay) {
                    holder.dateTx.setVisibility(View.VISIBLE);
                    holder.backgroundRl.setBackgroundResource(R.drawable.yh_find_sign_item_white);
                } else {
                    // Items before the first flagged day are shown as missed
                    holder.dateTx.setVisibility(View.GONE);
                    holder.backgroundRl.setBackgroundResource(R.drawable.yh_find_sign_item_white);
                    holder.missRl.setVisibility(View.VISIBLE);
                    holder.missTx.setText("" + (position + 1));
                }
            }
        }

        // A new listener is set on every bind, so a recycled view always acts on the SignLog of
        // its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signLog.getSignStatus() == 0 && signLog.isToday()) {
                    // The message carries what 442, arg1 0, arg2 the position and obj the SignLog;
                    // sendToTarget delivers it on the Handler's thread.
                    handler.obtainMessage(442, 0, position, signLog).sendToTarget();
                }
            }
        });

        return convertView;
    }

    public void updateData(Vector<SignLog> signLogs) {
        // The given Vector is stored by reference, not copied, so later changes the caller makes
        // to it appear on the next redraw.
        this.signLogs = signLogs;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return signLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return signLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes meaning whenever updateData replaces the list.
        return position;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 20dp at density
        // 1.5 gives 30.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Holds the child views of one cell so that a recycled view skips the findViewById calls; it
     * is stored as the view's tag.
     */
    class ViewHolder {
        public ImageView kindImg;
        public TextView dateTx;
        public RelativeLayout backgroundRl;
        public RelativeLayout missRl;
        public TextView missTx;
    }
}
