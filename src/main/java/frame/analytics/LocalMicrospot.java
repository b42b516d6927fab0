package frame.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics events counted on this device since the last upload, event -> count. While an upload is on its
 * way (EventTracker.debugMode) new events are counted aside; once the upload is confirmed (markStart) reset() drops
 * the uploaded counts and keeps those counted aside.
 */
public class LocalMicrospot implements Serializable {

	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, Integer> events = new LinkedHashMap<String, Integer>();
	private LinkedHashMap<String, Integer> pendingEvents = new LinkedHashMap<String, Integer>();
	private boolean uploaded = false;

	public void addEvent(String event) {
		add(events, event);
	}

	/** Counts an event that came while an upload was on its way. */
	public void addDebugEvent(String event) {
		add(pendingEvents, event);
	}

	private static void add(Map<String, Integer> map, String event) {
		Integer count = map.get(event);
		map.put(event, count == null ? 1 : count + 1);
	}

	/** Number of events counted (all occurrences). */
	public int getEventCount() {
		int total = 0;
		for (Integer count : events.values()) {
			total += count;
		}
		return total;
	}

	/** Number of different events counted. */
	public int getCount() {
		return events.size();
	}

	/** The counts to upload, event -> count. */
	public JSONObject getRecords() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Integer> entry : events.entrySet()) {
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/** The upload of the counts has been confirmed. */
	public void markStart() {
		uploaded = true;
	}

	public boolean needsReset() {
		return uploaded;
	}

	/** Drops the uploaded counts; the events counted aside become the ones to upload next. */
	public void reset() {
		events = pendingEvents;
		pendingEvents = new LinkedHashMap<String, Integer>();
		uploaded = false;
	}
}
