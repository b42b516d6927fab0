/*
 * Shows six tappable rows in a full-width dialog. A tap reports that row to a listener as a
 * decrypted label plus a fixed code, then closes the dialog. The constructor inflates the layout,
 * sizes the window, binds the rows in initViews and attaches one handler per row, in that order.
 * Codes run from 7 for row one to 12 for row six. WomanTemperamentDialog uses 1 to 6 with the same
 * callback shape, so codes from the two dialogs never overlap. Call setListener before any row can
 * be tapped.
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

public class ManTemperamentDialog extends Dialog {
    private Window window = null;
    private LinearLayout temperament1Layout, temperament2Layout,
            temperament3Layout, temperament4Layout, temperament5Layout,
            temperament6Layout;

    private View contentView;
    private OnTemperamentChosenListener listener;

    public ManTemperamentDialog(Context context, int defStyle) {
        super(context, defStyle);

        // A tap outside closes the dialog without any listener call, so in that case the caller
        // receives no selection.
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater
                .inflate(R.layout.yh_user_personaldetail_manpiontdialog,
                        null);
        setContentView(contentView);
        window = getWindow();

        // Called after setContentView. The width spans the screen and the height wraps the six
        // rows.
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Binds the six row fields that the handlers below attach to. Moving this call after them
        // would leave those fields null.
        initViews();
        temperament1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row one gives code 7. Each later row adds one, so row four gives 10 and row six
                // gives 12. The listener runs before dismiss, so it is called while the dialog is
                // still showing.
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 7);
                dismiss();
            }
        });
        temperament2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 8);
                dismiss();
            }
        });
        temperament3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 9);
                dismiss();
            }
        });
        temperament4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 10);
                dismiss();
            }
        });
        temperament5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 11);
                dismiss();
            }
        });
        temperament6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecryptor.decrypt(""), 12);
                dismiss();
            }
        });
    }

    void initViews() {
        // Rows are looked up in the dialog's content, which setContentView has already set.
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
    }

    public void setListener(OnTemperamentChosenListener listener) {
        this.listener = listener;
    }

    public interface OnTemperamentChosenListener {
        /**
         * The code is boxed as Integer. This dialog passes only values from 7 to 12.
         */
        void onTemperamentSelected(String temperament, Integer stringId);
    }
}
