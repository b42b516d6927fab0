/*
 * Binds each title-and-text section of a theme's detail page to one list row, reusing recycled
 * rows through a holder kept in the row's tag. The screen swaps the whole section list with
 * setData, which makes the list ask for counts and rows again.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;

import java.util.List;

/**
 * The sections (title and text) of a date theme's detail page.
 */
public class DateThemeDetailAdapter extends BaseAdapter {
	private Context context;
	private List<LongContentSection> sections;

	public DateThemeDetailAdapter(Context context, List<LongContentSection> sections) {
		this.context = context;
		this.sections = sections;
	}

	public void setData(List<LongContentSection> sections) {
		this.sections = sections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are only reached once a non-null
		// list has rows.
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they don't follow a section when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.theme_detail_item_title_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.theme_detail_item_content_tx);
			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LongContentSection section = sections.get(position);
		holder.titleText.setText(section.getTitle());
		holder.contentText.setText(section.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView contentText;
	}
}
