/*
 * Dialog with two wheels for picking a day and a time slot, plus cancel and confirm buttons. It is
 * built through createDialog or the five-argument constructor, which stores the items and context
 * and then calls initDialog to inflate the layout, size the window and set up the wheels. Picking
 * some day entries empties the time wheel until another day is picked. On confirm the listener
 * gets the selected day's text and the time wheel's current index, then the dialog closes.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class TimeSelectDialog extends Dialog {
    public View contentView;
    private Window window = null;
    private String[] dayItems;
    private String[] timeItems;
    private WheelView dayWheel;
    private WheelView timeWheel;
    private Button cancelBtn;
    private Button confirmBtn;

    private String title = null;
    private Context context;

    private String selectedDay = null;
    private boolean timeDisabled;
    private OnSelectListener selectListener;

    /**
     * Only calls the superclass; the layout and wheels are set up solely by the five-argument
     * constructor.
     */
    public TimeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static TimeSelectDialog createDialog(Context context, int themeResId, String title, String[] dayItems, String[] timeItems) {
        return new TimeSelectDialog(context, themeResId, title, dayItems, timeItems);
    }

    /**
     * Relies on context, dayItems and timeItems being set first, which the five-argument
     * constructor does before calling it.
     */
    private void initDialog() {
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_date_time_selelct_dialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The buttons and wheels have to be looked up before the listeners below are attached to
        // them.
        initWheels();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is reported as an index into the time wheel's items, not as text; a
                // listener is expected to have been set by now.
                selectListener.onSelect(selectedDay, timeWheel.getCurrentItem());
                dismiss();
            }
        });
    }

    public TimeSelectDialog(Context context, int themeResId, String title, String[] dayItems, String[] timeItems) {
        this(context, themeResId);
        // A null or empty title leaves the field null.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        this.dayItems = dayItems;
        this.timeItems = timeItems;
        // Stored before initDialog, which reads this field to get the inflater.
        this.context = context;
        initDialog();
    }

    void initWheels() {
        // These two use the dialog's own findViewById, which works because initDialog has already
        // called setContentView.
        cancelBtn = (Button) this.findViewById(R.id.yh_date_time_select_cancle_btn);
        confirmBtn = (Button) this.findViewById(R.id.yh_date_time_select_confirm_btn);

        dayWheel = (WheelView) contentView.findViewById(R.id.yh_date_time_select_day_wheel);
        timeWheel = (WheelView) contentView.findViewById(R.id.yh_date_time_select_time_wheel);

        dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
        // The wheel starts on its second entry and selectedDay takes that entry's text, so confirm
        // has a day even if the user never taps one.
        dayWheel.setCurrentItem(1);
        selectedDay = dayWheel.getCurrentItemValue();
        dayWheel.setCyclic(false);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
        dayWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String va) {
                selectedDay = va;
                // Days containing the decrypted marker clear the time wheel and set timeDisabled;
                // for other days the time items are restored only when they had been cleared, so
                // an ordinary day change keeps the time wheel as it is.
                if (selectedDay.contains(StringDecryptor.decrypt(""))) {
                    timeWheel.setAdapter(new WheelArrayAdapter(new String[]{
                    }));
                    timeDisabled = true;
                } else {
                    if (timeDisabled) {
                        timeWheel.setAdapter(new WheelArrayAdapter(timeItems));
                    }
                    timeDisabled = false;
                }
            }
        });
        // The time wheel also starts on its second entry; its index, not its text, is what confirm
        // reports.
        timeWheel.setAdapter(new WheelArrayAdapter(timeItems));
        timeWheel.setCurrentItem(1);
        timeWheel.setCyclic(false);
        timeWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListener {
        public void onSelect(String day, int timeIndex);
    }
}
