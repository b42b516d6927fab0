/*
 * Assembles the RequestParams objects the app uses to call its server, one public static builder
 * per call. A typical builder fills a JSONObject from its arguments and from static state in
 * MyApplication, such as the current user id and nickname, saved profile values, channel id and
 * device info. It then passes the serialized text and one URL field of AppConstants.instance to
 * newSignedRequest. newSignedRequest places that text in a header map with a signature from
 * computeSignature, the channel and the app version, and selects ExtendedRequestTask as the task
 * class. The upload builders skip JSON and signing: they put an UploadBatch holding the file into
 * an extras map and select FileResultHandler or ListResultHandler. A builder does no I/O beyond
 * logging, and a JSONException is printed while the partly filled payload is still returned.
 */
package cn.pelderix.meetoftuhao.api;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.DigestUtil;
import frame.cache.Logger;
import frame.callback.response.RequestParams;
import frame.callback.response.UploadBatch;
import frame.d.task.ExtendedRequestTask;
import frame.d.task.FileResultHandler;
import frame.d.task.ListResultHandler;
import frame.d.task.SimpleRequestTask;
import frame.listener.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state and every method is static, so any builder can be called from anywhere.
 * Each key is produced by a StringDecryptor.decrypt call made while the payload is built. Values
 * read from MyApplication reflect its state at the moment of the call, not when the request is
 * later executed.
 */
public class ApiRequests {
	/**
	 * Task class that newSignedRequest attaches, so every signed JSON request built here is
	 * handled by ExtendedRequestTask.
	 */
	private static final Class jsonResultClass = ExtendedRequestTask.class;
	/**
	 * Task class for the avatar, image and file upload builders, which send an UploadBatch instead
	 * of a signed JSON header.
	 */
	private static final Class fileResultClass = FileResultHandler.class;
	/**
	 * Task class used only by uploadFile, the one upload builder that also takes a
	 * ProgressListener.
	 */
	private static final Class listResultClass = ListResultHandler.class;
	private static final Class fileUploadClass = SimpleRequestTask.class;

