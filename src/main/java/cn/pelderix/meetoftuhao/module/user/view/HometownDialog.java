/*
 * Shows a province wheel and a city wheel in a full-width dialog, and passes the chosen pair to a
 * listener when the confirm button is tapped. The constructor inflates the layout, sizes the
 * window and calls initViews. Only after that does it wire the two buttons. Tapping the centred
 * province item stores that text and reloads the city wheel from MyApplication's region map, which
 * keeps selectedProvince and the city list in step. Register a listener with
 * setOnHometownChosenListener before confirm can be tapped.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog {
    private Window window = null;
    private Button cancelButton;
    private Button sureButton;
    private WheelView provinceWheel, cityWheel;
    private OnHometownChosenListener listener;
    /**
     * The province reported on confirm. It changes only in the province wheel's now-item callback,
     * so scrolling that wheel without tapping leaves both this value and the city list as they
     * were.
     */
    private String selectedProvince = StringDecryptor.decrypt("");

    private View contentView;

    public HometownDialog(Context context, int defStyle) {
        super(context, defStyle);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog,
                null);
        setContentView(contentView);
        window = getWindow();
        // Called after setContentView. The window spans the screen width and is only as tall as
        // the two wheels.
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Must run after setContentView, because initViews looks the buttons and wheels up in the
        // inflated content. It must also run before the listener setup below, which uses the
        // button fields.
        initViews();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the stored province with whatever city the city wheel shows now. The
                // listener field is used without a check, so it has to be set before the dialog is
                // shown.
                listener.onHometownChosen(selectedProvince,
                        cityWheel.getCurrentItemValue());
                dismiss();
            }
        });
    }

    void initViews() {
        cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
        provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
        provinceWheel.setAdapter(new WheelArrayAdapter(MyApplication.tagNamesJ));
        // The start index passed is the array length, not a position inside the array. Which item
        // that shows is decided by WheelView.
        provinceWheel.setCurrentItem(MyApplication.tagNamesJ.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        provinceWheel
                .setNowitemClickListener(new WheelView.OnNowItemClickListener() {
                    @Override
                    public void onNowItemClick(String text) {
                        selectedProvince = text;
                        // Rebuilds the city adapter from the region-map entry keyed by the tapped
                        // text. The cast and the .length call assume every province name in
                        // tagNamesJ maps to a String[]. For example, a three-city entry gives the
                        // wheel three items and a start index of 3.
                        cityWheel.setAdapter(new WheelArrayAdapter((String[]) MyApplication
                                .getRegionMap().get(text)));
                        cityWheel.setCurrentItem(((String[]) MyApplication.getRegionMap().get(text)).length);
                    }
                });
        // Fills the city wheel before any tap, so confirm has a city list even if no province is
        // ever tapped. It uses the same lookup-and-length pattern as the tap handler.
        cityWheel.setAdapter(new WheelArrayAdapter((String[]) MyApplication.getRegionMap().get(StringDecryptor.decrypt(""))));
        cityWheel.setCurrentItem(((String[]) MyApplication.getRegionMap().get(StringDecryptor.decrypt(""))).length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    public void setOnHometownChosenListener(OnHometownChosenListener listener) {
        this.listener = listener;
    }

    public interface OnHometownChosenListener {
        /**
         * Province first, then city.
         */
        void onHometownChosen(String hometown1, String hometown2);
    }
}
