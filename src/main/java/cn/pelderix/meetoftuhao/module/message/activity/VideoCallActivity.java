/*
 * Shows an incoming-call screen for the caller named in the intent: it loops a ringtone and, for
 * call type 2 with a video path, starts a video after 5 seconds. A Timer posts message 444 each
 * second to timerHandler, which hangs up once timeoutSeconds have passed while no video is
 * playing. Refusing, answering with a positive balance, the timeout and the hang-up broadcast all
 * end through endCall. endCall stops media, plays the hang-up sound that finishes the activity
 * when it completes, and inserts a chat message. The player field holds at most one MediaPlayer,
 * because playAsset and playVideo release it first.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.listener.ClickDebouncer;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话/收费视频
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Asset paths passed to getAssets().openFd in playAsset: the ringtone that loops while
     * ringing, and the one-shot sound whose completion finishes the activity.
     */
    private static final String connectSound = StringDecryptor.decrypt("");
    private static final String hangupSound = StringDecryptor.decrypt("");

    private SimpleDraweeView headerImg;
    private CVideoView videoView;
    private SimpleDraweeView headerBgImg;
    private TextView titleText;
    private TextView tipsText;
    private TextView refuseText;
    private TextView receiveText;

    /**
     * Value 2, together with a non-empty videoPath and an SDK at or above ICE_CREAM_SANDWICH,
     * selects the video branch; the intent default is 1.
     */
    private int callType;//2=播放视频
    private String headerUrl;
    private String displayName;
    private String targetId;
    private String videoPath;//视频路径
    /**
     * Seconds without a playing video before the timer hangs up; 45 when the intent lacks the
     * extra.
     */
    private int timeoutSeconds;//超时时间
    private String nickName;

    private MediaPlayer player;
    /**
     * Set in onPause and read in onResume to seek past the time spent paused; pausedPosition 0
     * means there is nothing to restore.
     */
    private long pauseTime;
    private int pausedPosition;

    //计时
    private Timer timer;
    private TimerTask timerTask;
    /**
     * startTime is fixed once in startTimer; currentTime is refreshed on every tick.
     */
    private long startTime;
    private long currentTime;

    /**
     * Created on the main thread, so ticks posted from the Timer thread can safely touch videoView
     * here; it also carries the 5 s delayed video start, which is why endCall clears it with
     * removeCallbacksAndMessages(null).
     */
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 444:
                    currentTime = System.currentTimeMillis();

                    //超时且视频未在播放时自动挂断
                    if ((currentTime - startTime) / 1000 >= timeoutSeconds && !videoView.isPlaying()) {
                        // Elapsed milliseconds are floored to seconds: with timeoutSeconds 45,
                        // 44,999 ms gives 44 and keeps ringing, while 45,000 ms gives 45 and hangs
                        // up as not self-hung, with a notification.
                        endCall(false, true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_conversation_video_call);
        // Extras must load before bindHeader and startVideoAfterDelay read them, and
        // checkDateChange must find the views before anything binds them.
        loadIntentExtras(getIntent());
        checkDateChange();
        bindHeader();
        startVideoAfterDelay(callType, videoPath);
        startTimer();
        registerHangupReceiver();
    }

    private void loadIntentExtras(Intent intent) {
        headerUrl = intent.getStringExtra(StringDecryptor.decrypt(""));
        displayName = intent.getStringExtra(StringDecryptor.decrypt(""));
        targetId = intent.getStringExtra(StringDecryptor.decrypt(""));
        timeoutSeconds = intent.getIntExtra(StringDecryptor.decrypt(""), 45);
        callType = intent.getIntExtra(StringDecryptor.decrypt(""), 1);
        nickName = intent.getStringExtra(StringDecryptor.decrypt(""));
        videoPath = intent.getStringExtra(StringDecryptor.decrypt(""));
    }

    private void checkDateChange() {
        headerImg = findViewById(R.id.yh_message_video_call_header_img);
        headerBgImg = findViewById(R.id.yh_message_video_call_header_bg_img);
        videoView = findViewById(R.id.yh_message_video_call_header_bg_video);
        titleText = findViewById(R.id.yh_message_video_call_header_title);
        tipsText = findViewById(R.id.yh_message_video_call_video_tips_tv);
        refuseText = findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveText = findViewById(R.id.yh_conversation_video_call_receive_tv);

        // Refuse goes through ClickDebouncer built with this activity and 1500; receive calls
        // onClick directly.
        refuseText.setOnClickListener(new ClickDebouncer(this, 1500));
        receiveText.setOnClickListener(this);
    }

    private void bindHeader() {
        // The same normalized header URL feeds both the avatar and the background image.
        headerImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(headerUrl)));
        headerBgImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(headerUrl)));
        titleText.setText(displayName);
    }

    //播放铃声，带视频时延迟5秒后播放视频
    private void startVideoAfterDelay(int callType, final String videoPath) {
        // The ringtone always starts; the video is only scheduled for the type-2 case. The error
        // fallback in playVideo calls this with (1, null), which restarts the ringtone and skips
        // the video branch.
        AnalyticsEvents.logCallShown();

        tipsText.setVisibility(View.GONE);
        playAsset(connectSound, true, null);
        // The same three-part test reappears in onClick for analytics; keep them in step.
        if (callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//视频通话
            AnalyticsEvents.logVideoCallShown();
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    playVideo();
                }
            }, 5000);
        }
    }

    private void playVideo() {
        // Releasing the player stops the looping ringtone so it does not overlap the video sound.
        releasePlayer();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error the video is stopped and the screen falls back to
                // ringtone-only mode.
                stopVideo();
                startVideoAfterDelay(1, null);
                return false;
            }
        });
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
    }

    private void stopVideo() {
        // Only stops a view that is playing or can pause, so a video that never started is left
        // untouched.
        if (videoView.isPlaying() || videoView.canPause()) {
            videoView.stopPlayback();
            videoView.suspend();
        }
    }

    /**
     * prepare() is synchronous, so the asset is ready before start(). An IOException from openFd,
     * setDataSource or prepare is only logged. A looping sound never completes, so only the
     * non-looping hang-up sound reaches its listener.
     */
    private void playAsset(String path, boolean looping, MediaPlayer.OnCompletionListener onCompletionListener) {//设置音频播放
        releasePlayer();
        player = new MediaPlayer();

        try {
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd(path);//调用assets中的视频/音乐
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            player.setLooping(looping);
            player.setOnCompletionListener(onCompletionListener);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling after release lets the repeated calls from playVideo, endCall and onDestroy skip an
     * already freed player.
     */
    private void releasePlayer() {//释放播放器并置空
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 视频通话计时
     */
    private void startTimer() {
        // The timeout is measured from here, that is, from onCreate.
        startTime = System.currentTimeMillis();

        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                timerHandler.sendEmptyMessage(444);
            }
        };
        // Delay 0 and period 1000 ms: the first tick is immediate, then one each second. The task
        // runs on the Timer's own thread, so it only posts 444 and the handler does the work.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        // Nulling both makes a second call, from onDestroy after endCall, do nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_conversation_video_call_refuse_tv:
                // Refusing counts as a self hang-up and sends the notification to targetId.
                endCall(true, true);

                // 拒绝视频通话埋点
                AnalyticsEvents.logCallRefused();
                if (callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    AnalyticsEvents.logVideoCallRefused();
                }
                break;
            case R.id.yh_conversation_video_call_receive_tv:
                // With a positive balance, answering ends the call without a notification.
                // Otherwise VIP purchase opens, analytics are logged and a toast is shown, while
                // the call keeps ringing and the timer keeps running.
                if (MyApplication.hasPositiveBalance()) {//支持接听付费电话
                    endCall(false, false);
                } else {
                    startPage(VipActivity.class);

                    // 接听视频通话埋点
                    AnalyticsEvents.logCallAnswerClicked();
                    if (callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        AnalyticsEvents.logVideoCallAnswerClicked();
                    }

                    showToast(StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    /**
     * isSelfHang picks the toast and the inserted message text; sendNotify sends a text request to
     * targetId. Pending handler work is cleared first so a queued 5 s video start cannot restart
     * playback. finish() runs only when the hang-up sound completes, so the screen stays up until
     * then.
     */
    private void endCall(boolean isSelfHang, boolean sendNotify) {
        timerHandler.removeCallbacksAndMessages(null);
        stopVideo();
        if (sendNotify) {
            ApiRequests.buildTextRequest(targetId).send(this, 0, StringDecryptor.decrypt(""));
        }
        playAsset(hangupSound, false, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        stopTimer();
        showToastCentered(isSelfHang ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        insertCallMessage(isSelfHang);
    }

    /**
     * The extra is a one-field JSON object; on JSONException it stays null. Both branches insert a
     * PRIVATE message in targetId's conversation with targetId as sender, and differ only in the
     * text. The null callback means the insert result is not observed.
     */
    private void insertCallMessage(boolean isSelfHang) {
        TextMessage textMessage;
        String json = null;
        try {
            json = new JSONObject()
                    .put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSelfHang) {
            textMessage = TextMessage.obtain(StringDecryptor.decrypt(""));
            textMessage.setExtra(json);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, textMessage, null);
        } else {
            textMessage = TextMessage.obtain(StringDecryptor.decrypt(""));
            textMessage.setExtra(json);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, textMessage, null);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the matching action ends the call as
     * not self-hung, without a notification.
     */
    private BroadcastReceiver hangupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(StringDecryptor.decrypt(""))) {
                endCall(false, false);
            }
        }
    };

    private void registerHangupReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decrypt(""));
        registerReceiver(hangupReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK means the screen can only be left through the buttons, the timeout or the
        // broadcast.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the playback position and wall-clock time so onResume can continue as if the video
        // had kept running.
        if (videoView.isPlaying() || videoView.canPause()) {
            pausedPosition = videoView.getCurrentPosition();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pausedPosition > 0) {
            // Example: paused at 10,000 ms and resumed 3,000 ms later, it seeks to 10,000 + 3,000
            // + 1,000 = 14,000 ms. Playback restarts only after the seek completes, once the
            // player is prepared, and pausedPosition is then reset to 0 so later resumes do not
            // seek again.
            videoView.seekTo(pausedPosition + (int) (System.currentTimeMillis() - pauseTime) + 1000);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            videoView.start();
                            pausedPosition = 0;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player and stopping the timer again covers a destroy that never went
        // through endCall; the unregister pairs with registerHangupReceiver.
        super.onDestroy();
        releasePlayer();
        stopTimer();
        unregisterReceiver(hangupReceiver);
    }
}
