package frame.base;

import frame.callback.RequestErrorHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Work run on a background thread. execute(handler, tag) hands the task to its starter (handler.reportError) so
 * that it can be aborted by tag, then runs it; a task that has been aborted gives no callbacks.
 */
public abstract class BackgroundTask implements Runnable {

	private static ExecutorService executor = Executors.newCachedThreadPool();

	/** Set when the task is cancelled; run() stops reporting once it is set. */
	protected volatile boolean aborted = false;

	/** Tag the task was started with. */
	public String tag;

	private int retries = 0;
	private volatile boolean started = false;
	private final AtomicInteger running = new AtomicInteger();

	public abstract void run();

	public void execute(RequestErrorHandler handler, String tag) {
		this.tag = tag;
		if (handler != null) {
			handler.reportError(this, tag);
		}
		running.incrementAndGet();
		started = true;
		submit();
		running.decrementAndGet();
	}

	private void submit() {
		running.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BackgroundTask.this.run();
				} finally {
					running.decrementAndGet();
				}
			}
		});
	}

	/**
	 * Runs the task again, at most max times in all, if it was started with execute().
	 * @return true if it has been started again
	 */
	protected boolean retry(int max) {
		if (!started || aborted || retries >= max) {
			return false;
		}
		retries++;
		submit();
		return true;
	}

	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}

	/** Started with execute() and no run of it is left. */
	public boolean isFinished() {
		return started && running.get() == 0;
	}
}
