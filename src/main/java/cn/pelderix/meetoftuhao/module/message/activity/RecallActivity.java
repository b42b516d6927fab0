/*
 * Raises an alert for a message. It reads a message id, content text and a lock-screen flag from
 * the intent, wakes the screen, vibrates for 200 ms, plays a bundled sound and sends request 111.
 * Only when that response succeeds with a user does it fill either the lock-screen card or the
 * normal card; the normal card closes itself after 10 seconds through handler message 110. A
 * failed response, a null user or a network error finishes the activity. Tapping a card starts an
 * intent built from the package URI, then a RongIM private chat; onDestroy stops vibration and
 * sound.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.callback.response.ApiResponse;

import io.rong.imkit.RongIM;

import java.io.IOException;

import org.json.JSONObject;

public class RecallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed from a string extra. It stays null if the extra is missing or not numeric, because
     * Long.valueOf then throws NumberFormatException, and that blocks the open-chat branch in
     * onClick.
     */
    private Long messageId;
    private String content;

    /**
     * Chooses the window flags, which ViewStub gets inflated, which card is filled and whether the
     * 10-second auto-close is scheduled.
     */
    private boolean lockScreen;

    private SimpleDraweeView headImage;
    private TextView nicknameText;
    private TextView manAgeText;
    private LinearLayout manLayout;
    private TextView womanAgeText;
    private LinearLayout womanLayout;
    private TextView distanceText;
    private TextView contentText;
    private TextView closeText;
    private TextView responseText;
    private RelativeLayout notificationLayout;

    private ImageView lockIcon;
    private TextView lockTitleText;
    private TextView lockNicknameText;
    private TextView lockContentText;
    private RelativeLayout lockCloseLayout;
    private RelativeLayout lockLayout;

    private ViewStub notificationStub;
    private ViewStub lockStub;

    private Vibrator vibrator;
    /**
     * Name of the asset file played once when the alert opens.
     */
    private static final String ASSET_FILE = StringDecryptor.decrypt("");
    private MediaPlayer player;

    /**
     * Replaced by the parsed body of a successful response 111; its user then becomes the user
     * field.
     */
    private PersonalHome personalHome = new PersonalHome();
    /**
     * Null until response 111 succeeds; onClick opens a chat only once this is set.
     */
    private User user;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 110 is posted only after the normal card is shown; on arrival it closes
                // the activity.
                case 110:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because lockScreen decides which window flags are added below.
        readIntentExtras(getIntent());
        if (lockScreen) {
            // Lock mode shows the window over the keyguard, dismisses the keyguard, turns the
            // screen on and keeps it on. The window background becomes the current wallpaper.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Drawable drawable = WallpaperManager.getInstance(this).getDrawable();
            getWindow().setBackgroundDrawable(drawable);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // vibrate() dereferences this field, so the lookup has to come before it.
        vibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));
        vibrate();
        // Plays once with no completion or error listener.
        playAsset(ASSET_FILE, false, null, null);
        // Response 111 drives the card contents in onResponse, and a network error on it closes
        // the activity.
        ApiRequests.buildRemoveRequest(messageId).send(getSelf(), 111, StringDecryptor.decrypt("") + MyApplication.getCurrentUserId());

        // The layout has to be set before initViews, which looks up the ViewStubs in it.
        setContentView(R.layout.yh_message_recall);
        initViews();
    }

    private void playAsset(String assetName, boolean loop, MediaPlayer.OnCompletionListener listener, MediaPlayer.OnErrorListener errorListener) {
        // Releasing first means at most one MediaPlayer is held at a time.
        releasePlayer();

        player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getAssets().openFd(assetName);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());

            player.setLooping(loop);
            player.setOnCompletionListener(listener);
            player.setOnErrorListener(errorListener);

            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: the field is nulled after stop and release, so a second call does
     * nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();

            player = null;
        }
    }

    private void vibrate() {
        // hasVibrator exists only from API 11 (HONEYCOMB). Older versions vibrate for 200 ms
        // without the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(200);
            }
        } else {
            vibrator.vibrate(200);
        }
    }

    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            // Nulled so that a second cancel does nothing.
            vibrator = null;
        }
    }

    /**
     * lockScreen defaults to false, so a missing extra selects the normal card; content may be
     * null.
     */
    private void readIntentExtras(Intent intent) {
        try {
            messageId = Long.valueOf(intent.getStringExtra(StringDecryptor.decrypt("")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        content = intent.getStringExtra(StringDecryptor.decrypt(""));
        lockScreen = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
    }

    /**
     * The extras are not re-read here. If the screen is off, a wake lock with
     * ACQUIRE_CAUSES_WAKEUP is acquired and released at once, which only turns the screen on.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        PowerManager powerManager = (PowerManager) getSystemService(StringDecryptor.decrypt(""));
        if (!powerManager.isScreenOn()) {
            android.os.PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
            mWakeLock.acquire();
            mWakeLock.release();
        }
    }

    /**
     * Exactly one stub is inflated and only that branch's fields are set. The show methods must
     * match the mode, and onResponse chooses between them with the same flag.
     */
    private void initViews() {
        if (lockScreen) {
            this.lockStub = (ViewStub) this.findViewById(R.id.yh_message_recall_notification_lock_stub);
            this.lockStub.inflate();

            this.lockIcon = (ImageView) this.findViewById(R.id.message_notification_lock_title_icon_iv);
            this.lockTitleText = (TextView) this.findViewById(R.id.message_notification_lock_title_tv);
            this.lockNicknameText = (TextView) this.findViewById(R.id.message_notification_lock_nickname_tv);
            this.lockContentText = (TextView) this.findViewById(R.id.message_notification_lock_content_tv);
            this.lockCloseLayout = (RelativeLayout) this.findViewById(R.id.message_notification_lock_close_rl);
            this.lockCloseLayout.setOnClickListener(this);
            this.lockLayout = (RelativeLayout) this.findViewById(R.id.yh_message_recall_notification_lock);
            this.lockLayout.setOnClickListener(this);
        } else {
            this.notificationStub = (ViewStub) this.findViewById(R.id.yh_message_recall_notification_stub);
            this.notificationStub.inflate();

            this.headImage = (SimpleDraweeView) this.findViewById(R.id.message_notification_head_img);
            this.nicknameText = (TextView) this.findViewById(R.id.message_notification_nickname_tv);
            this.womanAgeText = (TextView) this.findViewById(R.id.message_notification_woman_age_tx);
            this.womanLayout = (LinearLayout) this.findViewById(R.id.message_notification_woman_ly);
            this.manAgeText = (TextView) this.findViewById(R.id.message_notification_man_age_tx);
            this.manLayout = (LinearLayout) this.findViewById(R.id.message_notification_man_ly);
            this.distanceText = (TextView) this.findViewById(R.id.message_notification_distance_tv);
            this.contentText = (TextView) this.findViewById(R.id.message_notification_content_tv);
            this.closeText = (TextView) this.findViewById(R.id.message_notification_close_tv);
            this.closeText.setOnClickListener(this);
            this.responseText = (TextView) this.findViewById(R.id.message_notification_response_tv);
            this.responseText.setOnClickListener(this);
            this.notificationLayout = (RelativeLayout) this.findViewById(R.id.yh_message_recall_notification);
            this.notificationLayout.setOnClickListener(this);
        }
    }

    private void showNormalNotification(User user) {
        this.notificationLayout.setVisibility(View.VISIBLE);

        // The user's fields are used as they stand: getQq, after normalizePrefix, is the image URI
        // and getEmail is the displayed name.
        this.headImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(user.getQq())));
        this.nicknameText.setText(user.getEmail());
        // Status 0 shows the woman layout with the rank; any other value shows the man layout.
        if (user.getStatus().intValue() == 0) {
            this.womanLayout.setVisibility(View.VISIBLE);
            this.manLayout.setVisibility(View.GONE);
            this.womanAgeText.setText(user.getRank() + "");
        } else {
            this.womanLayout.setVisibility(View.GONE);
            this.manLayout.setVisibility(View.VISIBLE);
            this.manAgeText.setText(user.getRank() + "");
        }

        // getIncomeLimit is divided by 1000 before formatting; for example 2500 becomes
        // formatNumber(2.5) followed by the suffix string.
        this.distanceText.setText(CommonUtils.formatNumber(user.getIncomeLimit().doubleValue() / 1000d) + StringDecryptor.decrypt(""));
        this.contentText.setText(this.content);
    }

    private void showLockNotification(User user) {
        this.lockLayout.setVisibility(View.VISIBLE);

        // The lock card shows the app's own icon and label rather than the user's picture.
        this.lockIcon.setImageResource(getApplicationInfo().icon);
        this.lockTitleText.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));
        this.lockNicknameText.setText(user.getEmail());
        this.lockContentText.setText(this.content);
    }

    @Override
    public void onClick(View v) {
        // The close ids only finish. The card and response ids first open the chat when both
        // messageId and user are set, then finish in either case.
        switch (v.getId()) {
            case R.id.message_notification_close_tv:
            case R.id.message_notification_lock_close_rl:
                finish();
                break;
            case R.id.message_notification_response_tv:
            case R.id.yh_message_recall_notification:
            case R.id.yh_message_recall_notification_lock:
                if (this.messageId != null && this.user != null) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse(StringDecryptor.decrypt("") + getSelf().getPackageName()).buildUpon().build();
                    uri = uri.buildUpon().appendPath(StringDecryptor.decrypt("")).build();
                    intent.setData(uri);

                    getSelf().startActivity(intent);

                    // The chat target id is messageId as a string, and the title is the user's
                    // getEmail value.
                    RongIM.getInstance().startPrivateChat(getSelf(), "" + this.messageId, this.user.getEmail());
                }
                finish();
                break;
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        dismissProgress();

        // Only request 111 closes the activity, since without its response no card can be filled.
        switch (requestCode) {
            case 111:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        dismissProgress();

        JSONObject json = response.getJson();
        // A zero result counts as success; any other value finishes the activity.
        int result = json.optInt(StringDecryptor.decrypt(""));
        switch (requestCode) {
            case 111:
                if (result == 0) {
                    personalHome = BeanParser.parsePersonalHome(response.getJson());
                    this.user = personalHome.getUser();

                    if (user != null) {
                        if (lockScreen) {
                            showLockNotification(user);
                        } else {
                            showNormalNotification(user);
                            // 10 * 1000 = 10000 ms. Only the normal card auto-closes; the lock
                            // card stays until it is closed or tapped.
                            handler.sendEmptyMessageDelayed(110, 10 * 1000);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the same flags that onCreate added for this mode, then finishes.
        if (lockScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every exit path, so vibration and sound stop however the activity closes.
        cancelVibrate();
        releasePlayer();
    }
}
