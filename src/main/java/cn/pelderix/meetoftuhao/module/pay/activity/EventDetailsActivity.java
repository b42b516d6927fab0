/*
 * A static screen that shows a fixed string resource as the event's rules and closes itself when
 * the back area is tapped.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * The details (rules) of the top-up event, opened from the pay and phone-bill top-up screens.
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_event_details);
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_event_details_back_ly);
		backLayout.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.yh_pay_event_details_content_tv);
		// The text comes from resources, not from the server or the intent, so changing the rules
		// means changing that string.
		contentText.setText(R.string.yh_pay_event_details_content);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back area has this listener, so no other id reaches this switch.
		case R.id.yh_pay_event_details_back_ly:
			finish();
			break;
		}
	}
}
