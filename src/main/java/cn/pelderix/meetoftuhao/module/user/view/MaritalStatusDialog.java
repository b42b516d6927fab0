/*
 * Offers five marital-status rows in a full-width dialog. Tapping a row passes a decrypted label
 * and a code from 1 to 5 to the listener, then closes the dialog. Construction inflates and sizes
 * the layout, binds the rows in initViews and only then attaches the handlers, since they need the
 * bound fields. A listener has to be registered through setListener before a row is tapped.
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

public class MaritalStatusDialog extends Dialog {
    private Window window = null;
    private LinearLayout unmarriedLayout, loveLayout, marriedLayout,
            divorceLayout, secretLayout;
    private OnMaritalStatusChosenListener listener;

    private View contentView;

    public MaritalStatusDialog(Context context, int defStyle) {
        super(context, defStyle);

        // An outside tap dismisses the dialog with no listener call.
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(
                R.layout.yh_user_personaldetail_maritalstatusdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Binds the five row fields. The click handlers below dereference them.
        initViews();

        unmarriedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes follow row order: unmarriedLayout 1, loveLayout 2, marriedLayout 3,
                // divorceLayout 4, secretLayout 5. The listener runs first, then the dialog
                // closes.
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 1);
                dismiss();
            }
        });
        loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 2);
                dismiss();
            }
        });
        marriedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 3);
                dismiss();
            }
        });
        divorceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 4);
                dismiss();
            }
        });
        secretLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecryptor.decrypt(""), 5);
                dismiss();
            }
        });
    }

    void initViews() {
        unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
        loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
        marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
        divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
        secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
    }

    public void setListener(OnMaritalStatusChosenListener listener) {
        this.listener = listener;
    }

    public interface OnMaritalStatusChosenListener {
        /**
         * Unlike the temperament callbacks, the code here is a primitive int.
         */
        void onMaritalStatusSelected(String maritalStatus, int stringId);
    }
}
