package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to the listener it wraps, ignoring further clicks until the interval has passed.
 */
public class ClickDebouncer implements View.OnClickListener {

	private View.OnClickListener listener;
	private long interval = 1000;
	private long lastClickTime = 0;

	public ClickDebouncer(View.OnClickListener listener) {
		this.listener = listener;
	}

	public ClickDebouncer(View.OnClickListener listener, long interval) {
		this.listener = listener;
		this.interval = interval;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < interval) {
			return;
		}
		lastClickTime = now;
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
