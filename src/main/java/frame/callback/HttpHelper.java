/*
 * Sends HTTP requests with Apache Commons HttpClient and wraps each result in an ApiResponse,
 * which holds the body on status 200 and null otherwise. GET and raw-body POST requests go through
 * the proxy read from PrefsUtils. The multipart helpers turn a parameter map into file and text
 * parts and add the cookie header. A fresh HttpClient is built per call with the two timeout
 * fields. Dry-run mode builds the request but returns an empty response before anything is sent.
 */
package frame.callback;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.callback.response.UploadBatch;
import frame.listener.ProgressListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.http.HttpHost;
import org.json.JSONObject;

public class HttpHelper {


	/**
	 * Passed to setConnectionManagerTimeout, so it bounds how long a call waits for a pooled
	 * connection, in milliseconds.
	 */
	private int timeoutMs = 20000;

	/**
	 * Sent as a request header only by the multipart paths when non-null; doGet and postBytes
	 * never send it.
	 */
	public String cookie;
	/**
	 * Last status of uploadFilesWithProgress, or -100 if that call failed before a status was
	 * received.
	 */
	int statusCode;
	/**
	 * When true, doGet and postBytes configure the client and then return ApiResponse(null)
	 * without executing; the multipart paths ignore it.
	 */
	private Boolean dryRun = false;

	/**
	 * Socket read timeout in milliseconds, applied through setSoTimeout.
	 */
	private int readTimeoutMs = 20000;

	public HttpHelper() {
		super();
	}

	public HttpHelper(Boolean dryRun) {
		super();
		this.dryRun = dryRun;
	}

