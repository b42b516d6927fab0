package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.bean.SpecialItem;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Parsing routines that turn JSON payloads into lists of appointment, user,
// brand, special item, reply and update records.
public class BeanParser {

	public static PageList<AppointmentItem> parseAppointmentPage3(JSONObject result_object) {
		PageList<AppointmentItem> page = new PageList<AppointmentItem>();
		Vector<AppointmentItem> vector = new Vector<AppointmentItem>();

		if (!result_object.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					AppointmentItem item = new AppointmentItem();
					AppointmentMessage message = new AppointmentMessage();
					JSONObject obj = array.optJSONObject(i);
					message.setMessageId(obj.optLong(StringDecryptor.decrypt("")));
					message.setLocation(obj.optString(StringDecryptor.decrypt("")));
					message.setLikeCount(obj.optInt(StringDecryptor.decrypt("")));
					message.setTypeName(obj.optString(StringDecryptor.decrypt("")));
					message.setCity(obj.optString(StringDecryptor.decrypt("")));
					message.setParticipantCount(obj.optInt(StringDecryptor.decrypt("")));
					message.setCreateTime(obj.optLong(StringDecryptor.decrypt("")));
					item.setMessage(message);
					item.setTitle(obj.optString(StringDecryptor.decrypt("")));
					item.setContent(obj.optString(StringDecryptor.decrypt("")));
					item.setState(obj.optInt(StringDecryptor.decrypt("")));
					item.setCount(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
					vector.add(item);
				}
			}
			page.setList(vector);
			boolean next = result_object.optBoolean(StringDecryptor.decrypt(""), false);
			if (next) {
				page.setCursor(result_object.optLong(StringDecryptor.decrypt("")) + "");
				page.setHasMore(true);
			}
		}

