/*
 * Finds the views of a simpler top bar inside a given root view and exposes them as public fields.
 * Several fields are second names for the same view.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 页面顶部的标题栏：左边返回，中间标题，右边图标或"完成"
 */
public class TopBarView2 {
	public Context context;
	public View rootView;

	public LinearLayout leftLayout;
	public LinearLayout backLayout;
	public ImageView leftIcon;
	public ImageView backImage;

	public TextView titleText;
	public TextView titleTx;

	public RelativeLayout rightLayout;
	public RelativeLayout rightView;
	public TextView actionView;
	public ImageView createDateImage;
	public TextView finishText;

	public TopBarView2(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		initViews();
	}

	void initViews() {
		leftLayout = (LinearLayout) rootView.findViewById(R.id.top_main_left_ll);
		// Each pair (leftLayout/backLayout, leftIcon/backImage, titleText/titleTx,
		// rightLayout/rightView) holds one view, so setting either name changes the same widget.
		backLayout = leftLayout;
		leftIcon = (ImageView) rootView.findViewById(R.id.top_main_left_img);
		backImage = leftIcon;

		titleText = (TextView) rootView.findViewById(R.id.top_main_title_tx);
		titleTx = titleText;

		rightLayout = (RelativeLayout) rootView.findViewById(R.id.top_main_right_rl);
		rightView = rightLayout;
		actionView = (TextView) rootView.findViewById(R.id.top_main_right_tx);
		// findViewById returns null when the root lacks the id, and no lookup here is checked.
		createDateImage = (ImageView) rootView.findViewById(R.id.top_main_cratedate_img);
		finishText = (TextView) rootView.findViewById(R.id.top_main_finish_tx);
	}
}
