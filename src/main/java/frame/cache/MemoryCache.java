/*
 * A two-level cache: a static concurrent map in memory in front of a DiskCache. put only queues a
 * CacheWriteTask on a single-thread executor, so writes run in order, off the caller's thread. get
 * checks memory first, then disk, and copies disk hits into memory. remove clears both levels.
 */
package frame.cache;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.FrameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  内存缓存
 */
public class MemoryCache<T> {

	/** 存储缓存对象 */
	public static Map<String, Object> memory = new ConcurrentHashMap<String, Object>();

	/** 存储缓存对象 */
	public static DiskCache disk = DiskCache.getInstance(defaultDir());

	private static ExecutorService writer = Executors.newSingleThreadExecutor();

	public static void put(String key,Object object) {
		writer.execute(new CacheWriteTask(key,object));
	}

	@SuppressWarnings("unchecked")
	public T get(String key) { // 先在缓存中找，没有找到就在硬盘中找
		// A null or empty key returns null without touching either level.
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		Object obj = memory.get(key);
		if (obj == null) {
			obj = disk.readObject(key);
			if (obj != null) {
				memory.put(key, obj);
			}
		}
		return (T) obj;
	}

	/**
	 * Uses FrameApplication.filesDirPath when an external files directory exists. Otherwise it
	 * uses a subdirectory of the internal cache directory, created if missing.
	 */
	private static File defaultDir() { // 获取存储空间位置
		File file;
		File external = FrameApplication.getInstance().getExternalFilesDir(null);
		if (external != null) {
			file = new File(FrameApplication.filesDirPath);
		} else {
			file = new File(FrameApplication.getInstance().getCacheDir(), StringDecryptor.decrypt(""));
			if (!file.exists())
				file.mkdirs();
		}
		return file;
	}

	public static void remove(String key) {
		if (memory.containsKey(key))
			memory.remove(key);
		disk.remove(key);
	}

}
