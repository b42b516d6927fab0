// Stand-in for the Agora signalling SDK (io.agora.AgoraAPIOnlySignal), the signalling server: a plain
// local client. Login succeeds; no other user is ever online, so an invite fails, a status query says
// offline, and joining or leaving a channel only concerns this client. Callbacks come on the main thread.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AgoraAPIOnlySignal {

	public static final int STATUS_NOT_LOGGED_IN = 0;
	public static final int STATUS_LOGGED_IN = 2;
	public static final int ECODE_PEER_OFFLINE = 1; // invite failed: the peer is not online

	private static AgoraAPIOnlySignal instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private NativeAgoraAPI.CallBack callback;
	private int status = STATUS_NOT_LOGGED_IN;
	private String account;
	private int uid;

	private AgoraAPIOnlySignal() {
	}

	public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
		if (instance == null) {
			instance = new AgoraAPIOnlySignal();
		}
		return instance;
	}

	public int getStatus() {
		return status;
	}

	public void callbackSet(NativeAgoraAPI.CallBack callback) {
		this.callback = callback;
	}

	private void post(final Event event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				NativeAgoraAPI.CallBack cb = callback;
				if (cb != null) {
					event.send(cb);
				}
			}
		});
	}

	private interface Event {
		void send(NativeAgoraAPI.CallBack cb);
	}

	public void login2(String appId, String account, String token, int uid, String deviceId, int retrySec, int retryCount) {
		this.account = account;
		this.uid = uid != 0 ? uid : (account == null ? 0 : account.hashCode() & 0x7fffffff);
		status = STATUS_LOGGED_IN;
		final int loginUid = this.uid;
		post(new Event() {
			public void send(NativeAgoraAPI.CallBack cb) {
				cb.onLoginSuccess(loginUid, 0);
			}
		});
	}

	public void logout() {
		if (status == STATUS_NOT_LOGGED_IN) {
			return;
		}
		status = STATUS_NOT_LOGGED_IN;
		post(new Event() {
			public void send(NativeAgoraAPI.CallBack cb) {
				cb.onLogout(0);
			}
		});
	}

	public void channelInviteUser2(final String channelID, final String peer, final String extra) {
		post(new Event() {
			public void send(NativeAgoraAPI.CallBack cb) {
				cb.onInviteFailed(channelID, peer, 0, ECODE_PEER_OFFLINE, extra);
			}
		});
	}

	public void channelInviteAccept(String channelID, String account, int uid, String extra) {
		// the inviter is not online: nothing to tell
	}

	public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
		// the inviter is not online: nothing to tell
	}

	public void channelInviteEnd(final String channelID, final String account, final int uid) {
		post(new Event() {
			public void send(NativeAgoraAPI.CallBack cb) {
				cb.onInviteEndByMyself(channelID, account, uid);
			}
		});
	}

	public void channelJoin(final String channelID) {
		post(new Event() {
			public void send(NativeAgoraAPI.CallBack cb) {
				cb.onChannelJoined(channelID);
				cb.onChannelUserList(new String[] {account}, new int[] {uid});
			}
		});
	}

	public void channelLeave(final String channelID) {
		post(new Event() {
			public void send(NativeAgoraAPI.CallBack cb) {
				cb.onChannelLeaved(channelID, 0);
			}
		});
	}

	public void queryUserStatus(final String account) {
		post(new Event() {
			public void send(NativeAgoraAPI.CallBack cb) {
				cb.onQueryUserStatusResult(account, "0"); // 0: offline
			}
		});
	}
}
