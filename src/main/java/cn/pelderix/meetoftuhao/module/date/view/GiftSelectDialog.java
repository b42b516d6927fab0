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
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * Gift picker shown on a date's detail page. The caller sets the list adapter, hooks the two buttons
 * (ids jm_gifts_cancle_btn / jm_gifts_give_btn) and fills the price and shortage views. The gifts
 * themselves go to the adapter the caller builds.
 */
public class GiftSelectDialog extends Dialog {
	private View contentView;
	private Window window = null;

	public HorizontalListView giftListView;
	public TextView priceText;
	public View shortageView;
	public Button cancelButton;
	public Button giveButton;

	public GiftSelectDialog(Context context, int themeResId, ArrayList<Goods> gifts) {
		super(context, themeResId);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_dialog_gift_select, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		giftListView = (HorizontalListView) contentView.findViewById(R.id.jm_gifts_hlv);
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;
		priceText = (TextView) contentView.findViewById(R.id.jm_gifts_price_tx);
		shortageView = (LinearLayout) contentView.findViewById(R.id.jm_gifts_shortage_ll);
		cancelButton = (Button) contentView.findViewById(R.id.jm_gifts_cancle_btn);
		giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
	}
}
