/*
 * Dialog with two text fields for height and weight plus cancel and OK buttons. Both buttons first
 * try to hide the soft keyboard, swallowing any exception so the dialog still closes. OK then
 * passes the text of both fields to the listener set with setOnHeightWeightChosenListener, which
 * must be set before OK is pressed because it is called without a null check.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class HeightWeightDialog extends Dialog {
    /**
     * These fields are public, so code outside the dialog can read or set their contents directly.
     */
    public EditText heightEdit, weightEdit;
    private Button cancelBtn, okBtn;
    private OnHeightWeightChosenListener listener;
    private View contentView;
    private Window window = null;
    /**
     * Kept so the button handlers can look up the InputMethodManager.
     */
    private Context context;

    public HeightWeightDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_heightweightdialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(-1, -2);
        initViews();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecryptor.decrypt(""));
                    // Both fields live in the dialog's window, so the height field's token serves
                    // for the whole keyboard.
                    imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0); //强制隐藏键盘
                } catch (Exception e) {
                }
                dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecryptor.decrypt(""));
                    imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0); //强制隐藏键盘
                } catch (Exception e) {
                }
                // The text is passed as typed, with no parsing or check, so either string may be
                // empty.
                listener.onHeightWeightChosen(heightEdit.getText().toString(), weightEdit.getText().toString());
                dismiss();
            }
        });
    }

    void initViews() {
        heightEdit = (EditText) findViewById(R.id.personaldetail_heightdialog_edt);
        weightEdit = (EditText) findViewById(R.id.personaldetail_weightdialog_edt);
        cancelBtn = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
        okBtn = (Button) findViewById(R.id.personaldetail_heightweightdialog_true_btn);
    }

    public void setOnHeightWeightChosenListener(OnHeightWeightChosenListener listener) {
        this.listener = listener;
    }

    public interface OnHeightWeightChosenListener {
        void onHeightWeightChosen(String height, String weight);
    }
}
