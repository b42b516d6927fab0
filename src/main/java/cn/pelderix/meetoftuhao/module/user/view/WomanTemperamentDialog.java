/*
 * Shows six tappable rows in a full-width dialog. Each tap sends the listener a decrypted label
 * and a code, then closes the dialog. The constructor inflates the layout, sizes the window and
 * binds the rows through initViews before attaching handlers, because the handlers need the bound
 * fields. Codes here run from 1 to 6, while ManTemperamentDialog uses 7 to 12 with the same
 * callback shape, so a caller can tell from the code alone which dialog produced it. setListener
 * must be called before any row is tapped.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class WomanTemperamentDialog extends Dialog {
    private Window window = null;
    private LinearLayout temperament1Layout, temperament2Layout,
            temperament3Layout, temperament4Layout, temperament5Layout,
            temperament6Layout;

    private View contentView;
    private OnTemperamentChosenListener listener;

    public WomanTemperamentDialog(Context context, int defStyle) {
        super(context, defStyle);

        // An outside tap closes the dialog and calls no listener.
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater
                .inflate(R.layout.yh_user_personaldetail_womanpiontdialog, null);
        setContentView(contentView);
        window = getWindow();

        // Applied after setContentView. The width spans the screen and the height wraps the rows.
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Binds the six row fields that the handlers below use.
        initViews();
        temperament1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row one gives code 1. Each later row adds one, up to 6 for row six. The listener
                // is called before dismiss, while the dialog is still showing.
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 1);
                dismiss();
            }
        });
        temperament2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 2);
                dismiss();
            }
        });
        temperament3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 3);
                dismiss();
            }
        });
        temperament4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 4);
                dismiss();
            }
        });
        temperament5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 5);
                dismiss();
            }
        });
        temperament6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 6);
                dismiss();
            }
        });
    }

    void initViews() {
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
    }

    public void setListener(OnTemperamentChosenListener listener) {
        this.listener = listener;
    }

    public interface OnTemperamentChosenListener {
        /**
         * The code is boxed as Integer. This dialog passes only 1 to 6.
         */
        void onTemperamentSelected(String temperament, Integer stringId);
    }
}
