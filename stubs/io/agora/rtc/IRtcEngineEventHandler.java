// Stand-in for the Agora RTC SDK (io.agora.rtc.IRtcEngineEventHandler): the engine's event callbacks,
// concrete no-ops that the app overrides. Only the members the app uses.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

	public static class RtcStats {
		public int totalDuration; // seconds in the channel
		public int users; // users in the channel, self included
	}

	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onError(int err) {
	}

	public void onLeaveChannel(RtcStats stats) {
	}

	public void onUserJoined(int uid, int elapsed) {
	}

	public void onUserOffline(int uid, int reason) {
	}

	public void onUserMuteAudio(int uid, boolean muted) {
	}

	public void onRtcStats(RtcStats stats) {
	}

	public void onAudioRouteChanged(int routing) {
	}

	public void onConnectionInterrupted() {
	}

	public void onConnectionLost() {
	}
}
