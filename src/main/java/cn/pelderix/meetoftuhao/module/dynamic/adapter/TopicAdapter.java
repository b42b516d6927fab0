/*
 * Binds paged Topics items to rows with an image, name and description through the PageListAdapter
 * base, which also receives a cache key from the constructor. Each row tap posts the topic and its
 * position to the supplied Handler instead of acting here. The item and cache overrides give the
 * base a key per topic id, the page list's key as prefix and a fixed cache name.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * Paged topics of TopicsActivity; a tap opens the topic (message 666, arg2 = position).
 */
public class TopicAdapter extends PageListAdapter<Topics> {
	/**
	 * Must be non-null before any row is tapped, since the click listener uses it without a check.
	 */
	private Handler handler;

	public TopicAdapter(Context context, PageList<Topics> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_topic_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.topic_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.topic_item_name_tx);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.topic_item_description_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getPageItem comes from the base and maps the row position to a topic in the paged data.
		final Topics topic = getPageItem(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(topic.getImage())));
		holder.nameText.setText(topic.getName());
		holder.descriptionText.setText(topic.getDescription());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is 0, arg2 the row position and obj the topic, so the third row sends arg2
				// = 2.
				handler.obtainMessage(666, 0, position, topic).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(Topics item) {
		// The topic id as text is the item's key in the base adapter.
		return item.getId() + "";
	}

	@Override
	public String getCacheKeyPrefix() {
		// Taken from the page list's own key field.
		return getPageList().key;
	}

	@Override
	public String getCacheName() {
		return StringDecryptor.decrypt("");
	}

	static class ViewHolder {
		SimpleDraweeView image;
		TextView nameText;
		TextView descriptionText;
	}
}
