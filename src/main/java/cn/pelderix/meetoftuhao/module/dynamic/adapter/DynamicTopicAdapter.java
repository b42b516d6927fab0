/*
 * Binds a list of Topic items to rows with an image, a name and a count, and recycles row views
 * through a tagged holder. setTopics replaces the list wholesale, and null becomes empty, so
 * getCount never sees null. Taps are not acted on here; each row posts its Topic to the supplied
 * Handler, which decides what happens.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics of DynamicTopicListActivity; a tap opens the topic (message 100).
 */
public class DynamicTopicAdapter extends BaseAdapter {
	private Context context;
	private List<Topic> topics;
	private Handler handler;

	public DynamicTopicAdapter(Context context, List<Topic> topics, Handler handler) {
		this.context = context;
		// Null becomes an empty list; a non-null list is kept by reference.
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		this.handler = handler;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topic_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_name_tx);
			holder.countText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_count_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Topic topic = topics.get(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.normalizePrefix(topic.getImage())));
		holder.nameText.setText(topic.getName());
		// String concatenation turns the count into text before the fixed suffix from
		// StringDecryptor is appended.
		holder.countText.setText(topic.getCount() + StringDecryptor.decrypt(""));
		// A new listener is set on each bind, so a recycled row reports the topic it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// handler must be non-null, since it is used here without a check.
				handler.obtainMessage(100, topic).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * Holds the lookups made once per inflated row, stored in the row's tag.
	 */
	static class ViewHolder {
		SimpleDraweeView image;
		TextView nameText;
		TextView countText;
	}
}
