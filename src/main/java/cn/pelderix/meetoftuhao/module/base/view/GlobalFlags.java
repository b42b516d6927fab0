/*
 * A dialog with a message and one confirm button that also manages two public static flags. show
 * sets both flags true and dismissal clears both, so other code can read them to learn whether
 * such a dialog is open. Pressing the button closes the dialog and then calls the listener.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示框。显示期间置上全局标记，来电、推送等页面不弹出。
 */
public class GlobalFlags extends Dialog implements View.OnClickListener {

	/** 有提示框显示时，不弹出其他页面 */
	public static boolean suppressPopups = false;

	/** 同suppressPopups */
	public static boolean TipListener = false;

	private TextView messageText;
	private Button confirmButton;

	private TipListener tipListener;

	public GlobalFlags(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_tip_dialog);

		// Full screen width, with height fitted to the content.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageText = (TextView) findViewById(R.id.yh_tip_dialog_message_tv);
		confirmButton = (Button) findViewById(R.id.yh_tip_dialog_confirm_btn);
		confirmButton.setOnClickListener(this);

		// Clearing the flags in the dismiss listener rather than in onClick also covers a back
		// press or cancel, since those end in dismissal too.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				suppressPopups = false;
				TipListener = false;
			}
		});
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setTipListener(TipListener listener) {
		this.tipListener = listener;
	}

	@Override
	public void show() {
		super.show();
		suppressPopups = true;
		TipListener = true;
	}

	@Override
	public void onClick(View v) {
		// The listener is called only from the confirm button, after dismiss has been requested.
		dismiss();
		if (tipListener != null) {
			tipListener.onTipConfirmed();
		}
	}

	public interface TipListener {
		void onTipConfirmed();
	}
}
