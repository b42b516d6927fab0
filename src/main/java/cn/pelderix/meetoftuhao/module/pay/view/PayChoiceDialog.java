/*
 * A two-button dialog built in its constructor. Callers set the message and a PayChoiceListener,
 * and a press on either button dismisses the dialog before calling onFirstChoice or
 * onSecondChoice.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * Asks the user, after a payment, which of two answers applies; each button closes the dialog and
 * tells the listener.
 */
public class PayChoiceDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private Button firstButton, secondButton;
	private PayChoiceListener listener;

	public PayChoiceDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_pay_choice_dialog);
		// Stretches the window to the screen width, while the height follows the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageText = (TextView) findViewById(R.id.yh_pay_choice_dialog_message_tv);
		firstButton = (Button) findViewById(R.id.yh_pay_choice_dialog_first_btn);
		secondButton = (Button) findViewById(R.id.yh_pay_choice_dialog_second_btn);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setListener(PayChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_choice_dialog_first_btn:
			// The dialog is dismissed before the listener runs, so any dialog or screen the
			// listener opens appears after this one is gone. With no listener set, a press only
			// closes the dialog.
			dismiss();
			if (listener != null) {
				listener.onFirstChoice();
			}
			break;
		case R.id.yh_pay_choice_dialog_second_btn:
			dismiss();
			if (listener != null) {
				listener.onSecondChoice();
			}
			break;
		}
	}

	public interface PayChoiceListener {
		void onFirstChoice();

		void onSecondChoice();
	}
}
