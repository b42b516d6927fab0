/*
 * Shows the given date strings in a full-width list dialog. Tapping one dismisses the dialog and
 * then reports the string and its position to the listener, if one is set. A tap outside closes
 * the dialog without a report.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;

import java.util.ArrayList;

/**
 * Lists the dates a user can pick for a new date.
 */
public class DateListDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private ListView dateListView;
	private ArrayList<String> dates;
	private OnDateSelectedListener selectedListener;

	public DateListDialog(Context context, int themeResId, ArrayList<String> dates) {
		super(context, themeResId);
		this.dates = dates;
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_date_list, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews(context);
	}

	void initViews(Context context) {
		dateListView = (ListView) contentView.findViewById(R.id.date_list_dialog_lv);
		dateListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, dates));
		dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (selectedListener != null) {
					// The position is boxed to Integer for the listener, and dates.get(position)
					// reads the same list the adapter shows, so the string matches the tapped row.
					selectedListener.onSelected(dates.get(position), position);
				}
			}
		});
	}

	/**
	 * The listener is read at click time, so it can be set at any point before a tap.
	 */
	public void setOnSelectedListener(OnDateSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public interface OnDateSelectedListener {
		void onSelected(String date, Integer position);
	}
}
