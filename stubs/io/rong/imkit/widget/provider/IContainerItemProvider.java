// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.widget.provider.IContainerItemProvider): the row templates the
// chat (MessageProvider) and the conversation list (ConversationProvider) draw their rows with.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;

public interface IContainerItemProvider<T> {
	View newView(Context context, ViewGroup group);

	abstract class MessageProvider<T> implements IContainerItemProvider<T> {
		public abstract void bindView(View v, int position, T content, UIMessage message);

		public abstract Spannable getContentSummary(T data);

		public abstract void onItemClick(View view, int position, T content, UIMessage message);
	}

	abstract class ConversationProvider implements IContainerItemProvider<UIConversation> {
		public abstract void bindView(View view, int position, UIConversation data);
	}
}
