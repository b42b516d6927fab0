// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.widget.adapter.MessageListAdapter): the rows of a chat, each drawn
// by the message template registered for its content type (a plain summary line when there is none). A click goes to
// the conversation behaviour listener first, then to the template.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public class MessageListAdapter extends BaseAdapter {
	private static final Object NO_TEMPLATE = new Object();

	private final Context context;
	private final List<UIMessage> list = new ArrayList<UIMessage>();

	public MessageListAdapter(Context context) {
		this.context = context;
	}

	// Object on purpose: subclasses override add(Object)
	public void add(Object item) {
		list.add((UIMessage) item);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getMessage().getMessageId();
	}

	/**
	 * Each row here is only the template's view inside a frame; the SDK adapter also lays out the
	 * sender's portrait, name and time around that view.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UIMessage data = list.get(position);
		final IContainerItemProvider.MessageProvider template = templateOf(data);
		Object tag = template != null ? template : NO_TEMPLATE;
		FrameLayout container;
		if (convertView instanceof FrameLayout && convertView.getTag() == tag) {
			container = (FrameLayout) convertView;
		} else {
			container = new FrameLayout(context);
			container.setTag(tag);
			container.addView(template != null ? template.newView(context, container) : new TextView(context));
		}
		final View itemView = container.getChildAt(0);
		bindView(itemView, position, data);
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
				if ((listener == null || !listener.onMessageClick(v.getContext(), itemView, data.getMessage())) && template != null) {
					template.onItemClick(itemView, position, data.getContent(), data);
				}
			}
		});
		container.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
				// When no listener takes the long click, this stub does nothing, while the SDK
				// shows its own options for the message.
				return listener != null && listener.onMessageLongClick(v.getContext(), itemView, data.getMessage());
			}
		});
		return container;
	}

	protected void bindView(View v, int position, UIMessage data) {
		IContainerItemProvider.MessageProvider template = templateOf(data);
		if (template != null) {
			template.bindView(v, position, data.getContent(), data);
		} else {
			((TextView) v).setText(RongContext.getInstance().getContentSummary(data.getContent()));
		}
	}

	private IContainerItemProvider.MessageProvider templateOf(UIMessage data) {
		return data.getContent() == null ? null : RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
	}
}
