/*
 * Offers three pay choices as tappable text rows, plus a cancel button, in a full-width dialog and
 * reports the chosen row to a registered listener. One ItemClickHandler instance serves all four
 * views and turns the clicked view's id into position 0, 1 or 2. Every click closes the dialog
 * first. Cancel then returns without a callback, while a row passes its displayed text and
 * position to the listener.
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
 * Picks who pays for a date: 0 = I pay, 1 = you pay, 2 = split (the values CreateDateActivity uses).
 */
public class PayTypeDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private TextView meText;
	private TextView youText;
	private TextView splitText;
	private Button cancelButton;

	/**
	 * Stays null until setOnSelectedListener is called, and a choice made while it is null is
	 * dropped after the dialog closes.
	 */
	private OnPayTypeSelectedListener selectedListener;

	public PayTypeDialog(Context context, int themeResId) {
		super(context, themeResId);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_pay_type, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		// One handler for all four views, so the id switch inside it is the only place that maps
		// rows to positions.
		ItemClickHandler clickHandler = new ItemClickHandler();
		meText = (TextView) contentView.findViewById(R.id.pay_type_dialog_me_tx);
		meText.setOnClickListener(clickHandler);
		youText = (TextView) contentView.findViewById(R.id.pay_type_dialog_you_tx);
		youText.setOnClickListener(clickHandler);
		splitText = (TextView) contentView.findViewById(R.id.pay_type_dialog_aa_tx);
		splitText.setOnClickListener(clickHandler);
		cancelButton = (Button) contentView.findViewById(R.id.pay_type_dialog_cancel_btn);
		cancelButton.setOnClickListener(clickHandler);
	}

	class ItemClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dismissed before the switch, so the cancel button, which falls to the default
			// branch, also closes the dialog.
			dismiss();
			int position;
			switch (v.getId()) {
				case R.id.pay_type_dialog_me_tx:
					position = 0;
					break;
				case R.id.pay_type_dialog_you_tx:
					position = 1;
					break;
				case R.id.pay_type_dialog_aa_tx:
					position = 2;
					break;
				default:
					// Cancel ends here, so the listener never hears about it.
					return;
			}
			if (selectedListener != null) {
				// The cast holds because only the three TextView rows reach this point; the cancel
				// button has already returned.
				selectedListener.onSelected(((TextView) v).getText().toString(), position);
			}
		}
	}

	public void setOnSelectedListener(OnPayTypeSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public interface OnPayTypeSelectedListener {
		/**
		 * payType is the tapped row's visible label, and position is 0, 1 or 2 for the me, you and
		 * split rows.
		 */
		void onSelected(String payType, Integer position);
	}
}
