package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * Result of the daily sign-in: the reward (amount and days signed) or a prize picture. The screens that show it fill
 * the views themselves and name the same widgets differently, so each widget is reachable under every name used.
 */
public class SignDialog extends Dialog {
	private View contentView;
	private Window window = null;

	// the reward block (hidden when a prize picture is shown)
	public LinearLayout signLayout;
	public LinearLayout rewardLayout;
	public LinearLayout infoView;
	public LinearLayout coinView;
	// reward amount
	public TextView daysText;
	public TextView priceText;
	public TextView coinTv;
	public TextView rewardText;
	// count of days signed
	public TextView amountText;
	public TextView countText;
	public TextView signDaysTv;
	public TextView totalText;
	public TextView messageText;
	// hint line
	public TextView hintText;
	public TextView tipTv;
	public TextView tipText;
	// prize picture
	public ImageView signImage;
	public ImageView prizeImg;
	public ImageView prizeImage;
	public ImageView imageView;

	private Button okButton;

	public SignDialog(int themeResId, Context context) {
		super(context, themeResId);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_sign, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		signLayout = (LinearLayout) contentView.findViewById(R.id.sign_dialog_reward_ll);
		rewardLayout = signLayout;
		infoView = signLayout;
		coinView = signLayout;

		daysText = (TextView) contentView.findViewById(R.id.sign_dialog_reward_tx);
		priceText = daysText;
		coinTv = daysText;
		rewardText = daysText;

		amountText = (TextView) contentView.findViewById(R.id.sign_dialog_days_tx);
		countText = amountText;
		signDaysTv = amountText;
		totalText = amountText;
		messageText = amountText;

		hintText = (TextView) contentView.findViewById(R.id.sign_dialog_hint_tx);
		tipTv = hintText;
		tipText = hintText;

		signImage = (ImageView) contentView.findViewById(R.id.sign_dialog_prize_img);
		prizeImg = signImage;
		prizeImage = signImage;
		imageView = signImage;

		okButton = (Button) contentView.findViewById(R.id.sign_dialog_ok_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
