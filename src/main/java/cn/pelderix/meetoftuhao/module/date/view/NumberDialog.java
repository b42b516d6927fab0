/*
 * Shows a single-choice grid of the values in NUMBERS inside a full-width dialog and stores the
 * tapped value in the public selectedNumber field. The constructor inflates contentView before
 * initViews runs, because initViews looks up the grid and buttons inside it. Cancel only dismisses
 * the dialog, and confirmButton gets no listener here.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

/**
 * Lets the user pick a number (the callers multiply it by 20 for the bonus). The caller hooks the confirm button
 * and reads selectedNumber, which stays null until a number is picked.
 */
public class NumberDialog extends Dialog {
	/**
	 * The grid adapter shows this array in order, and the click handler maps a position back into
	 * it, so array order is grid order.
	 */
	private static final Integer[] NUMBERS = {1, 2, 3, 4, 5};

	private View contentView;
	private Window window = null;

	private GridView numberGrid;
	private Button cancelButton;
	public Button confirmButton;
	public Integer selectedNumber;

	public NumberDialog(Context context, int themeResId) {
		super(context, themeResId);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_number, null);
		setContentView(contentView);
		window = getWindow();
		// Set after setContentView so the dialog spans the screen width and is only as tall as its
		// content.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews(context);
	}

	void initViews(Context context) {
		numberGrid = (GridView) contentView.findViewById(R.id.number_dialog_gv);
		// Single-choice mode with the activated row layout lets setItemChecked highlight exactly
		// one cell at a time.
		numberGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		numberGrid.setAdapter(new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_activated_1, NUMBERS));
		numberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes NUMBERS directly, so tapping the third cell stores 3, and a
				// later tap replaces the earlier value.
				selectedNumber = NUMBERS[position];
				numberGrid.setItemChecked(position, true);
			}
		});
		cancelButton = (Button) contentView.findViewById(R.id.number_dialog_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// No listener is attached here, so selectedNumber is still null if confirm is pressed
		// before any cell is tapped.
		confirmButton = (Button) contentView.findViewById(R.id.number_dialog_confirm_btn);
	}
}
