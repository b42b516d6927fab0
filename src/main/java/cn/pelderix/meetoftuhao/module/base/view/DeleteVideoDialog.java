/*
 * A full-window confirmation dialog with a prompt and cancel and confirm buttons. The constructor
 * inflates the layout, sizes the window, creates the shared ButtonClickHandler and then attaches
 * it in initViews. Confirm calls the listener given to setConfirmListener directly, so that
 * listener must be set before the dialog is shown.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class DeleteVideoDialog extends Dialog {
	private TextView promptText;
	private Button cancelButton;
	private Button confirmButton;

	private View contentView;

	private ButtonClickHandler clickHandler;
	private Window window = null;

	public DeleteVideoDialog(Context context, int themeResId) {
		super(context, themeResId);
		// Touching outside the content does not dismiss, so the dialog only closes through its two
		// buttons.
		setCanceledOnTouchOutside(false);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(StringDecryptor.decrypt(""));
		contentView = li.inflate(R.layout.yh_base_deletevideo, null);
		setContentView(contentView);
		getWindow().setFlags(1024 , 1024);
		window = getWindow();
		// -1 is MATCH_PARENT, so the window fills both the width and the height.
		window.setLayout(-1, -1);
		// Must come before initViews; otherwise both buttons would be given a null listener.
		clickHandler = new ButtonClickHandler();

		initViews();
	}

	void initViews() {
		promptText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickHandler);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		confirmButton.setOnClickListener(clickHandler);
	}

	public class ButtonClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.date_prompt_cancel_btn:
					dismiss();
					break;
				case R.id.date_prompt_confirm_btn:
					// Dismisses first, so onConfirm runs with the dialog already closing, and the
					// listener can open other UI.
					dismiss();
					confirmListener.onConfirm();
					break;
			}
		}

	}

	private ConfirmListener confirmListener;
	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}
