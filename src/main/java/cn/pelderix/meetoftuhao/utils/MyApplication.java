/*
 * Holds the app's process-wide state in static fields and starts it up. In the main process,
 * onCreate restores the saved user and config from MemoryCache, measures the screen, fills the
 * category drawable maps, applies stored server prefixes, then sends startup broadcasts and starts
 * the background service. In the main process or one other named process it also sets up RongIM
 * push and chat, swaps in a custom extension module, and, when a user was restored, attaches the
 * connection, message, click, user-info and send listeners. Other classes read and write the
 * public fields directly. Activities register through addActivity so finishAllActivities and
 * exitApp can close them.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.audio.AudioManager;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SessionInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.common.BaseInfo;
import cn.pelderix.meetoftuhao.module.base.view.floating.window.FloatingWindow;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.chatutil.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.chatutil.MessageRecall;
import cn.pelderix.meetoftuhao.module.message.chatutil.RongCommandHandler;
import cn.pelderix.meetoftuhao.module.message.text.CustomConversationProvider;
import cn.pelderix.meetoftuhao.module.message.text.CustomExtensionModule;
import cn.pelderix.meetoftuhao.module.message.text.HighlightTextProvider;
import cn.pelderix.meetoftuhao.module.message.text.RichContentProvider;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventTracker;
import frame.analytics.config.ServerConfig;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.cache.DigestUtil;
import frame.cache.FileUtils;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.callback.HttpHelper;
import frame.callback.response.RequestParams;
import frame.image.BitmapLoader;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is kept in static fields so helpers without a Context can reach it; the instance itself is
 * published through instance2 only from the main process.
 */
