package cn.pelderix.meetoftuhao.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.pelderix.meetoftuhao.module.base.view.BottomNavView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 带底部导航栏的Activity，底部"消息"上的小红点显示未读消息
 */
public abstract class BaseWithRedActivity extends BaseActivity {

	public BottomNavView tabBar;

	private Handler badgeHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onResume() {
		super.onResume();
		refreshUnreadBadge();
	}

	/**
	 * 刷新未读消息的小红点
	 */
	public void refreshUnreadBadge() {
		RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				showUnreadBadge((Integer) o);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				showUnreadBadge(null);
			}
		});
	}

	private void showUnreadBadge(final Integer count) {
		badgeHandler.post(new Runnable() {
			@Override
			public void run() {
				tabBar.messageNewsText.setVisibility(count == null || count <= 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	public abstract void checkDateChange();

	protected abstract void refreshPage();
}
