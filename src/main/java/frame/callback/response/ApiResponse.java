package frame.callback.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text a request came back with, and the JSON object it parses to (null when it is empty or does not parse).
 */
public class ApiResponse {

	private String content;
	private JSONObject json;

	public ApiResponse(String content) {
		this.content = content;
		if (content != null) {
			try {
				json = new JSONObject(content);
			} catch (JSONException e) {
				json = null;
			}
		}
	}

	public String getContent() {
		return content;
	}

	public JSONObject getJson() {
		return json;
	}

	public JSONObject getJsonObject() {
		return json;
	}

	public JSONObject getJsonData() {
		return json;
	}

	public JSONObject getBody() {
		return json;
	}

	public JSONObject getData() {
		return json;
	}

	/** The string value of a field of the answer, "" when it has none. */
	public String getString(String key) {
		return json == null ? "" : json.optString(key);
	}

	public String optString(String key) {
		return getString(key);
	}

	public String getField(String key) {
		return getString(key);
	}

	public String getMessage(String key) {
		return getString(key);
	}
}
