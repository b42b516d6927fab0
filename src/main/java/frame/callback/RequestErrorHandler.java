package frame.callback;

import frame.base.BackgroundTask;

/**
 * Takes each started task with the tag it was sent with (BackgroundTask.execute), so that it can be cancelled by tag.
 */
public interface RequestErrorHandler {

	void reportError(BackgroundTask task, String tag);
}
