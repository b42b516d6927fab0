/*
 * Binds a list of DateTheme objects to list rows and forwards row taps to a Handler. Each row
 * shows a background image from the theme's URL and the theme's info text. The row height keeps a
 * fixed 710:300 ratio against the screen width less 20dp, and its new and hot badges follow the
 * theme's flags. The theme list is replaced through setThemes, which triggers a refresh.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DateThemeAdapter2 extends BaseAdapter {
	private List<DateTheme> themes;
	private Context context;
	private int topMarginPx;
	private int itemHeight;
	private ScreenInfo screenInfo;
	private Handler handler;

	public DateThemeAdapter2(Context context, List<DateTheme> themes,Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.themes = themes == null ? new ArrayList<DateTheme>() : themes;
		this.handler = handler;
		// screenInfo supplies the width and the dp conversion for the row height, computed with
		// integer division: on a 1080px-wide screen where 20dp is 60px, (1080 - 60) * 300 / 710 =
		// 430px.
		screenInfo = MyApplication.deviceInfo;
		// 按照710宽、300高的底图比例求实际图片的高
		itemHeight = (screenInfo.screenWidth - screenInfo.dpToPx(20)) * 300 / 710;
		topMarginPx = screenInfo.dpToPx(10);
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position index, not the DateTheme at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DateTheme theme = themes.get(position);
		ThemeViewHolder holder;
		if (convertView == null) {
			holder = new ThemeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_date_theme_items, null);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.date_theme_item_rl);
			holder.backgroundImage = (SimpleDraweeView) convertView
					.findViewById(R.id.date_theme_bg_img);
			holder.maxTextView = (TextView) convertView
					.findViewById(R.id.date_theme_max_tx);
			holder.newImage = (ImageView) convertView
					.findViewById(R.id.date_theme_new_img);
			holder.hotImage = (ImageView) convertView
					.findViewById(R.id.date_theme_hot_img);
			holder.minTextView = (TextView) convertView
					.findViewById(R.id.date_theme_min_tx);
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}
		// Fresh params are built on every bind, so a recycled row that was once position 0 does
		// not keep its top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		if (position == 0) {
			params.topMargin = topMarginPx;
		}
		holder.itemLayout.setLayoutParams(params);
		// Assumes the theme, getImageUrl, isNew and isHot are non-null; a null Boolean flag would
		// throw when unboxed below.
		holder.backgroundImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(theme.getImageUrl())));

		// The larger text view is hidden for every row; only minTextView carries the info text.
		holder.maxTextView.setVisibility(View.GONE);
		holder.minTextView.setText(StringDecryptor.decrypt("") + theme.getInfo());

		holder.newImage.setVisibility(theme.isNew().booleanValue() ? View.VISIBLE
				: View.GONE);
		holder.hotImage.setVisibility(theme.isHot().booleanValue() ? View.VISIBLE
				: View.GONE);

		// The listener is replaced on each bind so the captured position and theme match the row
		// now shown in a recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts what=666, arg1=0, arg2=position and obj=theme to the owner's handler.
				handler.obtainMessage(666, 0, position, theme).sendToTarget();
				
			}
		});
		return convertView;
	}

	class ThemeViewHolder {
		public RelativeLayout itemLayout;
		public SimpleDraweeView backgroundImage;// 背景图
		public TextView maxTextView;
		public ImageView newImage;// new
		public ImageView hotImage;// hot
		public TextView minTextView;
	}

	public void setThemes(List<DateTheme> themes) {
		// A null argument keeps the current list but still notifies the list view.
		if (themes != null) {
			this.themes = themes;
		}
		notifyDataSetChanged();
	}
}
