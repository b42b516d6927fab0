/*
 * A one-button prompt dialog. showPrompt fills its text with HTML built from fixed fragments and
 * two numbers, and the confirm button only dismisses it. Touches outside are ignored.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class FreeLimitDialog extends Dialog implements View.OnClickListener {

    private TextView contentText;
    private Button confirmButton;

    public FreeLimitDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_free_limit_prompt_dialog);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, with height sized to the content.
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.prompt_dialog_content_tv);
        confirmButton = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Joins four fragments with max, liveTime and max again in between, then renders the result as
     * HTML, so the fragments may carry markup. For example, max 3 and liveTime 10 put 3, 10 and 3
     * between them. It only sets text, so it can be called before or after show.
     */
    public void showPrompt(int max, int liveTime){
        String content = StringDecryptor.decrypt("") + max + StringDecryptor.decrypt("") + liveTime + StringDecryptor.decrypt("") +
                max + StringDecryptor.decrypt("");
        contentText.setText(Html.fromHtml(content));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;
            default:break;
        }
    }
}
