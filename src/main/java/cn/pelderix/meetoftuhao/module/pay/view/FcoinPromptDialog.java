/*
 * A dialog that explains call fees and offers two buttons, reported to a listener as exit or stay.
 * The constructor inflates the layout at full width, finds the views, then fills the texts for the
 * given fee type from the global fee, duration and balance. Each button dismisses the dialog
 * before notifying the listener, which may be unset.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

public class FcoinPromptDialog extends Dialog implements View.OnClickListener {

	private TextView contentText, tipsText, tipsLabelText;
	private Button exitButton, stayButton;
	
	private OnPromptClickListener listener;
	
	/**
	 * callFeeType 1 shows the balance line and black tips text, and 2 hides the balance line. Any
	 * other value keeps the texts from the layout.
	 */
	public FcoinPromptDialog(Context context, int callFeeType) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bindViews();
		bindContent(callFeeType);
	}

	private void bindViews() {
		contentText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
		tipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
		tipsLabelText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
		exitButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
		stayButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);
		exitButton.setOnClickListener(this);
		stayButton.setOnClickListener(this);
	}
	
	private void bindContent(int callFeeType) {
		if (callFeeType == 1) {
			tipsLabelText.setVisibility(View.VISIBLE);
			contentText.setText(StringDecryptor.decrypt(""));
			tipsText.setTextColor(getContext().getResources().getColor(R.color.font_black));
			// Fee and balance go through a DecimalFormat pattern from StringDecryptor before being
			// joined with the duration text.
			tipsText.setText(StringDecryptor.decrypt("") + new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.userConfig.getFee())
					+ StringDecryptor.decrypt("") + buildDurationText());
			tipsLabelText.setText(StringDecryptor.decrypt("") + new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getBalance())
					+ StringDecryptor.decrypt(""));
			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
		} else if (callFeeType == 2) {
			tipsLabelText.setVisibility(View.GONE);
			contentText.setText(StringDecryptor.decrypt(""));
			tipsText.setText(StringDecryptor.decrypt("") + new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.userConfig.getFee())
					+ StringDecryptor.decrypt("") + buildDurationText());
			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
		}
	}
	
	// Whole minutes (count shown only above one) or, otherwise, the raw second count
	private String buildDurationText(){
		String textString="";
		// For example, 120 seconds gives "2" plus a suffix. 60 gives only the suffix, since 60/60
		// is not above 1. 90 falls through to "90" plus another suffix.
		if(MyApplication.userConfig.getDuration()/60>1){
			textString = "" + MyApplication.userConfig.getDuration()/60;
		}
		if(MyApplication.userConfig.getDuration()%60==0){
			return textString + StringDecryptor.decrypt("");
		}
		return MyApplication.userConfig.getDuration() + StringDecryptor.decrypt("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_fcoin_prompt_dialog_exit_btn:
			this.dismiss();
			// The dialog is dismissed first, so the listener runs with it already closed. With no
			// listener set, a click only closes the dialog.
			if (listener != null) listener.onExit();
			break;
		case R.id.yh_pay_fcoin_prompt_dialog_stay_btn:
			this.dismiss();
			if (listener != null) listener.onStay();
			break;
		}
	}
	
	/**
	 * Only one listener is kept, and a later call replaces it.
	 */
	public void setOnPromptClickListener(OnPromptClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnPromptClickListener {
		void onExit();
		void onStay();
	}

}
