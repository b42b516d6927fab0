package frame.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values handed from one page to the next within the process.
 */
public class SharedData {

	public static Map<String, Object> data = new ConcurrentHashMap<String, Object>();

	public static void put(String key, Object value) {
		if (key == null) {
			return;
		}
		if (value == null) {
			data.remove(key);
		} else {
			data.put(key, value);
		}
	}
}
