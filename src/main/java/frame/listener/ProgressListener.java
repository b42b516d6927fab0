package frame.listener;

/**
 * Upload progress in percent.
 */
public interface ProgressListener {

	void onProgress(int progress);
}
