/*
 * Buffers analytics events in a LocalMicrospot kept in MemoryCache under one key, and starts
 * MyBackService to upload them. onEvent loads or creates the buffer, appends the event to the
 * debug or normal list depending on debugMode, and stores it back. checkAndUpload then starts the
 * service once the buffer holds 30 events or 30 minutes have passed since the start time saved in
 * preferences. The session hooks reset the buffer whenever it reports needsReset.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;

public class EventTracker {
	private static final String logTag = StringDecryptor.decrypt("");
	private static final String microspotKey = StringDecryptor.decrypt("");
    public static boolean debugMode = false;
	
	/**
	 * Synchronized on the class so that two callers cannot both read the buffer and overwrite each
	 * other's saved event.
	 */
	public static synchronized void onEvent(String eventContent) {
        Logger.log(logTag, StringDecryptor.decrypt("") + eventContent + StringDecryptor.decrypt(""));

        LocalMicrospot localMicrospot = getMicrospot();
		if (localMicrospot == null) {
            localMicrospot = new LocalMicrospot();
		}
		if (!TextUtils.isEmpty(eventContent)) {
		    if (!debugMode) {
                localMicrospot.addEvent(eventContent);
            } else {
                localMicrospot.addDebugEvent(eventContent);
            }
		    saveMicrospot(localMicrospot);
		}
		// Runs even for empty content, so elapsed time alone can still trigger an upload.
		checkAndUpload(localMicrospot);

	}


	private static void checkAndUpload(LocalMicrospot localMicrospot) {
		int size = localMicrospot.getEventCount();
		Logger.log(logTag, StringDecryptor.decrypt("") + size);

        long now = System.currentTimeMillis();
        // Integer division truncates, so a gap of 1,799,999 ms gives 29 minutes and no upload,
        // while 1,800,000 ms gives 30 and starts the service.
        int minutes = (int)((now - getSessionStartTime())/1000/60);
        Logger.log(logTag, StringDecryptor.decrypt("") + minutes);

		// 事件数或间隔分钟数达到 30 时上传
		if (size >= 30 || minutes >= 30) {

			startUploadService(MyApplication.currentUser, MyApplication.analyticsEnabled);
		}
	}
	
	public static void startUploadService(User user, boolean isDebug) {
        Logger.log(logTag, StringDecryptor.decrypt(""));

        // Uses the application instance as the context, so the service can be started from any
        // caller.
        Intent intent = new Intent(MyApplication.getInstance2(), MyBackService.class);
		intent.setAction(StringDecryptor.decrypt(""));
		intent.putExtra(StringDecryptor.decrypt(""), user);
		intent.putExtra(StringDecryptor.decrypt(""), isDebug);
		MyApplication.getInstance2().startService(intent);
	}

	public static LocalMicrospot getMicrospot() {

		MemoryCache<LocalMicrospot> memoryCache = new MemoryCache<LocalMicrospot>();
		return (LocalMicrospot) memoryCache.get(microspotKey);
	}
	
	private static void saveMicrospot(LocalMicrospot microspot) {

		MemoryCache.put(microspotKey, microspot);
	}

	public static void onSessionStart() {
		LocalMicrospot microspot = getMicrospot();
		if (microspot == null) {
			microspot = new LocalMicrospot();
		}
		microspot.markStart();

		if(microspot.needsReset()) {
			microspot.reset();
		}

		saveMicrospot(microspot);
	}

	public static void onSessionEnd() {
		LocalMicrospot microspot = getMicrospot();

		if(microspot != null && microspot.needsReset()) {
			microspot.reset();
			saveMicrospot(microspot);
		}
	}
	
	private static long getSessionStartTime() {
        long startTime = PrefsUtils.getLong(StringDecryptor.decrypt(""));
		// A stored 0 means no start time has been saved yet, so the current time is saved and the
		// 30-minute window starts now.
		if (startTime == 0) {
            startTime = System.currentTimeMillis();
            PrefsUtils.put(StringDecryptor.decrypt(""), startTime);
		}
		return startTime;
	}

	public static void recordSessionStart() {
        // Overwrites the stored start time, which restarts the 30-minute window measured in
        // checkAndUpload.
        PrefsUtils.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
	}
}
