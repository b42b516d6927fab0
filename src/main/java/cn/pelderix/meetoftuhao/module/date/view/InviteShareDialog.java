/*
 * Dialog that previews an invitation share: an image, a description, an editable title, an
 * optional give row and cancel/confirm buttons. The image URL and text come in through the
 * constructor and are shown at once. The buttons, title field and give row are public and this
 * class attaches no click handling, so what the buttons do is decided outside it. Touching outside
 * closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class InviteShareDialog extends Dialog {
    private View contentView;
    private Window window = null;

    private SimpleDraweeView imgView;
    private TextView descTx;
    public EditText titleEt;

    public Button cancelBtn;
    public Button confirmBtn;

    public LinearLayout giveLayout;
    public TextView giveNameTx;

    private String description;
    private String imageUrl;

    public InviteShareDialog(Context context, int themeResId, String imgUrl, String text) {
        super(context, themeResId);
        // Both values are stored before initViews runs, because initViews reads them to fill the
        // description and image.
        this.description = text;
        this.imageUrl = imgUrl;
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_invite_share_msg_dialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    void initViews() {
        imgView = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_img);
        descTx = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_desc_tx);
        titleEt = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_edit_title);

        // The buttons are only looked up; no listener is set on them in this class.
        cancelBtn = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
        confirmBtn = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);

        giveLayout = (LinearLayout) contentView.findViewById(R.id.yh_invite_share_msg_give_ll);
        giveNameTx = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_give_name_tx);
        descTx.setText(description);
        // The URL is passed through CommonUtils.normalizePrefix and then parsed into the Uri the
        // image view loads.
        imgView.setImageURI(Uri.parse(CommonUtils.normalizePrefix(imageUrl)));
    }
}
