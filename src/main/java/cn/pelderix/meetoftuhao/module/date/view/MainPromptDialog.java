/*
 * General prompt dialog with a message and cancel/confirm buttons, spanning the screen width,
 * wrapping its height and closing on outside touches. All three views are public and no listeners
 * are set here, so callers fill the text and decide what each button does.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class MainPromptDialog extends Dialog {
    private View contentView;
    private Window window = null;

    public TextView promptTx;
    public Button cancelBtn;
    public Button confirmBtn;

    public MainPromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_main_promptdialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    /**
     * Looks the views up in the inflated content view; these references are the ones callers fill
     * and wire.
     */
    void initViews() {
        promptTx = (TextView) contentView.findViewById(R.id.jm_main_prompt_tx);
        cancelBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
        confirmBtn = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
    }
}
