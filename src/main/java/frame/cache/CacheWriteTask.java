package frame.cache;

/**
 * Puts an object in the memory cache and writes it to the disk cache (MemoryCache.put runs it on its writer thread).
 */
public class CacheWriteTask implements Runnable {

	private String key;
	private Object object;

	public CacheWriteTask(String key, Object object) {
		this.key = key;
		this.object = object;
	}

	@Override
	public void run() {
		if (key == null) {
			return;
		}
		if (object == null) {
			MemoryCache.remove(key);
			return;
		}
		MemoryCache.memory.put(key, object);
		MemoryCache.disk.writeObject(key, object);
	}
}
