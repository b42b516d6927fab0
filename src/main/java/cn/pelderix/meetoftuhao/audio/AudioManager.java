package cn.pelderix.meetoftuhao.audio;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.MemoryCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Vector;

/**
 * 会话中的声音提示：收到的消息附加信息（按key存在内存缓存中）到达会话界面时播放提示音，
 * 融云未连上时先排队，连上后再播放；语音回拨发起语音通话。
 */
public class AudioManager {

	private static AudioManager instance;

	/** 等待融云连上后再提示的key */
	private final Vector<String> pendingKeys = new Vector<String>();

	public static synchronized AudioManager getInstance() {
		if (instance == null) {
			instance = new AudioManager();
		}
		return instance;
	}

	/**
	 * 提示key对应的消息
	 */
	public void play(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
			if (!pendingKeys.contains(key)) {
				pendingKeys.add(key);
			}
			return;
		}
		if (new MemoryCache<Object>().get(key) != null) {
			playSound(key);
		}
	}

	/**
	 * 语音回拨
	 */
	public void play(User user) {
		Context context = MyApplication.getInstance2();
		Intent intent = new Intent(context, ChatSingleCallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(StringDecryptor.decrypt(""), user);
		intent.putExtra(StringDecryptor.decrypt(""), true);
		intent.putExtra(ChatSingleCallActivity.EXTRA_CALL_TYPE, 1002);
		context.startActivity(intent);
	}

	/**
	 * 播放提示音
	 */
	public void playSound(String key) {
		Context context = MyApplication.getInstance2();
		Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
	}

	/**
	 * 不再提示key对应的消息
	 */
	public void clearKey(String key) {
		pendingKeys.remove(key);
		MemoryCache.remove(key);
	}

	/**
	 * 融云连上后，提示排队的消息
	 */
	public void onConnected() {
		for (int n = pendingKeys.size(); n > 0 && !pendingKeys.isEmpty(); n--) {
			play(pendingKeys.remove(0));
		}
	}
}
