package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanParser {

	// Returns null when the key is missing or holds JSON null.
	private static String optStringOrNull(JSONObject json, String key) {
		try {
			if (!json.isNull(key)) {
				return json.getString(key);
			}
		} catch (JSONException ignore) {
		}
		return null;
	}

	public static User parseUser2(JSONObject def) {
		if (def.isNull(StringDecryptor.decrypt(""))) {
			return null;
		}
		JSONObject json = def.optJSONObject(StringDecryptor.decrypt(""));
		User user = new User();
		user.setAccountId(json.optLong(StringDecryptor.decrypt("")));
		user.setEmail(optStringOrNull(json, StringDecryptor.decrypt("")));
		if (!json.isNull(StringDecryptor.decrypt(""))) {
			user.setStatus(json.optInt(StringDecryptor.decrypt("")));
		}
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + optStringOrNull(json, StringDecryptor.decrypt("")));
		user.setQq(optStringOrNull(json, StringDecryptor.decrypt("")));
		user.setHometown(optStringOrNull(json, StringDecryptor.decrypt("")));
		if(!json.isNull(StringDecryptor.decrypt(""))&&json.optDouble(StringDecryptor.decrypt(""))!=Double.NaN)
			user.setMinDistance(json.optDouble(StringDecryptor.decrypt("")));
		else
			user.setMinDistance(Double.valueOf(StringDecryptor.decrypt("")));
		if(!json.isNull(StringDecryptor.decrypt(""))&&json.optDouble(StringDecryptor.decrypt(""))!=Double.NaN)
			user.setMaxDistance(json.optDouble(StringDecryptor.decrypt("")));
		else
			user.setMaxDistance(Double.valueOf(StringDecryptor.decrypt("")));
		user.setCity(json.optString(StringDecryptor.decrypt("")));
		user.setDistrict(json.optString(StringDecryptor.decrypt("")));
		user.setFriendCount(json.optInt(StringDecryptor.decrypt("")));
		user.setFansCount(json.optInt(StringDecryptor.decrypt("")));
		if(!json.isNull(StringDecryptor.decrypt(""))){
			user.setPhotoCount(json.optInt(StringDecryptor.decrypt("")));}
		else
			user.setPhotoCount(0);
		
		if (json.optInt(StringDecryptor.decrypt("")) == 0)
			user.setWeight(1);
		else
			user.setWeight(json.optInt(StringDecryptor.decrypt("")));
		user.setMarriage(json.optInt(StringDecryptor.decrypt("")));
		user.setEducation(json.optInt(StringDecryptor.decrypt("")));
		user.setSalary(json.optInt(StringDecryptor.decrypt("")));
		if(!json.isNull(StringDecryptor.decrypt(""))){
			user.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
		}
		if(!json.isNull(StringDecryptor.decrypt(""))){
			user.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
		}
		user.setAvatar(json.optString(StringDecryptor.decrypt("")));
		user.setPhoto(json.optString(StringDecryptor.decrypt("")));
		user.setVideo(json.optString(StringDecryptor.decrypt("")));
		user.setIntro(json.optString(StringDecryptor.decrypt("")));
		user.setTags(json.optString(StringDecryptor.decrypt("")));
		user.setRank(json.optInt(StringDecryptor.decrypt("")));
		user.setVisitTime(json.optLong(StringDecryptor.decrypt("")));
		user.setOnlineTime(json.optLong(StringDecryptor.decrypt("")));
		user.setCoin(json.optLong(StringDecryptor.decrypt("")));
		user.setPoint(json.optLong(StringDecryptor.decrypt("")));
		user.setMoney(json.optLong(StringDecryptor.decrypt("")));
		user.setPhotoCount(json.optInt(StringDecryptor.decrypt("")));
		user.setReportCount(json.optInt(StringDecryptor.decrypt("")));
		user.setNickname(json.optString(StringDecryptor.decrypt("")));

		JSONArray goods = def.optJSONArray(StringDecryptor.decrypt(""));
		ConcurrentHashMap<Integer, Goods> map = new ConcurrentHashMap<>();
		if (goods != null && goods.length() > 0) {
			for (int i = 0; i < goods.length(); i++) {
				JSONObject good = goods.optJSONObject(i);
				Goods g = new Goods();
				g.setId(good.optLong(StringDecryptor.decrypt("")));
				g.setName(good.optString(StringDecryptor.decrypt("")));
				g.setIcon(good.optString(StringDecryptor.decrypt("")));
				g.setType(good.optInt(StringDecryptor.decrypt("")));
				g.setPrice(good.optInt(StringDecryptor.decrypt("")));
				g.setCount(good.optInt(StringDecryptor.decrypt("")));
				g.setDuration(good.optInt(StringDecryptor.decrypt("")));
				g.setLimit(good.optInt(StringDecryptor.decrypt("")));
				g.setStatus(good.optInt(StringDecryptor.decrypt("")));
				if (good.isNull(StringDecryptor.decrypt(""))) {
					g.setDiscount(Double.valueOf(StringDecryptor.decrypt("")));
				} else {
					g.setDiscount(good.optDouble(StringDecryptor.decrypt("")));
				}
				map.put(g.getType(), g);
			}
		}

		user.setGoods(map);
		return user;
	}

	public static CityDate parseCityDate(JSONObject def) {
		CityDate cityDate = new CityDate();
		List<AppointmentMessage> list = new ArrayList<>();
		if (!def.isNull(StringDecryptor.decrypt(""))) {
			JSONArray obj = def.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < obj.length(); i++) {
				JSONObject json = obj.optJSONObject(i);
				AppointmentMessage am = new AppointmentMessage();
				User user = new User();

				am.setQuota(json.optInt(StringDecryptor.decrypt("")));
				am.setTypeName(json.optString(StringDecryptor.decrypt("")));
				am.setJoinedCount(json.optInt(StringDecryptor.decrypt("")));

				if (json.isNull(StringDecryptor.decrypt(""))) {
					am.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
				} else {
					am.setPrice(json.optDouble(StringDecryptor.decrypt("")));
				}
				am.setThumbnail(json.optString(StringDecryptor.decrypt("")));
				am.setTag(json.optString(StringDecryptor.decrypt("")));
				am.setCreateTime(json.optLong(StringDecryptor.decrypt("")));
				am.setMessageId(json.optLong(StringDecryptor.decrypt("")));
				am.setRemark(json.optString(StringDecryptor.decrypt("")));
				am.setCity(json.optString(StringDecryptor.decrypt("")));
				am.setParticipantCount(json.optInt(StringDecryptor.decrypt("")));
				am.setMaxHeight(json.optInt(StringDecryptor.decrypt("")));
				am.setCapacity(json.optInt(StringDecryptor.decrypt("")));
				am.setMinAge(json.optInt(StringDecryptor.decrypt("")));
				am.setMinHeight(json.optInt(StringDecryptor.decrypt("")));
				am.setLocation(json.optString(StringDecryptor.decrypt("")));
				am.setStatus(json.optInt(StringDecryptor.decrypt("")));
				am.setPriority(json.optInt(StringDecryptor.decrypt("")));
				am.setScore(json.optDouble(StringDecryptor.decrypt("")));
				if(!json.isNull(StringDecryptor.decrypt(""))){
					am.setDescription(json.optString(StringDecryptor.decrypt("")));
				}
				am.setRank(json.optInt(StringDecryptor.decrypt("")));

				JSONObject guestJson = json.optJSONObject(StringDecryptor.decrypt(""));
				
				if (json.isNull(StringDecryptor.decrypt(""))) {
					user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
				} else {
					user.setIncomeLimit(json.optDouble(StringDecryptor.decrypt("")));
				}
				
				user.setQq(guestJson.optString(StringDecryptor.decrypt("")));
				user.setHometown(guestJson.optString(StringDecryptor.decrypt("")));
				user.setEmail(guestJson.optString(StringDecryptor.decrypt("")));
				user.setAccountId(guestJson.optLong(StringDecryptor.decrypt("")));
				user.setRank(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setStatus(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setSalary(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setPhotoCount(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setWeight(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setFansCount(guestJson.optInt(StringDecryptor.decrypt("")));

				am.setGuest(user);
				list.add(am);
			}

			cityDate.setList(list);

			boolean hasNext = def.optBoolean(StringDecryptor.decrypt(""), false);

			if (hasNext) {
				cityDate.setNextPage(def.optInt(StringDecryptor.decrypt("")) + 1);
				cityDate.setHasNext(true);
			}
		}
		return cityDate;
	}

	public static PageList<AppointmentMessage> parseAppointmentPage2(JSONObject def) {
		PageList<AppointmentMessage> page = new PageList<>();
		Vector<AppointmentMessage> list = new Vector<>();

		if (!def.isNull(StringDecryptor.decrypt(""))) {
			JSONArray obj = def.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < obj.length(); i++) {
				JSONObject json = obj.optJSONObject(i);
				AppointmentMessage am = new AppointmentMessage();
				User user = new User();

				am.setQuota(json.optInt(StringDecryptor.decrypt("")));
				am.setTypeName(json.optString(StringDecryptor.decrypt("")));
				am.setJoinedCount(json.optInt(StringDecryptor.decrypt("")));

				if (json.isNull(StringDecryptor.decrypt(""))) {
					am.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
				} else {
					am.setPrice(json.optDouble(StringDecryptor.decrypt("")));
				}
				am.setThumbnail(json.optString(StringDecryptor.decrypt("")));
				am.setTag(json.optString(StringDecryptor.decrypt("")));

				am.setMessageId(json.optLong(StringDecryptor.decrypt("")));
				am.setRemark(json.optString(StringDecryptor.decrypt("")));
				am.setCity(json.optString(StringDecryptor.decrypt("")));
				am.setParticipantCount(json.optInt(StringDecryptor.decrypt("")));
				am.setMaxHeight(json.optInt(StringDecryptor.decrypt("")));
				am.setCapacity(json.optInt(StringDecryptor.decrypt("")));
				am.setMinAge(json.optInt(StringDecryptor.decrypt("")));
				am.setMinHeight(json.optInt(StringDecryptor.decrypt("")));
				am.setLocation(json.optString(StringDecryptor.decrypt("")));
				am.setRank(json.optInt(StringDecryptor.decrypt("")));
				am.setParticipantCount(json.optInt(StringDecryptor.decrypt("")));
				am.setCreateTime(json.optLong(StringDecryptor.decrypt("")));
				am.setStatus(json.optInt(StringDecryptor.decrypt("")));
				am.setPriority(json.optInt(StringDecryptor.decrypt("")));
				if(!json.isNull(StringDecryptor.decrypt(""))){
					am.setDescription(json.optString(StringDecryptor.decrypt("")));
				}
				JSONObject guestJson = json.optJSONObject(StringDecryptor.decrypt(""));
				
				if (json.isNull(StringDecryptor.decrypt(""))) {
					user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
				} else {
					user.setIncomeLimit(json.optDouble(StringDecryptor.decrypt("")));
				}
				
				user.setQq(guestJson.optString(StringDecryptor.decrypt("")));
				user.setHometown(guestJson.optString(StringDecryptor.decrypt("")));
				user.setEmail(guestJson.optString(StringDecryptor.decrypt("")));
				user.setAccountId(guestJson.optLong(StringDecryptor.decrypt("")));
				user.setRank(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setStatus(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setSalary(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setPhotoCount(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setWeight(guestJson.optInt(StringDecryptor.decrypt("")));
				user.setFansCount(guestJson.optInt(StringDecryptor.decrypt("")));

				am.setGuest(user);

				list.add(am);
			}
			page.setList(list);

			boolean hasNext = def.optBoolean(StringDecryptor.decrypt(""), false);
			if (hasNext) {
				page.setNextPage(def.optInt(StringDecryptor.decrypt("")) + 1);
				page.setHasNext(true);
			}
		}

		return page;
	}

	public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
		List<DateThemePush> list = new ArrayList<>();
		if (!json.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					DateThemePush dtPush = new DateThemePush();
					JSONObject obj = array.optJSONObject(i);
					dtPush.setId(obj.optLong(StringDecryptor.decrypt("")));
					List<DateTheme> dts = new ArrayList<>();
					JSONArray dtArray = obj.optJSONArray(StringDecryptor.decrypt(""));
					if (dtArray != null) {
						for (int j = 0; j < dtArray.length(); j++) {
							DateTheme dt = new DateTheme();
							JSONObject obj2 = dtArray.optJSONObject(j);
							dt.setId(obj2.optLong(StringDecryptor.decrypt("")));
							dt.setName(obj2.optString(StringDecryptor.decrypt("")));
							dt.setImage(obj2.optString(StringDecryptor.decrypt("")));
							dt.setSort(obj2.optInt(StringDecryptor.decrypt("")));
							dt.setSelected(Boolean.valueOf(obj2.optBoolean(StringDecryptor.decrypt(""))));
							dt.setDescription(obj2.optString(StringDecryptor.decrypt("")));

							dts.add(dt);
						}
					}
					dtPush.setThemes(dts);
					list.add(dtPush);
				}
			}
		}
		return list;
	}
	
	public static PageList<AppointmentRecord> parseAppointmentEntryPage(JSONObject json) {
		PageList<AppointmentRecord> page = new PageList<AppointmentRecord>();
		Vector<AppointmentRecord> records = new Vector<AppointmentRecord>();
		if(!json.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
			if(array != null) {
				for(int i = 0; i < array.length(); i++) {
					AppointmentRecord record = new AppointmentRecord();
					AppointmentMessage am = new AppointmentMessage();
					JSONObject obj = array.optJSONObject(i);
					am.setMessageId(obj.optLong(StringDecryptor.decrypt("")));
					am.setLocation(obj.optString(StringDecryptor.decrypt("")));
					am.setTypeName(obj.optString(StringDecryptor.decrypt("")));
					am.setCity(obj.optString(StringDecryptor.decrypt("")));
					am.setLikeCount(obj.optInt(StringDecryptor.decrypt("")));
					am.setParticipantCount(obj.optInt(StringDecryptor.decrypt("")));
					am.setCreateTime(obj.optLong(StringDecryptor.decrypt("")));
					am.setQuota(obj.optInt(StringDecryptor.decrypt("")));
					am.setRemark(obj.optString(StringDecryptor.decrypt("")));
					
					record.setAppointment(am);
					record.setCount(obj.optInt(StringDecryptor.decrypt("")));
					record.setIndex(obj.optInt(StringDecryptor.decrypt("")));
					
					records.add(record);
				}
			}
			boolean hasNextPage = json.optBoolean(StringDecryptor.decrypt(""), false);
			if(hasNextPage) {
				page.setCursor(json.optLong(StringDecryptor.decrypt("")) + "");
				page.setHasNext(true);
			} 
			page.setList(records);
		}
		
		return page;
	}

}
