package cn.pelderix.meetoftuhao.module.agoracall;

import static cn.pelderix.meetoftuhao.Stops.stackHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.plugin.DownloadInfo;
import cn.pelderix.meetoftuhao.module.agoracall.plugin.DownloadQueue;
import cn.pelderix.meetoftuhao.module.agoracall.plugin.PluginLoader;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.cache.PrefsUtils;

// Calls (CallHelper, SignalingService, ChatSingleCallActivity) and the call plugin (PluginLoader, DownloadQueue) on the
// Agora and RePlugin stand-ins.
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	@After
	public void tearDown() {
		SignalingService.agoraSignal = null;
	}

	// CallHelper starts the signalling service with its start command; the service then reads the action under the
	// hidden key "" that the account id overwrote, so it never logs in. Nothing sets the call flag, so the call checks
	// answer no.
	@Test
	public void signalingStartCommandLosesItsAction() {
		Application app = RuntimeEnvironment.getApplication();
		CallHelper.startSignaling(app, "30001");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(SignalingService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(SignalingService.class, start).create().startCommand(0, 1);
		assertNull(SignalingService.agoraSignal);

		assertFalse(CallHelper.isCallReady());
		assertFalse(CallHelper.ensurePluginLoaded());
		assertFalse(CallHelper.isCallConnected());
	}

	// The call screen, as the app starts it for an outgoing or incoming call, cannot be made: its gift list adapter is
	// built in a field initializer over MyApplication.getInstance2(), which the start leaves null
	@Test
	public void callScreenStopsAtItsFieldsWhereMyApplicationIsUnset() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSingleCallActivity.class).putExtra("", 1002);
		try {
			Robolectric.buildActivity(ChatSingleCallActivity.class, intent);
			fail("the call screen was built");
		} catch (Throwable e) {
			assertTrue(String.valueOf(e), stackHas(e, "ChatSingleCallActivity.<init>"));
		}
	}

	// The plugin: each load attempt is counted under the hidden pref key "", the key the analytics read their session
	// start (a long) from, so installing a downloaded plugin file stops at its first analytics event; after 10
	// counted attempts the loader gives up
	@Test
	public void pluginInstallStopsAtTheSharedKeyAndTheLoaderGivesUpAfterTen() throws Exception {
		File plugin = new File(MyApplication.filesDirPath2, "callplugin");
		plugin.getParentFile().mkdirs();
		assertTrue(plugin.createNewFile());
		PluginLoader loader = new PluginLoader();
		try {
			loader.loadPluginIfMissing("callplugin", "http://127.0.0.1:1/plugin.apk");
			fail("the plugin install went through");
		} catch (ClassCastException e) {
			assertTrue(stackHas(e, "EventTracker.getSessionStartTime"));
		}
		assertEquals(1, loader.loadState); // installing, left so by the stop
		assertFalse(RePlugin.isPluginInstalled("callplugin"));
		assertEquals(1, PrefsUtils.getInt(PluginLoader.LAUNCH_COUNT_KEY));

		PrefsUtils.putInt(PluginLoader.LAUNCH_COUNT_KEY, 9);
		assertEquals(0, new PluginLoader().loadState);
		PrefsUtils.putInt(PluginLoader.LAUNCH_COUNT_KEY, 10);
		assertEquals(3, new PluginLoader().loadState);
	}

	// The download queue takes no task before it has the download service, nor one without a url or path; the service
	// name it asks for is hidden, so it never gets one
	@Test
	public void downloadQueueRefusesTasksItCannotRun() {
		DownloadQueue queue = new DownloadQueue();
		DownloadInfo info = new DownloadInfo();
		info.url = "http://127.0.0.1:1/plugin.apk";
		info.localPath = new File(MyApplication.filesDirPath2, "plugin.apk").getPath();
		assertEquals(-1, queue.enqueueDownload(info, null));

		queue.registerObserver(RuntimeEnvironment.getApplication());
		assertEquals(-1, queue.enqueueDownload(info, null));
		assertFalse(queue.isDownloading(info.url));
		info.url = "";
		assertEquals(-1, queue.enqueueDownload(info, null));
	}
}
