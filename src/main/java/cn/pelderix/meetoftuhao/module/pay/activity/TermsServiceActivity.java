/*
 * Displays a terms page whose title and body come from intent extras, with a back area that closes
 * the screen. onCreate binds the views in checkDateChange before initData reads the extras,
 * because initData writes into those views.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    private TextView titleTextView,contentTextView;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_service_main);
        checkDateChange();
        initData();
    }

    /**
     * 获取控件资源ID与控件绑定*/

    private void checkDateChange() {

        // Must run after setContentView and before initData, which dereferences these fields.
        backLayout= (LinearLayout) findViewById(R.id.terms_service_back_ly);
        titleTextView= (TextView) findViewById(R.id.terms_service_title_tv);
        contentTextView= (TextView) findViewById(R.id.terms_service_content_tv);
    }

    private void initData() {

        backLayout.setOnClickListener(this);

        String title=getIntent().getStringExtra(StringDecryptor
                .decrypt(""));

        String content=getIntent().getStringExtra(StringDecryptor
                .decrypt(""));
        // A missing or empty extra leaves the text set by the layout in place.
        if(!TextUtils.isEmpty(title)){

            titleTextView.setText(title);
        }
        if(!TextUtils.isEmpty(content)){

            contentTextView.setText(content);
        }
    }

    @Override
    public void onClick(View view) {

        // The back area is the only view registered with this listener; any other id does nothing.
        switch (view.getId()){
            case R.id.terms_service_back_ly:

                finish();
                break;
        }

    }
}
