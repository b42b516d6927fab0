/*
 * Dialog inflated in its constructor, full width, closed by a tap outside; the screen fills its
 * public views before showing it. One ClickHandler serves the card, the appoint button and the
 * close icon: each tap dismisses first, then the card and the button post their message to the
 * screen's handler.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Summary of a nearby user's date. The screen fills the views; a tap on the card asks the screen to open the date
 * (message 456), the appoint button asks it to join the date (message 789).
 */
public class AppointmentDetailDialog extends Dialog {
	private View contentView;
	private Window window = null;
	/**
	 * Target of the dialog's messages; it must be non-null before the card or the button is
	 * tapped.
	 */
	private Handler handler;

	public SimpleDraweeView avatarView;
	public TextView nameText;
	public ImageView vipIcon;
	public LinearLayout sexLayout;
	public ImageView sexIcon;
	public TextView ageText;
	public TextView distanceText;
	public TextView placeText;
	public TextView themeText;
	public TextView timeText;
	public TextView payModeText;
	public Button appointButton;
	/**
	 * Kept private because it only catches taps on the card.
	 */
	private LinearLayout contentLayout;
	private ImageView closeImage;

	public AppointmentDetailDialog(Context context, int themeResId, Handler handler) {
		super(context, themeResId);
		this.handler = handler;
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_appointment_detail, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		avatarView = (SimpleDraweeView) contentView.findViewById(R.id.appointment_detail_avatar_img);
		nameText = (TextView) contentView.findViewById(R.id.appointment_detail_name_tx);
		vipIcon = (ImageView) contentView.findViewById(R.id.appointment_detail_vip_img);
		sexLayout = (LinearLayout) contentView.findViewById(R.id.appointment_detail_sex_ll);
		sexIcon = (ImageView) contentView.findViewById(R.id.appointment_detail_sex_img);
		ageText = (TextView) contentView.findViewById(R.id.appointment_detail_age_tx);
		distanceText = (TextView) contentView.findViewById(R.id.appointment_detail_distance_tx);
		placeText = (TextView) contentView.findViewById(R.id.appointment_detail_place_tx);
		themeText = (TextView) contentView.findViewById(R.id.appointment_detail_theme_tx);
		timeText = (TextView) contentView.findViewById(R.id.appointment_detail_time_tx);
		payModeText = (TextView) contentView.findViewById(R.id.appointment_detail_paymode_tx);
		appointButton = (Button) contentView.findViewById(R.id.appointment_detail_appoint_btn);
		contentLayout = (LinearLayout) contentView.findViewById(R.id.appointment_detail_content_ll);
		closeImage = (ImageView) contentView.findViewById(R.id.appointment_detail_close_img);

		// One listener for three views, told apart by view id.
		ClickHandler clickHandler = new ClickHandler();
		appointButton.setOnClickListener(clickHandler);
		contentLayout.setOnClickListener(clickHandler);
		closeImage.setOnClickListener(clickHandler);
	}

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dismisses before posting, for every view, so the dialog is gone whatever the screen
			// does with the message.
			dismiss();
			// Messages carry only their what, with no args or object, so the screen works from its
			// own state; the close icon has no case and only dismisses.
			switch (v.getId()) {
				case R.id.appointment_detail_appoint_btn:
					handler.obtainMessage(789).sendToTarget();
					break;
				case R.id.appointment_detail_content_ll:
					handler.obtainMessage(456).sendToTarget();
					break;
			}
		}
	}
}
