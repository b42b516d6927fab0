/*
 * Small centred dialog showing one gift's image, name and count. The constructor inflates the
 * layout, wraps the window to its content, centres it and lets an outside touch close it. The
 * three views are public and nothing fills them here, so their content is set by whoever holds the
 * dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.drawee.view.SimpleDraweeView;

public class GiftDetailDialog extends Dialog {
    private View contentView;
    private Window window = null;

    public SimpleDraweeView giftImg;
    public TextView giftNameTx;
    public TextView giftNumTx;

    public GiftDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_date_replylist_gift_dialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initViews();
    }

    /**
     * Only looks the views up inside the inflated content view; it sets no text, image or
     * listener.
     */
    void initViews() {
        giftImg = (SimpleDraweeView) contentView.findViewById(R.id.yh_date_replylist_gift_detail_img);
        giftNameTx = (TextView) contentView.findViewById(R.id.yh_date_replylist_gift_detail_name_tx);
        giftNumTx = (TextView) contentView.findViewById(R.id.yh_date_replylist_gift_detail_num_tx);
    }
}
