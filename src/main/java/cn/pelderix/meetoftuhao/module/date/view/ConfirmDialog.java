/*
 * Builds a full-width dialog from one layout with a hidden title, a message, and cancel and
 * confirm buttons, all reached through setters. A single click handler tells the buttons apart by
 * id, dismisses the dialog, then calls the matching listener. Each setter has a second name that
 * only forwards to it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * Confirm / cancel dialog with an optional title, a message and two buttons.
 */
public class ConfirmDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private TextView titleText;
	private TextView messageText;
	private Button cancelButton;
	private Button confirmButton;

	private ConfirmDialogListener confirmListener;
	private OnCancelListener cancelListener;

	public ConfirmDialog(Context context, int themeResId) {
		super(context, themeResId);
		// Taps outside don't close the dialog; the back key still can, and that path never reaches
		// the cancel listener kept here.
		setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_confirm, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		titleText = (TextView) contentView.findViewById(R.id.confirm_dialog_title_tx);
		messageText = (TextView) contentView.findViewById(R.id.confirm_dialog_message_tx);
		cancelButton = (Button) contentView.findViewById(R.id.confirm_dialog_cancel_btn);
		confirmButton = (Button) contentView.findViewById(R.id.confirm_dialog_confirm_btn);
		ButtonClickHandler clickHandler = new ButtonClickHandler();
		cancelButton.setOnClickListener(clickHandler);
		confirmButton.setOnClickListener(clickHandler);
		titleText.setVisibility(View.GONE);
	}

	class ButtonClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.confirm_dialog_cancel_btn:
					dismiss();
					if (cancelListener != null) {
						cancelListener.onCancel();
					}
					break;
				case R.id.confirm_dialog_confirm_btn:
					dismiss();
					// A confirm listener must be set before this button can be tapped, as the call
					// has no null check, unlike the cancel branch.
					confirmListener.onConfirm();
					break;
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle to write into the layout's title view rather than the window
		// title, and shows that view, which initViews hid.
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setContentText(String message) {
		setMessage(message);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setConfirmListener(ConfirmDialogListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setOnConfirmListener(ConfirmDialogListener confirmListener) {
		setConfirmListener(confirmListener);
	}

	public void setCancelListener(OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * This overload takes the nested OnCancelListener, not DialogInterface.OnCancelListener, so it
	 * does not replace Dialog's own cancel listener and fires only from the cancel button.
	 */
	public void setOnCancelListener(OnCancelListener cancelListener) {
		setCancelListener(cancelListener);
	}

	public interface ConfirmDialogListener {
		void onConfirm();
	}

	public interface OnCancelListener {
		void onCancel();
	}
}
