// Stand-in for the Agora RTC SDK (io.agora.rtc.RtcEngine), the audio device and the media server:
// a plain local engine. Joining a channel succeeds and leaving it reports the time spent in it;
// no audio is carried and no one else ever joins. Callbacks come on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {

	private static RtcEngine instance;
	private static int nextUid = 1;

	private IRtcEngineEventHandler handler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String channel;
	private long joinedAt;
	private boolean muted;
	private boolean speakerphone;
	private int profile;

	private RtcEngine(IRtcEngineEventHandler handler) {
		this.handler = handler;
	}

	public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
		if (instance == null) {
			instance = new RtcEngine(handler);
		} else {
			instance.handler = handler;
		}
		return instance;
	}

	public static synchronized void destroy() {
		instance = null;
	}

	public int setChannelProfile(int profile) {
		this.profile = profile;
		return 0;
	}

	public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
		if (channel != null) {
			return -17; // already in a channel
		}
		channel = channelName;
		joinedAt = SystemClock.elapsedRealtime();
		final int localUid;
		synchronized (RtcEngine.class) {
			localUid = uid != 0 ? uid : nextUid++;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (handler != null) {
					handler.onJoinChannelSuccess(channelName, localUid, 0);
				}
			}
		});
		return 0;
	}

	public int leaveChannel() {
		if (channel == null) {
			return 0;
		}
		final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
		stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
		stats.users = 1;
		channel = null;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (handler != null) {
					handler.onLeaveChannel(stats);
				}
			}
		});
		return 0;
	}

	public int muteLocalAudioStream(boolean muted) {
		this.muted = muted;
		return 0;
	}

	public int setEnableSpeakerphone(boolean enabled) {
		this.speakerphone = enabled;
		return 0;
	}
}
