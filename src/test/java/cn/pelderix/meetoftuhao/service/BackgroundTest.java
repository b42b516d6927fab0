package cn.pelderix.meetoftuhao.service;

import static cn.pelderix.meetoftuhao.Stops.stoppedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import frame.analytics.AnalyticsEvents;
import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

// Background work: the broadcast receiver and the news service, the reminder alarm, the analytics queue and service.
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private final Application app = RuntimeEnvironment.getApplication();

	// The start broadcast MyApplication sends (an explicit intent, hidden action "") starts the news service; the
	// service gets its alarm manager by a hidden service name (NewsService.java:68) and so sets no 5-minute alarm.
	@Test
	public void startBroadcastStartsTheNewsServiceWhichSetsNoAlarm() {
		app.sendBroadcast(new Intent(app, Receiver.class).setAction(""));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NewsService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(NewsService.class, started).create().startCommand(0, 1);
		assertEquals(0, alarms().getScheduledAlarms().size());
		Intent alarm = new Intent(app, Receiver.class).setAction(""); // its alarm's intent was made, just not set
		assertTrue(PendingIntent.getBroadcast(app, 100, alarm, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
	}

	// LoginEnterActivity schedules the reminder a day ahead; when it fires the receiver schedules the next one (or,
	// after 7 reminders, cancels them), then stops at its foreground check (a hidden service name, AlarmReceiver:55).
	@Test
	public void reminderAlarmReschedulesItselfUpToSevenTimes() {
		long now = System.currentTimeMillis();
		AlarmScheduler.schedule(app, now);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
		assertEquals(now + AlarmManager.INTERVAL_DAY, scheduled.get(0).getTriggerAtMs());
		Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

		receiveStoppingAtTheForegroundCheck(fired);
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertTrue(alarms().getScheduledAlarms().get(0).getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);

		PrefsUtils.putInt("", 7); // the reminder count (a hidden key)
		receiveStoppingAtTheForegroundCheck(fired);
		assertEquals(0, alarms().getScheduledAlarms().size());

		// the reminder itself looks its ticker text up by a hidden resource name
		try {
			NotificationHelper.showNotification(app, "title", "text", NotificationHelper.notificationIdSecondary, 2);
			fail("the notification was built: it no longer stops at its ticker text");
		} catch (Resources.NotFoundException e) {
			assertTrue(stoppedIn(e, NotificationHelper.class.getName()));
		}
	}

	private void receiveStoppingAtTheForegroundCheck(Intent fired) {
		try {
			new AlarmReceiver().onReceive(app, fired);
			fail("the foreground check went through");
		} catch (NullPointerException e) {
			assertTrue(stoppedIn(e, AlarmReceiver.class.getName()));
		}
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	// MyApplication.startBackService's intent: every action is the hidden "", so it is taken as INIT, which reads
	// the device id of the screen info the main-process setup never made (MyBackService.java:45).
	@Test
	public void analyticsServiceStopsAtTheUnsetDeviceInfo() {
		Intent intent = new Intent(app, MyBackService.class).setAction("").putExtra("", "");
		try {
			Robolectric.buildService(MyBackService.class, intent).create().startCommand(0, 1);
			fail("the analytics service went through: it no longer stops at MyApplication.deviceInfo");
		} catch (NullPointerException e) {
			assertEquals(MyBackService.class.getName(), e.getStackTrace()[0].getClassName());
		}
	}

	// The answer to the events' upload (request 114) with no queue cached: success starts a new session and records
	// its start, a failure ends the session.
	@Test
	public void uploadAnswerStartsOrEndsTheSessionWithNoQueueCached() {
		MyBackService service = Robolectric.buildService(MyBackService.class).create().get();
		service.onResponse(new ApiResponse("{\"\":200}"), 114);
		assertTrue(PrefsUtils.getLong("") > 0); // the session start (a hidden key)
		service.onNetworkError(114);
	}

	// The queue is cached under a hidden key (""), which MemoryCache.get turns away, so each event starts a fresh
	// queue and the count never reaches 30 (EventTracker.java:17, 68). The 30-minute rule still starts the upload,
	// whose intent is built on the unset application instance (EventTracker.java:58).
	@Test
	public void uploadStartsAfterThirtyMinutesNotAfterThirtyEvents() {
		EventTracker.debugMode = false;
		for (int i = 0; i < 40; i++) {
			EventTracker.onEvent("open");
		}
		AnalyticsEvents.cityTabClick();
		assertNull(EventTracker.getMicrospot());

		PrefsUtils.put("", System.currentTimeMillis() - 31 * 60 * 1000L); // the session start (a hidden key)
		try {
			AnalyticsEvents.cityTabClick();
			fail("no upload was started after 30 minutes");
		} catch (NullPointerException e) {
			assertTrue(stoppedIn(e, EventTracker.class.getName()));
		}
	}
}
