/*
 * Shows the top-publish dialog: the close image dismisses it, while the public publishButton gets
 * no listener in this class, so the code that creates the dialog supplies its action.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 发布置顶dialog
 */
public class TopPublishDialog extends Dialog {


    private Window window = null;
    public Button publishButton;
    private ImageView closeImage;

    private View contentView; // 布局文件view


    public TopPublishDialog(Context context, int theme) {

        super(context, theme);

        // Touching outside the dialog closes it.
        this.setCanceledOnTouchOutside(true);
        // 从xml中加载布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.top_publish_dialog, null);

        this.setContentView(contentView);


        window = this.getWindow();
        // Full width, but only as tall as the layout needs.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        // Runs after setContentView so the views initViews looks up already exist.
        initViews();
    }


    private void initViews() {
        publishButton = (Button) contentView.findViewById(R.id.top_publish_btn);
        closeImage = (ImageView) contentView.findViewById(R.id.top_publish_close_img);

        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