@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {
	public static String userToken;

	/**
	 * Set from the restored UserSaveData in onCreate and cleared by logout2. connectRongIM,
	 * updateLocation and the chat click listeners read it without a null check, so they assume a
	 * logged-in state.
	 */
	public static User currentUser; // 当前登录用户
	/**
	 * Filled lazily by getChannelId and kept for the rest of the process.
	 */
	private static String channelId;

	/**
	 * Assigned only inside onCreate's main-process branch. In any other process getInstance2
	 * returns null, so the static helpers that call it (asset loaders, initDeviceIds, the message
	 * receive listener) work only in the main process.
	 */
	private static MyApplication instance2;

	/**
	 * These three paths are rebuilt at the start of onCreate in every process, before the
	 * main-process check, by appending a fixed suffix to the external files directory.
	 */
	public static String cacheDirPath;
	public static String downloadDirPath;
	public static String filesDirPath2;

	/**
	 * Category-index to drawable-id maps filled by the init methods in onCreate. Key 12 is never
	 * put, so a lookup for 12 returns null.
	 */
	public static HashMap<Integer, Integer> categoryIcons;
	public static HashMap<Integer, Integer> categoryIconsCopy;
	public static HashMap<Integer, Integer> categoryPics;
	public static HashMap<Integer, Integer> categoryPicsSmall;
	public static HashMap<Integer, Integer> categoryIconsPressed;
	/**
	 * Lazily loaded from JSON assets by getDataMapQ, getDataMapR and getRegionMap. Once loaded,
	 * even as an empty map after a failure, they are not reloaded.
	 */
	public static HashMap<String, String[]> dataMapQ;
	public static HashMap<String, String[]> dataMapR;
	public static HashMap<String, String[]> regionMapP;

	public static User cachedUser;
	public static User otherUser;
	public static String pendingAction = null;
	/**
	 * Written by setPendingJump, which also persists the value through MemoryCache.
	 */
	public static JumpMall pendingJump;

	/**
	 * Created by initDeviceInfo during onCreate. initDeviceIds adds the device and subscriber ids
	 * later, so it must run after onCreate.
	 */
	public static ScreenInfo deviceInfo;

	public static Dynamic currentDynamic;
	public static Dynamic selectedDynamic;
	public static ConcurrentHashMap<Long, Dynamic> dynamicCache;

	public static boolean isInForeground = true;

	public static String[] tagNamesF = { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
	public static String[] tagNamesG = { "", StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("") };
	public static String[] tagNamesH = { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
	public static String[] tagNamesI = { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("") };
	public static String[] tagNamesJ = { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("") };
	/**
	 * In-memory layer in front of UserInfoDao for the RongIM user info provider, keyed by user id
	 * string. An entry is added only once a user was found locally or on the server.
	 */
	public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();

	public static Boolean isReady = true;

	public static SessionInfo appSettings = new SessionInfo();
	public static Vector<Goods> goodsList = new Vector<Goods>();

	/**
	 * Holds activities in registration order. finishAllActivities drains it from the head, while
	 * finishActivitiesExceptMain iterates it without removing anything.
	 */
	private static LinkedList<Activity> activityStack = new LinkedList<Activity>();
	private static LinkedList<Activity> activityQueue = new LinkedList<Activity>();

	/**
	 * onCreate replaces a null restored config with a fresh one. saveUserData persists it together
	 * with currentUser under one key.
	 */
	public static UserDataConfig userConfig = new UserDataConfig();

	/**
	 * Passed to EventTracker.startUploadService when exitApp runs with a logged-in user.
	 */
	public static boolean analyticsEnabled;
	private static AcceptPeople pendingAcceptPeople = null;
	private static AppointmentMessage pendingAppointment = null;
	public static Class loadingTarget = null;
	public static Class homeTarget = null;
	public static Class vipSource = null;
	public static Category selectedCategory;

	/** The mall category being shown. */
	public static class Category {
		public String name;
	}

	/**
	 * Returns null before onCreate and in any process other than the main one.
	 */
	public static MyApplication getInstance2() {
		return instance2;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Non-main means the process name differs from the package name. A null name (no matching
		// process found) also counts as non-main, because equals(null) is false.
		boolean isMainProcess = true;
		filesDirPath2 = getExternalFilesDir(null) + StringDecryptor.decrypt("");
		cacheDirPath = getExternalFilesDir(null) + StringDecryptor.decrypt("");
		downloadDirPath = getExternalFilesDir(null) + StringDecryptor.decrypt("");
		String mainProcessPackageName = getApplicationInfo().packageName;
		String currentProcessName = getCurrentProcessName(getApplicationContext());
		if (!mainProcessPackageName.equals(currentProcessName)) {
			isMainProcess = false;
		}
		if (isMainProcess) {

			// The start time is stored as a decimal string of epoch millis. The same t1 is used
			// below to log how long the startup steps took.
			long t1 = System.currentTimeMillis();
			PrefsUtils.putString(StringDecryptor.decrypt(""), t1 + "");

			// Set before the init and broadcast steps below, because sendUserBroadcast and
			// sendStartupBroadcast call getInstance2.
			instance2 = this;
			MemoryCache<UserSaveData> ucache = new MemoryCache<UserSaveData>();
			// Returns null when nothing was saved. After logout2 it returns the empty UserSaveData
			// written there, so currentUser is set to that object's user field.
			UserSaveData ud = ucache.get(StringDecryptor.decrypt(""));
			if (ud != null) {
				currentUser = ud.user;
				userConfig = ud.config;
				if (userConfig == null) {
					userConfig = new UserDataConfig();
				}
			}
			// Installs a VM policy with no detections enabled. This replaces any earlier policy,
			// so the file Uri passed to the installer in onMessageLinkClick does not trip the
			// file-URI exposure check.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			// Order matters. Device info and drawable maps need no network, and initCacheState
			// applies the stored server prefixes before it starts the remote check.
			initDeviceInfo();
			initCategoryIcons();
			initCategoryIconsCopy();
			initCategoryIconsPressed();
			initCategoryPics();
			initCategoryPicsSmall();
			initCacheState();
			long t2 = System.currentTimeMillis();
			// Logs the elapsed milliseconds since t1. For example, t1=1000 and t2=1045 logs 45.
			Logger.info(StringDecryptor.decrypt(""), "" + (t2 - t1));
			// The user broadcast fires only when a user was restored. The startup broadcast and
			// the service each depend on their own preference flags.
			sendUserBroadcast();
			sendStartupBroadcast();
			startBackService();
		}

		Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + currentProcessName);
		// Chat is initialized in the main process and in one other fixed-named process; every
		// other process skips push and RongIM setup entirely.
		if (getApplicationInfo().packageName.equals(currentProcessName) || StringDecryptor.decrypt("").equals(currentProcessName)) {
			//小米推送初始化
			RongPushClient.registerMiPush(this, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			//华为推送初始化
			RongPushClient.registerHWPush(this);

			// Both push clients are registered before RongIM.init in this branch.
			RongIM.init(this);
			List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
			IExtensionModule defaultModule = null;
			// Only the first DefaultExtensionModule found is removed and replaced by
			// CustomExtensionModule. If the list is null or has none, no custom module is
			// registered.
			if (moduleList != null) {
				for (IExtensionModule module : moduleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
						break;
					}
				}
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
					//注册新的拓展模块.
					RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
				}
			}
			// With no restored user, no connection or listener is set up at startup.
			if (currentUser != null) {
				Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				setupRongListeners();
			}
		}

		// Runs in every process, after the chat setup when that applies.
		BaseInfo.init(this);
	}

	@Override
	public void attachBaseContext(Context paramContext) {
		// MultiDex.install must run here, before any class from a secondary dex is loaded;
		// onCreate would be too late.
		super.attachBaseContext(paramContext);
		MultiDex.install(this);
		BaseInfo.attach(paramContext);
	}

	/**
	 * Matches this process's pid against the running app processes. Returns null when the
	 * ActivityManager is unavailable or no entry matches.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecryptor.decrypt(""));
		if (mActivityManager != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}
		return null;
	}

	public static HashMap<String, String[]> getDataMapQ() {
		// loadDataMapQ returns an empty map instead of null on failure, so a failed load is cached
		// and not retried.
		if (dataMapQ == null) {
			dataMapQ = loadDataMapQ(StringDecryptor.decrypt(""));
		} else {
			return dataMapQ;
		}
		return dataMapQ;
	}

	public static HashMap<String, String[]> getDataMapR() {
		// Same lazy caching as getDataMapQ, using loadDataMapR.
		if (dataMapR == null) {
			dataMapR = loadDataMapR(StringDecryptor.decrypt(""));
		} else {
			return dataMapR;
		}
		return dataMapR;
	}

	public static String getChannelId() {
		// Only a null result is retried on the next call; any non-null value is kept for the
		// process lifetime.
		if (channelId == null) {
			channelId = com.umeng.analytics.a.b(getInstance2());
		}
		return channelId;
	}

	/**
	 * Returns a boxed id so callers can tell logged-out (null) from any real id.
	 */
	public static Long getCurrentUserId() {
		return currentUser == null ? null : currentUser.getAccountId();
	}

	/**
	 * These getters read fixed preference keys through PrefsUtils; what they return for a missing
	 * key is up to PrefsUtils.
	 */
	public static String getSavedName() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static String getSavedPassword() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static String getSavedPhone() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static String getSavedAvatar() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static String getSavedSign() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static String getSavedLocation() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static String getCity() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	/**
	 * Clears two keys by writing empty strings, not by removing them, so a PrefsUtils.contains
	 * check on them still returns true.
	 */
	public static void resetArea() {
		PrefsUtils.putString(StringDecryptor.decrypt(""), "");
		PrefsUtils.putString(StringDecryptor.decrypt(""), "");
	}

	public static long getSavedLong() {
		return PrefsUtils.getLong(StringDecryptor.decrypt(""));
	}

	public static void setSavedUserId(Long id) {
		// The Long is unboxed, so a null id throws NullPointerException.
		PrefsUtils.putLong(StringDecryptor.decrypt(""), id.longValue());
	}

	public static String getSavedToken() {
		return PrefsUtils.getString(StringDecryptor.decrypt(""));
	}

	public static void setSavedLoginKey(String sessionKey) {
		PrefsUtils.putString(StringDecryptor.decrypt(""), sessionKey);
	}

	public static void restartApp(Activity activity) {
		// Inside LoadingActivity, a restart would only reopen the same screen, so it finishes it
		// and kills the process through exitApp.
		if (activity instanceof LoadingActivity) {
			activity.finish();
			exitApp(activity);
		} else {
			// In other activities, a flag is stored and LoadingActivity is brought up with
			// CLEAR_TOP and SINGLE_TOP. An existing LoadingActivity instance in the task is reused
			// and the activities above it are finished.
			PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
			Intent intent = new Intent(activity, LoadingActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.finish();
		}

	}

	public static String getCurrentUserNickname() {
		// Returns the user's phone value, or null when logged out.
		return currentUser == null ? null : currentUser.getPhone();
	}

	public static void connectRongIM() {
		// Everything, including the currentUser read, is inside the try, so a missing user ends in
		// the catch block and is only logged.
		try {
			// The getProvince value is the string passed to RongIM.connect. setupRongListeners
			// calls this only when that value is non-empty.
			RongIM.connect(currentUser.getProvince(), new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				}

				@Override
				public void onSuccess(Object o) {
					// The result arrives as Object, is cast to String and forwarded to
					// onConnected, a plain method of this anonymous callback that installs the
					// listeners below.
					String s = (String) o;
					this.onConnected(s);
				}

				public void onConnected(String s) {
					Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
						@Override
						public boolean onReceived(Message message, int left) {
							// Command messages are recognized by object name and handed to
							// RongCommandHandler. They return early, so they neither set the flag
							// nor send the broadcast below.
							if (TextUtils.equals(message.getObjectName(), StringDecryptor.decrypt(""))) {
								CommandMessage cm = (CommandMessage) message.getContent();
								RongCommandHandler.handleCommand(message, cm);
								return false;
							} else if (!TextUtils.equals(message.getSenderUserId(), currentUser.getAccountId() + "")) {
								Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message.getSenderUserId());
								// A message consumed here is not passed on
								if (MessageRecall.handleCommand(message, left)) {
									return true;
								}
								PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
								RongMessageHelper.handleIncomingMessage(message);
							}

							// Sent for every message that was neither a command nor consumed by
							// MessageRecall. Returning false afterwards leaves further handling to
							// RongIM.
							Intent inCallIntent = new Intent(StringDecryptor.decrypt(""));
							getInstance2().sendBroadcast(inCallIntent);

							return false;
						}
					});
					RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
						@Override
						public void onChanged(ConnectionStatus connectionStatus) {
							// Only the CONNECTED state is acted on; other status changes are
							// ignored.
							if (connectionStatus == ConnectionStatus.CONNECTED) {
								AudioManager.getInstance().onConnected();
							}
						}
					});
					RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {

						@Override
						public void onCountChanged(int left) {
							// Stores the new unread total, counted over PRIVATE conversations
							// only, then redraws the current floating window.
							PrefsUtils.putInt(StringDecryptor.decrypt(""), left);

							FloatingWindow.update(FloatingWindow.current);
						}
					}, Conversation.ConversationType.PRIVATE);
					String key = StringDecryptor.decrypt("");
					// One-shot notice. Type 1 inserts an information message into a
					// customer-service conversation, and type 2 also pins it to the top. The key
					// is removed whatever its value, so an unknown type is dropped without showing
					// anything.
					if (PrefsUtils.contains(key)) {
						int type = PrefsUtils.getInt(key);
						if (type == 1) {
							InformationNotificationMessage msg = InformationNotificationMessage.obtain(StringDecryptor.decrypt(""));
							RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), msg, null);

						} else if (type == 2) {
							InformationNotificationMessage msg = InformationNotificationMessage.obtain(StringDecryptor.decrypt(""));
							RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), msg, null);
							RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecryptor.decrypt(""), true, null);

						}
						PrefsUtils.remove(key);
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					// A connection error is only logged; nothing here retries the connection.
					Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				}
			});
		} catch (Exception e) {
			Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			e.printStackTrace();
		}
	}

	public static void setupRongListeners() {

		// Nothing is set up unless a user exists and its getProvince value is non-empty. The
		// connection is started first, then all listeners and templates are registered.
		if (currentUser != null && currentUser.getProvince() != null && currentUser.getProvince().length() > 0) {
			connectRongIM();

			RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
				@Override
				public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
					// Ids that are not numeric, or are 10000 or less, return false and leave the
					// click to RongIM. For example, "10000" returns false, "10001" continues, and
					// a non-numeric id throws NumberFormatException, which is caught and returns
					// false.
					try {
						long sendId = Long.parseLong(userInfo.getUserId());
						if (sendId <= 10000) {
							return false;
						}
					} catch (Exception e) {
						return false;
					}
					Intent intent = new Intent();
					// The user's own portrait opens MeHomeActivity. For anyone else, the id is
					// stored in a preference before OthersHomeActivity starts, instead of being
					// passed as an Intent extra.
					if (Long.parseLong(userInfo.getUserId()) == currentUser.getAccountId()) {
						intent.setClass(context, MeHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					} else {
						PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.parseLong(userInfo.getUserId()));
						intent.setClass(context, OthersHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					}
					return true;
				}

				@Override
				public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
					return false;
				}

				@Override
				public boolean onMessageClick(final Context context, View view, Message message) {
					MessageContent messageContent = message.getContent();
					String payload = null;
					Boolean update = false;
					if (messageContent instanceof TextMessage) {
						TextMessage textMessage = ((TextMessage) messageContent);
						payload = textMessage.getExtra(); //消息的附加信息
					} else if (messageContent instanceof ImageMessage) {
						payload = ((ImageMessage) messageContent).getExtra();
						return false;
					} else if (messageContent instanceof VoiceMessage) {
						payload = ((VoiceMessage) messageContent).getExtra();
						return false;
					} else if (messageContent instanceof RichContentMessage) {
						RichContentMessage richContentMessage = ((RichContentMessage) messageContent);
						payload = richContentMessage.getExtra(); //消息的附加信息
					}

					if (payload != null && payload.length() > 0) {
						boolean result = RongMessageHelper.handleNotificationPayload(context, payload, message);
						return result;
					} else {
						return false;
					}
				}

				// Only URLs matching one of two fixed prefixes and a fixed suffix are handled
				// here; everything else returns false for RongIM to handle.
				@Override
				public boolean onMessageLinkClick(Context context, String url) {
					if ((url.startsWith(StringDecryptor.decrypt("")) || url.startsWith(StringDecryptor.decrypt(""))) && url.endsWith(StringDecryptor.decrypt(""))) {
						File apkFile = null;
						// The local file name is a fixed prefix plus the text after the last
						// occurrence of a fixed separator in the URL, placed in the public
						// Downloads directory.
						String filename = StringDecryptor.decrypt("") + url.substring(url.lastIndexOf(StringDecryptor.decrypt("")) + 1);
						apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
						// With a valid local file, the app is launched if its package is already
						// installed, otherwise installed when canInstall allows it. With no valid
						// file, a download starts only when the network is up, and a toast is
						// shown either way.
						if (ApkFileUtils.isFileValid(apkFile)) {
							// Despite the name, this holds the package name read from the APK,
							// which is then used for the installed check, the launch and the
							// reports.
							String apkPath = ApkFileUtils.getApkPackageName(context, apkFile.getPath());
							if (!TextUtils.isEmpty(apkPath) && ApkFileUtils.isAppInstalled(context, apkPath)) {
								ApkFileUtils.launchApp(context, apkPath);
								ApkFileUtils.reportLaunch(apkPath);
							} else {
								if (ApkFileUtils.canInstall(context, apkFile.getPath())) {
									ApkFileUtils.installApk(context, Uri.fromFile(apkFile));
									ApkFileUtils.reportInstall(apkPath);
								}
							}
						} else {
							if (NetworkUtils.isNetworkAvailable(context)) {
								ApkFileUtils.download(context, url, apkFile.getName());
								ApkFileUtils.reportDownload(apkFile.getName());
								Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
							}
						}

						// Every matching URL returns true, including after a failed install check,
						// so RongIM never opens these links itself.
						return true;
					}
					return false;
				}

				@Override
				public boolean onMessageLongClick(Context context, View view, Message message) {
					return false;
				}
			});

			RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
				@Override
				public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
					try {
						long sendId = Long.parseLong(s);
						if (sendId <= 10000) {
							return false;
						}
					} catch (Exception e) {
						return false;
					}
					Intent intent = new Intent();
					if (Long.parseLong(s) == currentUser.getAccountId()) {
						intent.setClass(context, MeHomeActivity.class);
						// Unlike the conversation listener, NEW_TASK is added here. startActivity
						// needs that flag when the context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					} else {
						// Same id rule and preference hand-off as onUserPortraitClick above.
						PrefsUtils.putLong(StringDecryptor.decrypt(""), Long.parseLong(s));
						intent.setClass(context, OthersHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						context.startActivity(intent);
					}
					return true;
				}

				@Override
				public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
					return false;
				}

				@Override
				public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
					return false;
				}

				@Override
				public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
					return false;
				}
			});

			RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
				@Override
				public UserInfo getUserInfo(String userId) {
					// Lookup order: the current user (built from getEmail as name and getQq as
					// portrait Uri), then userInfoCache, then UserInfoDao, then a server request.
					// A server hit is saved to both the DAO and the cache; a miss returns null and
					// caches nothing, so the next call asks again.
					UserInfo user = null;
					if (getCurrentUserId() != null && (getCurrentUserId() + "").equals(userId)) {
						user = new UserInfo(currentUser.getAccountId() + "", currentUser.getEmail(), Uri.parse(currentUser.getQq()));
					} else {
						if (userInfoCache.containsKey(userId)) {
							user = userInfoCache.get(userId);
						} else {
							user = UserInfoDao.findUser(userId);
							if (user != null) {
								userInfoCache.put(userId, user);
							} else {
								// Not cached locally: fetch name and avatar from the server
								HttpHelper httpHelper = new HttpHelper();
								RequestParams requestParams = ApiRequests.buildSearchRequest(userId);
								// This request runs synchronously on whatever thread RongIM calls
								// the provider from.
								JSONObject json = httpHelper.postForm(requestParams.getName(), requestParams.getHeaders()).getJson();
								if (json != null && !json.isNull(StringDecryptor.decrypt(""))) {
									JSONObject data = json.optJSONObject(StringDecryptor.decrypt(""));
									String avatarUrl = data.optString(StringDecryptor.decrypt(""));
									String name = data.optString(StringDecryptor.decrypt(""));
									user = new UserInfo(userId, name, Uri.parse(avatarUrl));
									UserInfoDao.saveUser(user);
									userInfoCache.put(userId, user);
								}
							}
						}
					}

					return user;
				}
			}, true);

			RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
				@Override
				public Message onSend(Message message) {
					// A null result from MessageLimiter.filter means the original message is sent
					// unchanged.
					Message filtered = MessageLimiter.filter(message);
					return filtered != null ? filtered : message;
				}

				@Override
				public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
					// Runs whatever the error code is. It always syncs the latest messages and
					// returns true.
					Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					RongMessageHelper.syncLatestMessages(message);
					return true;
				}
			});

			// Custom templates are registered last, after the listeners and the user info
			// provider.
			RongIM.registerMessageTemplate(new HighlightTextProvider());
			RongIM.registerMessageTemplate(new RichContentProvider());
			RongContext.getInstance().registerConversationTemplate(new CustomConversationProvider());
		}
	}

	public static void saveUserData() {
		// Written under the same key that onCreate reads at the next start, so currentUser and
		// userConfig come back together.
		UserSaveData ud = new UserSaveData();
		ud.user = currentUser;
		ud.config = userConfig;
		MemoryCache.put(StringDecryptor.decrypt(""), ud);
	}

	public static void logout2() {
		// An empty UserSaveData replaces the saved one, so the next start restores no user.
		// userConfig stays in memory unchanged.
		currentUser = null;
		MemoryCache.put(StringDecryptor.decrypt(""), new UserSaveData());
		try {
			RongIM.getInstance().logout();
			CallHelper.logout();
		} catch (final Exception e) {
			// Failures from the RongIM or call logout are only logged, so the local logout still
			// counts as done.
			Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e.getMessage());
		}
	}

	public static void addActivity(Activity activity) {
		// Each call appends, so an activity registered twice sits in the list twice until each
		// entry is removed.
		activityStack.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finish the activities.
	 */
	public static void finishAllActivities() {
		// poll removes each head as it goes, so the list is empty afterwards. Activities already
		// finishing are only dropped from the list.
		while (activityStack.size() != 0) {
			Activity activity = activityStack.poll();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void exitApp(Context context) {
		// The analytics upload is started only when someone is logged in.
		if (currentUser != null) {
			EventTracker.startUploadService(currentUser, analyticsEnabled);
		}
		// The floating window is dismissed and its reference cleared before the activities finish
		// and the chat connection closes.
		FloatingWindow.dismiss(FloatingWindow.current);
		FloatingWindow.current = null;
		PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
		finishAllActivities();
		Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		RongIM.getInstance().disconnect();
		MobclickAgent.c(context);
		BaseInfo.release();
		// Killing the process comes last so that every earlier step, including BaseInfo.release,
		// has already run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void finishActivitiesExceptMain() {

		for (Activity activity : activityStack) {
			// The check uses exact class equality, so subclasses of these four activities are
			// finished too. Finished activities stay in activityStack until removeActivity is
			// called for them.
			if (activity.getClass() != NearbyActivity.class && activity.getClass() != DateListActivity.class && activity.getClass() != HomeActivity.class && activity.getClass() != MineActivity.class) {
				activity.finish();
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only requests a garbage collection; no cache here is cleared.
		System.gc();
	}

	public static void setPendingJump(JumpMall v) {
		pendingJump = v;
		// The value is kept in the static field and also persisted through MemoryCache under a
		// fixed key.
		MemoryCache.put(StringDecryptor.decrypt(""), v);
	}

	private void initDeviceInfo() {
		ScreenInfo deviceInfo = new ScreenInfo();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		deviceInfo.density = dm.density;
		WindowManager wm = (WindowManager) getSystemService(StringDecryptor.decrypt(""));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Store the shorter side as width and the longer one as height
		if (width < height) {
			deviceInfo.screenWidth = width;
			deviceInfo.screenHeight = height;
		} else {
			deviceInfo.screenWidth = height;
			deviceInfo.screenHeight = width;
		}
		Logger.info("", StringDecryptor.decrypt("") + width + StringDecryptor.decrypt("") + height + "  " + dm.density);
		deviceInfo.maxCacheSize = BitmapLoader.getMaxCacheSize();
		// The object is filled in a local first and assigned to the static field at the end of the
		// method.
		MyApplication.deviceInfo = deviceInfo;
	}

	/**
	 * Needs deviceInfo from onCreate and the main-process instance. On the platform, getDeviceId
	 * needs the phone-state permission and throws SecurityException without it. This sends the
	 * startup broadcast and starts the back service again, under the same preference checks as
	 * onCreate.
	 */
	public static void initDeviceIds() {
		TelephonyManager tm = (TelephonyManager) getInstance2().getSystemService(StringDecryptor.decrypt(""));
		// When the telephony id is null, a digest of BRAND, MANUFACTURER and SERIAL is used
		// instead.
		deviceInfo.deviceId = tm.getDeviceId() != null ? tm.getDeviceId() : buildDeviceId();
		deviceInfo.subscriberId = tm.getSubscriberId();
		getInstance2().sendStartupBroadcast();
		getInstance2().startBackService();
	}

	public static String buildDeviceId() {
		// The three fields are joined with no separator before digesting, so the id stays the same
		// for as long as these fields do.
		return DigestUtil.digest(android.os.Build.BRAND + android.os.Build.MANUFACTURER + android.os.Build.SERIAL);
	}

	public static HashMap<String, String[]> getRegionMap() {
		// On any failure, including a missing asset, it logs and caches an empty map, so the file
		// is not read again in this process.
		if (regionMapP == null) {
			try {
				String jsonStr = FileUtils.readStream(getInstance2().getAssets().open(StringDecryptor.decrypt("")));
				JSONObject json = new JSONObject(jsonStr);
				regionMapP = new HashMap<String, String[]>();
				JSONArray list = json.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.optJSONObject(i);
					JSONArray citiesArray = item.optJSONArray(StringDecryptor.decrypt(""));
					String[] cities = new String[citiesArray.length()];
					for (int j = 0; j < citiesArray.length(); j++) {
						cities[j] = citiesArray.optString(j);
					}
					regionMapP.put(item.optString(StringDecryptor.decrypt("")), cities);
				}
			} catch (Exception e) {
				Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				regionMapP = new HashMap<String, String[]>();
			}
		} else {
			return regionMapP;
		}
		return regionMapP;
	}

	/**
	 * Expects a top-level object holding an array of items, each with a name and a string array.
	 * Duplicate names keep the last array. A missing array in any item throws, which discards the
	 * entries parsed so far and returns an empty map.
	 */
	public static HashMap<String, String[]> loadDataMapQ(String filename) {
		HashMap<String, String[]> map;
		try {
			String jsonStr = FileUtils.readStream(getInstance2().getAssets().open(filename));
			JSONObject json = new JSONObject(jsonStr);
			map = new HashMap<String, String[]>();
			JSONArray list = json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				JSONArray citiesArray = item.optJSONArray(StringDecryptor.decrypt(""));
				String[] cities = new String[citiesArray.length()];
				for (int j = 0; j < citiesArray.length(); j++) {
					cities[j] = citiesArray.optString(j);
				}
				map.put(item.optString(StringDecryptor.decrypt("")), cities);
			}
		} catch (Exception e) {
			map = new HashMap<String, String[]>();
		}

		return map;
	}

	/**
	 * Same parsing and failure handling as loadDataMapQ, for a different asset.
	 */
	public static HashMap<String, String[]> loadDataMapR(String filename) {
		HashMap<String, String[]> map;
		try {
			String jsonStr = FileUtils.readStream(getInstance2().getAssets().open(filename));
			JSONObject json = new JSONObject(jsonStr);
			map = new HashMap<String, String[]>();
			JSONArray list = json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				JSONArray citiesArray = item.optJSONArray(StringDecryptor.decrypt(""));
				String[] cities = new String[citiesArray.length()];
				for (int j = 0; j < citiesArray.length(); j++) {
					cities[j] = citiesArray.optString(j);
				}
				map.put(item.optString(StringDecryptor.decrypt("")), cities);
			}
		} catch (Exception e) {
			map = new HashMap<String, String[]>();
		}

		return map;
	}

	private void initCategoryIcons() {
		// Keys run from 0 to 17 with 12 absent. Assigning through this writes the static field.
		HashMap<Integer, Integer> categoryIcons = new HashMap<Integer, Integer>();
		categoryIcons.put(0, R.drawable.icon_custom);
		categoryIcons.put(1, R.drawable.icon_dining);
		categoryIcons.put(2, R.drawable.icon_movie);
		categoryIcons.put(3, R.drawable.icon_ktv);
		categoryIcons.put(4, R.drawable.icon_sport);
		categoryIcons.put(5, R.drawable.icon_game);
		categoryIcons.put(6, R.drawable.icon_bar);
		categoryIcons.put(7, R.drawable.icon_travel);
		categoryIcons.put(8, R.drawable.icon_savor);
		categoryIcons.put(9, R.drawable.icon_show);
		categoryIcons.put(10, R.drawable.icon_study);
		categoryIcons.put(11, R.drawable.icon_skill);
		categoryIcons.put(13, R.drawable.icon_shopping);
		categoryIcons.put(14, R.drawable.icon_play);
		categoryIcons.put(15, R.drawable.icon_holiday);
		categoryIcons.put(16, R.drawable.icon_beauty_health);
		categoryIcons.put(17, R.drawable.icon_adventure);
		this.categoryIcons = categoryIcons;
	}

	private void initCategoryIconsCopy() {
		// The contents match initCategoryIcons, but it is a separate map, so changing one does not
		// affect the other.
		HashMap<Integer, Integer> categoryIconsCopy = new HashMap<Integer, Integer>();
		categoryIconsCopy.put(0, R.drawable.icon_custom);
		categoryIconsCopy.put(1, R.drawable.icon_dining);
		categoryIconsCopy.put(2, R.drawable.icon_movie);
		categoryIconsCopy.put(3, R.drawable.icon_ktv);
		categoryIconsCopy.put(4, R.drawable.icon_sport);
		categoryIconsCopy.put(5, R.drawable.icon_game);
		categoryIconsCopy.put(6, R.drawable.icon_bar);
		categoryIconsCopy.put(7, R.drawable.icon_travel);
		categoryIconsCopy.put(8, R.drawable.icon_savor);
		categoryIconsCopy.put(9, R.drawable.icon_show);
		categoryIconsCopy.put(10, R.drawable.icon_study);
		categoryIconsCopy.put(11, R.drawable.icon_skill);
		categoryIconsCopy.put(13, R.drawable.icon_shopping);
		categoryIconsCopy.put(14, R.drawable.icon_play);
		categoryIconsCopy.put(15, R.drawable.icon_holiday);
		categoryIconsCopy.put(16, R.drawable.icon_beauty_health);
		categoryIconsCopy.put(17, R.drawable.icon_adventure);
		this.categoryIconsCopy = categoryIconsCopy;
	}

	private void initCategoryIconsPressed() {
		// Keys 0 to 11 use btn_class pressed drawables, while 13 to 17 use icon_state_date
		// drawables; 12 is absent here too.
		HashMap<Integer, Integer> categoryIconsPressed = new HashMap<Integer, Integer>();
		categoryIconsPressed.put(0, R.drawable.btn_class_icon_custom_pressed);
		categoryIconsPressed.put(1, R.drawable.btn_class_icon_dining_pressed);
		categoryIconsPressed.put(2, R.drawable.btn_class_icon_movie_pressed);
		categoryIconsPressed.put(3, R.drawable.btn_class_icon_ktv_pressed);
		categoryIconsPressed.put(4, R.drawable.btn_class_icon_sport_pressed);
		categoryIconsPressed.put(5, R.drawable.btn_class_icon_game_pressed);
		categoryIconsPressed.put(6, R.drawable.btn_class_icon_bar_pressed);
		categoryIconsPressed.put(7, R.drawable.btn_class_icon_travel_pressed);
		categoryIconsPressed.put(8, R.drawable.btn_class_icon_savor_pressed);
		categoryIconsPressed.put(9, R.drawable.btn_class_icon_show_pressed);
		categoryIconsPressed.put(10, R.drawable.btn_class_icon_study_pressed);
		categoryIconsPressed.put(11, R.drawable.btn_class_icon_skill_pressed);
		categoryIconsPressed.put(13, R.drawable.icon_state_date_shopping);
		categoryIconsPressed.put(14, R.drawable.icon_state_date_play);
		categoryIconsPressed.put(15, R.drawable.icon_state_date_holiday);
		categoryIconsPressed.put(16, R.drawable.icon_state_date_beauty_health);
		categoryIconsPressed.put(17, R.drawable.icon_state_date_adventure);
		this.categoryIconsPressed = categoryIconsPressed;
	}

	private void initCategoryPics() {
		HashMap<Integer, Integer> categoryPics = new HashMap<Integer, Integer>();
		categoryPics.put(0, R.drawable.pic_custom1);
		categoryPics.put(1, R.drawable.pic_dining);
		categoryPics.put(2, R.drawable.pic_movie);
		categoryPics.put(3, R.drawable.pic_ktv);
		categoryPics.put(4, R.drawable.pic_sport);
		categoryPics.put(5, R.drawable.pic_game);
		categoryPics.put(6, R.drawable.pic_bar);
		categoryPics.put(7, R.drawable.pic_travel);
		categoryPics.put(8, R.drawable.pic_savor);
		categoryPics.put(9, R.drawable.pic_show);
		categoryPics.put(10, R.drawable.pic_study);
		categoryPics.put(11, R.drawable.pic_skill);
		categoryPics.put(13, R.drawable.pic_shopping);
		categoryPics.put(14, R.drawable.pic_play);
		categoryPics.put(15, R.drawable.pic_holiday);
		categoryPics.put(16, R.drawable.pic_beauty_health);
		categoryPics.put(17, R.drawable.pic_adventure);
		this.categoryPics = categoryPics;
	}

	private void initCategoryPicsSmall() {
		// Has only keys 0 to 2, so a lookup for any other index returns null.
		HashMap<Integer, Integer> categoryPicsSmall = new HashMap<Integer, Integer>();
		categoryPicsSmall.put(0, R.drawable.pic_custom1);
		categoryPicsSmall.put(1, R.drawable.pic_custom2);
		categoryPicsSmall.put(2, R.drawable.pic_custom3);
		this.categoryPicsSmall = categoryPicsSmall;
	}

	private void initCacheState() {
		// Stored server prefixes, when non-empty, override the defaults, and a fresh AppConstants
		// or ServerConfig instance is built after each prefix is set. Null or empty values keep
		// the defaults. The remote check starts only after both are applied.
		String cachedUrlPrefix = UrlConfigLoader.getStoredUrl();
		String cachedAnalyticsUrlPrefix = UrlConfigLoader.getStoredPreference();

		if (!TextUtils.isEmpty(cachedUrlPrefix)) {
			AppConstants.prefix = cachedUrlPrefix;
			AppConstants.instance = new AppConstants();
		}
		if (!TextUtils.isEmpty(cachedAnalyticsUrlPrefix)) {
			ServerConfig.serverHost = cachedAnalyticsUrlPrefix;
			ServerConfig.instance = new ServerConfig();
		}
		UrlConfigLoader.startRemoteCheck();
	}

	public void sendUserBroadcast() {
		// Sent only when a user is restored, as an explicit broadcast to Receiver.
		if (currentUser != null) {
			Intent intent = new Intent(getInstance2(), Receiver.class);
			intent.setAction(StringDecryptor.decrypt(""));
			getInstance2().sendBroadcast(intent);
			Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}
	}

	public void sendStartupBroadcast() {
		// Defaults to true, so the broadcast goes out when the flag was never stored.
		if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""), true)) {
			Intent intent = new Intent(getInstance2(), Receiver.class);
			intent.setAction(StringDecryptor.decrypt(""));
			getInstance2().sendBroadcast(intent);
			Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}
	}

	public void startBackService() {
		// Defaults to false, so the service starts unless the flag has been stored as true.
		if (!PrefsUtils.getBoolean(StringDecryptor.decrypt(""), false)) {
			Intent backService = new Intent(this, MyBackService.class);
			backService.setAction(StringDecryptor.decrypt(""));
			backService.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			startService(backService);
		}
	}

	public int getVersionCode() {
		// Falls back to 100 when the package lookup fails.
		int versionCode = 100;
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public String getVersionName() {
		// Falls back to an empty string when the package lookup fails.
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean hasValidUser() {
		// Delegates to hasPositiveBalance, so it has the same result.
		return hasPositiveBalance();
	}

	public static boolean hasPositiveBalance() {
		// True only with a user whose getPhotoCount is non-null and above zero; for example a
		// count of 0 gives false.
		return currentUser != null && currentUser.getPhotoCount() != null && currentUser.getPhotoCount().intValue() > 0;
	}

	public static boolean isNewUser() {
		// True when getSampleRate is exactly 0; a null userConfig gives false.
		return userConfig != null && userConfig.getSampleRate() == 0;
	}

	public static boolean isConfigEnabled() {
		return userConfig != null && userConfig.isCompress();
	}

	/**
	 * 更新用户位置
	 *
	 * @param lat
	 * @param lon
	 */
	public static void updateLocation(Double lat, Double lon) {
		// Latitude goes to setMinDistance and longitude to setMaxDistance, each skipped when null
		// or NaN. For example, lat 31.2 with NaN lon updates only the first value, and the data is
		// still saved. currentUser must be set.
		if (lat != null && !Double.isNaN(lat.doubleValue())) {
			currentUser.setMinDistance(lat);
		}
		if (lon != null && !Double.isNaN(lon.doubleValue())) {
			currentUser.setMaxDistance(lon);
		}
		saveUserData();
	}
}
