/*
 * Presents two rows in a full-width dialog and reports the tapped one to the listener as a
 * decrypted string, then closes. The constructor inflates the layout, sizes the window, binds both
 * rows and attaches their handlers, in that order. Call setListener before a row can be tapped.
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

public class SexDialog extends Dialog {
    private Window window = null;
    private LinearLayout manLayout, womanLayout;

    private View contentView;
    private OnSexChosenListener listener;

    public SexDialog(Context context, int defStyle) {
        super(context, defStyle);

        // Tapping outside closes the dialog without reporting a choice.
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater
                .inflate(R.layout.yh_user_personaldetail_sexdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Must come before the handlers, which use the two row fields.
        initViews();
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a label is passed, with no numeric code as the other pickers have, so the
                // string alone carries the choice. The listener runs before dismiss.
                listener.onSexSelected(StringDecryptor.decrypt(""));
                dismiss();
            }
        });
        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSexSelected(StringDecryptor.decrypt(""));
                dismiss();
            }
        });
    }

    void initViews() {
        manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
        womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
    }

    public void setListener(OnSexChosenListener listener) {
        this.listener = listener;
    }

    public interface OnSexChosenListener {
        /**
         * Receives only the decrypted label for the tapped row.
         */
        void onSexSelected(String sex);
    }
}
