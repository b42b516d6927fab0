/*
 * Dialog built from one layout in its constructor, full width and as tall as its content. Callers
 * fill it with setContent and show it; the OK button or a tap outside dismisses it.
 */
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
 * Tip about coins: a picture and a text, closed with its button.
 */
public class CoinTipDialog extends Dialog {
	private View contentView;
	private Window window = null;

	private ImageView tipImage;
	private TextView tipText;
	private Button okButton;

	public CoinTipDialog(Context context) {
		super(context, R.style.Dialog);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_coin_tip, null);
		setContentView(contentView);
		window = getWindow();
		// The window gets the full screen width and the content's height.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		tipImage = (ImageView) contentView.findViewById(R.id.coin_tip_img);
		tipText = (TextView) contentView.findViewById(R.id.coin_tip_tx);
		okButton = (Button) contentView.findViewById(R.id.coin_tip_ok_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Returns this so calls can chain, e.g. new CoinTipDialog(ctx).setContent(id, text).show().
	 */
	public CoinTipDialog setContent(int imageResId, CharSequence text) {
		tipImage.setImageResource(imageResId);
		tipText.setText(text);
		return this;
	}
}
