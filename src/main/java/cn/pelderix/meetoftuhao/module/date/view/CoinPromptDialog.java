/*
 * Full-screen modal prompt with a message line, a coin input area and cancel/confirm buttons. The
 * constructor inflates the layout, stretches the window to match its parent both ways and wires
 * both buttons to one shared ButtonClickListener. Callers set the message through setPromptText
 * and react to confirmation through a ConfirmListener registered with setConfirmListener. Touching
 * outside does not close it, so only the buttons end it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class CoinPromptDialog extends Dialog {
    private View contentView;
    private Window window = null;

    private TextView topPromptTx;
    public Button cancelBtn;
    public Button confirmBtn;

    private LinearLayout coinLayout;
    public EditText inputEt;

    private ButtonClickListener clickListener;

    private ConfirmListener confirmListener;
    public CoinPromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(false);
        // The system service is cast to LayoutInflater and used once to build the dialog's
        // content.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_date_promptdialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        // Applied after setContentView so the window spans the whole screen instead of wrapping
        // the layout.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        clickListener = new ButtonClickListener();
        initViews();
    }

    void initViews() {
        topPromptTx = (TextView) contentView.findViewById(R.id.date_top_prompt_tx);
        cancelBtn = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelBtn.setOnClickListener(clickListener);
        confirmBtn = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmBtn.setOnClickListener(clickListener);

        // coinLayout and inputEt are looked up but not filled here; inputEt is public so callers
        // can read what the user typed.
        coinLayout = (LinearLayout) contentView.findViewById(R.id.date_prompt_cion_ly);
        inputEt = (EditText) contentView.findViewById(R.id.date_prompt_cion_et);
    }

    public void setPromptText(String prompt) {
        topPromptTx.setText(prompt);
    }

    /**
     * One listener serves both buttons and picks the action from the clicked view's id.
     */
    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_prompt_cancel_btn:
                    CoinPromptDialog.this.dismiss();
                    break;
                case R.id.date_prompt_confirm_btn:
                    // The dialog stays open only when the confirm button's tag equals the
                    // decrypted value; onConfirm is called in both cases, after any dismiss.
                    if (!StringDecryptor.decrypt("").equals(confirmBtn.getTag())) {
                        CoinPromptDialog.this.dismiss();
                    }
                    confirmListener.onConfirm();
                    break;
            }
        }
    }

    /**
     * Expected to be set before the confirm button is tapped, since onClick calls the listener
     * directly.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        public void onConfirm();
    }
}
