/*
 * Shows a list of type labels in a full-width dialog. On a tap it dismisses itself and informs up
 * to two listeners: one gets the label and the position, the other gets the label and a type
 * value. The value comes from the values array at that position, or falls back to the position
 * when there is no array or the array is too short.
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
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Lists the date types. Built either on the app's date type names, or on the labels and values the caller gives.
 */
public class DateTypeDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private ListView typeListView;
	private String[] labels;
	private int[] values;

	private OnDateTypeSelectedListener selectedListener;
	private Listener typeListener;

	public DateTypeDialog(Context context, int themeResId) {
		// With no values array, every reported type value equals the row position.
		this(context, themeResId, MyApplication.tagNamesH, null);
	}

	public DateTypeDialog(Context context, int themeResId, String[] labels, int[] values) {
		super(context, themeResId);
		this.labels = labels;
		this.values = values;
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_date_type, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews(context);
	}

	void initViews(Context context) {
		typeListView = (ListView) contentView.findViewById(R.id.date_type_dialog_lv);
		typeListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (selectedListener != null) {
					// The label-and-position listener is called first, then the value listener;
					// either one may be unset.
					selectedListener.onSelected(labels[position], position);
				}
				if (typeListener != null) {
					// Example: with labels {"A","B","C"} and values {5, 7}, a tap on row 1 reports
					// 7, while a tap on row 2 reports 2 since values holds only two entries.
					typeListener.onTypeSelected(labels[position], values != null && position < values.length ? values[position] : position);
				}
			}
		});
	}

	public void setOnSelectedListener(OnDateTypeSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public void setOnTypeSelectedListener(Listener typeListener) {
		this.typeListener = typeListener;
	}

	public interface OnDateTypeSelectedListener {
		void onSelected(String typeName, Integer position);
	}

	public interface Listener {
		void onTypeSelected(String typeLabel, int typeValue);
	}
}
