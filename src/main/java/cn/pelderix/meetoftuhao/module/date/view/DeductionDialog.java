package cn.pelderix.meetoftuhao.module.date.view;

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
 * Payment confirmation of a date with the VIP deduction box. Its callers fill the views and hook the buttons; they
 * name the same widgets differently, so each widget is reachable under every name used.
 */
public class DeductionDialog extends Dialog {
	private View contentView;
	private Window window = null;

	// deduction description
	public TextView deductibleDescTx;
	public TextView deductibleText;
	// price of the date
	public TextView totalAmountTx;
	public TextView priceText;
	// deduction check box
	public ImageView deductionBoxImg;
	public ImageView deductionCheck;
	// amount left to pay
	public TextView payAmountTx;
	public TextView totalText;
	// low balance hint
	public LinearLayout lowBalanceLayout;
	public LinearLayout rechargeHint;
	// confirm (or recharge) button
	public Button confirmButton;
	public TextView statusTx;
	private Button cancelButton;

	public DeductionDialog(Context context, int themeResId) {
		super(context, themeResId);
		setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_deduction, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		deductibleDescTx = (TextView) contentView.findViewById(R.id.deduction_dialog_desc_tx);
		deductibleText = deductibleDescTx;
		totalAmountTx = (TextView) contentView.findViewById(R.id.deduction_dialog_price_tx);
		priceText = totalAmountTx;
		deductionBoxImg = (ImageView) contentView.findViewById(R.id.deduction_dialog_box_img);
		deductionCheck = deductionBoxImg;
		payAmountTx = (TextView) contentView.findViewById(R.id.deduction_dialog_pay_tx);
		totalText = payAmountTx;
		lowBalanceLayout = (LinearLayout) contentView.findViewById(R.id.deduction_dialog_low_balance_ll);
		rechargeHint = lowBalanceLayout;
		confirmButton = (Button) contentView.findViewById(R.id.deduction_dialog_confirm_btn);
		statusTx = confirmButton;
		cancelButton = (Button) contentView.findViewById(R.id.deduction_dialog_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
