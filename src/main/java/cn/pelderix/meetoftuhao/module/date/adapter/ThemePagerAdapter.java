/*
 * Gives the pager one freshly inflated picture view per theme and uses that view itself as the
 * page key, so isViewFromObject is an identity test and destroyItem just removes it from the
 * container. No views are recycled: a page that leaves the pager's kept range is dropped and is
 * inflated anew when it comes back.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The pushed date themes shown as pictures in a pager inside the date list. A tap on a theme sends message 34 with
 * the theme to the list's handler.
 */
public class ThemePagerAdapter extends PagerAdapter {
	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public ThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DateTheme theme = themes.get(position);
		// Inflating against the container with attachToRoot false gives the view the container's
		// layout params; it is added by hand below, as instantiateItem must do.
		View itemView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_pager_item, container, false);
		SimpleDraweeView themeImage = (SimpleDraweeView) itemView.findViewById(R.id.date_theme_pager_img);
		themeImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(theme.getImageUrl())));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage(what, obj) leaves arg1 and arg2 at 0, so the theme is the only
				// payload.
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
