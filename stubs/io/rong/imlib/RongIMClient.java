// Stand-in for the Rong Cloud IM SDK (io.rong.imlib.RongIMClient): the callback and listener types of the client.
// The working in-process store behind them is io.rong.imkit.RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		UNKNOWN, NOT_CONNECTED, PARAMETER_ERROR
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	// Standalone on purpose: callers override either onSuccess(Integer) or onSuccess(Object)
	public static abstract class SendMessageCallback {
		public void onSuccess(Integer messageId) {
			onSuccess((Object) messageId);
		}

		public void onSuccess(Object messageId) {
		}

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	// Raw on purpose: the caller overrides onSuccess(Object) and casts the user id to String
	public static abstract class ConnectCallback extends ResultCallback {
		public abstract void onTokenIncorrect();
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT
		}

		void onChanged(ConnectionStatus connectionStatus);
	}
}
