/*
 * Shows a full-width payment prompt whose layout and texts depend on an integer type passed to the
 * constructor, and passes the user's button choice to a listener. The constructor inflates the
 * layout, widens the window, binds the views and then fills them for the type. Either button
 * dismisses the dialog and then calls onExit or onStay on the listener given to setListener. If no
 * listener was set, a click only dismisses.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.common.BaseInfo;

public class PayPromptDialog extends Dialog implements View.OnClickListener {
	/**
	 * 界面组件
	 */
	private TextView titleTv, contentTv, tipsTv;
	private ImageView titleIcon;
	private Button exitButton, stayButton;
	/**
	 * 监听器
	 */
	private OnPayPromptListener payListener;

	/**
	 * Type 1 shows the icon in place of the text title, and types 2 and 3 show the text title. Any
	 * other value leaves every view as the layout defines it.
	 */
	public PayPromptDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_prompt_dialog);

		// Stretches the window to the full screen width, while its height follows the content.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		// updateView uses the fields that initViews binds, so these two calls must stay in this
		// order.
		updateView(type);
	}

	private void initViews() {
		titleIcon = (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
		titleTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_title_tv);
		contentTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_content_tv);
		tipsTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
		exitButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
		stayButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_stay_btn);

		exitButton.setOnClickListener(this);
		stayButton.setOnClickListener(this);
	}

	/**
	 * Each branch sets the visibility of the title views and tips view and then sets the texts.
	 * Only type 3 writes a title text, so types 1 and 2 keep whatever title the layout holds.
	 */
	private void updateView(int type) {
		if (type == 1) {
			titleIcon.setVisibility(View.VISIBLE);
			titleTv.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);

			contentTv.setText(StringDecryptor.decrypt(""));
			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
		} else if (type == 2) {
			titleIcon.setVisibility(View.GONE);
			titleTv.setVisibility(View.VISIBLE);
			tipsTv.setVisibility(View.GONE);

			contentTv.setText(StringDecryptor.decrypt(""));
			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
		} else if (type == 3) {
			titleIcon.setVisibility(View.GONE);
			titleTv.setVisibility(View.VISIBLE);

			titleTv.setText(StringDecryptor.decrypt(""));
			contentTv.setText(StringDecryptor.decrypt(""));

			// The tips row appears only for type 3 and only when BaseInfo returns non-empty text,
			// so an empty or null value hides the row rather than leaving it blank.
			String tips = BaseInfo.getTips(getContext());
			if (!TextUtils.isEmpty(tips)) {
				tipsTv.setVisibility(View.VISIBLE);
				tipsTv.setText(tips);
			} else {
				tipsTv.setVisibility(View.GONE);
			}

			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_prompt_dialog_exit_btn:
			// The listener runs after dismissal, so anything it opens appears with this dialog
			// already closed.
			dismiss();
			if (payListener != null) {
				payListener.onExit();
			}
			break;
		case R.id.yh_pay_prompt_dialog_stay_btn:
			dismiss();
			if (payListener != null) {
				payListener.onStay();
			}
			break;
		}
	}

	/**
	 * Replaces any earlier listener. Passing null makes both buttons only dismiss.
	 */
	public void setListener(OnPayPromptListener listener) {
		this.payListener = listener;
	}

	public interface OnPayPromptListener {
		void onExit();

		void onStay();
	}
}
