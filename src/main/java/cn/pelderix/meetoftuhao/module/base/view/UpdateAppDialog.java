/*
 * A full-window dialog shell that inflates its layout and exposes the title, content text and two
 * buttons as public fields. It wires no click handling of its own, so callers set the text and
 * listeners on those fields, and only these buttons or code can close it, since outside touches do
 * not.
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

public class UpdateAppDialog extends Dialog {
	public TextView titleText;
	public Button leftButton;
	public Button rightButton;
	
	public TextView contentText;
	private View contentView;

	private Window window = null;

	public UpdateAppDialog(Context context, int themeResId) {
		super(context, themeResId);
		setCanceledOnTouchOutside(false);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(StringDecryptor.decrypt(""));
		contentView = li.inflate(R.layout.yh_base_updateappdialog, null);
		setContentView(contentView);
		window = getWindow();
		// -1 is MATCH_PARENT for both dimensions, so the dialog covers the window.
		window.setLayout(-1, -1);

		initViews();
	}

	/**
	 * Runs inside the constructor, so the public fields are assigned as soon as the dialog exists.
	 */
	void initViews() {
		titleText = (TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);
		leftButton = (Button) contentView.findViewById(R.id.base_updateapp_left_btn);
		rightButton = (Button) contentView.findViewById(R.id.base_updateapp_right_btn);
		contentText = (TextView) contentView.findViewById(R.id.base_updateapp_cont_tx);
	}

}
