/*
 * Hometown picker built on the same layout and the same province and city wheels as
 * HometownDialog2, with the cancel button hidden and its own title text set. Province names come
 * from MyApplication.tagNamesI, and each city list is the String[] that
 * MyApplication.getDataMapQ() holds under a key. Tapping the province wheel's current item records
 * the province and reloads the cities. The confirm button sends the recorded province and the
 * shown city to the SingleHometownListener, which must be set first because it is called without a
 * null check. The three-argument constructor replaces the first city list with the one stored
 * under the given key.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class SingleHometownDialog extends Dialog {
    private Window window = null;
    private WheelView provinceWheel, cityWheel;
    private Button cancelBtn, sureBtn;
    private TextView titleText;
    private SingleHometownListener listener;
    public View contentView;
    private String selectedProvince = StringDecryptor.decrypt(""),initialCity = StringDecryptor.decrypt("");



    /**
     * This constructor is declared first but finishes last. this(context, theme) builds everything
     * with the initial initialCity, and then the city adapter is rebuilt from the list stored
     * under cityS.
     */
    public SingleHometownDialog(Context context, int theme, String cityS) {
        this(context, theme);
        this.initialCity = cityS;
        cityWheel.setAdapter(new WheelArrayAdapter((String[]) MyApplication.getDataMapQ().get(initialCity)));
        cityWheel.setCurrentItem(((String[]) MyApplication.getDataMapQ().get(initialCity)).length);
    }

    public SingleHometownDialog(Context context, int theme) {
        // There is no setCanceledOnTouchOutside(true) call here, so touching outside follows the
        // dialog's default for its theme.
        super(context, theme);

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
                // Reports the province from the last province callback, or the initial value if
                // none fired, together with the city label shown now.
                listener.onHometownChosen(selectedProvince, cityWheel.getCurrentItemValue());
                dismiss();
            }
        });

    }

    void initViews() {
        // Only this class looks up the title view, and it must be found before the setText call
        // below.
        titleText = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
        cancelBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        sureBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
        provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
        provinceWheel.setAdapter(new WheelArrayAdapter(MyApplication.tagNamesI));
        provinceWheel.setCurrentItem(MyApplication.tagNamesI.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // 隐藏取消按钮
        cancelBtn.setVisibility(View.GONE);
        // This replaces the layout's title with this dialog's own text.
        titleText.setText(StringDecryptor.decrypt(""));
        // Only this callback updates selectedProvince and the city list. Scrolling the province
        // wheel alone changes neither.
        provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String selectedProvince) {
                SingleHometownDialog.this.selectedProvince = selectedProvince;
                // The city list is the String[] stored under the tapped province name.
                cityWheel.setAdapter(new WheelArrayAdapter((String[]) MyApplication.getDataMapQ().get(selectedProvince)));
                cityWheel.setCurrentItem(((String[]) MyApplication.getDataMapQ().get(selectedProvince)).length);
            }
        });
        // Here initialCity is still the field's initial value, because the three-argument
        // constructor assigns cityS only after this method returns.
        cityWheel.setAdapter(new WheelArrayAdapter(
                (String[]) MyApplication.getDataMapQ().get(initialCity)));
        cityWheel.setCurrentItem(((String[]) MyApplication.getDataMapQ().get(initialCity)).length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());

    }

    public void setListener(SingleHometownListener listener) {
        this.listener = listener;
    }

    public interface SingleHometownListener {
        public void onHometownChosen(String selectedProvince, String selectedCity);
    }
}