		return page;
	}

	public static PageList<User> parseUserPageFull(JSONObject result_object) {
		PageList<User> page = new PageList<User>();
		Vector<User> vector = new Vector<User>();
		page.setList(vector);
		if (!result_object.isNull(StringDecryptor.decrypt(""))) {
			JSONArray jsonarr = result_object.optJSONArray(StringDecryptor.decrypt(""));
			if(jsonarr != null){
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject obj = jsonarr.optJSONObject(i);
					User user = new User();
					user.setAccountId(obj.optLong(StringDecryptor.decrypt("")));
					user.setEmail(obj.optString(StringDecryptor.decrypt("")));
					user.setRank(obj.optInt(StringDecryptor.decrypt("")));
					user.setStatus(obj.optInt(StringDecryptor.decrypt("")));
					user.setQq(obj.optString(StringDecryptor.decrypt("")));
					user.setHometown(obj.optString(StringDecryptor.decrypt("")));
					user.setPhotoCount(obj.optInt(StringDecryptor.decrypt("")));
					user.setFansCount(obj.optInt(StringDecryptor.decrypt("")));
					user.setWeight(obj.optInt(StringDecryptor.decrypt("")));
					user.setZodiac(obj.optInt(StringDecryptor.decrypt("")));
					user.setDistrict(obj.optString(StringDecryptor.decrypt("")));
					user.setUserId(obj.optLong(StringDecryptor.decrypt("")));
					user.setAge(obj.optInt(StringDecryptor.decrypt("")));
					user.setHeight(obj.optInt(StringDecryptor.decrypt("")));
					if (obj.isNull(StringDecryptor.decrypt(""))) {
						user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
					} else {
						user.setIncomeLimit(obj.optDouble(StringDecryptor
								.decrypt("")));
					}
					vector.add(user);
				}
			}
			page.setCursor(result_object.optLong(StringDecryptor.decrypt("")) + "");
			page.setHasMore(result_object.optBoolean(StringDecryptor.decrypt("")));
			Logger.log(StringDecryptor.decrypt(""), result_object.optBoolean(StringDecryptor.decrypt("")) + "");
		}
		return page;
	}

	public static PageList<User> parseUserPageWithCursor(JSONObject result_object) {
		PageList<User> page = new PageList<User>();
		Vector<User> vector = new Vector<User>();
		page.setList(vector);
		if (!result_object.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					User user = new User();
					user.setAccountId(obj.optLong(StringDecryptor.decrypt("")));
					user.setEmail(obj.optString(StringDecryptor.decrypt("")));
					user.setRank(obj.optInt(StringDecryptor.decrypt("")));
					user.setStatus(obj.optInt(StringDecryptor.decrypt("")));
					user.setQq(obj.optString(StringDecryptor.decrypt("")));
					user.setPhotoCount(obj.optInt(StringDecryptor.decrypt("")));
					user.setFansCount(obj.optInt(StringDecryptor.decrypt("")));
					user.setWeight(obj.optInt(StringDecryptor.decrypt("")));
					user.setZodiac(obj.optInt(StringDecryptor.decrypt("")));
					user.setDistrict(obj.optString(StringDecryptor.decrypt("")));
					if (obj.isNull(StringDecryptor.decrypt(""))) {
						user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
					} else {
						user.setIncomeLimit(obj.optDouble(StringDecryptor
								.decrypt("")));
					}
					vector.add(user);
				}
			}
			boolean next = result_object.optBoolean(StringDecryptor.decrypt(""), false);
			if (next) {
				page.setCursor(result_object.optString(StringDecryptor.decrypt("")));
				page.setHasMore(true);
			}
		}

		return page;
	}

	public static PageList<User> parseUserPageSimple(JSONObject result_object) {
		PageList<User> page = new PageList<User>();
		Vector<User> vector = new Vector<User>();
		page.setList(vector);
		if (!result_object.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					User user = new User();
					user.setAccountId(obj.optLong(StringDecryptor.decrypt("")));
					user.setEmail(obj.optString(StringDecryptor.decrypt("")));
					user.setQq(obj.optString(StringDecryptor.decrypt("")));
					user.setPhotoCount(obj.optInt(StringDecryptor.decrypt("")));
					vector.add(user);
				}
			}
			boolean next = result_object.optBoolean(StringDecryptor.decrypt(""), false);
			if (next) {
				page.setCursor(result_object.optLong(StringDecryptor.decrypt("")) + "");
				page.setHasMore(true);
			}
		}
		return page;
	}

	public static Vector<Brand> parseOptionList(JSONObject result_object) {
		Vector<Brand> vector = new Vector<Brand>();
		if (!result_object.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				Brand option = new Brand();
				option.setId(obj.optString(StringDecryptor.decrypt("")));
				option.setName(obj.optString(StringDecryptor.decrypt("")));
				vector.add(option);
			}
		}
		return vector;
	}

	public static Vector<SpecialItem> parseTagList(JSONObject result_object) {
		Vector<SpecialItem> vector = new Vector<SpecialItem>();
		if (!result_object.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SpecialItem option = new SpecialItem();
				option.setId(obj.optString(StringDecryptor.decrypt("")));
				option.setName(obj.optString(StringDecryptor.decrypt("")));
				vector.add(option);
			}
		}
		return vector;
	}

	public static ArrayList<ReplyMessage> parseReplyList(JSONObject result_object) {
		ArrayList<ReplyMessage> replys = new ArrayList<ReplyMessage>();
		if (result_object.isNull(StringDecryptor.decrypt(""))) return null;

		JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
		int size = array.length();
		for (int i = 0; i < size; i++) {
			ReplyMessage reply = new ReplyMessage();
			JSONObject reply_obj = array.optJSONObject(i);
			if (!reply_obj.isNull(StringDecryptor.decrypt(""))) {
				JSONObject userobj = reply_obj.optJSONObject(StringDecryptor.decrypt(""));
				User user = new User();
				user.setAccountId(userobj.optLong(StringDecryptor.decrypt("")));
				user.setEmail(userobj.optString(StringDecryptor.decrypt("")));
				user.setStatus(userobj.optInt(StringDecryptor.decrypt("")));
				user.setRank(userobj.optInt(StringDecryptor.decrypt("")));
				user.setQq(userobj.optString(StringDecryptor.decrypt("")));
				user.setPhotoCount(userobj.optInt(StringDecryptor.decrypt("")));
				user.setWeight(userobj.optInt(StringDecryptor.decrypt("")));
				user.setFansCount(userobj.optInt(StringDecryptor.decrypt("")));
				if (!userobj.isNull(StringDecryptor.decrypt(""))) {
					user.setSalary(userobj.optInt(StringDecryptor.decrypt("")));
				}
				user.setZodiac(userobj.optInt(StringDecryptor.decrypt("")));
				reply.setUser(user);
			}

			if (!reply_obj.isNull(StringDecryptor.decrypt(""))) {
				JSONObject object = reply_obj.optJSONObject(StringDecryptor.decrypt(""));
				Goods goods = new Goods();
				goods.setId(object.optLong(StringDecryptor.decrypt("")));
				goods.setName(object.optString(StringDecryptor.decrypt("")));
				goods.setStock(object.optInt(StringDecryptor.decrypt("")));
				goods.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				goods.setPoints(object.optInt(StringDecryptor.decrypt("")));
				if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
					goods.setCurrencyType(1);
				} else if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
					goods.setCurrencyType(2);
				}
				goods.setPrice(object.optDouble(StringDecryptor.decrypt("")));
				reply.setGoods(goods);
			}
			reply.setContent(reply_obj.optString(StringDecryptor.decrypt("")));
			reply.setTime(reply_obj.optString(StringDecryptor.decrypt("")));
			reply.setType(Integer.valueOf(reply_obj.optInt(StringDecryptor.decrypt(""))));
			reply.setImageUrl(reply_obj.optString(StringDecryptor.decrypt("")));
			reply.setStatus(Integer.valueOf(reply_obj.optInt(StringDecryptor.decrypt(""))));
			reply.setAudioUrl(reply_obj.optString(StringDecryptor.decrypt("")));
			reply.setAudioLength(Integer.valueOf(reply_obj.optInt(StringDecryptor.decrypt(""))));
			reply.setPrice(Double.valueOf(reply_obj.optDouble(StringDecryptor.decrypt(""))));
			reply.setGiftCount(reply_obj.optInt(StringDecryptor.decrypt("")));
			reply.setRemark(reply_obj.optString(StringDecryptor.decrypt("")));
			reply.setInviteFlag(reply_obj.optInt(StringDecryptor.decrypt("")));// 邀请
			replys.add(reply);

		}

		return replys;

	}

	public static UpdateInfo parseUpdateInfo(JSONObject result_object) {
		UpdateInfo info = new UpdateInfo();
		info.setVersion(result_object.optString(StringDecryptor.decrypt("")));
		info.setUrl(result_object.optString(StringDecryptor.decrypt("")));
		info.setDescription(result_object.optString(StringDecryptor.decrypt("")));
		info.setForceUpdate(result_object.optBoolean(StringDecryptor.decrypt("")));
		if (!result_object.isNull(StringDecryptor.decrypt("")))
			PrefsUtils.putString(StringDecryptor.decrypt(""), result_object.optString(StringDecryptor.decrypt("")));
		return info;
	}

}
