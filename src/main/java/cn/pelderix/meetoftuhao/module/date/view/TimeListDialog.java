/*
 * Lists an unset option and three time choices as text rows in a full-width dialog and hands the
 * tapped row to a registered listener. A single ItemClickHandler serves all four rows. The three
 * time rows map to positions 0 to 2, and any other id, which here can only be the unset row,
 * becomes -1. Each tap closes the dialog and then calls the listener, if one is set, with the
 * row's label and position.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * Picks the time of day of a new date: position -1 for no set time, 0 to 2 for the three periods.
 */
public class TimeListDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private TextView unsetText;
	private TextView time0Text;
	private TextView time1Text;
	private TextView time2Text;

	/**
	 * Null until setOnSelectedListener is called; taps then still dismiss the dialog but report
	 * nothing.
	 */
	private OnTimeSelectedListener selectedListener;

	public TimeListDialog(Context context, int themeResId) {
		super(context, themeResId);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_time_list, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		ItemClickHandler clickHandler = new ItemClickHandler();
		unsetText = (TextView) contentView.findViewById(R.id.time_list_dialog_unset_tx);
		unsetText.setOnClickListener(clickHandler);
		time0Text = (TextView) contentView.findViewById(R.id.time_list_dialog_time0_tx);
		time0Text.setOnClickListener(clickHandler);
		time1Text = (TextView) contentView.findViewById(R.id.time_list_dialog_time1_tx);
		time1Text.setOnClickListener(clickHandler);
		time2Text = (TextView) contentView.findViewById(R.id.time_list_dialog_time2_tx);
		time2Text.setOnClickListener(clickHandler);
	}

	class ItemClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position;
			switch (v.getId()) {
				case R.id.time_list_dialog_time0_tx:
					position = 0;
					break;
				case R.id.time_list_dialog_time1_tx:
					position = 1;
					break;
				case R.id.time_list_dialog_time2_tx:
					position = 2;
					break;
				default:
					// Only the unset row reaches the default case, so it is reported as a real
					// choice with position -1 rather than ignored.
					position = -1;
					break;
			}
			dismiss();
			if (selectedListener != null) {
				// Every view this handler is attached to is a TextView, so the cast holds for all
				// four rows.
				selectedListener.onSelected(((TextView) v).getText().toString(), position);
			}
		}
	}

	public void setOnSelectedListener(OnTimeSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public interface OnTimeSelectedListener {
		/**
		 * position is -1 for the unset row and 0, 1 or 2 for the time0, time1 and time2 rows.
		 */
		void onSelected(String time, Integer position);
	}
}
