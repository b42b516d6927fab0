package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * Shows a payment message from the server (an order result or a payment notice), with an optional
 * footer line under it; the button closes it.
 */
public class PayDialog extends Dialog implements View.OnClickListener {

	private TextView contentText, footerText;
	private Button confirmButton;

	public PayDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentText = (TextView) findViewById(R.id.yh_pay_dialog_content_tv);
		footerText = (TextView) findViewById(R.id.yh_pay_dialog_footer_tv);
		confirmButton = (Button) findViewById(R.id.yh_pay_dialog_confirm_btn);
		confirmButton.setOnClickListener(this);
		footerText.setVisibility(View.GONE);
	}

	/**
	 * Sets the message and its text size in sp.
	 */
	public void init(String message, int textSizeSp) {
		setMessage(message);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
	}

	public void setMessage(String message) {
		contentText.setText(message);
	}

	public void setContent(String content) {
		setMessage(content);
	}

	public void setFooter(String footer) {
		footerText.setText(footer);
		footerText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yh_pay_dialog_confirm_btn) {
			dismiss();
		}
	}
}
