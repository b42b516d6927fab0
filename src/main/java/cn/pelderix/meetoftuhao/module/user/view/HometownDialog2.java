/*
 * Two-wheel dialog for choosing a hometown. The province wheel is filled from
 * MyApplication.tagNamesI, and the city wheel shows the String[] that MyApplication.getDataMapQ()
 * holds under a key. Tapping the province wheel's current item records that province and reloads
 * the city wheel with its list. Confirming sends the recorded province and the shown city to the
 * HometownListener, which must be set first because it is called without a null check. The
 * three-argument constructor picks the first city list by key.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog2 extends Dialog {
    private Window window = null;
    private WheelView provinceWheel, cityWheel;
    private Button cancelBtn, sureBtn;
    private HometownListener listener;
    public View contentView;
    /**
     * selectedProvince changes only through the province item callback, so confirming before that
     * callback fires reports this initial value. initialCity is the key for the first city list.
     */
    private String selectedProvince = StringDecryptor.decrypt(""),initialCity = StringDecryptor.decrypt("");

    public HometownDialog2(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecryptor.decrypt(""));
        contentView = inflater
                .inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(-1, -2);
        initViews();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province comes from the last province callback, and the city is the label
                // the city wheel shows now.
                listener.onHometownChosen(selectedProvince, cityWheel.getCurrentItemValue());
                dismiss();
            }
        });

    }

    /**
     * this(context, theme) runs initViews while initialCity still holds its initial value, so the
     * city adapter is first built with that key and then rebuilt here from the list stored under
     * cityS.
     */
    public HometownDialog2(Context context, int theme, String cityS) {
        this(context, theme);
        this.initialCity = cityS;
        cityWheel.setAdapter(new WheelArrayAdapter((String[]) MyApplication.getDataMapQ().get(initialCity)));
        cityWheel.setCurrentItem(((String[]) MyApplication.getDataMapQ().get(initialCity)).length);
    }

    void initViews() {
        cancelBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        sureBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
        provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
        provinceWheel.setAdapter(new WheelArrayAdapter(MyApplication.tagNamesI));
        provinceWheel.setCurrentItem(MyApplication.tagNamesI.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // Only this callback updates selectedProvince and the city list. Nothing in this class
        // reacts to the province wheel scrolling.
        provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String selectedProvince) {
                HometownDialog2.this.selectedProvince = selectedProvince;
                // The city list is the String[] stored under the tapped province name.
                cityWheel.setAdapter(new WheelArrayAdapter((String[]) MyApplication.getDataMapQ().get(selectedProvince)));
                cityWheel.setCurrentItem(((String[]) MyApplication.getDataMapQ().get(selectedProvince)).length);
            }
        });
        // Here initialCity is still the field's initial value, even when the three-argument
        // constructor is used.
        cityWheel.setAdapter(new WheelArrayAdapter(
                (String[]) MyApplication.getDataMapQ().get(initialCity)));
        cityWheel.setCurrentItem(
                ((String[]) MyApplication.getDataMapQ().get(initialCity)).length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());

    }

    public void setListener(HometownListener listener) {
        this.listener = listener;
    }

    public interface HometownListener {
        public void onHometownChosen(String selectedProvince, String selectedCity);
    }
}
