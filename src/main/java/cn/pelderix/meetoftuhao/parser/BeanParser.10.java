package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.TipsBean;
import cn.pelderix.meetoftuhao.bean.User;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

	public static User parseUser(JSONObject object) {
		User user = new User();
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			user.setGender(object.optInt(StringDecryptor.decrypt("")));
		}
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			user.setAccountId(object.optLong(StringDecryptor.decrypt("")));
		}
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			user.setEmail(object.optString(StringDecryptor.decrypt("")));
		}
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			user.setStatus(object.optInt(StringDecryptor.decrypt("")));
		}
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			user.setRank(object.optInt(StringDecryptor.decrypt("")));
		}
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			user.setQq(object.optString(StringDecryptor.decrypt("")));
		}
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			user.setVideo(object.optString(StringDecryptor.decrypt("")));
		}
		return user;
	}

	public static List<Present> parsePresents(JSONObject object) {
		if (object.isNull(StringDecryptor.decrypt(""))) {
			return null;
		}

		List<Present> presents = new ArrayList<Present>();
		JSONArray array = object.optJSONArray(StringDecryptor.decrypt(""));
		for (int i = 0; i < array.length(); i++) {
			JSONObject object2 = array.optJSONObject(i);
			Present present = new Present();
			present.setId(object2.optInt(StringDecryptor.decrypt("")));
			present.setName(object2.optString(StringDecryptor.decrypt("")));
			present.setPrice(object2.optInt(StringDecryptor.decrypt("")));
			present.setPicture(object2.optString(StringDecryptor.decrypt("")));
			present.setSort(object2.optInt(StringDecryptor.decrypt("")));
			presents.add(present);
		}
		return presents;
	}

	/**
	 * 返回用户信息
	 */
	public static UserInfo parseUserInfo(JSONObject object) {
		String userId = "";
		String userName = "";
		String userPhoto = "";
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			JSONObject userInfo = object.optJSONObject(StringDecryptor.decrypt(""));
			if (!userInfo.isNull(StringDecryptor.decrypt(""))) {
				userId = userInfo.optString(StringDecryptor.decrypt(""));
			}
			if (!userInfo.isNull(StringDecryptor.decrypt(""))) {
				userName = userInfo.optString(StringDecryptor.decrypt(""));
			}
			if (!userInfo.isNull(StringDecryptor.decrypt(""))) {
				userPhoto = userInfo.optString(StringDecryptor.decrypt(""));
			}
		}
		UserInfo user = new UserInfo(userId, userName, Uri.parse(userPhoto));

		return user;
	}

	// 返回提示信息
	public static TipsBean parseExtraInfo(JSONObject object) {
		TipsBean bean = new TipsBean();
		if (object.has(StringDecryptor.decrypt(""))) {
			JSONObject extra = object.optJSONObject(StringDecryptor.decrypt(""));
			if (extra != null) {
				bean.setAmount(extra.optInt(StringDecryptor.decrypt("")));
				bean.setTotal(extra.optInt(StringDecryptor.decrypt("")));
				bean.setTitle(extra.optString(StringDecryptor.decrypt("")));
				bean.setContent(extra.optString(StringDecryptor.decrypt("")));
			}
		}
		return bean;
	}

}