	/**
	 * Login payload: a literal 0 under the first key, then username, token and password, a
	 * constant pair, the saved profile fields, the channel id and the current time. It posts to
	 * prefixedN, the same URL field that registReq and buildCodeRequest use, so the server tells
	 * these three calls apart by their payload alone.
	 */
	public static RequestParams buildLoginRequest(final String username,
			final String password, final String token) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor
					.decrypt(""), 0);
			object.put(
					StringDecryptor.decrypt(""),
					username);
			object.put(
					StringDecryptor.decrypt(""),
					token);
			object.put(
					StringDecryptor.decrypt(""),
					password);
			object.put(
					StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""));
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getChannelId());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedAvatar());
			// The millisecond timestamp makes two calls made at least a millisecond apart
			// serialize to different text, so they also get different signatures.
			object.put(StringDecryptor
					.decrypt(""),
					System.currentTimeMillis());
		} catch (JSONException e) {
			// If a put fails, the keys after it are skipped, but the method still falls through
			// and signs whatever was put so far. The caller gets no signal of the failure apart
			// from the printed stack trace.
			e.printStackTrace();
		}

		// The JSON is serialized exactly once, and that same string is both sent and signed inside
		// newSignedRequest.
		return newSignedRequest(AppConstants.instance.prefixedN,
				object.toString());
	}



	/**
	 * Registration payload: the same leading literal 0, constant pair, saved profile, channel id
	 * and timestamp as buildLoginRequest, with uid and pid where login has username and password.
	 * The new account's name, gender and ref are appended after the timestamp.
	 */
	public static RequestParams registReq(String uid, String pid,
			String token, String name, int gender, String ref) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor
					.decrypt(""), 0);
			object.put(
					StringDecryptor
							.decrypt(""),
					uid);
			object.put(
					StringDecryptor
							.decrypt(""),
					token);
			object.put(
					StringDecryptor
							.decrypt(""),
					pid);
			object.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getChannelId());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""),
					System.currentTimeMillis());
			// Once the object is filled, gender is stored as a JSON number and name and ref as
			// strings. A null name or ref removes that key, because org.json drops a mapping whose
			// value is null.
			object.put(StringDecryptor.decrypt(""), name);
			object.put(StringDecryptor.decrypt(""), gender);
			object.put(
					StringDecryptor
							.decrypt(""),
					ref);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedN,
				object.toString());
	}



	/**
	 * Verification-code payload: it starts with a literal 2 instead of the 0 used by login and
	 * register. It adds the device id from MyApplication.deviceInfo and the saved location, and
	 * ends with phone, reason, country and an optional commission.
	 */
	public static RequestParams buildCodeRequest(String phone, int reason,
			String country, String commission) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor
					.decrypt(""), 2);
			object.put(StringDecryptor
					.decrypt(""), StringDecryptor.decrypt(""));

			// The deviceInfo object must already be set on MyApplication; if it is null, the field
			// access throws a NullPointerException, which the JSONException handler does not
			// catch.
			object.put(StringDecryptor
							.decrypt(""),
					MyApplication.deviceInfo.deviceId);
			object.put(StringDecryptor
					.decrypt(""),
					System.currentTimeMillis());

			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getChannelId());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedLocation());

			// The clock is read a second time here, so this value can be a few milliseconds later
			// than the one put above.
			object.put(StringDecryptor
					.decrypt(""),
					System.currentTimeMillis());
			object.put(StringDecryptor.decrypt(""), phone);
			object.put(StringDecryptor.decrypt(""), reason);
			object.put(
					StringDecryptor
							.decrypt(""),
					country);
			// A null commission leaves its key out entirely, so the server sees no such field
			// rather than a JSON null.
			if (commission != null) {
				object.put(StringDecryptor
						.decrypt(""), commission);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedN,
				object.toString());
	}



	/**
	 * Profile update payload: uid and name followed by fourteen getters of the passed User, sent
	 * to prefixedO. It has no current-user block, so the identity comes only from uid and the
	 * User. A null user throws a NullPointerException that escapes the method.
	 */
	public static RequestParams buildUserUpdateRequest(long uid, String name,
			User user) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor
					.decrypt(""), uid);
			object.put(StringDecryptor.decrypt(""), name);

			object.put(StringDecryptor.decrypt(""), user.getUserId());
			object.put(StringDecryptor.decrypt(""), user.getStatus());
			object.put(StringDecryptor.decrypt(""), user.getAge());
			object.put(StringDecryptor.decrypt(""), user.getHeight());
			object.put(StringDecryptor.decrypt(""), user.getWeight());
			object.put(StringDecryptor.decrypt(""), user.getIncome());
			object.put(StringDecryptor.decrypt(""), user.getJob());
			object.put(StringDecryptor.decrypt(""), user.getEducation());
			object.put(StringDecryptor
					.decrypt(""), user.getMarriage());
			object.put(StringDecryptor
					.decrypt(""), user.getHometown());
			object.put(StringDecryptor
					.decrypt(""), user.getResidence());
			object.put(StringDecryptor
					.decrypt(""), user.getHobby());
			object.put(StringDecryptor
					.decrypt(""), user.getSignature());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// User getters that return null objects simply drop their keys under org.json put
		// semantics, so a partly filled User yields a shorter payload rather than nulls.
		return newSignedRequest(AppConstants.instance.prefixedO,
				object.toString());
	}

	/**
	 * Session payload built from saved credentials and profile values, sent to prefixedP. Unlike
	 * the other builders it catches every Exception, so a runtime failure while reading
	 * MyApplication state also ends in a partial payload instead of propagating.
	 */
	public static RequestParams buildSessionRequest() {
		JSONObject object = new JSONObject();
		try {
			// Current-user block, repeated in most builders below. The id and nickname are
			// included only when a current user id exists, so a call made while logged out carries
			// neither key. With no other fields, such a payload serializes to {}.
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""), MyApplication
					.getSavedLocation());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedP,
				object.toString());
	}

	/**
	 * Device login payload: uid, pid, a constant pair, the device id and android.os.Build.MODEL,
	 * then the saved profile, location and a timestamp. It is sent to prefixedQ.
	 */
	public static RequestParams buildDeviceLoginRequest(String uid, String pid) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor
					.decrypt(""), uid);
			object.put(StringDecryptor.decrypt(""), pid);
			object.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));

			object.put(StringDecryptor
							.decrypt(""),
					MyApplication.deviceInfo.deviceId);
			// Build.MODEL is the device model string from the platform, so the server receives the
			// hardware model with each device login.
			object.put(StringDecryptor.decrypt(""), android.os.Build.MODEL);

			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedLocation());

			object.put(StringDecryptor
					.decrypt(""),
					System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedQ,
				object.toString());
	}



	/**
	 * Date creation payload copied field by field from the CreateDate, sent to prefixedR. The date
	 * must be non-null. Its string fields that are null are dropped from the JSON, while numeric
	 * fields are always present unless one of the sentinel checks below skips them.
	 */
	public static RequestParams buildCreateDateRequest(CreateDate date) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), date.title);
			object.put(StringDecryptor.decrypt(""), date.content);
			object.put(StringDecryptor.decrypt(""), date.dateTime);
			object.put(StringDecryptor.decrypt(""), date.place);
			object.put(StringDecryptor.decrypt(""), date.address);
			object.put(StringDecryptor.decrypt(""), date.city);

			object.put(StringDecryptor.decrypt(""), date.payType);
			object.put(StringDecryptor.decrypt(""), date.gender);
			object.put(StringDecryptor
					.decrypt(""), date.ageRange);
			object.put(StringDecryptor
					.decrypt(""), date.objectType);
			object.put(StringDecryptor
					.decrypt(""), date.coin);

			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedLocation());

			object.put(StringDecryptor
					.decrypt(""), date.province);
			object.put(StringDecryptor
					.decrypt(""), date.district);
			// The images and tags values are put as whatever objects CreateDate holds. A
			// Collection or array is wrapped by org.json, and other objects are stored as they
			// are.
			object.put(StringDecryptor
					.decrypt(""), date.images);
			object.put(StringDecryptor
					.decrypt(""), date.tags);
			// The value -1 marks an unknown coordinate. A latitude of -1 omits only the latitude
			// key, while 0.0 is still sent here, unlike uploadFile, which treats 0.0 as unset.
			if (date.latitude != -1)
				object.put(StringDecryptor
						.decrypt(""), date.latitude);
			if (date.longitude != -1)
				object.put(StringDecryptor
						.decrypt(""), date.longitude);

			// A targetUserId of 0 means the date has no specific invitee, so the key is left out.
			if (date.targetUserId != 0)
				object.put(StringDecryptor
						.decrypt(""), date.targetUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedR,
				object.toString());
	}



	/**
	 * Status change payload: the optional current-user block, then status and the uid it applies
	 * to, sent to prefixedS.
	 */
	public static RequestParams buildStatusRequest(final long uid,
			final int status) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), status);
			object.put(StringDecryptor
					.decrypt(""), uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedS,
				object.toString());
	}



	/**
	 * Refusal payload holding pid as a number and uid as a string. acceptReply builds the same
	 * statements in the same order and differs only in sending to prefixedU instead of prefixedT.
	 */
	public static RequestParams refuseReply(final String uid,
			final long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedT,
				object.toString());
	}



	/**
	 * Paged reply list request for pid. The page number is passed through unchecked, so the caller
	 * decides whether counting starts at 0 or 1. It is sent to prefixedUpperBw, a different field
	 * from prefixedBw.
	 */
	public static RequestParams getReplyList(final long pid, final int page) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBw,
				object.toString());
	}

	/**
	 * Accept counterpart of refuseReply with the same pid and uid layout, sent to prefixedU.
	 */
	public static RequestParams acceptReply(final String uid,
			final long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedU,
				object.toString());
	}

	/**
	 * Location report for pid and uid. The coordinates are boxed Doubles so that a missing fix can
	 * be passed as null; each null coordinate is left out on its own.
	 */
	public static RequestParams buildLocationRequest(final String uid,
			final long pid, final Double lat, final Double lng) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), uid);

			if (lat != null)
				object.put(StringDecryptor
						.decrypt(""), lat);
			if (lng != null)
				object.put(StringDecryptor
						.decrypt(""), lng);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedV,
				object.toString());
	}

	/**
	 * Sends type and uid to prefixedW. buildTypedRequest below runs the same sequence of
	 * statements and sends to prefixedX, so switching between them changes only the endpoint.
	 */
	public static RequestParams buildIdTypeRequest(final String uid,
			final int type) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), type);
			object.put(StringDecryptor.decrypt(""), uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedW,
				object.toString());
	}

	/**
	 * Twin of buildIdTypeRequest, sending type and uid to prefixedX.
	 */
	public static RequestParams buildTypedRequest(final String uid,
			final int type) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), type);
			object.put(StringDecryptor.decrypt(""), uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedX,
				object.toString());
	}

	/**
	 * Adds phone between type and uid, then sends to prefixedY. A null phone removes its key.
	 */
	public static RequestParams buildSubmitRequest(final String uid,
			String phone, final int type) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), type);
			object.put(StringDecryptor.decrypt(""), phone);
			object.put(StringDecryptor.decrypt(""), uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedY,
				object.toString());
	}




	/**
	 * Wraps a serialized JSON string into a RequestParams for url. Every header value comes either
	 * from the arguments, from StringDecryptor or from static AppConstants fields, so the request
	 * depends on no other state of this class.
	 */
	private static RequestParams newSignedRequest(String url, String jsonContent) {
		RequestParams params = new RequestParams(url);
		HashMap<String, String> headers = new HashMap<String, String>();
		// The payload travels inside the header map given to setHeaders rather than as a separate
		// body object, so a handler reading these params finds the JSON under this key.
		headers.put(StringDecryptor.decrypt(""), jsonContent);
		headers.put(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		headers.put(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		// The signature is computed from the same jsonContent stored above. The text must not be
		// rebuilt or re-serialized between these two steps, or the signature would no longer match
		// the payload.
		headers.put(StringDecryptor.decrypt(""),
				computeSignature(jsonContent));
		headers.put(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		// The channel and app version are read from static AppConstants fields at build time and
		// sent with every signed request.
		headers.put(StringDecryptor.decrypt(""),
				AppConstants.umengChannel);
		headers.put(StringDecryptor.decrypt(""),
				AppConstants.appVersion);
		headers.put(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		params.setHeaders(headers);
		// Selecting ExtendedRequestTask here gives every signed JSON request the same result
		// handling, whatever endpoint it targets.
		params.setTaskClass(jsonResultClass);
		return params;
	}


	/**
	 * Signs a payload in two passes: DigestUtil.digest over the JSON text with a decrypted suffix
	 * appended, then digest again over that first result. Changing the suffix, the order of
	 * concatenation or the number of passes changes every signature this method produces.
	 */
	private static String computeSignature(String jsonText) {
		// Only the payload length is logged, so the JSON itself, which can hold saved passwords,
		// is not written by this call.
		Logger.log(StringDecryptor.decrypt(""), "" + jsonText.length());
		String jsonMD5 = DigestUtil.digest(jsonText
				+ StringDecryptor.decrypt(""));
		// 对摘要结果再计算一次摘要
		String signature = DigestUtil.digest(jsonMD5);
		// The final signature is logged under a decrypted tag.
		Logger.log(StringDecryptor.decrypt(""), "" + signature);
		return signature;
	}



	/**
	 * Sends phone, the saved password and name, then the boxed flag and the online boolean, to
	 * prefixedZ. A null flag leaves its key out, while online is always sent as true or false.
	 */
	public static RequestParams buildFlagRequest(String phone,
			Long flag, final boolean online) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), phone);
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedName());
			object.put(StringDecryptor.decrypt(""), flag);
			object.put(StringDecryptor.decrypt(""), online);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedZ,
				object.toString());
	}


	/**
	 * Sends pid and count to prefixedAa after the optional current-user block.
	 */
	public static RequestParams buildCountRequest(long pid, int count) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor
					.decrypt(""), count);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAa,
				object.toString());
	}

	/**
	 * Order payload: order, plateNo, paymentType and amount as numbers, plus status.
	 * buildOrderUpdateRequest and buildOrderCancelRequest build the same five fields and differ
	 * only by URL field (Ab, Ac, Ad).
	 */
	public static RequestParams buildOrderRequest(long order, int plateNo,
												  int paymentType, int amount, Integer status) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), order);
			object.put(StringDecryptor.decrypt(""), plateNo);
			object.put(StringDecryptor.decrypt(""), paymentType);
			object.put(StringDecryptor.decrypt(""), amount);
			// Status is a boxed Integer, so passing null leaves the status key out of the order
			// payload.
			object.put(StringDecryptor.decrypt(""), status);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAb,
				object.toString());
	}

	/**
	 * Same five order fields as buildOrderRequest, sent to prefixedAc.
	 */
	public static RequestParams buildOrderUpdateRequest(long order, int plateNo,
														int paymentType, int amount, Integer status) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), order);
			object.put(StringDecryptor.decrypt(""), plateNo);
			object.put(StringDecryptor.decrypt(""), paymentType);
			object.put(StringDecryptor.decrypt(""), amount);
			object.put(StringDecryptor.decrypt(""), status);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAc,
				object.toString());
	}

	/**
	 * Same five order fields again, sent to prefixedAd.
	 */
	public static RequestParams buildOrderCancelRequest(long order, int plateNo,
														int paymentType, int amount, Integer status) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), order);
			object.put(StringDecryptor.decrypt(""), plateNo);
			object.put(StringDecryptor.decrypt(""), paymentType);
			object.put(StringDecryptor.decrypt(""), amount);
			object.put(StringDecryptor.decrypt(""), status);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAd,
				object.toString());
	}

	/**
	 * Has no current-user block: only param and the channel id, sent to prefixedAe. Calls can be
	 * made before login, since nothing here reads the current user.
	 */
	public static RequestParams buildSimpleRequest(String param) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor.decrypt(""), param);
			object.put(StringDecryptor.decrypt(""),
					MyApplication.getChannelId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAe,
				object.toString());
	}



	/**
	 * Sends redirect, content, paymentType, order and the success boolean to prefixedAf, the same
	 * URL field as buildPayRequest, so the two share an endpoint and differ only in payload keys.
	 */
	public static RequestParams buildMessageRequest(long order, String redirect,
			String content, int paymentType, boolean success) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), redirect);
			object.put(StringDecryptor.decrypt(""), content);
			object.put(StringDecryptor
					.decrypt(""), paymentType);
			object.put(StringDecryptor
					.decrypt(""), order);
			object.put(StringDecryptor
					.decrypt(""), success);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAf, object.toString());
	}


	/**
	 * Sends the order, a code string and paymentType to prefixedAg.
	 */
	public static RequestParams buildReplyRequest(long order, String code, int paymentType) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), order);
			object.put(StringDecryptor.decrypt(""), code);
			object.put(StringDecryptor
					.decrypt(""), paymentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAg,
				object.toString());
	}



	/**
	 * Payment payload for order with boxed coin and type; a null coin or type drops that key,
	 * while received is always present. It goes to prefixedAf like buildMessageRequest.
	 */
	public static RequestParams buildPayRequest(long order, Long coin,
			Integer type, boolean received) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), order);
			object.put(StringDecryptor
					.decrypt(""), coin);
			object.put(StringDecryptor
					.decrypt(""), type);
			object.put(StringDecryptor
					.decrypt(""), received);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAf, object.toString());
	}

	/**
	 * Transfer payload with from and to as numbers and an intro string, sent to prefixedAh.
	 */
	public static RequestParams buildTransferRequest(long from, long to,
			String intro) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), from);
			object.put(StringDecryptor
					.decrypt(""), to);
			object.put(StringDecryptor
					.decrypt(""), intro);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAh,
				object.toString());
	}



	/**
	 * Profile payload sent to prefixedAi. Name, avatar and sign are included only when
	 * TextUtils.isEmpty is false, so both null and zero-length text leave the existing server
	 * value unchanged by omission.
	 */
	public static RequestParams buildProfileRequest(Long pid, String name,
			String avatar, String sign, long time, int count) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);

			if (!TextUtils.isEmpty(name))
				object.put(StringDecryptor.decrypt(""), name);
			if (!TextUtils.isEmpty(avatar))
				object.put(StringDecryptor
						.decrypt(""), avatar);
			if (!TextUtils.isEmpty(sign))
				object.put(StringDecryptor
						.decrypt(""), sign);

			// Time is turned into its decimal text, for example 1500 becomes "1500", and compared
			// with a decrypted constant. Time and count are sent together only when they differ
			// from it, so count is never sent without time.
			if (!TextUtils.equals("" + time,
					StringDecryptor.decrypt(""))) {
				object.put(StringDecryptor
						.decrypt(""), time);
				object.put(StringDecryptor
						.decrypt(""), count);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAi,
				object.toString());
	}

	/**
	 * Avatar upload: the file goes into an UploadBatch stored in an extras map together with user
	 * and client constants. No JSON and no signature are built, and FileResultHandler handles the
	 * result.
	 */
	public static RequestParams buildAvatarUploadRequest(File file) {
		RequestParams params = new RequestParams(
				AppConstants.instance.prefixedAj);
		UploadBatch batch = new UploadBatch();
		HashMap<String, Object> extras = new HashMap<String, Object>();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				extras.put(
						StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				extras.put(StringDecryptor
						.decrypt(""), MyApplication
						.getCurrentUserNickname());
			}
			// addFile is the only call here that throws FileNotFoundException. When it does, the
			// remaining puts are skipped, but setExtras and setTaskClass below still run, so the
			// extras hold at most the user id and nickname.
			batch.addFile(StringDecryptor.decrypt(""),
					file);
			extras.put(StringDecryptor.decrypt(""), batch);
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			extras.put(StringDecryptor.decrypt(""),
					AppConstants.umengChannel);
			extras.put(StringDecryptor.decrypt(""),
					AppConstants.appVersion);
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		params.setExtras(extras);
		params.setTaskClass(fileResultClass);
		return params;
	}



	/**
	 * Board image upload for pid and boardName, sent to prefixedAk. addFile runs first, before the
	 * extras map exists.
	 */
	public static RequestParams buildImageUploadRequest(File file, long pid,
			String boardName) {
		RequestParams params = new RequestParams(
				AppConstants.instance.prefixedAk);
		UploadBatch batch = new UploadBatch();
		try {
			batch.addFile(StringDecryptor.decrypt(""),
					file);
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put(StringDecryptor.decrypt(""), pid);
			extras.put(
					StringDecryptor
							.decrypt(""),
					boardName);
			extras.put(StringDecryptor.decrypt(""), batch);
			// A literal 1 is sent with each board image upload.
			extras.put(
					StringDecryptor
							.decrypt(""),
					1);
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			extras.put(StringDecryptor.decrypt(""),
					AppConstants.umengChannel);
			extras.put(StringDecryptor.decrypt(""),
					AppConstants.appVersion);
			extras.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));
			// setExtras and setTaskClass sit inside the try. If the file cannot be opened, the
			// returned params carry only the URL, with neither extras nor a task class.
			params.setExtras(extras);
			params.setTaskClass(fileResultClass);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Detail lookup for a boxed pid, sent to prefixedAl. A null pid leaves its key out, so the
	 * request then carries only the optional user block.
	 */
	public static RequestParams buildDetailRequest(Long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAl,
				object.toString());
	}



	/**
	 * 单字符串
	 * 
	 */
	public static RequestParams buildQueryRequest(String param) {
		// Carries one string beside the optional current-user block, sent to prefixedAm.
		// buildStringRequest has the same shape but sends to prefixedUpperBi.
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAm,
				object.toString());
	}

	/**
	 * Sends two strings, param and param2, under separate keys to prefixedAn.
	 */
	public static RequestParams buildPairRequest(String param, String param2) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), param);
			object.put(StringDecryptor.decrypt(""), param2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAn,
				object.toString());
	}

	/**
	 * Sends a boxed pid and the level lv to prefixedAo.
	 */
	public static RequestParams buildLevelRequest(Long pid, int lv) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), lv);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAo,
				object.toString());
	}

	/**
	 * Removal request for a boxed pid, sent to prefixedAp.
	 */
	public static RequestParams buildRemoveRequest(Long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAp,
				object.toString());
	}

	/**
	 * Rank payload: the saved password and name, then type as a long, idx and book, then the saved
	 * avatar and sign. It is sent to prefixedAq.
	 */
	public static RequestParams buildRankRequest(long type, int idx, int book) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), type);
			object.put(StringDecryptor.decrypt(""), idx);
			object.put(StringDecryptor.decrypt(""), book);
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedSign());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAq,
				object.toString());
	}

	/**
	 * Sends phone and the long bank to prefixedAr.
	 */
	public static RequestParams blockReply(String phone, long bank) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), phone);
			object.put(StringDecryptor
					.decrypt(""), bank);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAr,
				object.toString());
	}

	/**
	 * Sends the saved password and name, then pid, bank, book and phone, to prefixedAs.
	 */
	public static RequestParams buildGoodsRequest(Long pid, int bank, int book,
			String phone) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), bank);
			object.put(StringDecryptor.decrypt(""), book);
			object.put(StringDecryptor.decrypt(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAs,
				object.toString());
	}

	/**
	 * Carries only the optional current-user block, so a logged-out call sends {} to prefixedAt.
	 */
	public static RequestParams buildListRequest() {
		JSONObject object = new JSONObject();

		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAt,
				object.toString());
	}

	/**
	 * Copies us and ps, in list order, into two separate JSON arrays. Both lists must be non-null;
	 * their sizes are not compared, so the arrays may differ in length.
	 */
	public static RequestParams buildBatchRequest(List<String> us, List<String> ps) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			JSONArray userArray = new JSONArray();
			for (int i = 0; i < us.size(); i++) {
				userArray.put(us.get(i));
			}
			JSONArray tokenArray = new JSONArray();
			for (int i = 0; i < ps.size(); i++) {
				tokenArray.put(ps.get(i));
			}
			object.put(StringDecryptor
					.decrypt(""), userArray);
			object.put(StringDecryptor
					.decrypt(""), tokenArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAu,
				object.toString());
	}


	/**
	 * Sends a single boolean flag to prefixedAv.
	 */
	public static RequestParams buildToggleRequest(boolean flag) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), flag);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAv,
				object.toString());
	}



	/**
	 * Bank card payload: a literal 1, id, type and a constant pair. Card details are added only
	 * when type is 4, and object is cast according to paymentType.
	 */
	public static RequestParams buildBankCardRequest(long id, int type,
			Object object, int paymentType) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				json.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			json.put(StringDecryptor.decrypt(""), 1);
			json.put(StringDecryptor
					.decrypt(""), id);
			json.put(StringDecryptor.decrypt(""), type);
			json.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));

			// With type 4 and paymentType 3, the payload gains the card number, holder, bank and
			// branch. With paymentType 4 it gains a card number and password. Any other
			// paymentType sends the paymentType alone.
			if (type == 4) {
				json.put(
						StringDecryptor
								.decrypt(""),
						paymentType);

				if (paymentType == 3) {
					// The cast is unchecked: if object is not a BankCard, a ClassCastException
					// escapes, because only JSONException is caught.
					BankCard bankCard = (BankCard) object;
					json.put(
							StringDecryptor
									.decrypt(""),
							bankCard.getCardNumber());
					json.put(StringDecryptor
							.decrypt(""), bankCard.getHolderName());
					json.put(StringDecryptor
							.decrypt(""), bankCard.getBankName());
					json.put(StringDecryptor
							.decrypt(""), bankCard.getBranchName());
				} else if (paymentType == 4) {
					RechangeCard rechangeCard = (RechangeCard) object;
					json.put(
							StringDecryptor
									.decrypt(""),
							rechangeCard.getCardNumber());
					json.put(StringDecryptor
							.decrypt(""), rechangeCard.getCardPassword());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAw,
				json.toString());
	}

	/**
	 * Withdrawal payload: a literal 1, uid, pwd, coin, pid and a constant pair, sent to
	 * prefixedAx. The card branch below mirrors buildBankCardRequest.
	 */
	public static RequestParams buildWithdrawRequest(long uid, Long pid,
			int coin, Object object, int paymentType, String pwd) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				json.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			json.put(StringDecryptor.decrypt(""), 1);
			json.put(StringDecryptor
					.decrypt(""), uid);
			json.put(StringDecryptor.decrypt(""), pwd);
			json
					.put(StringDecryptor.decrypt(""),
							coin);
			json.put(StringDecryptor
					.decrypt(""), pid);
			json.put(
					StringDecryptor
							.decrypt(""),
					StringDecryptor.decrypt(""));

			// The card block depends on coin being exactly 4. For example, coin 4 with paymentType
			// 3 attaches the BankCard fields, while coin 5 attaches no paymentType at all.
			if (coin == 4) {
				json.put(
						StringDecryptor
								.decrypt(""),
						paymentType);

				if (paymentType == 3) {
					BankCard bankCard = (BankCard) object;
					json.put(
							StringDecryptor
									.decrypt(""),
							bankCard.getCardNumber());
					json.put(StringDecryptor
							.decrypt(""), bankCard.getHolderName());
					json.put(StringDecryptor
							.decrypt(""), bankCard.getBankName());
					json.put(StringDecryptor
							.decrypt(""), bankCard.getBranchName());
				} else if (paymentType == 4) {
					// Casting to RechangeCard has the same unchecked rule as the BankCard cast
					// above.
					RechangeCard rechangeCard = (RechangeCard) object;
					json.put(
							StringDecryptor
									.decrypt(""),
							rechangeCard.getCardNumber());
					json.put(StringDecryptor
							.decrypt(""), rechangeCard.getCardPassword());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAx,
				json.toString());
	}


	/**
	 * Gift payload: amount, uid, paymentType, order and plateNo, sent to prefixedAy.
	 */
	public static RequestParams buildGiftRequest(long uid, int paymentType,
			int plateNo, long order, int amount, long timeout) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), amount);
			object.put(StringDecryptor
					.decrypt(""), uid);
			object.put(StringDecryptor
					.decrypt(""), paymentType);
			object.put(StringDecryptor
					.decrypt(""), order);
			object.put(StringDecryptor
					.decrypt(""), plateNo);

			// A timeout of 0 means none, so the key is left out. Any other value, negative
			// included, is sent as it is.
			if (timeout != 0) {
				object.put(StringDecryptor
						.decrypt(""), timeout);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAy,
				object.toString());
	}


	/**
	 * Sends a boxed pid to prefixedAz.
	 */
	public static RequestParams buildCollectRequest(Long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedAz,
				object.toString());
	}

	/**
	 * Sends pid to prefixedUpperAa.
	 */
	public static RequestParams buildInfoRequest(long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAa,
				object.toString());
	}

	/**
	 * Carries only the optional current-user block, sent to prefixedUpperAb.
	 */
	public static RequestParams buildRefreshRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAb,
				object.toString());
	}

	/**
	 * Shares prefixedUpperAc with buildCountQueryRequest; the two differ only by the trailing
	 * literal, 0 here and 1 there.
	 */
	public static RequestParams buildStatsRequest(long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""),
					0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAc,
				object.toString());
	}

	/**
	 * Same URL field and keys as buildStatsRequest, with 1 as the trailing literal.
	 */
	public static RequestParams buildCountQueryRequest(long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""),
					1);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAc,
				object.toString());
	}

	/**
	 * Follow request for pid, sent to prefixedUpperAd. buildUnfollowRequest differs only by
	 * sending to prefixedUpperAe.
	 */
	public static RequestParams buildFollowRequest(long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAd,
				object.toString());
	}

	/**
	 * Unfollow counterpart of buildFollowRequest, sent to prefixedUpperAe.
	 */
	public static RequestParams buildUnfollowRequest(long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAe,
				object.toString());
	}

	/**
	 * Shares prefixedUpperAf with buildPurchaseRequest and is marked by the literal 0. Price and
	 * quantity are added only when goods is non-null, so a null goods sends only pid, the marker
	 * and orderType.
	 */
	public static RequestParams buildGoodsOrderRequest(Long pid,
			String orderType, Goods goods) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), 0);
			object.put(StringDecryptor
					.decrypt(""), orderType);
			if (goods != null) {
				object.put(StringDecryptor.decrypt(""),
						goods.getPrice());
				object.put(StringDecryptor.decrypt(""),
						goods.getQuantity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAf,
				object.toString());
	}

	/**
	 * Second use of prefixedUpperAf, marked by the literal 1 and carrying a name instead of goods
	 * data.
	 */
	public static RequestParams buildPurchaseRequest(Long pid, String name) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), 1);
			object.put(StringDecryptor.decrypt(""), name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAf,
				object.toString());
	}

	/**
	 * Sends pid, book and type to prefixedUpperAg. buildAckSendRequest runs the same statements
	 * and sends to prefixedUpperAh.
	 */
	public static RequestParams buildAckRequest(int type, Long pid, int book) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), book);
			object.put(StringDecryptor
					.decrypt(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAg,
				object.toString());
	}

	/**
	 * Twin of buildAckRequest with prefixedUpperAh as its URL field.
	 */
	public static RequestParams buildAckSendRequest(int type, Long pid, int book) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), book);
			object.put(StringDecryptor
					.decrypt(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAh,
				object.toString());
	}



	/**
	 * Sends pid and book to prefixedUpperAi.
	 */
	public static RequestParams buildSwitchRequest(Long pid, int book) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), book);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAi,
				object.toString());
	}

	/**
	 * Sends pid, bid and type to prefixedUpperAj. A null pid or bid drops its key.
	 */
	public static RequestParams buildLinkRequest(Long pid, int type, Long bid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor
					.decrypt(""), bid);
			object.put(StringDecryptor
					.decrypt(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAj,
				object.toString());
	}

	/**
	 * General file upload. Unlike buildAvatarUploadRequest, it lets FileNotFoundException from
	 * addFile reach the caller, so the caller never receives a half-built request.
	 */
	public static RequestParams buildFileUploadRequest(File file)
			throws FileNotFoundException {
		RequestParams params = new RequestParams(
				AppConstants.instance.prefixedUpperAk);
		UploadBatch batch = new UploadBatch();
		batch.addFile(StringDecryptor.decrypt(""), file);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		// The user id and nickname are put without a null check. HashMap accepts null values, so a
		// logged-out call stores null entries instead of omitting the keys.
		extras.put(StringDecryptor
				.decrypt(""), MyApplication.getCurrentUserId());
		extras.put(StringDecryptor
				.decrypt(""), MyApplication
				.getCurrentUserNickname());
		extras.put(StringDecryptor.decrypt(""), batch);
		extras.put(
				StringDecryptor
						.decrypt(""),
				1);
		extras.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));
		extras.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));
		extras.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));
		extras.put(StringDecryptor.decrypt(""),
				AppConstants.umengChannel);
		extras.put(StringDecryptor.decrypt(""),
				AppConstants.appVersion);
		extras.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));

		params.setExtras(extras);
		params.setTaskClass(fileResultClass);
		return params;
	}

	/**
	 * Has no user block: one id string, sent to prefixedUpperAl.
	 */
	public static RequestParams buildSingleRequest(String id) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor.decrypt(""), id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAl,
				object.toString());
	}

	/**
	 * Sends key and value as two strings without any user data, to prefixedUpperAm.
	 */
	public static RequestParams buildKeyValueRequest(String key, String value) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor.decrypt(""), key);
			object.put(StringDecryptor.decrypt(""), value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAm,
				object.toString());
	}

	/**
	 * Sends param, androidId and model with no user block, to prefixedUpperAn.
	 * buildTripleSendRequest shares this URL field and adds the user block, a literal 2 and a
	 * constant pair.
	 */
	public static RequestParams resetPasswordReq(String param,
			String androidId, String model) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor.decrypt(""), param);
			object.put(StringDecryptor.decrypt(""), androidId);
			object.put(StringDecryptor.decrypt(""), model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedUpperAn,
				object.toString());
	}

	/**
	 * Sends bank, plateId and pid to prefixedUpperAo. The boxed ids drop their keys when null.
	 */
	public static RequestParams buildPairedRequest(int bank, Long plateId,
			Long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), bank);
			object.put(StringDecryptor
					.decrypt(""), plateId);
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAo,
				object.toString());
	}

	/**
	 * Carries only the optional current-user block, sent to prefixedUpperAp.
	 */
	public static RequestParams buildPingRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAp,
				object.toString());
	}



	/**
	 * Search payload. When param equals a decrypted constant, a different constant key and value
	 * pair is sent in its place; otherwise param is sent under its own key.
	 */
	public static RequestParams buildSearchRequest(String param) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			// TextUtils.equals returns true when both arguments are null, and false when only one
			// is, so the match depends on param and the decrypted constant together.
			if (TextUtils.equals(param,
					StringDecryptor.decrypt(""))) {
				object.put(
						StringDecryptor
								.decrypt(""),
						StringDecryptor.decrypt(""));
			} else {
				object.put(StringDecryptor.decrypt(""),
						param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedUpperAq,
				object.toString());

	}

	/**
	 * Logout payload: the optional user block and the saved avatar, sent to prefixedUpperAr.
	 */
	public static RequestParams buildLogoutRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""),
					MyApplication.getSavedAvatar());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAr,
				object.toString());
	}

	/**
	 * Upload with progress. The callback is stored on the params and the result goes to
	 * ListResultHandler. Like buildFileUploadRequest, it throws FileNotFoundException to the
	 * caller and stores user values without a null check.
	 */
	public static RequestParams uploadFile(File file, int order,
			Double code, String sign, ProgressListener callback, int plateNo,
			double latitude, double longitude) throws FileNotFoundException {
		RequestParams params = new RequestParams(
				AppConstants.instance.prefixedUpperAs);
		UploadBatch batch = new UploadBatch();
		batch.addFile(StringDecryptor.decrypt(""), file);
		params.callback = callback;
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put(StringDecryptor
				.decrypt(""), MyApplication.getCurrentUserId());
		hashMap.put(StringDecryptor
				.decrypt(""), MyApplication
				.getCurrentUserNickname());
		hashMap.put(StringDecryptor.decrypt(""), batch);
		hashMap.put(StringDecryptor
				.decrypt(""), order);
		// Code is a boxed Double stored in the HashMap as it is, so a null code is kept as a null
		// entry rather than dropped, unlike JSON-based builders.
		hashMap.put(StringDecryptor
				.decrypt(""), code);
		hashMap.put(StringDecryptor
				.decrypt(""), sign);
		// plateNo is used only as a switch: any positive value sends the literal 1, so 1 and 7
		// produce the same extras, and zero or negative values send nothing.
		if (plateNo > 0) {
			hashMap.put(StringDecryptor
					.decrypt(""), 1);
		}
		// Coordinates are sent only when both are non-zero. For example, latitude 31.2 with
		// longitude 0.0 sends neither, which treats 0.0 as missing, unlike the -1 rule in
		// buildCreateDateRequest.
		if (0.0 != latitude && 0.0 != longitude) {
			hashMap.put(StringDecryptor
					.decrypt(""), latitude);
			hashMap.put(StringDecryptor
					.decrypt(""), longitude);
		}
		hashMap.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));
		hashMap.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));
		hashMap.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));
		hashMap.put(StringDecryptor.decrypt(""),
				AppConstants.umengChannel);
		hashMap.put(StringDecryptor.decrypt(""),
				AppConstants.appVersion);
		hashMap.put(
				StringDecryptor
						.decrypt(""),
				StringDecryptor.decrypt(""));

		params.setExtras(hashMap);
		params.setTaskClass(listResultClass);
		return params;

	}


	/**
	 * Publish payload: the saved profile and location, paymentType, amount, father, order, an
	 * array built from us, the coordinates and an optional image array. It is sent to
	 * prefixedUpperAt. The list us must be non-null.
	 */
	public static RequestParams buildPublishRequest(String paymentType,
			Integer amount, String father, Integer order, List<String> us,
			double latitude, double longitude, List<String> tokens, List<PublishImgFileBean> list) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedLocation());
			object.put(StringDecryptor
					.decrypt(""), paymentType);
			object.put(StringDecryptor.decrypt(""), amount);
			object.put(StringDecryptor.decrypt(""), father);
			object.put(StringDecryptor.decrypt(""), order);
			JSONArray userArray = new JSONArray();
			for (int i = 0; i < us.size(); i++) {
				userArray.put(us.get(i));
			}
			object.put(StringDecryptor
					.decrypt(""), userArray);
			// Latitude and longitude are primitive doubles put unconditionally. org.json rejects
			// NaN and infinite values with a JSONException, which would skip the image array that
			// follows.
			object.put(StringDecryptor
					.decrypt(""), latitude);
			object.put(StringDecryptor
					.decrypt(""), longitude);

			//加入所有动态图片添加上去.
			if (null != list && !list.isEmpty()) {
				// Each image becomes one object with its remote, middle and thumbnail URLs, in
				// list order. A null or empty list leaves out the image key altogether rather than
				// sending an empty array.
				JSONArray array = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					JSONObject tempJsonObject = new JSONObject();
					tempJsonObject.put(StringDecryptor.decrypt(""), list.get(i).getRemoteUrl());
					tempJsonObject.put(StringDecryptor.decrypt(""), list.get(i).getMiddleUrl());
					tempJsonObject.put(StringDecryptor.decrypt(""), list.get(i).getThumbUrl());
					array.put(tempJsonObject);
				}
				object.put(StringDecryptor.decrypt(""), array);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAt,
				object.toString());
	}



	/**
	 * Sends a boxed pid plus order and code strings to prefixedUpperAu.
	 */
	public static RequestParams buildNoteRequest(Long pid, String order,
			String code) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), order);
			object.put(StringDecryptor.decrypt(""), code);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAu,
				object.toString());
	}



	/**
	 * Sends violate before pid, to prefixedUpperAv.
	 */
	public static RequestParams buildStateRequest(Long pid, int violate) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), violate);
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAv,
				object.toString());
	}



	/**
	 * Close request for a boxed pid, sent to prefixedUpperAw.
	 */
	public static RequestParams buildCloseRequest(Long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAw,
				object.toString());
	}


	/**
	 * Sends pid and book to prefixedUpperAx.
	 */
	public static RequestParams buildLimitRequest(Long pid, int book) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor
					.decrypt(""), book);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAx,
				object.toString());
	}


	/**
	 * VIP payload sent to prefixedUpperAy. Flag, type, amount and plateNo are boxed, so each null
	 * one drops its key.
	 */
	public static RequestParams buildVipRequest(Long pid, Long type,
			Boolean flag, Long amount, Integer plateNo) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), flag);
			// pid is sent only when non-null and positive, so 0 and negative ids are treated the
			// same as no id.
			if (pid != null && pid > 0) {
				object.put(StringDecryptor
						.decrypt(""), pid);
			}
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), type);
			object.put(StringDecryptor
					.decrypt(""), amount);
			object.put(StringDecryptor.decrypt(""), plateNo);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAy,
				object.toString());
	}



	/**
	 * Sends order and level, then the saved password, name, phone and avatar, to prefixedUpperAz.
	 */
	public static RequestParams buildAmountRequest(String order, Long level) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), order);
			object.put(StringDecryptor.decrypt(""), level);
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperAz,
				object.toString());
	}



	/**
	 * Cancel request for a boxed pid, sent to prefixedBa.
	 */
	public static RequestParams buildCancelRequest(Long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBa,
				object.toString());
	}

	/**
	 * Recharge payload: the saved password and name, then pid, the intro text and the saved
	 * avatar, sent to prefixedBb.
	 */
	public static RequestParams buildRechargeRequest(String intro, Long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor.decrypt(""), pid);
			object.put(StringDecryptor
					.decrypt(""), intro);
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBb,
				object.toString());
	}

	/**
	 * Order creation payload sent to prefixedBc. It carries both the saved phone from
	 * MyApplication and the phone argument under separate keys, so the two can differ.
	 */
	public static RequestParams buildCreateOrderRequest(String title, Integer type,
		Integer amount, Integer plateNo, Integer level, String position,
		String phone, String address) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor.decrypt(""), title);
			object.put(StringDecryptor.decrypt(""), position);
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), phone);
			object.put(StringDecryptor
					.decrypt(""), address);
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			// The boxed type, amount, plateNo and level each drop their key when null.
			object.put(StringDecryptor
					.decrypt(""), type);
			object.put(StringDecryptor
					.decrypt(""), amount);
			object.put(StringDecryptor
					.decrypt(""), plateNo);
			object.put(StringDecryptor
					.decrypt(""), level);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBc,
				object.toString());
	}



	/**
	 * Carries only the optional current-user block. buildConfigRequest, buildVersionRequest,
	 * buildNoticeRequest and buildHelpRequest share this shape and differ only in URL field (Bd to
	 * Bh).
	 */
	public static RequestParams buildCheckRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBd,
				object.toString());
	}



	/**
	 * Same payload as buildCheckRequest, sent to prefixedBe.
	 */
	public static RequestParams buildConfigRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBe,
				object.toString());
	}


	/**
	 * Same payload as buildCheckRequest, sent to prefixedBf.
	 */
	public static RequestParams buildVersionRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBf,
				object.toString());
	}

	/**
	 * Same payload as buildCheckRequest, sent to prefixedBg.
	 */
	public static RequestParams buildNoticeRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBg,
				object.toString());
	}



	/**
	 * Same payload as buildCheckRequest, sent to prefixedBh.
	 */
	public static RequestParams buildHelpRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBh,
				object.toString());
	}



	/**
	 * Sends one int type to prefixedBi.
	 */
	public static RequestParams buildTypeRequest(int type) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBi,
				object.toString());
	}



	/**
	 * Sends the saved password, name, phone, avatar and location, followed by bank, to prefixedBj.
	 */
	public static RequestParams buildStatusListRequest(int bank, int mil) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedLocation());
			object.put(StringDecryptor
					.decrypt(""), bank);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBj,
				object.toString());
	}


	/**
	 * Sends the saved sign and a page number to prefixedBk.
	 */
	public static RequestParams buildPageRequest(int page) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedSign());
			object.put(StringDecryptor
					.decrypt(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBk,
				object.toString());
	}


	/**
	 * Sends the saved avatar, mil and pid to prefixedBl.
	 */
	public static RequestParams buildVoteRequest(long pid, int mil) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
			object.put(StringDecryptor.decrypt(""), mil);
			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBl,
				object.toString());
	}


	/**
	 * Removal request for a primitive pid, sent to prefixedBm; it can never be omitted the way a
	 * null boxed pid is.
	 */
	public static RequestParams buildRemoveItemRequest(long pid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBm,
				object.toString());
	}



	/**
	 * Builds nothing into the JSON, so the payload is always {}, with no user data, and there is
	 * no try block because no put can fail.
	 */
	public static RequestParams buildCatalogRequest() {
		JSONObject object = new JSONObject();

		return newSignedRequest(AppConstants.instance.prefixedBn,
				object.toString());
	}



	/**
	 * Same fixed {} payload as buildCatalogRequest, sent to prefixedBo.
	 */
	public static RequestParams buildTagRequest() {
		JSONObject object = new JSONObject();

		return newSignedRequest(AppConstants.instance.prefixedBo,
				object.toString());
	}



	/**
	 * Sends pid and type to prefixedBp.
	 */
	public static RequestParams buildShareRequest(long pid, int type) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor
					.decrypt(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBp,
				object.toString());
	}


	/**
	 * Sends uid, pid and sn to prefixedBq.
	 */
	public static RequestParams buildTradeRequest(long uid, long pid, int sn) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), uid);
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor
					.decrypt(""), sn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBq,
				object.toString());
	}


	/**
	 * Sends uid and sn to prefixedBr.
	 */
	public static RequestParams buildReportRequest(long uid, int sn) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), uid);
			object.put(StringDecryptor
					.decrypt(""), sn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBr,
				object.toString());
	}



	/**
	 * Carries only the optional current-user block, sent to prefixedBs.
	 */
	public static RequestParams buildSyncRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBs,
				object.toString());
	}


	/**
	 * Rating payload: the saved phone, avatar, location, password and name, then mil, book and the
	 * phone argument parsed as an int. It is sent to prefixedBt.
	 */
	public static RequestParams buildRatingRequest(String phone, int mil, int book) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPhone());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedLocation());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedPassword());
			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedName());
			object.put(StringDecryptor.decrypt(""), mil);
			object.put(StringDecryptor.decrypt(""), book);
			// Integer.parseInt throws NumberFormatException for text that is not a whole number,
			// such as "12a", or one beyond int range, such as "3000000000". That exception is not
			// a JSONException and reaches the caller.
			object.put(StringDecryptor
					.decrypt(""), Integer.parseInt(phone));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBt,
				object.toString());
	}


	/**
	 * Sends phone, sn and uid to prefixedBu.
	 */
	public static RequestParams buildInviteRequest(String phone, int sn, long uid) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), phone);
			object.put(StringDecryptor
					.decrypt(""), sn);
			object.put(StringDecryptor
					.decrypt(""), uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBu,
				object.toString());
	}


	/**
	 * Sends the current user's status, x, y, bank and a literal 1 to prefixedBv. It shares that
	 * URL field with buildJoinRequest.
	 */
	public static RequestParams buildMessageSendRequest(String x, String y, int bank) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			// Requires MyApplication.currentUser and its status to be non-null. The intValue
			// unboxing throws a NullPointerException otherwise, and only JSONException is caught.
			object.put(StringDecryptor
					.decrypt(""), MyApplication.currentUser
					.getStatus().intValue());
			object.put(StringDecryptor
					.decrypt(""), x);
			object.put(StringDecryptor
					.decrypt(""), y);
			object.put(StringDecryptor
					.decrypt(""), bank);
			object.put(StringDecryptor.decrypt(""), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBv,
				object.toString());
	}



	/**
	 * Join payload with order, pid, a literal 2 and plateNo. It uses prefixedBv like
	 * buildMessageSendRequest, and the literal is one of the values that set it apart.
	 */
	public static RequestParams buildJoinRequest(String order, Long pid, int plateNo) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), order);
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor
					.decrypt(""), 2);

			object.put(StringDecryptor
					.decrypt(""), plateNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedBv,
				object.toString());
	}

	/**
	 * Paged search sent to prefixedBw. Order is swapped for a constant pair on a match, exactly as
	 * in buildSearchRequest.
	 */
	public static RequestParams buildSearchPageRequest(String order, int type,
			String code) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			if (TextUtils.equals(order,
					StringDecryptor.decrypt(""))) {
				object.put(
						StringDecryptor
								.decrypt(""),
						StringDecryptor.decrypt(""));
			} else {
				object.put(StringDecryptor.decrypt(""),
						order);
			}

			// A type of -1 means any type, so the key is left out; every other value, 0 included,
			// is sent.
			if (type != -1) {
				object.put(StringDecryptor.decrypt(""),
						type);
			}

			// Code is sent only when TextUtils.isEmpty is false, so both null and zero-length
			// codes leave it out.
			if (!TextUtils.isEmpty(code)) {
				object.put(StringDecryptor.decrypt(""),
						code);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedBw,
				object.toString());
	}



	/**
	 * Has no user block: pid and a 1 or 0 taken from MyApplication.isNewUser at build time, sent
	 * to prefixedBx.
	 */
	public static RequestParams buildUnlockRequest(long pid) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""),
					MyApplication.isNewUser() ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBx,
				object.toString());
	}

	/**
	 * Maps flag to 1 for true and 2 for false, never 0, under a single key, sent to prefixedBy.
	 */
	public static RequestParams buildSubscribeRequest(long pid, boolean flag) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			if (flag) {
				object.put(StringDecryptor.decrypt(""), 1);
			} else {
				object.put(StringDecryptor.decrypt(""), 2);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBy,
				object.toString());
	}


	/**
	 * Sends paymentType alone beside the user block, to prefixedBz.
	 */
	public static RequestParams buildRemarkRequest(int paymentType) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), paymentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedBz,
				object.toString());
	}


	/**
	 * Filter payload sent to prefixedUpperBa. Each of its three blocks below is decided
	 * separately, so any combination of them can appear.
	 */
	public static RequestParams buildFilterRequest(Integer amount, int mil) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			// The user token and amount are sent together only when the token is non-empty and
			// amount is non-null; either one missing drops both.
			if (!TextUtils.isEmpty(MyApplication.userToken)
					&& amount != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.userToken);
				object.put(StringDecryptor
								.decrypt(""),
						amount);
			}
			// The literal 1 is added only when a userConfig exists and its friend count is exactly
			// 1. A null config is checked first, so it cannot throw here.
			if (MyApplication.userConfig != null
					&& MyApplication.userConfig.getFriendCount() == 1)
				object.put(StringDecryptor
						.decrypt(""), 1);
			// mil is a switch: only the value 1 adds the key, and any other value leaves it out.
			if (mil == 1)
				object.put(StringDecryptor
						.decrypt(""), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBa,
				object.toString());

	}


	/**
	 * Sends sn, uid and both coordinates to prefixedUpperBb. The coordinates are always sent, with
	 * no zero or -1 rule.
	 */
	public static RequestParams buildNearbyRequest(int sn, long uid,
			double latitude, double longitude) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), sn);
			object.put(StringDecryptor
					.decrypt(""), uid);
			object.put(StringDecryptor
					.decrypt(""), latitude);
			object.put(StringDecryptor
					.decrypt(""), longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedUpperBb,
				object.toString());
	}

	/**
	 * Sends phone and book to prefixedUpperBc.
	 */
	public static RequestParams buildHistoryRequest(String phone, int book) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), phone);
			object.put(StringDecryptor
					.decrypt(""), book);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBc,
				object.toString());
	}



	/**
	 * Sends a literal 2 and phone to prefixedUpperBd.
	 */
	public static RequestParams buildDetailByKeyRequest(String phone) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), 2);
			object.put(StringDecryptor
					.decrypt(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBd,
				object.toString());
	}



	/**
	 * Shares prefixedUpperAn with resetPasswordReq. It adds the user block, a literal 2 and a
	 * constant pair before the same param, androidId and model.
	 */
	public static RequestParams buildTripleSendRequest(String param, String androidId,
			String model) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), 2);
			object.put(StringDecryptor
					.decrypt(""), StringDecryptor.decrypt(""));
			object.put(StringDecryptor.decrypt(""), param);
			object.put(StringDecryptor
					.decrypt(""), androidId);
			object.put(StringDecryptor
					.decrypt(""), model);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedUpperAn,
				object.toString());
	}



	/**
	 * Carries only the optional current-user block, sent to prefixedUpperBe.
	 */
	public static RequestParams buildHeartbeatRequest() {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBe,
				object.toString());
	}



	/**
	 * Sends the mTempPath string to prefixedUpperBf.
	 */
	public static RequestParams buildNameRequest(String mTempPath) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), mTempPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBf,
				object.toString());
	}



	/**
	 * Has no user block: the order string alone, sent to prefixedUpperBg.
	 */
	public static RequestParams keyReq(String order) {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecryptor
					.decrypt(""), order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newSignedRequest(AppConstants.instance.prefixedUpperBg,
				object.toString());
	}

	/**
	 * Sends key and value with the optional user block, to prefixedUpperBh. buildKeyValueRequest
	 * sends the same pair without it.
	 */
	public static RequestParams buildUpdateRequest(String key, String value) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor.decrypt(""), key);
			object.put(StringDecryptor
					.decrypt(""), value);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBh,
				object.toString());
	}

	/**
	 * 单字符串
	 * 
	 */
	public static RequestParams buildStringRequest(String order) {
		// Carries a single order string, sent to prefixedUpperBi.
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), order);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBi,
				object.toString());
	}

	/**
	 * Sends max, order, sn, it and the boolean phone to prefixedUpperBj.
	 */
	public static RequestParams buildCardRequest(int max, String order,
			String sn, String it, boolean phone) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), max);
			object.put(StringDecryptor.decrypt(""), order);
			object.put(StringDecryptor
					.decrypt(""), sn);
			object.put(StringDecryptor
					.decrypt(""), it);
			object.put(StringDecryptor
					.decrypt(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBj,
				object.toString());
	}

	/**
	 * Sends one text string to prefixedUpperBk.
	 */
	public static RequestParams buildTextRequest(String text) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), text);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBk,
				object.toString());
	}

	/**
	 * Sends one phrase string to prefixedUpperBl.
	 */
	public static RequestParams buildPhraseRequest(String phrase) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), phrase);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBl,
				object.toString());
	}

	/**
	 * Sends an array holding one single-key object per Goods, with its id, in vector order. An
	 * empty vector sends an empty array; a null vector throws from the for-each loop.
	 */
	public static RequestParams buildGoodsListRequest(Vector<Goods> goodsList) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			JSONArray jsonArray = new JSONArray();
			for (Goods info : goodsList) {
				jsonArray.put(new JSONObject().put(
						StringDecryptor
								.decrypt(""),
						info.getGoodsId()));
			}
			object.put(
					StringDecryptor
							.decrypt(""),
					jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBm,
				object.toString());
	}

	/**
	 * Sends one keyword string to prefixedUpperBn.
	 */
	public static RequestParams buildKeywordRequest(String keyword) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBn,
				object.toString());
	}

	/**
	 * Sends pid, age and height to prefixedUpperBo.
	 */
	public static RequestParams buildSlotRequest(long pid, int age, int height) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), pid);
			object.put(StringDecryptor.decrypt(""), age);
			object.put(StringDecryptor.decrypt(""),
					height);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBo,
				object.toString());
	}


	/**
	 * Schedule payload sent to prefixedUpperBp. Paymenttype and order are always present, and the
	 * other fields depend on paymentType and amount.
	 */
	public static RequestParams buildScheduleRequest(int paymentType, int amount, long order,
			int weight, int plateNo) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}
			object.put(StringDecryptor
					.decrypt(""), paymentType);
			// Amount is sent only for paymentType 2. With paymentType 2 and amount 4, weight and
			// plateNo follow; with amount 1, only plateNo follows; with amount 3, neither does.
			// With paymentType 1, only paymentType and order are sent.
			if (paymentType == 2) {
				object.put(StringDecryptor
						.decrypt(""), amount);
			}
			object.put(StringDecryptor
					.decrypt(""), order);
			if (paymentType == 2 && amount == 4) {
				object.put(StringDecryptor
						.decrypt(""), weight);
			}
			if (paymentType == 2
					&& (amount == 1 || amount == 4)) {
				object.put(StringDecryptor
						.decrypt(""), plateNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBp,
				object.toString());
	}


	/**
	 * Sends the saved avatar and level to prefixedUpperBq.
	 */
	public static RequestParams buildLevelUpRequest(int level) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), MyApplication.getSavedAvatar());
			object.put(StringDecryptor
					.decrypt(""), level);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBq,
				object.toString());
	}


	/**
	 * Sends game, order and phone to prefixedUpperBr.
	 */
	public static RequestParams buildRoomRequest(long game, String order, int phone) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), game);
			object.put(StringDecryptor.decrypt(""), order);
			object.put(StringDecryptor
					.decrypt(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBr,
				object.toString());
	}



	/**
	 * Sends one token string to prefixedUpperBs.
	 */
	public static RequestParams buildTokenPayloadRequest(String token) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBs,
				object.toString());
	}



	/**
	 * Sends page and amount to prefixedUpperBt.
	 */
	public static RequestParams buildPageSizeRequest(int page, int amount) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), page);
			object.put(StringDecryptor
					.decrypt(""), amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBt,
				object.toString());
	}



	/**
	 * Sends min, max and phone to prefixedUpperBu. All three are sent as given, with no check of
	 * their order or range.
	 */
	public static RequestParams getMiniProgram(int min, int max, int phone) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), min);
			object.put(StringDecryptor
					.decrypt(""), max);
			object.put(StringDecryptor
					.decrypt(""), phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBu,
				object.toString());
	}

	/**
	 * Sends type and size to prefixedUpperBv.
	 */
	public static RequestParams buildFlagSetRequest(int type, int size) {
		JSONObject object = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				object.put(StringDecryptor
						.decrypt(""), MyApplication.getCurrentUserId());
				object.put(StringDecryptor
								.decrypt(""),
						MyApplication.getCurrentUserNickname());
			}

			object.put(StringDecryptor
					.decrypt(""), type);
			object.put(StringDecryptor
					.decrypt(""), size);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newSignedRequest(AppConstants.instance.prefixedUpperBv,
				object.toString());
	}

}
