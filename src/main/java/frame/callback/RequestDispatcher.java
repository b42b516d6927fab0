package frame.callback;

import frame.base.BackgroundTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the tasks each target started, with their tags: cancel(target, task, tag) aborts them, removeTarget(target)
 * aborts all of a target's tasks when it goes away.
 */
public final class RequestDispatcher {

	private static final Map<RequestTarget, List<BackgroundTask>> tasks = new WeakHashMap<RequestTarget, List<BackgroundTask>>();

	private RequestDispatcher() {
	}

	/** Records a task that target started with the given tag. */
	public static synchronized void dispatch(RequestTarget target, BackgroundTask task, String tag) {
		if (target == null || task == null) {
			return;
		}
		task.tag = tag;
		List<BackgroundTask> list = tasks.get(target);
		if (list == null) {
			list = new ArrayList<BackgroundTask>();
			tasks.put(target, list);
		}
		Iterator<BackgroundTask> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().isFinished()) {
				it.remove();
			}
		}
		list.add(task);
	}

	/** Aborts the given task of target, or (task null) every task of target sent with the tag. */
	public static synchronized void cancel(RequestTarget target, BackgroundTask task, String tag) {
		List<BackgroundTask> list = tasks.get(target);
		if (list == null) {
			return;
		}
		Iterator<BackgroundTask> it = list.iterator();
		while (it.hasNext()) {
			BackgroundTask t = it.next();
			if (task != null ? t == task : (tag == null ? t.tag == null : tag.equals(t.tag))) {
				t.abort();
				it.remove();
			}
		}
	}

	/** Aborts every task of target and forgets it. */
	public static synchronized void removeTarget(RequestTarget target) {
		List<BackgroundTask> list = tasks.remove(target);
		if (list == null) {
			return;
		}
		for (BackgroundTask t : list) {
			t.abort();
		}
	}
}
