/*
 * Finds the views of a segmented top bar inside a given root view and exposes them as public
 * fields for the page to set up. setBack and its three aliases show the back icon and the title
 * together. The root must contain these ids, or the matching fields are null.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 页面顶部的标题栏：左边返回，中间标题或两段切换，右边按钮
 */
public class TopBarView {
	public Context context;
	public View rootView;

	public LinearLayout leftLayout;
	public ImageView backButton;
	public ImageView leftButton;
	public ImageView locationIcon;
	public LinearLayout cityLayout;
	public TextView cityText;

	public TextView titleText;
	public TextView subtitleText;
	public RadioGroup contentArea;
	public RadioButton firstSegment;
	public RadioButton secondSegment;
	public View badgeView;

	public RelativeLayout rightLayout;
	public ImageView rightIcon;
	public TextView actionText;
	public CheckBox panelToggle;

	public TopBarView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		initViews();
	}

	/**
	 * Called once by the constructor; calling it again only finds the same views again.
	 */
	void initViews() {
		leftLayout = (LinearLayout) rootView.findViewById(R.id.top_segment_left_img_text_ll);
		backButton = (ImageView) rootView.findViewById(R.id.top_segment_back_img);
		// leftButton and backButton refer to the same ImageView, so a change through either name
		// affects that one view.
		leftButton = backButton;
		locationIcon = (ImageView) rootView.findViewById(R.id.top_segment_location_img);
		cityLayout = (LinearLayout) rootView.findViewById(R.id.top_segment_city_ll);
		cityText = (TextView) rootView.findViewById(R.id.top_segment_city_tx);

		titleText = (TextView) rootView.findViewById(R.id.top_segment_title_tx);
		subtitleText = (TextView) rootView.findViewById(R.id.top_segment_subtitle_tx);
		contentArea = (RadioGroup) rootView.findViewById(R.id.top_center_segment_red_rg);
		firstSegment = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_first_rb);
		secondSegment = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_second_rb);
		// Kept as a plain View, so any view type with this id works.
		badgeView = rootView.findViewById(R.id.top_center_segment_red_badge_view);

		rightLayout = (RelativeLayout) rootView.findViewById(R.id.top_segment_right_rl);
		rightIcon = (ImageView) rootView.findViewById(R.id.top_segment_right_img);
		actionText = (TextView) rootView.findViewById(R.id.top_segment_finish_tx);
		panelToggle = (CheckBox) rootView.findViewById(R.id.top_segment_panel_cb);
	}

	/**
	 * 设置左边的返回图标和标题
	 */
	public void setBack(int iconRes, String title) {
		// Both the icon and the title become visible here, whatever the layout set.
		backButton.setImageResource(iconRes);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * Only delegates to setBack, so all four methods leave the bar in the same state.
	 */
	public void setBackAndTitle(int iconRes, String title) {
		setBack(iconRes, title);
	}

	public void setLeftButton(int iconRes, String title) {
		setBack(iconRes, title);
	}

	public void setLeftIconAndTitle(int iconRes, String title) {
		setBack(iconRes, title);
	}
}