	/**
	 * Appends the encoded params to the URL, executes a GET and returns the body only on status
	 * 200; other statuses and exceptions yield ApiResponse(null).
	 */
	public ApiResponse doGet(String url, Map<String, String> params) {
		String data = encodeParams(params);
		// A separator is inserted only when the URL does not already end in one of the two
		// accepted suffixes, so a URL that already has a query part is extended rather than given
		// a second one.
		if (data != null && data.length() > 0) {
			if (!(url.endsWith(StringDecryptor.decrypt("")) || url.endsWith(StringDecryptor.decrypt("")))) {
				url += StringDecryptor.decrypt("");
			}
			url += data;
		}
		Logger.log("", StringDecryptor.decrypt("") + url + StringDecryptor.decrypt("") + data);
		try {
			org.apache.commons.httpclient.methods.GetMethod get = new org.apache.commons.httpclient.methods.GetMethod(url);
			HttpClient httpClient = new HttpClient();
			// The proxy is used only when a host string is stored in prefs; the port comes from a
			// separate int pref.
			if (!TextUtils.isEmpty(PrefsUtils.getString(StringDecryptor.decrypt("")))) {
				HttpHost proxy = new HttpHost(PrefsUtils.getString(StringDecryptor.decrypt("")),
						PrefsUtils.getInt(StringDecryptor.decrypt("")));
				httpClient.getParams().setParameter(StringDecryptor.decrypt(""), proxy);
			}
			httpClient.getParams().setConnectionManagerTimeout((long) timeoutMs);
			httpClient.getParams().setSoTimeout(readTimeoutMs);
			// Checked after the client is fully configured, so dry runs still read the proxy
			// prefs.
			if (dryRun) {
				return new ApiResponse(null);
			}
			int status = httpClient.executeMethod(get);
			if (status == 200) {
				String responseStr = get.getResponseBodyAsString();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + responseStr);
				return new ApiResponse(responseStr);
			} else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e.getMessage());
		}
		// Reached for non-200 statuses and for any exception, so callers cannot tell a failure
		// from a dry run by the return value.
		return new ApiResponse(null);
	}

	/**
	 * Builds a key=value query string from the map in its iteration order, or "" for a null or
	 * empty map.
	 */
	public static String encodeParams(Map<String, String> params) {
		String data = "";
		if (params != null && params.size() > 0) {
			StringBuilder sb = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = params.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				// Pairs with a null key or value are dropped without leaving a separator behind.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				// The one-argument URLEncoder.encode uses the platform default charset.
				sb.append(URLEncoder.encode(entry.getKey().toString()) + StringDecryptor.decrypt("") + URLEncoder.encode(entry
						.getValue().toString()));
				sb.append(StringDecryptor.decrypt(""));
			}
			// 去掉末尾的分隔符；所有值都为空时结果为空串
			data = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
		}
		return data;
	}

	public ApiResponse postJson(String url, JSONObject jsonObject) {
		return postString(url, jsonObject.toString());
	}

	/**
	 * 发送一条字符串数据
	 */
	public ApiResponse postString(String url, String data) {
		return postStringWithEncoding(url, data, StringDecryptor.decrypt(""));
	}

	/**
	 * 设置了字符集的字符串表单参数
	 */
	class TextPart extends org.apache.commons.httpclient.methods.multipart.StringPart {

		public TextPart(String name, String value) {
			super(name, value);
			// Sets the charset on each text part, so non-ASCII values are encoded with it instead
			// of the StringPart default.
			this.setCharSet(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Logs the URL and data, then sends the data as bytes through postBytes; an
	 * UnsupportedEncodingException produces ApiResponse(null).
	 */
	public ApiResponse postStringWithEncoding(String url, String data, String encoding) {
		try {
			Logger.log("", StringDecryptor.decrypt("") + url + StringDecryptor.decrypt("") + data);
			return postBytes(url, data.getBytes(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new ApiResponse(null);
	}

	/**
	 * 发送byte数组作为http body
	 */
	public ApiResponse postBytes(String url, byte[] data, String encoding) {
		// Posts the bytes as the whole request body; no cookie header is added here.
		try {
			org.apache.commons.httpclient.methods.PostMethod post = new org.apache.commons.httpclient.methods.PostMethod(url);
			// The encoding argument becomes the entity's content type.
			post.setRequestEntity(new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(data, encoding));

			HttpClient httpClient = new HttpClient();
			if (!TextUtils.isEmpty(PrefsUtils.getString(StringDecryptor.decrypt("")))) {
				HttpHost proxy = new HttpHost(PrefsUtils.getString(StringDecryptor.decrypt("")),
						PrefsUtils.getInt(StringDecryptor.decrypt("")));
				httpClient.getParams().setParameter(StringDecryptor.decrypt(""), proxy);
			}

			httpClient.getParams().setConnectionManagerTimeout((long) timeoutMs);
			httpClient.getParams().setSoTimeout(readTimeoutMs);
			if (dryRun) {
				return new ApiResponse(null);
			}
			if (httpClient.executeMethod(post) == 200) {
				String responseStr = post.getResponseBodyAsString();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + responseStr);
				return new ApiResponse(responseStr);
			} else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ApiResponse(null);
	}

	/**
	 * Sends the map as multipart form data.
	 */
	public ApiResponse postForm(String apiUrl, Map<String, String> params) {
		return postMultipart(apiUrl, params);
	}

	/**
	 * uploadCode is the charset used for text parts and for files built through
	 * UploadBatch.createPart.
	 */
	public ApiResponse uploadFiles(String apiUrl, Map<String, String> params, String uploadCode) {
		return postMultipartWithCharset(apiUrl, params, uploadCode);
	}

	public ApiResponse postMultipart(String apiUrl, Map params) {
		return postMultipartWithCharset(apiUrl, params, StringDecryptor.decrypt(""));
	}

	/**
	 * post multipart，字符串参数可指定上传字符集，文件不受影响
	 */
	public ApiResponse postMultipartWithCharset(String apiUrl, Map params, String uploadCode) {
		return executeMultipart(StringDecryptor.decrypt(""), apiUrl, params, uploadCode);
	}

	class PostRequest extends org.apache.commons.httpclient.methods.PostMethod {

		public PostRequest(String url) {
			super(url);
		}

		/**
		 * Replaces the method name written on the request line, while the body handling stays that
		 * of PostMethod.
		 */
		@Override
		public String getName() {
			return StringDecryptor.decrypt("");
		}
	}

	/**
	 * Builds a multipart body from params and sends it with PUT or the renamed POST; returns the
	 * body on 200 when it is not blank, otherwise ApiResponse(null).
	 */
	private ApiResponse executeMultipart(String method, String apiUrl, Map params, String uploadCode) {
		long dtStart = System.currentTimeMillis();
		try {
			org.apache.commons.httpclient.methods.EntityEnclosingMethod request;
			if (StringDecryptor.decrypt("").equals(method)) {
				request = new org.apache.commons.httpclient.methods.PutMethod(apiUrl);
			} else {
				request = new PostRequest(apiUrl);
			}
			ArrayList partList = new ArrayList();
			// Parts are added in the map's key iteration order, so a LinkedHashMap keeps the
			// caller's field order.
			Iterator it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (key == null) {
					continue;
				}
				Object value = params.get(key);
				if (value == null) {
					continue;
				}
				// Exact class comparisons are used, so subclasses of File or UploadBatch fall
				// through to the text branch and are sent as value.toString().
				if (value.getClass() == UploadBatch.class) {
					// The batch's entries are added as they are and later cast to Part, so they
					// must already be Part instances; a ClassCastException is caught below and
					// yields ApiResponse(null).
					partList.addAll(((UploadBatch) value).getFiles());
				} else if (value.getClass() == File.class) {
					partList.add(UploadBatch.createPart(key, (File) value, uploadCode));
				} else if (value.getClass() == File[].class) {
					File[] files = (File[]) value;
					// Each non-null file becomes its own part under the same key, e.g. two files
					// under "img" give two "img" parts.
					if (files != null && files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							File f = (File) files[i];
							if (f != null) {
								partList.add(UploadBatch.createPart(key, f, uploadCode));
							}
						}
					}
				} else {
					partList.add(new TextPart(key, value.toString()));
				}
			}

			org.apache.commons.httpclient.methods.multipart.Part[] parts = new org.apache.commons.httpclient.methods.multipart.Part[partList.size()];
			if (partList.size() > 0) {
				for (int i = 0; i < partList.size(); i++) {
					parts[i] = (org.apache.commons.httpclient.methods.multipart.Part) partList.get(i);
				}
			}
			if (cookie != null) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				request.addRequestHeader(StringDecryptor.decrypt(""), cookie + "");
			}
			request.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(parts, request.getParams()));

			// Unlike doGet and postBytes, no proxy is applied on this path.
			HttpClient httpClient = new HttpClient();
			httpClient.getParams().setConnectionManagerTimeout((long) timeoutMs);
			httpClient.getParams().setSoTimeout(readTimeoutMs);
			int status = httpClient.executeMethod(request);
			if (status == 200) {
				String responseStr = request.getResponseBodyAsString();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + responseStr);
				long dtEnd = System.currentTimeMillis();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + apiUrl + StringDecryptor.decrypt("") + dtEnd);
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (dtEnd - dtStart)
						+ StringDecryptor.decrypt(""));

				// A body made only of whitespace is treated the same as no body.
				if (responseStr == null || responseStr.trim().length() <= 0) {
					return new ApiResponse(null);
				} else {
					return new ApiResponse(responseStr);
				}
			} else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + status);
			}

		} catch (Exception e) {
			Logger.log(StringDecryptor.decrypt(""), e + "");
			e.printStackTrace();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}
		return new ApiResponse(null);
	}

	/**
	 * Same part-building rules as executeMultipart, but listener receives upload progress as a
	 * whole-number percentage.
	 */
	public ApiResponse uploadFilesWithProgress(String apiUrl, Map params, String uploadCode,
			final ProgressListener listener) {
		return executeUploadWithProgress(StringDecryptor.decrypt(""), apiUrl, params, uploadCode, listener);
	}

	/**
	 * Total bytes of the current progress upload, read by the progress callback while the body is
	 * written.
	 */
	long totalLength = 0L;

	private ApiResponse executeUploadWithProgress(String method, String apiUrl, Map params,
			String uploadCode, final ProgressListener listener) {
		long dtStart = System.currentTimeMillis();
		statusCode = -100;
		try {
			org.apache.commons.httpclient.methods.EntityEnclosingMethod request;
			if (StringDecryptor.decrypt("").equals(method)) {
				request = new org.apache.commons.httpclient.methods.PutMethod(apiUrl);
			} else {
				request = new PostRequest(apiUrl);
			}
			ArrayList partList = new ArrayList();
			Iterator it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (key == null) {
					continue;
				}
				Object value = params.get(key);
				if (value == null) {
					continue;
				}
				if (value.getClass() == UploadBatch.class) {
					partList.addAll(((UploadBatch) value).getFiles());
				} else if (value.getClass() == File.class) {
					partList.add(UploadBatch.createPart(key, (File) value, uploadCode));
				}
				else if (value.getClass() == File[].class) {
					File[] files = (File[]) value;
					if (files != null && files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							File f = (File) files[i];
							if (f != null) {
								partList.add(UploadBatch.createPart(key, f, uploadCode));
							}
						}
					}
				} else {
					partList.add(new TextPart(key, value.toString()));
				}
			}

			org.apache.commons.httpclient.methods.multipart.Part[] parts = new org.apache.commons.httpclient.methods.multipart.Part[partList.size()];
			if (partList.size() > 0) {
				for (int i = 0; i < partList.size(); i++) {
					parts[i] = (org.apache.commons.httpclient.methods.multipart.Part) partList.get(i);
				}
			}
			if (cookie != null) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				request.addRequestHeader(StringDecryptor.decrypt(""), cookie + "");
			}
			// 上传进度按已写出字节数占总长度的百分比回调
			ProgressMultipartEntity entity = new ProgressMultipartEntity(parts, request.getParams(),
					new ProgressMultipartEntity.ProgressCallback() {

				@Override
				public void onProgress(long uploadSize) {
					// Integer percentage of bytes written: 512 of 2048 bytes gives 512 / 2048.0 *
					// 100 = 25; the cast truncates, so 99.9 reports 99.
					listener.onProgress((int) (uploadSize / (float) totalLength * 100));
				}
			});
			// Assigned before executeMethod, so it is already set when the callback first runs
			// during the write.
			totalLength = entity.getContentLength();
			request.setRequestEntity(entity);

			HttpClient httpClient = new HttpClient();
			httpClient.getParams().setConnectionManagerTimeout((long) timeoutMs);
			httpClient.getParams().setSoTimeout(readTimeoutMs);
			// Stored in the field so callers can read the status after the call returns.
			statusCode = httpClient.executeMethod(request);
			if (statusCode == 200) {
				String responseStr = request.getResponseBodyAsString();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + responseStr);
				long dtEnd = System.currentTimeMillis();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + apiUrl + StringDecryptor.decrypt("") + dtEnd);
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (dtEnd - dtStart)
						+ StringDecryptor.decrypt(""));
				if (responseStr == null || responseStr.trim().length() <= 0) {
					return new ApiResponse(null);
				} else {
					return new ApiResponse(responseStr);
				}
			} else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + statusCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}
		return new ApiResponse(null);
	}
}
