/*
 * Builds a full-width confirmation dialog from its layout and attaches a listener only to the
 * cancel button, which dismisses it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

/**
 * Confirmation before blocking the replies to a date.
 */
public class ReplyConfirmDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private Button cancelButton;

	public ReplyConfirmDialog(Context context, int themeResId) {
		super(context, themeResId);
		// An outside tap cannot close this dialog, unlike the other dialogs in this package; the
		// cancel button or the back key still can.
		setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_reply_confirm, null);
		setContentView(contentView);
		window = getWindow();
		// Applied after setContentView so the window is as wide as the screen and as tall as its
		// content.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelButton = (Button) contentView.findViewById(R.id.reply_confirm_dialog_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
