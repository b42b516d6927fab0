// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.fragment.ConversationListFragment): lists the stored conversations
// of the types named in its Uri (all when none is set), each row drawn by the registered conversation template, and
// refreshes whenever the store changes. A click goes to the list behaviour listener, else opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
	private Uri uri;
	private ListView listView;
	private final List<UIConversation> rows = new ArrayList<UIConversation>();
	private final ConversationAdapter adapter = new ConversationAdapter();

	private final IUnReadMessageObserver storeObserver = new IUnReadMessageObserver() {
		@Override
		public void onCountChanged(int count) {
			load();
		}
	};

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIConversation conversation = rows.get(position);
				RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
				if (listener == null || !listener.onConversationClick(view.getContext(), view, conversation)) {
					RongIM.getInstance().startConversation(view.getContext(), conversation.getConversationType(),
							conversation.getConversationTargetId(), conversation.getUIConversationTitle());
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
				// When there is no listener, or it declines, a long click does nothing here. The
				// kit's list shows its own menu of actions for the row instead.
				return listener != null && listener.onConversationLongClick(view.getContext(), view, rows.get(position));
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().addUnReadMessageCountChangedObserver(storeObserver, shownTypes());
	}

	@Override
	public void onPause() {
		super.onPause();
		RongIM.getInstance().removeUnReadMessageCountChangedObserver(storeObserver);
	}

	private Conversation.ConversationType[] shownTypes() {
		if (uri == null) {
			return Conversation.ConversationType.values();
		}
		List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
		for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
			// Only the presence of a type's parameter counts here, and its value is ignored. In
			// the kit that value chooses whether the type's conversations are aggregated into one
			// row.
			if (uri.getQueryParameterNames().contains(type.getName())) {
				types.add(type);
			}
		}
		return types.toArray(new Conversation.ConversationType[types.size()]);
	}

	private void load() {
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				List<Conversation.ConversationType> types = java.util.Arrays.asList(shownTypes());
				rows.clear();
				for (Conversation conversation : conversations) {
					if (types.contains(conversation.getConversationType())) {
						rows.add(UIConversation.obtain(conversation));
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	private class ConversationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IContainerItemProvider.ConversationProvider template = RongContext.getInstance().getConversationTemplate();
			UIConversation data = rows.get(position);
			if (template != null) {
				View view = convertView != null ? convertView : template.newView(parent.getContext(), parent);
				template.bindView(view, position, data);
				return view;
			}
			// Without a registered template, each row here is a bare TextView holding the title
			// and the summary. The kit falls back to its built-in row layouts instead.
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
			CharSequence content = data.getConversationContent();
			view.setText(content == null ? data.getUIConversationTitle() : data.getUIConversationTitle() + "\n" + content);
			return view;
		}
	}
}
