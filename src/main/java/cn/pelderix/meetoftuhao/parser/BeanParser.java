/*
 * Turns JSON responses into the app's bean objects: each public static method takes an org.json
 * JSONObject, reads fields whose keys come from StringDecryptor.decrypt, and returns a filled
 * bean, a list of beans, or a PageList carrying the list plus paging state (a more-flag, a next
 * page number or a text cursor). Reads go through the opt* accessors, so an absent number reads as
 * 0 (NaN for optDouble), an absent string as an empty string and an absent flag as false, while
 * many nested objects and arrays are used directly once an isNull check has passed. Most methods
 * only build and return new objects; parseUpdateInfo also stores a value through PrefsUtils, and
 * applyUserData writes into MyApplication.currentUser, MyApplication.userConfig and
 * EventReporter.channel before calling MyApplication.saveUserData. A few methods only delegate to
 * another parser, and optStringOrNull is shared by the methods that must keep absent strings as
 * null.
 */
package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.SpecialItem;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.TipsBean;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import io.rong.imlib.model.UserInfo;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so separate calls share no parser state; the effects that
 * outlast a call are the PrefsUtils write in parseUpdateInfo and the global writes in
 * applyUserData. No key here is a literal string: every key, and several fallback numbers parsed
 * with Double.valueOf, come from StringDecryptor.decrypt at the moment of the read.
 */
public class BeanParser {

	// Returns null when the key is missing or holds JSON null.
	private static String optStringOrNull(JSONObject json, String key) {
		// getString runs only after isNull reports a value, and any JSONException it throws is
		// swallowed, so the method falls through to null instead of passing the exception to the
		// caller.
		try {
			if (!json.isNull(key)) {
				return json.getString(key);
			}
		} catch (JSONException ignore) {
		}
		return null;
	}

	/**
	 * Reads a profile from an object nested inside def, while the goods array is read from def
	 * itself; returns null when the nested object's field is absent or JSON null, so callers must
	 * handle a null User. Email, QQ and hometown use optStringOrNull and so stay null when absent,
	 * while the other strings come from optString and become empty strings.
	 */
	public static User parseUser2(JSONObject def) {
		if (def.isNull(StringDecryptor.decrypt(""))) {
			return null;
		}
		// The nested object is used below without a null check, so once the guard above passes the
		// field must hold a JSON object rather than some other value.
		JSONObject json = def.optJSONObject(StringDecryptor.decrypt(""));
		User user = new User();
		user.setAccountId(json.optLong(StringDecryptor.decrypt("")));
		user.setEmail(optStringOrNull(json, StringDecryptor.decrypt("")));
		// Status is written only when present; otherwise the User keeps whatever its constructor
		// gave it instead of a 0 from optInt.
		if (!json.isNull(StringDecryptor.decrypt(""))) {
			user.setStatus(json.optInt(StringDecryptor.decrypt("")));
		}
		// Logging call only: it reads a value through optStringOrNull and does not touch the User
		// being built.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + optStringOrNull(json, StringDecryptor.decrypt("")));
		user.setQq(optStringOrNull(json, StringDecryptor.decrypt("")));
		user.setHometown(optStringOrNull(json, StringDecryptor.decrypt("")));
		// The else branch stores a fallback parsed by Double.valueOf from a StringDecryptor string
		// when the field is absent or JSON null; Double.valueOf throws NumberFormatException if
		// that string is not a number.
		if(!json.isNull(StringDecryptor.decrypt(""))&&json.optDouble(StringDecryptor.decrypt(""))!=Double.NaN)
			user.setMinDistance(json.optDouble(StringDecryptor.decrypt("")));
		else
			user.setMinDistance(Double.valueOf(StringDecryptor.decrypt("")));
		// The maximum distance follows the same present-or-fallback pattern as the minimum
		// distance above.
		if(!json.isNull(StringDecryptor.decrypt(""))&&json.optDouble(StringDecryptor.decrypt(""))!=Double.NaN)
			user.setMaxDistance(json.optDouble(StringDecryptor.decrypt("")));
		else
			user.setMaxDistance(Double.valueOf(StringDecryptor.decrypt("")));
		user.setCity(json.optString(StringDecryptor.decrypt("")));
		user.setDistrict(json.optString(StringDecryptor.decrypt("")));
		user.setFriendCount(json.optInt(StringDecryptor.decrypt("")));
		user.setFansCount(json.optInt(StringDecryptor.decrypt("")));
		// An absent photo count is written as an explicit 0 rather than leaving the User's own
		// default in place.
		if(!json.isNull(StringDecryptor.decrypt(""))){
			user.setPhotoCount(json.optInt(StringDecryptor.decrypt("")));}
		else
			user.setPhotoCount(0);
		
		// A weight that reads as 0, which optInt also returns for an absent or non-numeric field,
		// is replaced by 1; any other value is copied as read, so 3 stays 3 while a missing field
		// becomes 1.
		if (json.optInt(StringDecryptor.decrypt("")) == 0)
			user.setWeight(1);
		else
			user.setWeight(json.optInt(StringDecryptor.decrypt("")));
		user.setMarriage(json.optInt(StringDecryptor.decrypt("")));
		user.setEducation(json.optInt(StringDecryptor.decrypt("")));
		user.setSalary(json.optInt(StringDecryptor.decrypt("")));
		// Coordinates are written only when present, so an absent field leaves the User's own
		// value instead of the NaN that optDouble would return.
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

		// Goods come from def, the outer object, not from the nested profile object read above.
		JSONArray goods = def.optJSONArray(StringDecryptor.decrypt(""));
		// The map is keyed by goods type, so when two entries share a type only the later one
		// remains, because put replaces the earlier mapping.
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
				// An absent or null discount falls back to a number parsed from a StringDecryptor
				// string; a present one is read as a double.
				if (good.isNull(StringDecryptor.decrypt(""))) {
					g.setDiscount(Double.valueOf(StringDecryptor.decrypt("")));
				} else {
					g.setDiscount(good.optDouble(StringDecryptor.decrypt("")));
				}
				map.put(g.getType(), g);
			}
		}

		// The user always receives a map, which is empty when the goods array is missing or has no
		// entries.
		user.setGoods(map);
		return user;
	}

	/**
	 * Builds a CityDate from an appointment array in def, each entry carrying a guest User. When
	 * the array field is absent or JSON null, the loop and the paging step are both skipped and
	 * the CityDate is returned with neither list nor paging set.
	 */
	public static CityDate parseCityDate(JSONObject def) {
		CityDate cityDate = new CityDate();
		List<AppointmentMessage> list = new ArrayList<>();
		if (!def.isNull(StringDecryptor.decrypt(""))) {
			JSONArray obj = def.optJSONArray(StringDecryptor.decrypt(""));
			// The array is used after only an isNull check, so a present field must hold a JSON
			// array for this loop to run.
			for (int i = 0; i < obj.length(); i++) {
				JSONObject json = obj.optJSONObject(i);
				AppointmentMessage am = new AppointmentMessage();
				User user = new User();

				am.setQuota(json.optInt(StringDecryptor.decrypt("")));
				am.setTypeName(json.optString(StringDecryptor.decrypt("")));
				am.setJoinedCount(json.optInt(StringDecryptor.decrypt("")));

				// An absent or null price falls back to a number parsed by Double.valueOf from a
				// StringDecryptor string.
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

				// guestJson is dereferenced below without a null check, so every entry is expected
				// to carry its guest object.
				JSONObject guestJson = json.optJSONObject(StringDecryptor.decrypt(""));
				
				// The income limit is read from the appointment entry json, while the remaining
				// guest fields below come from guestJson.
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

			// Paging is recorded only when the more-flag is true: nextPage is the page field plus
			// one, so a response for page 3 gives 4 and a missing page field gives 1; otherwise
			// CityDate keeps its default paging values.
			boolean hasNext = def.optBoolean(StringDecryptor.decrypt(""), false);

			if (hasNext) {
				cityDate.setNextPage(def.optInt(StringDecryptor.decrypt("")) + 1);
				cityDate.setHasNext(true);
			}
		}
		return cityDate;
	}

	/**
	 * Reads each entry the same way as parseCityDate, but collects into a Vector inside a PageList
	 * and does not read the score field. The list and the paging fields are set only when the
	 * array field is present.
	 */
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

				// An absent or null price falls back to a number parsed from a StringDecryptor
				// string, as in parseCityDate.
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
				// As in parseCityDate, guestJson must be present for each entry because it is
				// dereferenced without a check.
				JSONObject guestJson = json.optJSONObject(StringDecryptor.decrypt(""));
				
				// The income limit comes from the entry json, not from guestJson.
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

			// nextPage is the page field plus one and is set only together with hasNext, for
			// example page 0 gives nextPage 1.
			boolean hasNext = def.optBoolean(StringDecryptor.decrypt(""), false);
			if (hasNext) {
				page.setNextPage(def.optInt(StringDecryptor.decrypt("")) + 1);
				page.setHasNext(true);
			}
		}

		return page;
	}

	/**
	 * Returns a flat list of pushes, each owning its own theme list; an absent or null outer
	 * field, or a value that is not an array, gives an empty list rather than null.
	 */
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
					// A push whose theme field is missing or not an array still receives an empty
					// themes list.
					JSONArray dtArray = obj.optJSONArray(StringDecryptor.decrypt(""));
					if (dtArray != null) {
						for (int j = 0; j < dtArray.length(); j++) {
							DateTheme dt = new DateTheme();
							JSONObject obj2 = dtArray.optJSONObject(j);
							dt.setId(obj2.optLong(StringDecryptor.decrypt("")));
							dt.setName(obj2.optString(StringDecryptor.decrypt("")));
							dt.setImage(obj2.optString(StringDecryptor.decrypt("")));
							dt.setSort(obj2.optInt(StringDecryptor.decrypt("")));
							// optBoolean gives false for an absent field, so a theme counts as
							// unselected unless the response marks it.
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
	
	/**
	 * Wraps each array entry in an AppointmentRecord whose AppointmentMessage carries the
	 * appointment fields, while the record's count and index are read from the same flat entry.
	 */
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
			// The cursor is the numeric field turned into text by string concatenation, for
			// example 120 becomes "120" and a missing field becomes "0"; it is set only when the
			// more-flag is true.
			boolean hasNextPage = json.optBoolean(StringDecryptor.decrypt(""), false);
			if(hasNextPage) {
				page.setCursor(json.optLong(StringDecryptor.decrypt("")) + "");
				page.setHasNext(true);
			} 
			// The records Vector is attached even when the array was not usable, so the page then
			// holds an empty list; it stays unattached only when the outer field is absent or
			// null.
			page.setList(records);
		}
		
		return page;
	}


	// Parsing routines that turn JSON payloads into lists of appointment, user,
	// brand, special item, reply and update records.

	public static PageList<AppointmentItem> parseAppointmentPage3(JSONObject result_object) {
		// Builds AppointmentItems that pair a nested AppointmentMessage with title, content, state
		// and count read from the same entry; unlike parseAppointmentEntryPage it marks further
		// pages with setHasMore rather than setHasNext.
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
			// The cursor follows the same number-to-text rule as parseAppointmentEntryPage and is
			// set only when the more-flag is true.
			boolean next = result_object.optBoolean(StringDecryptor.decrypt(""), false);
			if (next) {
				page.setCursor(result_object.optLong(StringDecryptor.decrypt("")) + "");
				page.setHasMore(true);
			}
		}

		return page;
	}

	/**
	 * The empty Vector is attached before any parsing, so the page always carries a list, even
	 * when the array field is absent.
	 */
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
					// The income limit falls back to a number parsed from a StringDecryptor string
					// when absent or null; Double.valueOf throws NumberFormatException if that
					// string is not numeric.
					if (obj.isNull(StringDecryptor.decrypt(""))) {
						user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
					} else {
						user.setIncomeLimit(obj.optDouble(StringDecryptor
								.decrypt("")));
					}
					vector.add(user);
				}
			}
			// Cursor and hasMore are written whenever the array field is present, without first
			// checking the more-flag; the cursor is the number as text, "0" when the field is
			// missing.
			page.setCursor(result_object.optLong(StringDecryptor.decrypt("")) + "");
			page.setHasMore(result_object.optBoolean(StringDecryptor.decrypt("")));
			// Logs the more-flag; it does not change the page.
			Logger.log(StringDecryptor.decrypt(""), result_object.optBoolean(StringDecryptor.decrypt("")) + "");
		}
		return page;
	}

	/**
	 * Differs from parseUserPageFull in reading the cursor with optString, so a non-numeric cursor
	 * passes through unchanged, and in setting cursor and hasMore only when the more-flag is true.
	 */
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

	/**
	 * Reads only account id, email, QQ and photo count for each user; paging uses the
	 * number-to-text cursor and is set only when the more-flag is true.
	 */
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

	/**
	 * Collects id and name pairs as Brand objects, keeping the id as a string; returns an empty
	 * Vector when the field is absent or JSON null.
	 */
	public static Vector<Brand> parseOptionList(JSONObject result_object) {
		Vector<Brand> vector = new Vector<Brand>();
		if (!result_object.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
			// The array is used without a null check, so a present field must hold a JSON array.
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

	/**
	 * Same shape as parseOptionList but produces SpecialItem objects, again with string ids and an
	 * empty Vector when the field is absent.
	 */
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

	/**
	 * Returns null when the list field is absent or JSON null and an empty list only for an empty
	 * array, so callers can tell a missing list from one without replies.
	 */
	public static ArrayList<ReplyMessage> parseReplyList(JSONObject result_object) {
		ArrayList<ReplyMessage> replys = new ArrayList<ReplyMessage>();
		if (result_object.isNull(StringDecryptor.decrypt(""))) return null;

		JSONArray array = result_object.optJSONArray(StringDecryptor.decrypt(""));
		int size = array.length();
		for (int i = 0; i < size; i++) {
			ReplyMessage reply = new ReplyMessage();
			JSONObject reply_obj = array.optJSONObject(i);
			// The sender User is attached only when its nested object is present; otherwise
			// setUser is not called for that reply.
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
				// Salary is copied only when present, so an absent field does not replace the User
				// default with 0.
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
				// The currency type is chosen by comparing one string field with two
				// StringDecryptor constants: a match with the first gives 1, a match with the
				// second gives 2, and any other value leaves the type unset. TextUtils.equals does
				// not throw on null arguments.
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
			// Type, status and audio length are boxed with Integer.valueOf before storing; optInt
			// gives 0 for any of them that is absent.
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

	/**
	 * Copies version, download address, description and force flag into an UpdateInfo; absent
	 * strings become empty and an absent force flag becomes false.
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject result_object) {
		UpdateInfo info = new UpdateInfo();
		info.setVersion(result_object.optString(StringDecryptor.decrypt("")));
		info.setUrl(result_object.optString(StringDecryptor.decrypt("")));
		info.setDescription(result_object.optString(StringDecryptor.decrypt("")));
		info.setForceUpdate(result_object.optBoolean(StringDecryptor.decrypt("")));
		// Side effect: when its field is present, a value is stored through PrefsUtils under a
		// StringDecryptor key, so it persists even if the returned UpdateInfo is discarded.
		if (!result_object.isNull(StringDecryptor.decrypt("")))
			PrefsUtils.putString(StringDecryptor.decrypt(""), result_object.optString(StringDecryptor.decrypt("")));
		return info;
	}



	/**
	 * Reads one appointment detail: header fields come from a nested object, the host from an
	 * object inside that header, and the replying users, comments and featured comments from
	 * arrays on elem. When elem's guarding field is absent or null every step is skipped and a
	 * blank AppointmentMessage is returned.
	 */
	public static AppointmentMessage parseAppointment(JSONObject elem) {
		AppointmentMessage msg = new AppointmentMessage();
		User host = new User();
		
		if(!elem.isNull(StringDecryptor.decrypt(""))){
			msg.setFinished(elem.optBoolean(StringDecryptor.decrypt("")));
			// head, and host_json below, are dereferenced without null checks, so both objects
			// must be present once the guard passes.
			JSONObject head = elem.optJSONObject(StringDecryptor.decrypt(""));
			msg.setQuota(head.optInt(StringDecryptor.decrypt("")));
			msg.setTypeName(head.optString(StringDecryptor.decrypt("")));
			msg.setJoinedCount(head.optInt(StringDecryptor.decrypt("")));
			// An absent or null price falls back to a number parsed from a StringDecryptor string.
			if(head.isNull(StringDecryptor.decrypt(""))){
				msg.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
			}else{
				msg.setPrice(head.optDouble(StringDecryptor.decrypt("")));
			}
			
			msg.setThumbnail(head.optString(StringDecryptor.decrypt("")));
			msg.setTag(head.optString(StringDecryptor.decrypt("")));
			msg.setCreateTime(head.optLong(StringDecryptor.decrypt("")));
			msg.setMessageId(Long.valueOf(head.optLong(StringDecryptor.decrypt(""))));
			msg.setStatus(Integer.valueOf(head.optInt(StringDecryptor.decrypt(""))));
			msg.setRemark(head.optString(StringDecryptor.decrypt("")));
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setSortOrder(head.optInt(StringDecryptor.decrypt("")));
			}
			// An absent minimum height is written as 0; the maximum height below has no guard and
			// reads 0 from optInt when absent.
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setMinHeight(head.optInt(StringDecryptor.decrypt("")));
			}else{
				msg.setMinHeight(0);
			}
			msg.setMaxHeight(head.optInt(StringDecryptor.decrypt("")));
			msg.setCity(head.optString(StringDecryptor.decrypt("")));
			msg.setParticipantCount(head.optInt(StringDecryptor.decrypt("")));
			// Budget bounds are written only when present, so an absent bound keeps the message
			// default instead of optDouble's NaN.
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setMinBudget(head.optDouble(StringDecryptor.decrypt("")));
			}
			
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setMaxBudget(head.optDouble(StringDecryptor.decrypt("")));	
			}
			
			msg.setNote(head.optString(StringDecryptor.decrypt("")));
			msg.setPriority(head.optInt(StringDecryptor.decrypt("")));
			msg.setStartTime(head.optLong(StringDecryptor.decrypt("")));
			msg.setEndTime(head.optLong(StringDecryptor.decrypt("")));
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setLevel(head.optInt(StringDecryptor.decrypt("")));
			}
			
			msg.setScore(head.optDouble(StringDecryptor.decrypt("")));
			// Description and both coordinates are written together under one presence check, so
			// they are either all set or all left at their defaults.
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setDescription(head.optString(StringDecryptor.decrypt("")));
				msg.setLatitude((double) head.optLong(StringDecryptor.decrypt("")));
				msg.setLongitude(head.optLong(StringDecryptor.decrypt("")));
			}
			
			msg.setMaxAge(head.optInt(StringDecryptor.decrypt("")));
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setMinAge(head.optInt(StringDecryptor.decrypt("")));
			}
			
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setCapacity(head.optInt(StringDecryptor.decrypt("")));
			}
			
			msg.setLocation(head.optString(StringDecryptor.decrypt("")));
			msg.setSummary(head.optString(StringDecryptor.decrypt("")));
			msg.setPlace(head.optString(StringDecryptor.decrypt("")));		
			
			JSONObject host_json = head.optJSONObject(StringDecryptor.decrypt(""));
			host.setAccountId(host_json.optLong(StringDecryptor.decrypt("")));
			host.setEmail(host_json.optString(StringDecryptor.decrypt("")));
			host.setRank(host_json.optInt(StringDecryptor.decrypt("")));
			// Host status defaults to 1 when its field is absent or JSON null.
			if(!host_json.isNull(StringDecryptor.decrypt(""))){
				host.setStatus(host_json.optInt(StringDecryptor.decrypt("")));
			}else{
				host.setStatus(1);
			}
			
			host.setWeight(host_json.optInt(StringDecryptor.decrypt("")));
			host.setQq(host_json.optString(StringDecryptor.decrypt("")));
			// The host's income limit is read from head, not from host_json.
			host.setIncomeLimit(head.optDouble(StringDecryptor.decrypt("")));
			host.setSalary(host_json.optInt(StringDecryptor.decrypt("")));
			host.setPhotoCount(host_json.optInt(StringDecryptor.decrypt("")));
			host.setFansCount(host_json.optInt(StringDecryptor.decrypt("")));
			host.setHobby(host_json.optString(StringDecryptor.decrypt("")));
			host.setSignature(host_json.optString(StringDecryptor.decrypt("")));
			if(!host_json.isNull(StringDecryptor.decrypt(""))){
				host.setWeight(host_json.optInt(StringDecryptor.decrypt("")));
			}
			
			host.setZodiac(host_json.optInt(StringDecryptor.decrypt("")));
			msg.setGuest(host);
			
			
			ReplyData replyData = new ReplyData();
			List<User> users = new ArrayList<User>();
			// Replying users are collected only when their array field is present; replyData
			// receives the list either way, empty when the field is absent.
			if(!elem.isNull(StringDecryptor.decrypt(""))){
				JSONArray reply = elem.optJSONArray(StringDecryptor.decrypt(""));
				for(int i=0; i<reply.length(); i++){
					JSONObject reply_obj = reply.optJSONObject(i);
					User user = new User();
					user.setAccountId(reply_obj.optLong(StringDecryptor.decrypt("")));
					user.setEmail(reply_obj.optString(StringDecryptor.decrypt("")));
					user.setRank(reply_obj.optInt(StringDecryptor.decrypt("")));
					user.setStatus(reply_obj.optInt(StringDecryptor.decrypt("")));
					user.setQq(reply_obj.optString(StringDecryptor.decrypt("")));
					if(!reply_obj.isNull(StringDecryptor.decrypt(""))){
						user.setRemark(reply_obj.optString(StringDecryptor.decrypt("")));
					}
					// Minimum distance falls back to a number parsed from a StringDecryptor string
					// when absent or null, as in parseUser2.
					if(reply_obj.isNull(StringDecryptor.decrypt(""))){
						user.setMinDistance(Double.valueOf(StringDecryptor.decrypt("")));
					}else{
						user.setMinDistance(reply_obj.optDouble(StringDecryptor.decrypt("")));
					}
					
					user.setPhotoCount(reply_obj.optInt(StringDecryptor.decrypt("")));
					user.setFansCount(reply_obj.optInt(StringDecryptor.decrypt("")));
					if(!reply_obj.isNull(StringDecryptor.decrypt(""))){
						user.setWeight(reply_obj.optInt(StringDecryptor.decrypt("")));
					}
					
					user.setZodiac(reply_obj.optInt(StringDecryptor.decrypt("")));
					users.add(user);
				}
			}
			replyData.setUsers(users);
			msg.setReply(replyData);
			
			List<Comments> ls = new ArrayList<Comments>();
			// Comments are read through optJSONArray with a null check, so a missing or non-array
			// field simply yields an empty list.
			JSONArray commentArray = elem.optJSONArray(StringDecryptor.decrypt(""));
			if(commentArray!=null){
				for(int i=0; i<commentArray.length(); i++){
					JSONObject comArray = commentArray.optJSONObject(i);
					Comments comments = new Comments();
					User user = new User();
					comments.setUpdateTime(comArray.optLong(StringDecryptor.decrypt("")));
					comments.setStatus(comArray.optInt(StringDecryptor.decrypt("")));
					comments.setTime(comArray.optString(StringDecryptor.decrypt("")));
					comments.setContent(comArray.optString(StringDecryptor.decrypt("")));
					comments.setCreateTime(comArray.optLong(StringDecryptor.decrypt("")));
					comments.setAddress(comArray.optString(StringDecryptor.decrypt("")));
					comments.setLikes(comArray.optInt(StringDecryptor.decrypt("")));
					comments.setDislikes(comArray.optInt(StringDecryptor.decrypt("")));
					// The author User is built from fields on the comment object itself, and only
					// its id, QQ and email are read.
					user.setAccountId(comArray.optLong(StringDecryptor.decrypt("")));
					user.setQq(comArray.optString(StringDecryptor.decrypt("")));
					user.setEmail(comArray.optString(StringDecryptor.decrypt("")));
					comments.setAuthor(user);
					ls.add(comments);
				}
			}
			msg.setComments(ls);
			
			
			List<Comments> fcs = new ArrayList<Comments>();
			// Featured comments are parsed like the regular comments above, except that dislikes
			// are written only when present.
			JSONArray fcsArray = elem.optJSONArray(StringDecryptor.decrypt(""));
			if(fcsArray!=null){
				for(int i=0; i<fcsArray.length(); i++){
					JSONObject fJson = fcsArray.optJSONObject(i);
					Comments fc = new Comments();
					User user = new User();
					fc.setUpdateTime(fJson.optLong(StringDecryptor.decrypt("")));
					fc.setStatus(fJson.optInt(StringDecryptor.decrypt("")));
					fc.setTime(fJson.optString(StringDecryptor.decrypt("")));
					fc.setContent(fJson.optString(StringDecryptor.decrypt("")));
					fc.setCreateTime(fJson.optLong(StringDecryptor.decrypt("")));
					fc.setAddress(fJson.optString(StringDecryptor.decrypt("")));
					fc.setLikes(fJson.optInt(StringDecryptor.decrypt("")));	
					if(!fJson.isNull(StringDecryptor.decrypt(""))){
						fc.setDislikes(fJson.optInt(StringDecryptor.decrypt("")));	
					}
					
					user.setAccountId(fJson.optLong(StringDecryptor.decrypt("")));
					user.setQq(fJson.optString(StringDecryptor.decrypt("")));
					user.setEmail(fJson.optString(StringDecryptor.decrypt("")));
					fc.setAuthor(user);
					fcs.add(fc);
				}
			}
			msg.setFeaturedComments(fcs);
			
		}
		
		return msg;
	}



	/**
	 * Reads only the finished flag and the comment list from elem, so every other
	 * AppointmentMessage field keeps its default; a missing or non-array comment field gives an
	 * empty list.
	 */
	public static AppointmentMessage parseAppointmentComments(JSONObject elem) {
		AppointmentMessage msg = new AppointmentMessage();
		List<Comments> comments = new ArrayList<Comments>();
		
		msg.setFinished(elem.optBoolean(StringDecryptor.decrypt("")));
		
		JSONArray array = elem.optJSONArray(StringDecryptor.decrypt(""));
		if(array!=null){
			for(int i=0; i<array.length(); i++){
				JSONObject commentJson = array.optJSONObject(i);
				Comments comment = new Comments();
				User user = new User();
				comment.setUpdateTime(commentJson.optLong(StringDecryptor.decrypt("")));
				comment.setTime(commentJson.optString(StringDecryptor.decrypt("")));
				comment.setContent(commentJson.optString(StringDecryptor.decrypt("")));
				comment.setStatus(commentJson.optInt(StringDecryptor.decrypt("")));
				comment.setLikes(commentJson.optInt(StringDecryptor.decrypt("")));
				comment.setDislikes(commentJson.optInt(StringDecryptor.decrypt("")));
				comment.setCreateTime(commentJson.optLong(StringDecryptor.decrypt("")));
				comment.setAddress(commentJson.optString(StringDecryptor.decrypt("")));
				user.setAccountId(commentJson.optLong(StringDecryptor.decrypt("")));
				user.setQq(commentJson.optString(StringDecryptor.decrypt("")));
				user.setEmail(commentJson.optString(StringDecryptor.decrypt("")));
				comment.setAuthor(user);
				comments.add(comment);
			}
		}
		
		msg.setComments(comments);
		
		return msg;
	}


	/**
	 * The Vector is attached first, so an absent, null or empty array still returns a page with an
	 * empty list, and paging then stays at its defaults.
	 */
	public static PageList<Goods> parseGoodsPage(JSONObject obj) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> goods = new Vector<Goods>();
		pageList.setList(goods);
		
		if(!obj.isNull(StringDecryptor.decrypt(""))){
			JSONArray pm_array = obj.optJSONArray(StringDecryptor.decrypt(""));
			if(pm_array!=null && pm_array.length()!=0){
				for(int i=0; i<pm_array.length(); i++){
					JSONObject pm_obj_json = pm_array.optJSONObject(i);
					Goods photo = new Goods();
					photo.setId(pm_obj_json.optLong(StringDecryptor.decrypt("")));
					photo.setType(pm_obj_json.optInt(StringDecryptor.decrypt("")));
					photo.setName(pm_obj_json.optString(StringDecryptor.decrypt("")));
					photo.setImageUrl(pm_obj_json.optString(StringDecryptor.decrypt("")));
					// Price and original price each fall back to a StringDecryptor number parsed
					// by Double.valueOf and unboxed with doubleValue when their fields are absent
					// or null.
					if(pm_obj_json.isNull(StringDecryptor.decrypt(""))){
						photo.setPrice(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
					}else{
						photo.setPrice(pm_obj_json.optDouble(StringDecryptor.decrypt("")));
					}
					
					if(pm_obj_json.isNull(StringDecryptor.decrypt(""))){
						photo.setOriginalPrice(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
					}else{
						photo.setOriginalPrice(pm_obj_json.optDouble(StringDecryptor.decrypt("")));
					}
					
					photo.setStock(pm_obj_json.optInt(StringDecryptor.decrypt("")));
					photo.setSales(pm_obj_json.optInt(StringDecryptor.decrypt("")));
					photo.setPurchaseLimit(pm_obj_json.optInt(StringDecryptor.decrypt("")));
					photo.setSortOrder(pm_obj_json.optInt(StringDecryptor.decrypt("")));
					photo.setState(pm_obj_json.optInt(StringDecryptor.decrypt("")));
					
					// The discount is read as an integer and boxed, and only when present.
					if(!pm_obj_json.isNull(StringDecryptor.decrypt(""))){
						photo.setDiscount(Integer.valueOf(pm_obj_json.optInt(StringDecryptor.decrypt("")))); 
						
					}
					goods.add(photo);
				}
				// Paging is read only inside the non-empty branch, so an empty page never reports
				// further pages.
				pageList.setHasMore(obj.optBoolean(StringDecryptor.decrypt(""), false));
				// when more pages follow, store the number of the next one
				if(pageList.hasMore()){
					pageList.setNextPage(obj.optInt(StringDecryptor.decrypt("")) + 1);
				}
			}
			
		}
		
		return pageList;
	}




	/**
	 * Assembles a profile page from several parts of json: the user object, a goods array, the
	 * newest appointment, an optional dynamic, an optional date theme, a dynamics summary holding
	 * tags and a count, a picture array and three relation states. The user object, the newest
	 * appointment and the dynamics summary are dereferenced without null checks, so all three must
	 * be present.
	 */
	public static PersonalHome parsePersonalHome(JSONObject json){
		PersonalHome p = new PersonalHome();
		JSONObject jo = json.optJSONObject(StringDecryptor.decrypt(""));
		User u = new User();
		u.setAccountId(jo.optLong(StringDecryptor.decrypt("")));
		// Email, QQ and hometown go through optStringOrNull, so an absent value stays null rather
		// than becoming an empty string.
		u.setEmail(optStringOrNull(jo, StringDecryptor.decrypt("")));
		if(!jo.isNull(StringDecryptor.decrypt(""))){
			u.setStatus(jo.optInt(StringDecryptor.decrypt("")));
		}
		u.setQq(optStringOrNull(jo, StringDecryptor.decrypt("")));
		u.setHometown(optStringOrNull(jo, StringDecryptor.decrypt("")));
		// Both distances fall back to numbers parsed from StringDecryptor strings when absent or
		// null, and are otherwise read as doubles.
		if(jo.isNull(StringDecryptor.decrypt(""))){
			u.setMinDistance(Double.valueOf(StringDecryptor.decrypt("")));
		}else{
			u.setMinDistance(jo.optDouble(StringDecryptor.decrypt("")));
		}
		if(jo.isNull(StringDecryptor.decrypt(""))){
			u.setMaxDistance(Double.valueOf(StringDecryptor.decrypt("")));
		}else{
			u.setMaxDistance(jo.optDouble(StringDecryptor.decrypt("")));
		}
		u.setCity(jo.optString(StringDecryptor.decrypt("")));
		u.setDistrict(jo.optString(StringDecryptor.decrypt("")));
		u.setFriendCount(jo.optInt(StringDecryptor.decrypt("")));
		u.setFansCount(jo.optInt(StringDecryptor.decrypt("")));
		u.setZodiac(jo.optInt(StringDecryptor.decrypt("")));
		u.setPhotoCount(jo.optInt(StringDecryptor.decrypt("")));
		u.setWeight(jo.optInt(StringDecryptor.decrypt("")));
		u.setSalary(jo.optInt(StringDecryptor.decrypt("")));
		if(!jo.isNull(StringDecryptor.decrypt(""))){
			u.setLongitude(jo.optDouble(StringDecryptor.decrypt("")));
		}
		if(!jo.isNull(StringDecryptor.decrypt(""))){
			u.setLatitude(jo.optDouble(StringDecryptor.decrypt("")));
		}
		u.setAvatar(jo.optString(StringDecryptor.decrypt("")));
		u.setPhoto(jo.optString(StringDecryptor.decrypt("")));
		u.setVideo(jo.optString(StringDecryptor.decrypt("")));
		u.setHobby(jo.optString(StringDecryptor.decrypt("")));
		u.setSignature(jo.optString(StringDecryptor.decrypt("")));
		u.setIntro(jo.optString(StringDecryptor.decrypt("")));
		u.setTags(jo.optString(StringDecryptor.decrypt("")));
		u.setRank(jo.optInt(StringDecryptor.decrypt("")));
		u.setZodiac(jo.optInt(StringDecryptor.decrypt("")));
		u.setIndustry(jo.optString(StringDecryptor.decrypt("")));
		if(jo.isNull(StringDecryptor.decrypt(""))){
			u.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
		}else{
			u.setIncomeLimit(jo.optDouble(StringDecryptor.decrypt("")));
		}
		// Grade defaults to 1 when its field is absent or JSON null.
		if(jo.isNull(StringDecryptor.decrypt(""))){
			u.setGrade(1);
		}else{
			u.setGrade(jo.optInt(StringDecryptor.decrypt("")));
		}
		p.setRegisterTime(jo.optLong(StringDecryptor.decrypt("")));
		p.setLastLoginTime(jo.optLong(StringDecryptor.decrypt("")));
		p.setDateCount(Integer.valueOf(jo.optInt(StringDecryptor.decrypt(""))));
		p.setTitle(jo.optString(StringDecryptor.decrypt("")));
		// Score defaults to 0.0 when absent or null, so it is never the NaN that optDouble would
		// give.
		if(!jo.isNull(StringDecryptor.decrypt(""))){
			p.setScore(jo.optDouble(StringDecryptor.decrypt("")));
		}else{
			p.setScore(0.0);
		}
		u.setVisitTime(jo.optLong(StringDecryptor.decrypt("")));
		u.setOnlineTime(jo.optLong(StringDecryptor.decrypt("")));
		u.setCoin(jo.optLong(StringDecryptor.decrypt("")));
		u.setPoint(jo.optLong(StringDecryptor.decrypt("")));
		u.setMoney(jo.optLong(StringDecryptor.decrypt("")));
		u.setMarriage(jo.optInt(StringDecryptor.decrypt("")));
		u.setEducation(jo.optInt(StringDecryptor.decrypt("")));
		u.setVipLevel(jo.optInt(StringDecryptor.decrypt("")));
		
		JSONArray gl = json.optJSONArray(StringDecryptor.decrypt(""));
		ConcurrentHashMap<Integer, Goods> goods = new ConcurrentHashMap<Integer, Goods>();
		// The goods map is built as in parseUser2 but reads user id, level, days and sort as well;
		// when two entries share a type the later one replaces the earlier.
		if(gl!=null && gl.length()>0){
			for(int i=0;i<gl.length();i++){
				JSONObject j = gl.optJSONObject(i);
				Goods good = new Goods();
				good.setGoodsId(j.optLong(StringDecryptor.decrypt("")));
				good.setUserId(j.optLong(StringDecryptor.decrypt("")));
				good.setName(j.optString(StringDecryptor.decrypt("")));
				good.setIcon(j.optString(StringDecryptor.decrypt("")));
				good.setType(j.optInt(StringDecryptor.decrypt("")));
				good.setCount(j.optInt(StringDecryptor.decrypt("")));
				good.setStatus(j.optInt(StringDecryptor.decrypt("")));
				good.setLevel(j.optInt(StringDecryptor.decrypt("")));
				good.setDays(j.optInt(StringDecryptor.decrypt("")));
				good.setSort(j.optInt(StringDecryptor.decrypt("")));
				if(j.isNull(StringDecryptor.decrypt(""))){
					good.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
				}else{
					good.setPrice(j.optDouble(StringDecryptor.decrypt("")));
				}
				
				goods.put(good.getType(), good);
			}
		}
		u.setGoods(goods);
		JSONObject newestApt = json.optJSONObject(StringDecryptor.decrypt(""));
		AppointmentMessage apt = new AppointmentMessage();
		apt.setLocation(newestApt.optString(StringDecryptor.decrypt("")));
		apt.setRemark(newestApt.optString(StringDecryptor.decrypt("")));
		apt.setCapacity(newestApt.optInt(StringDecryptor.decrypt("")));
		apt.setTypeName(newestApt.optString(StringDecryptor.decrypt("")));
		apt.setCity(newestApt.optString(StringDecryptor.decrypt("")));
		apt.setParticipantCount(newestApt.optInt(StringDecryptor.decrypt("")));
		
		// The dynamic is attached only when its object is present; its content is set to an empty
		// string when the content field is absent or null.
		if(!json.isNull(StringDecryptor.decrypt(""))){
			JSONObject object =  json.optJSONObject(StringDecryptor.decrypt(""));
			Dynamic dynamic=new Dynamic();
			if(!object.isNull(StringDecryptor.decrypt(""))){
				dynamic.setContent(object.optString(StringDecryptor.decrypt("")));
			}else {
				dynamic.setContent("");
			}
			dynamic.setCreateTime(object.optString(StringDecryptor.decrypt("")));
			dynamic.setPicUrl(object.optString(StringDecryptor.decrypt("")));
			dynamic.setVoiceUrl(object.optString(StringDecryptor.decrypt("")));
			p.setDynamic(dynamic);
		}
		// The date theme is attached only when its object is present; otherwise setDateTheme is
		// not called.
		if(!json.isNull(StringDecryptor.decrypt(""))){
			JSONObject dateJson= json.optJSONObject(StringDecryptor.decrypt(""));
			DateTheme dateTheme=new DateTheme();
			dateTheme.setThemeId(dateJson.optLong(StringDecryptor.decrypt("")));
			dateTheme.setTitle(dateJson.optString(StringDecryptor.decrypt("")));
			dateTheme.setCoverUrl(dateJson.optString(StringDecryptor.decrypt("")));
			dateTheme.setDescription(dateJson.optString(StringDecryptor.decrypt("")));
			p.setDateTheme(dateTheme);
		}
		JSONObject dynamicJO = json.optJSONObject(StringDecryptor.decrypt(""));
		JSONArray tl =  dynamicJO.optJSONArray(StringDecryptor.decrypt(""));
		// Tags are copied into a String array only when the list is non-empty; a missing or empty
		// list leaves setTags uncalled.
		if(tl!=null && tl.length()>0){
			String[] ts = new String[tl.length()];
			for(int i=0;i<tl.length();i++){
				ts[i] = tl.optString(i);
			}
			p.setTags(ts);
		}
		// Pictures always end up as a list, empty when the array is missing, and each entry keeps
		// only its path and type.
		JSONArray pl = json.optJSONArray(StringDecryptor.decrypt(""));
		List<Pic> pics = new ArrayList<Pic>();
		if(pl!=null && pl.length()>0){
			for(int i=0;i<pl.length();i++){
				JSONObject j = pl.optJSONObject(i);
				Pic pic = new Pic();
				pic.setPath(j.optString(StringDecryptor.decrypt("")));
				pic.setPicType(Integer.valueOf(j.optInt(StringDecryptor.decrypt(""))));
				pics.add(pic);
			}
		}
		p.setPics(pics);
		p.setUser(u);
		p.setDynamicCount(Integer.valueOf(dynamicJO.optInt(StringDecryptor.decrypt(""))));
		p.setAppointment(apt);
		// negative counts are stored as 0
		if(newestApt.optInt(StringDecryptor.decrypt(""))<0){
			p.setSignUpCount(Integer.valueOf(0));
		}else {
			p.setSignUpCount(Integer.valueOf(newestApt.optInt(StringDecryptor.decrypt(""))));
		}
		if(newestApt.optInt(StringDecryptor.decrypt(""))<0){
			p.setDateCount(Integer.valueOf(0));
		}else {
			p.setDateCount(Integer.valueOf(newestApt.optInt(StringDecryptor.decrypt(""))));
		}
		// Follow, friend and black states are read from the outer json and become 0 when absent.
		p.setFollowState(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
		p.setFriendState(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
		p.setBlackState(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
		return p;
	}
	
	/**
	 * Returns picture details in array order; an absent, null, non-array or empty field gives an
	 * empty list.
	 */
	public static List<Pic> parsePics(JSONObject json){
		List<Pic> pics = new ArrayList<Pic>();
		if(!json.isNull(StringDecryptor.decrypt(""))){
			JSONArray pl = json.optJSONArray(StringDecryptor.decrypt(""));
			if(pl!=null && pl.length()!=0){
				for(int i=0;i<pl.length();i++){
					JSONObject j = pl.optJSONObject(i);
					Pic pic = new Pic();
					pic.setPicId(j.optLong(StringDecryptor.decrypt("")));
					pic.setUrl(j.optString(StringDecryptor.decrypt("")));
					pic.setThumbUrl(j.optString(StringDecryptor.decrypt("")));
					pic.setUploadTime(j.optLong(StringDecryptor.decrypt("")));
					pic.setWidth(j.optInt(StringDecryptor.decrypt("")));
					pic.setHeight(j.optInt(StringDecryptor.decrypt("")));
					pic.setStatus(j.optInt(StringDecryptor.decrypt("")));
					pic.setLikeCount(j.optInt(StringDecryptor.decrypt("")));
					pic.setCommentCount(j.optInt(StringDecryptor.decrypt("")));
					pics.add(pic);
				}
			}
		}
		return pics;
	}
	
	/**
	 * Follows the same pattern as parsePics for videos, reading id, URL, cover, upload time and
	 * duration; an unusable field gives an empty list.
	 */
	public static List<Video> parseVideos(JSONObject json){
		List<Video> videos = new ArrayList<Video>();
		if(!json.isNull(StringDecryptor.decrypt(""))){
			JSONArray vl = json.optJSONArray(StringDecryptor.decrypt(""));
			if(vl!=null && vl.length()!=0){
				for(int i=0;i<vl.length();i++){
					JSONObject j = vl.optJSONObject(i);
					Video video = new Video();
					video.setVideoId(j.optLong(StringDecryptor.decrypt("")));
					video.setUrl(j.optString(StringDecryptor.decrypt("")));
					video.setCoverUrl(j.optString(StringDecryptor.decrypt("")));
					video.setUploadTime(j.optLong(StringDecryptor.decrypt("")));
					video.setDuration(j.optInt(StringDecryptor.decrypt("")));
					videos.add(video);
				}
			}
		}
		return videos;
	}
	
	/**
	 * Each user also carries score, occupation and drinking fields; paging sets nextPage to the
	 * page field plus one, for example 2 gives 3, and only when the more-flag is true.
	 */
	public static PageList<User> parseUserPageList(JSONObject json){
		PageList<User> page = new PageList<User>();
		Vector<User> userList = new Vector<User>();
		page.setList(userList);
		if(!json.isNull(StringDecryptor.decrypt(""))){
			JSONArray jl = json.optJSONArray(StringDecryptor.decrypt(""));
			if(jl!=null){
				for(int i=0;i<jl.length();i++){
					JSONObject ju = jl.optJSONObject(i);
					User u = new User();
					u.setAccountId(ju.optLong(StringDecryptor.decrypt("")));
					u.setEmail(ju.optString(StringDecryptor.decrypt("")));
					u.setRank(ju.optInt(StringDecryptor.decrypt("")));
					u.setStatus(ju.optInt(StringDecryptor.decrypt("")));
					u.setQq(ju.optString(StringDecryptor.decrypt("")));
					u.setPhotoCount(ju.optInt(StringDecryptor.decrypt("")));
					u.setFansCount(ju.optInt(StringDecryptor.decrypt("")));
					u.setWeight(ju.optInt(StringDecryptor.decrypt("")));
					u.setDistrict(ju.optString(StringDecryptor.decrypt("")));
					u.setScore(ju.optInt(StringDecryptor.decrypt("")));
					u.setZodiac(ju.optInt(StringDecryptor.decrypt("")));
					if(ju.isNull(StringDecryptor.decrypt(""))){
						u.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
					}else{
						u.setIncomeLimit(ju.optDouble(StringDecryptor.decrypt("")));
					}
					u.setOccupation(ju.optString(StringDecryptor.decrypt("")));
					u.setDrinking(ju.optInt(StringDecryptor.decrypt("")));
					userList.add(u);
				}
			}
			if(json.optBoolean(StringDecryptor.decrypt(""), false)){
				page.setNextPage(json.optInt(StringDecryptor.decrypt(""))+1);
				page.setHasMore(true);
			}
		}
		return page;
	}
	
	/**
	 * Reads the array with optJSONArray and no isNull check, so a missing or non-array field
	 * returns an empty Vector; there is no paging here.
	 */
	public static Vector<User> parseUsers(JSONObject json){
		Vector<User> userList = new Vector<User>();
		JSONArray jl = json.optJSONArray(StringDecryptor.decrypt(""));
		if(jl!=null){
			for(int i=0;i<jl.length();i++){
				JSONObject ju = jl.optJSONObject(i);
				User u = new User();
				u.setAccountId(ju.optLong(StringDecryptor.decrypt("")));
				u.setEmail(ju.optString(StringDecryptor.decrypt("")));
				u.setRank(ju.optInt(StringDecryptor.decrypt("")));
				u.setStatus(ju.optInt(StringDecryptor.decrypt("")));
				u.setQq(ju.optString(StringDecryptor.decrypt("")));
				u.setPhotoCount(ju.optInt(StringDecryptor.decrypt("")));
				u.setFansCount(ju.optInt(StringDecryptor.decrypt("")));
				u.setWeight(ju.optInt(StringDecryptor.decrypt("")));
				u.setDistrict(ju.optString(StringDecryptor.decrypt("")));
				u.setScore(ju.optInt(StringDecryptor.decrypt("")));
				u.setOccupation(ju.optString(StringDecryptor.decrypt("")));
				userList.add(u);
			}
		}
		return userList;
	}
	
	/**
	 * Names, descriptions and icons go through optStringOrNull, so absent values stay null; a
	 * missing or non-array field gives an empty Vector.
	 */
	public static Vector<PayTag> parsePayTags(JSONObject json){
		Vector<PayTag> payTagList=new Vector<PayTag>();
		JSONArray jl = json.optJSONArray(StringDecryptor.decrypt(""));
		if(jl!=null){
			for(int i=0;i<jl.length();i++){
				JSONObject ju = jl.optJSONObject(i);
				PayTag payTag=new PayTag();
				payTag.setTagId(ju.optLong(StringDecryptor.decrypt("")));
				payTag.setName(optStringOrNull(ju, StringDecryptor.decrypt("")));
				payTag.setDescription(optStringOrNull(ju, StringDecryptor.decrypt("")));
				payTag.setIcon(optStringOrNull(ju, StringDecryptor.decrypt("")));
				payTagList.add(payTag);
			}
		}
		return payTagList;
	}


	// Parses JSON responses into page lists and beans.

    public static PageList<Goods> parseGoodsPageList(JSONObject jsonObject) {
        // Builds a goods page in which the page number and more-flag are set even when the array
        // field is absent, leaving an empty list.
        PageList<Goods> pageList = new PageList<>();
        Vector<Goods> vector = new Vector<>();
        pageList.setList(vector);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            // A present field must hold a JSON array, since the array is used without a null
            // check.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                Goods goods = new Goods();
                goods.setGoodsId(item.optLong(StringDecryptor.decrypt("")));
                goods.setName(item.optString(StringDecryptor.decrypt("")));
                goods.setIconUrl(item.optString(StringDecryptor.decrypt("")));
                // Price and original price go through optInt, so fractional values are truncated,
                // for example 9.9 is stored as 9.
                goods.setPrice(item.optInt(StringDecryptor.decrypt("")));
                goods.setOriginalPrice(item.optInt(StringDecryptor.decrypt("")));
                goods.setStock(item.optInt(StringDecryptor.decrypt("")));
                goods.setSoldCount(item.optInt(StringDecryptor.decrypt("")));
                goods.setType(item.optInt(StringDecryptor.decrypt("")));
                goods.setStatus(item.optInt(StringDecryptor.decrypt("")));
                goods.setCategory(item.optInt(StringDecryptor.decrypt("")));
                goods.setSort(item.optInt(StringDecryptor.decrypt("")));
                goods.setLimitCount(item.optInt(StringDecryptor.decrypt("")));
                if (item.isNull(StringDecryptor.decrypt(""))) {
                    goods.setDiscount(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    goods.setDiscount(item.optDouble(StringDecryptor.decrypt("")));
                }
                // The owner is attached only when its object is present, and only its id and email
                // are read.
                if (!item.isNull(StringDecryptor.decrypt(""))) {
                    JSONObject ownerJson = item.optJSONObject(StringDecryptor.decrypt(""));
                    User user = new User();
                    user.setAccountId(Long.valueOf(ownerJson.optLong(StringDecryptor.decrypt(""))));
                    user.setEmail(ownerJson.optString(StringDecryptor.decrypt("")));
                    goods.setOwner(user);
                }
                vector.add(goods);
            }
        }
        // The stored page is the response page plus one, 1 when the field is missing, whatever the
        // more-flag says.
        pageList.setPage(jsonObject.optInt(StringDecryptor.decrypt("")) + 1);
        pageList.setHasMore(jsonObject.optBoolean(StringDecryptor.decrypt("")));
        return pageList;
    }

    /**
     * Builds a dynamics page where each item carries its author, liking users, topics, comments
     * and pictures, each as a list that is empty when its array is missing.
     */
    public static PageList<Dynamic> parseDynamicPage2(JSONObject jsonObject) {
        PageList<Dynamic> pageList = new PageList<>();
        Vector<Dynamic> vector = new Vector<>();
        pageList.setList(vector);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Dynamic dynamic = new Dynamic();
                    JSONObject item = jsonArray.optJSONObject(i);
                    dynamic.setType(item.optInt(StringDecryptor.decrypt("")));
                    dynamic.setDynamicId(Long.valueOf(item.optLong(StringDecryptor.decrypt(""))));
                    dynamic.setContent(item.optString(StringDecryptor.decrypt("")));
                    dynamic.setCreateTime(item.optString(StringDecryptor.decrypt("")));
                    dynamic.setLikeCount(Integer.valueOf(item.optInt(StringDecryptor.decrypt(""))));
                    dynamic.setAddress(item.optString(StringDecryptor.decrypt("")));
                    dynamic.setCoverUrl(item.optString(StringDecryptor.decrypt("")));
                    if (!item.isNull(StringDecryptor.decrypt(""))) {
                        dynamic.setLatitude(item.optDouble(StringDecryptor.decrypt("")));
                    }
                    if (!item.isNull(StringDecryptor.decrypt(""))) {
                        dynamic.setLongitude(item.optDouble(StringDecryptor.decrypt("")));
                    }
                    dynamic.setDistance(item.optString(StringDecryptor.decrypt("")));
                    dynamic.setCommentCount(item.optInt(StringDecryptor.decrypt("")));
                    dynamic.setVisibility(item.optInt(StringDecryptor.decrypt("")));
                    dynamic.setViewCount(item.optInt(StringDecryptor.decrypt("")));
                    dynamic.setVideoUrl(item.optString(StringDecryptor.decrypt("")));
                    dynamic.setLiked(Boolean.valueOf(item.optBoolean(StringDecryptor.decrypt(""))));
                    // A User is attached even when the author object is missing; it then holds
                    // only its constructor defaults.
                    User user = new User();
                    JSONObject userJson = item.optJSONObject(StringDecryptor.decrypt(""));
                    if (userJson != null) {
                        user.setAccountId(Long.valueOf(userJson.optLong(StringDecryptor.decrypt(""))));
                        user.setEmail(userJson.optString(StringDecryptor.decrypt("")));
                        user.setStatus(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        user.setQq(userJson.optString(StringDecryptor.decrypt("")));
                        user.setPhotoCount(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        user.setWeight(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        // The income limit falls back to a number parsed from a StringDecryptor
                        // string when absent or null.
                        if (userJson.isNull(StringDecryptor.decrypt(""))) {
                            user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
                        } else {
                            user.setIncomeLimit(Double.valueOf(userJson.optDouble(StringDecryptor.decrypt(""))));
                        }
                        user.setZodiac(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        user.setHobby(userJson.optString(StringDecryptor.decrypt("")));
                        user.setSignature(userJson.optString(StringDecryptor.decrypt("")));
                        user.setFansCount(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        user.setRank(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                    }
                    dynamic.setUser(user);
                    ArrayList<User> userList = new ArrayList<>();
                    JSONArray userArray = item.optJSONArray(StringDecryptor.decrypt(""));
                    if (userArray != null) {
                        for (int i2 = 0; i2 < userArray.length(); i2++) {
                            JSONObject userItem = userArray.optJSONObject(i2);
                            User user2 = new User();
                            user2.setAccountId(Long.valueOf(userItem.optLong(StringDecryptor.decrypt(""))));
                            user2.setEmail(userItem.optString(StringDecryptor.decrypt("")));
                            userList.add(user2);
                        }
                    }
                    dynamic.setLikeUsers(userList);
                    ArrayList<Topics> topicList = new ArrayList<>();
                    JSONArray topicArray = item.optJSONArray(StringDecryptor.decrypt(""));
                    if (topicArray != null) {
                        for (int i3 = 0; i3 < topicArray.length(); i3++) {
                            JSONObject topicJson = topicArray.optJSONObject(i3);
                            Topics topics = new Topics();
                            topics.setTopicName(topicJson.optString(StringDecryptor.decrypt("")));
                            topics.setTopicId(topicJson.optLong(StringDecryptor.decrypt("")));
                            topicList.add(topics);
                        }
                    }
                    dynamic.setTopics(topicList);
                    ArrayList<DynamicComment> commentList = new ArrayList<>();
                    JSONArray commentArray = item.optJSONArray(StringDecryptor.decrypt(""));
                    if (commentArray != null) {
                        for (int i4 = 0; i4 < commentArray.length(); i4++) {
                            JSONObject commentJson = commentArray.optJSONObject(i4);
                            DynamicComment dynamicComment = new DynamicComment();
                            dynamicComment.setCommentId(Long.valueOf(commentJson.optLong(StringDecryptor.decrypt(""))));
                            dynamicComment.setAvatarUrl(commentJson.optString(StringDecryptor.decrypt("")));
                            dynamicComment.setNickname(commentJson.optString(StringDecryptor.decrypt("")));
                            dynamicComment.setContent(commentJson.optString(StringDecryptor.decrypt("")));
                            dynamicComment.setUserAvatar(commentJson.optString(StringDecryptor.decrypt("")));
                            // Suffix and image address are copied together, and only when their
                            // guarding field is present.
                            if (!commentJson.isNull(StringDecryptor.decrypt(""))) {
                                dynamicComment.setSuffix(commentJson.optString(StringDecryptor.decrypt("")));
                                dynamicComment.setImageUrl(commentJson.optString(StringDecryptor.decrypt("")));
                            }
                            commentList.add(dynamicComment);
                        }
                    }
                    dynamic.setComments(commentList);
                    ArrayList<MultiPictureBean> pictureList = new ArrayList<>();
                    JSONArray pictureArray = item.optJSONArray(StringDecryptor.decrypt(""));
                    if (pictureArray != null) {
                        for (int i5 = 0; i5 < pictureArray.length(); i5++) {
                            JSONObject pictureJson = pictureArray.optJSONObject(i5);
                            MultiPictureBean multiPictureBean = new MultiPictureBean();
                            multiPictureBean.setUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                            multiPictureBean.setThumbnailUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                            multiPictureBean.setWidth(pictureJson.optDouble(StringDecryptor.decrypt("")));
                            multiPictureBean.setHeight(pictureJson.optDouble(StringDecryptor.decrypt("")));
                            multiPictureBean.setType(pictureJson.optInt(StringDecryptor.decrypt("")));
                            pictureList.add(multiPictureBean);
                        }
                    }
                    dynamic.setPictures(pictureList);
                    vector.add(dynamic);
                }
            }
            // The cursor is taken from the last parsed item's getCursor value, so this branch
            // relies on the list being non-empty whenever the more-flag is true.
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setCursor("" + vector.get(vector.size() - 1).getCursor());
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    /**
     * Reads a single dynamic: viewer id and followed flag come from the top level, everything else
     * from a nested data object that must be present. Compared with parseDynamicPage2 it also
     * reads grade, the liking users' QQ, comment times, a fixed headline and long-content
     * sections.
     */
    public static Dynamic parseDynamic(JSONObject jsonObject) {
        // i is declared up front and advanced only by the sections loop near the end.
        int i = 0;
        Dynamic dynamic = new Dynamic();
        dynamic.setViewerId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
        dynamic.setFollowed(Boolean.valueOf(jsonObject.optBoolean(StringDecryptor.decrypt(""))));
        JSONObject dataJson = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
        dynamic.setType(dataJson.optInt(StringDecryptor.decrypt("")));
        dynamic.setDynamicId(Long.valueOf(dataJson.optLong(StringDecryptor.decrypt(""))));
        dynamic.setContent(dataJson.optString(StringDecryptor.decrypt("")));
        dynamic.setCreateTime(dataJson.optString(StringDecryptor.decrypt("")));
        dynamic.setLikeCount(Integer.valueOf(dataJson.optInt(StringDecryptor.decrypt(""))));
        dynamic.setAddress(dataJson.optString(StringDecryptor.decrypt("")));
        dynamic.setCoverUrl(dataJson.optString(StringDecryptor.decrypt("")));
        if (!dataJson.isNull(StringDecryptor.decrypt(""))) {
            dynamic.setLatitude(dataJson.optDouble(StringDecryptor.decrypt("")));
        }
        if (!dataJson.isNull(StringDecryptor.decrypt(""))) {
            dynamic.setLongitude(dataJson.optDouble(StringDecryptor.decrypt("")));
        }
        dynamic.setDistance(dataJson.optString(StringDecryptor.decrypt("")));
        dynamic.setCommentCount(dataJson.optInt(StringDecryptor.decrypt("")));
        dynamic.setVisibility(dataJson.optInt(StringDecryptor.decrypt("")));
        dynamic.setViewCount(dataJson.optInt(StringDecryptor.decrypt("")));
        dynamic.setVideoUrl(dataJson.optString(StringDecryptor.decrypt("")));
        dynamic.setLiked(Boolean.valueOf(dataJson.optBoolean(StringDecryptor.decrypt(""))));
        User user = new User();
        JSONObject userJson = dataJson.optJSONObject(StringDecryptor.decrypt(""));
        if (userJson != null) {
            user.setAccountId(Long.valueOf(userJson.optLong(StringDecryptor.decrypt(""))));
            user.setEmail(userJson.optString(StringDecryptor.decrypt("")));
            user.setStatus(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            user.setQq(userJson.optString(StringDecryptor.decrypt("")));
            user.setPhotoCount(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            user.setWeight(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            if (userJson.isNull(StringDecryptor.decrypt(""))) {
                user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));
            } else {
                user.setIncomeLimit(Double.valueOf(userJson.optDouble(StringDecryptor.decrypt(""))));
            }
            user.setZodiac(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            user.setGrade(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            user.setHobby(userJson.optString(StringDecryptor.decrypt("")));
            user.setSignature(userJson.optString(StringDecryptor.decrypt("")));
            user.setFansCount(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            user.setRank(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
        }
        dynamic.setUser(user);
        ArrayList<User> userList = new ArrayList<>();
        JSONArray userArray = dataJson.optJSONArray(StringDecryptor.decrypt(""));
        if (userArray != null) {
            for (int i2 = 0; i2 < userArray.length(); i2++) {
                JSONObject userItem = userArray.optJSONObject(i2);
                User user2 = new User();
                user2.setAccountId(Long.valueOf(userItem.optLong(StringDecryptor.decrypt(""))));
                user2.setEmail(userItem.optString(StringDecryptor.decrypt("")));
                user2.setQq(userItem.optString(StringDecryptor.decrypt("")));
                userList.add(user2);
            }
        }
        dynamic.setLikeUsers(userList);
        ArrayList<Topics> topicList = new ArrayList<>();
        JSONArray topicArray = dataJson.optJSONArray(StringDecryptor.decrypt(""));
        if (topicArray != null) {
            for (int i3 = 0; i3 < topicArray.length(); i3++) {
                JSONObject topicJson = topicArray.optJSONObject(i3);
                Topics topics = new Topics();
                topics.setTopicName(topicJson.optString(StringDecryptor.decrypt("")));
                topics.setTopicId(topicJson.optLong(StringDecryptor.decrypt("")));
                topicList.add(topics);
            }
        }
        dynamic.setTopics(topicList);
        ArrayList<DynamicComment> commentList = new ArrayList<>();
        JSONArray commentArray = dataJson.optJSONArray(StringDecryptor.decrypt(""));
        if (commentArray != null) {
            for (int i4 = 0; i4 < commentArray.length(); i4++) {
                JSONObject commentJson = commentArray.optJSONObject(i4);
                DynamicComment dynamicComment = new DynamicComment();
                dynamicComment.setCommentId(Long.valueOf(commentJson.optLong(StringDecryptor.decrypt(""))));
                dynamicComment.setAvatarUrl(commentJson.optString(StringDecryptor.decrypt("")));
                dynamicComment.setNickname(commentJson.optString(StringDecryptor.decrypt("")));
                dynamicComment.setContent(commentJson.optString(StringDecryptor.decrypt("")));
                dynamicComment.setCreateTime(commentJson.optString(StringDecryptor.decrypt("")));
                dynamicComment.setUserAvatar(commentJson.optString(StringDecryptor.decrypt("")));
                // Every comment receives the same headline text from StringDecryptor rather than a
                // value from the response.
                dynamicComment.setHeadline(StringDecryptor.decrypt(""));
                if (!commentJson.isNull(StringDecryptor.decrypt(""))) {
                    dynamicComment.setSuffix(commentJson.optString(StringDecryptor.decrypt("")));
                    dynamicComment.setImageUrl(commentJson.optString(StringDecryptor.decrypt("")));
                }
                commentList.add(dynamicComment);
            }
        }
        dynamic.setComments(commentList);
        ArrayList<MultiPictureBean> pictureList = new ArrayList<>();
        JSONArray pictureArray = dataJson.optJSONArray(StringDecryptor.decrypt(""));
        if (pictureArray != null) {
            for (int i5 = 0; i5 < pictureArray.length(); i5++) {
                JSONObject pictureJson = pictureArray.optJSONObject(i5);
                MultiPictureBean multiPictureBean = new MultiPictureBean();
                multiPictureBean.setUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                multiPictureBean.setThumbnailUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                multiPictureBean.setWidth(pictureJson.optDouble(StringDecryptor.decrypt("")));
                multiPictureBean.setHeight(pictureJson.optDouble(StringDecryptor.decrypt("")));
                multiPictureBean.setType(pictureJson.optInt(StringDecryptor.decrypt("")));
                pictureList.add(multiPictureBean);
            }
        }
        dynamic.setPictures(pictureList);
        // Sections are attached only when their array exists; width and height default to 0.0 when
        // absent, so a section holding only text gets 0.0 by 0.0.
        JSONArray sectionArray = dataJson.optJSONArray(StringDecryptor.decrypt(""));
        if (sectionArray != null) {
            ArrayList<LongContentSection> sectionList = new ArrayList<>();
            while (i < sectionArray.length()) {
                JSONObject sectionJson = sectionArray.optJSONObject(i);
                LongContentSection longContentSection = new LongContentSection();
                longContentSection.setText(sectionJson.optString(StringDecryptor.decrypt("")));
                longContentSection.setImageUrl(sectionJson.optString(StringDecryptor.decrypt("")));
                if (!sectionJson.isNull(StringDecryptor.decrypt(""))) {
                    longContentSection.setImageWidth(Double.valueOf(sectionJson.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    longContentSection.setImageWidth(Double.valueOf(0.0d));
                }
                if (!sectionJson.isNull(StringDecryptor.decrypt(""))) {
                    longContentSection.setImageHeight(Double.valueOf(sectionJson.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    longContentSection.setImageHeight(Double.valueOf(0.0d));
                }
                sectionList.add(longContentSection);
                i++;
            }
            dynamic.setSections(sectionList);
        }
        return dynamic;
    }

    /**
     * Each price field becomes null when absent or JSON null, so callers can tell a missing value
     * from 0.
     */
    public static DiscountInfo parseDiscountInfo(JSONObject jsonObject2) {
        DiscountInfo discountInfo = new DiscountInfo();
        if (jsonObject2.isNull(StringDecryptor.decrypt(""))) {
            discountInfo.setOriginalPrice(null);
        } else {
            discountInfo.setOriginalPrice(Double.valueOf(jsonObject2.optDouble(StringDecryptor.decrypt(""))));
        }
        if (jsonObject2.isNull(StringDecryptor.decrypt(""))) {
            discountInfo.setCurrentPrice(null);
        } else {
            discountInfo.setCurrentPrice(jsonObject2.optDouble(StringDecryptor.decrypt("")));
        }
        if (jsonObject2.isNull(StringDecryptor.decrypt(""))) {
            discountInfo.setDiscountRate(null);
        } else {
            discountInfo.setDiscountRate(jsonObject2.optDouble(StringDecryptor.decrypt("")));
        }
        if (jsonObject2.isNull(StringDecryptor.decrypt(""))) {
            discountInfo.setMinAmount(null);
        } else {
            discountInfo.setMinAmount(jsonObject2.optDouble(StringDecryptor.decrypt("")));
        }
        if (jsonObject2.isNull(StringDecryptor.decrypt(""))) {
            discountInfo.setMaxAmount(null);
        } else {
            discountInfo.setMaxAmount(jsonObject2.optDouble(StringDecryptor.decrypt("")));
        }
        if (jsonObject2.isNull(StringDecryptor.decrypt(""))) {
            discountInfo.setReduceAmount(null);
        } else {
            discountInfo.setReduceAmount(jsonObject2.optDouble(StringDecryptor.decrypt("")));
        }
        return discountInfo;
    }



	/**
	 * Returns one SignLog per entry in array order; a present field must hold an array, and an
	 * absent one gives an empty Vector.
	 */
	public static Vector<SignLog> parseSignLogs(JSONObject json) {
		Vector<SignLog> vector = new Vector<SignLog>();
		if (!json.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				SignLog signLog = new SignLog();
				signLog.setDay(item.optInt(StringDecryptor.decrypt("")));
				signLog.setReward(item.optInt(StringDecryptor.decrypt("")));
				signLog.setExtraReward(item.optInt(StringDecryptor.decrypt("")));
				signLog.setSigned(item.optBoolean(StringDecryptor.decrypt("")));
				vector.add(signLog);
			}
		}
		return vector;
	}

	/**
	 * Accepts a null json and then returns an empty Sign, just as it does when the nested object's
	 * field is absent.
	 */
	public static Sign parseSign(JSONObject json) {
		Sign sign = new Sign();
		if (json != null && !json.isNull(StringDecryptor.decrypt(""))) {
			JSONObject jsonObject = json.optJSONObject(StringDecryptor.decrypt(""));
			sign.setTitle(jsonObject.optString(StringDecryptor.decrypt("")));
			sign.setContent(jsonObject.optString(StringDecryptor.decrypt("")));
			// The reward is a double: optDouble yields NaN when its field is absent.
			sign.setReward(jsonObject.optDouble(StringDecryptor.decrypt("")));
			sign.setContinuousDays(jsonObject.optInt(StringDecryptor.decrypt("")));
		}
		return sign;
	}

	/**
	 * The list, more-flag and page index are set even when the array field is absent, leaving an
	 * empty list; the index is the page field plus one, for example 0 gives 1.
	 */
	public static PageList<Topics> parseTopicsPage(JSONObject json) {
		PageList<Topics> hlist = new PageList<Topics>();
		Vector<Topics> jTopicsList = new Vector<Topics>();
		if (!json.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				Topics jTopicsBean = new Topics();
				JSONObject jsonObject = array.optJSONObject(i);
				jTopicsBean.setId(jsonObject.optLong(StringDecryptor.decrypt("")));
				jTopicsBean.setImage(jsonObject.optString(StringDecryptor.decrypt("")));
				jTopicsBean.setName(jsonObject.optString(StringDecryptor.decrypt("")));
				jTopicsBean.setFollowed(Boolean.valueOf(jsonObject.optBoolean(StringDecryptor.decrypt(""))));
				jTopicsList.add(jTopicsBean);
			}
		}
		hlist.setList(jTopicsList);
		hlist.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
		// the next page to request follows the current one
		hlist.setPageIndex(json.optInt(StringDecryptor.decrypt("")) + 1);
		return hlist;
	}

	/**
	 * Same pattern as parseTopicsPage but builds a TopicList of Topic objects with boxed ids and
	 * no followed flag.
	 */
	public static TopicList parseTopicList(JSONObject json) {
		TopicList hlist = new TopicList();
		List<Topic> jTopicsList = new ArrayList<Topic>();
		if (!json.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				Topic jtopic = new Topic();
				JSONObject jsonObject = array.optJSONObject(i);
				jtopic.setId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
				jtopic.setImage(jsonObject.optString(StringDecryptor.decrypt("")));
				jtopic.setName(jsonObject.optString(StringDecryptor.decrypt("")));
				jTopicsList.add(jtopic);
			}
		}
		hlist.setList(jTopicsList);
		hlist.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
		hlist.setPageIndex(json.optInt(StringDecryptor.decrypt("")) + 1);
		return hlist;
	}

	/**
	 * The list is attached up front; the page index and more-flag are set only when the more-flag
	 * is true, the index being the page field plus one.
	 */
	public static PageList<Dynamic> parseDynamicPage(JSONObject json) {
		PageList<Dynamic> hlist = new PageList<Dynamic>();
		Vector<Dynamic> dynamics = new Vector<Dynamic>();
		hlist.setList(dynamics);
		if (!json.isNull(StringDecryptor.decrypt(""))) {
			JSONArray js = json.optJSONArray(StringDecryptor.decrypt(""));
			if(js != null){
				for (int i = 0; i < js.length(); i++) {
					Dynamic dynamic = new Dynamic();
					JSONObject dynamic_json = js.optJSONObject(i);
					dynamic.setId(Long.valueOf(dynamic_json.optLong(StringDecryptor.decrypt(""))));
					dynamic.setContent(dynamic_json.optString(StringDecryptor.decrypt("")));
					dynamic.setCreateTime(dynamic_json.optString(StringDecryptor.decrypt("")));
					dynamic.setType(Integer.valueOf(dynamic_json.optInt(StringDecryptor.decrypt(""))));
					dynamic.setImageUrl(dynamic_json.optString(StringDecryptor.decrypt("")));
					dynamic.setThumbnailUrl(dynamic_json.optString(StringDecryptor.decrypt("")));
					if (!dynamic_json.isNull(StringDecryptor.decrypt(""))) {
						dynamic.setLongitude(dynamic_json.optDouble(StringDecryptor.decrypt("")));
					}
					if (!dynamic_json.isNull(StringDecryptor.decrypt(""))) {
						dynamic.setLatitude(dynamic_json.optDouble(StringDecryptor.decrypt("")));
					}
					dynamic.setDistance(dynamic_json.optString(StringDecryptor.decrypt("")));
					
					dynamic.setCommentCount(dynamic_json.optInt(StringDecryptor.decrypt("")));
					dynamic.setPraiseCount(dynamic_json.optInt(StringDecryptor.decrypt("")));
					dynamic.setViewCount(dynamic_json.optInt(StringDecryptor.decrypt("")));
					dynamic.setAddress(dynamic_json.optString(StringDecryptor.decrypt("")));
					dynamic.setPraised(Boolean.valueOf(dynamic_json.optBoolean(StringDecryptor.decrypt(""))));
					User user = new User();
					JSONObject user_json = dynamic_json.optJSONObject(StringDecryptor.decrypt(""));
					// Author fields are copied only when the object is present; a User with
					// constructor defaults is attached either way.
					if(user_json != null){
						
						user.setAccountId(Long.valueOf(user_json.optLong(StringDecryptor.decrypt("") ) ));
						user.setEmail((user_json.optString(StringDecryptor.decrypt(""))));
						user.setStatus(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setRank(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setFansCount(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setQq(user_json.optString(StringDecryptor.decrypt("")));
						user.setPhotoCount(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setWeight(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						
						// The income limit falls back to a number parsed from a StringDecryptor
						// string when absent or null.
						if(user_json.isNull(StringDecryptor.decrypt(""))){
							user.setIncomeLimit(Double.valueOf(StringDecryptor.decrypt("")));	
						}else{
							user.setIncomeLimit(Double.valueOf(user_json.optDouble(StringDecryptor.decrypt(""))));	
						}
						user.setZodiac(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setHobby(user_json.optString(StringDecryptor.decrypt("")));
						user.setSignature(user_json.optString(StringDecryptor.decrypt("")));
					}
					dynamic.setUser(user);
					// Topics, praising users, comments and pictures each come from their own array
					// and become empty lists when that array is missing.
					ArrayList<Topics> dy = new ArrayList<Topics>();
					JSONArray dt = dynamic_json.optJSONArray(StringDecryptor.decrypt(""));
					if(dt != null){
						for (int j = 0; j < dt.length(); j++) {
							JSONObject topicobj = dt.optJSONObject(j);
							Topics topic = new Topics();
							topic.setName(topicobj.optString(StringDecryptor.decrypt("")));
							topic.setId(topicobj.optLong(StringDecryptor.decrypt("")));
							dy.add(topic);
						}
					}
					dynamic.setTopicsList(dy);
					ArrayList<User> todu = new ArrayList<User>();
					JSONArray dt_d = dynamic_json.optJSONArray(StringDecryptor.decrypt(""));
					if(dt_d != null){
						for (int k = 0; k < dt_d.length(); k++) {
							JSONObject topicobj = dt_d.optJSONObject(k);
							User ds = new User();
							ds.setAccountId(Long.valueOf(topicobj.optLong(StringDecryptor.decrypt(""))));
							ds.setEmail(topicobj.optString(StringDecryptor.decrypt("")));
							todu.add(ds);
						}
					}
					dynamic.setPraiseUsers(todu);
					ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
					JSONArray comm = dynamic_json.optJSONArray(StringDecryptor.decrypt(""));
					if(comm != null){
						for (int k = 0; k < comm.length(); k++) {
							JSONObject comm_json = comm.optJSONObject(k);
							DynamicComment cs = new DynamicComment();
							cs.setCommentId(Long.valueOf(comm_json.optLong(StringDecryptor.decrypt(""))));
							cs.setAvatarUrl(comm_json.optString(StringDecryptor.decrypt("")));
							cs.setNickname(comm_json.optString(StringDecryptor.decrypt("")));
							cs.setContent(comm_json.optString(StringDecryptor.decrypt("")));
							if(!comm_json.isNull(StringDecryptor.decrypt(""))){
								cs.setSuffix(comm_json.optString(StringDecryptor.decrypt(""))) ;
								cs.setImageUrl(comm_json.optString(StringDecryptor.decrypt("")));
							}
							comments.add(cs);
						}
					}
					dynamic.setComments(comments);
					ArrayList<MultiPictureBean> list = new ArrayList<MultiPictureBean>();
					JSONArray array = dynamic_json.optJSONArray(StringDecryptor.decrypt(""));
					if(array != null){
						for (int k = 0; k < array.length(); k++) {
							JSONObject contentObj = array.optJSONObject(k);
							MultiPictureBean snsPictureBean = new MultiPictureBean();
							snsPictureBean.setUrl(contentObj.optString(StringDecryptor.decrypt("")));
							snsPictureBean.setThumbnailUrl(contentObj.optString(StringDecryptor.decrypt("")));
							snsPictureBean.setWidth(contentObj.optDouble(StringDecryptor.decrypt("")));
							snsPictureBean.setHeight(contentObj.optDouble(StringDecryptor.decrypt("")));
							snsPictureBean.setType(contentObj.optInt(StringDecryptor.decrypt("")));
							list.add(snsPictureBean);
						}
					}
					dynamic.setPictures(list);
					
					dynamics.add(dynamic);
				}
			}
			
			if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
				hlist.setPageIndex(json.optInt(StringDecryptor.decrypt("")) + 1);
				hlist.setHasMore(true);
			}
		}

		return hlist;
	}

	/**
	 * Assembles the home screen: header strings and unread count from root, then hot topics, a
	 * notice, ads and a dynamics list, each read from its own field of root.
	 */
	public static Home parseHome(JSONObject root) {
		Home home = new Home();
		home.setTitle(root.optString(StringDecryptor.decrypt("")));
		home.setSubtitle(root.optString(StringDecryptor.decrypt("")));
		home.setUnreadCount(root.optInt(StringDecryptor.decrypt("")));
		List<Topic> hots = new ArrayList<Topic>();
		if (!root.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = root.optJSONArray(StringDecryptor.decrypt(""));
			// A present hot-topic field must hold an array, since it is used without a null check;
			// the same holds for the ads and dynamics arrays below.
			for (int i = 0; i < array.length(); i++) {
				JSONObject act = array.optJSONObject(i);
				Topic actbean = new Topic();
				actbean.setId(Long.valueOf(act.optLong(StringDecryptor.decrypt(""))));
				actbean.setName(act.optString(StringDecryptor.decrypt("")));
				actbean.setImage(act.optString(StringDecryptor.decrypt("")));
				actbean.setCount(act.optInt(StringDecryptor.decrypt("")));
				hots.add(actbean);
			}
		}
		home.setHotTopics(hots);
		Notice notice = new Notice();
		// A Notice is always attached; when its field is absent it keeps its constructor defaults.
		if (!root.isNull(StringDecryptor.decrypt(""))) {
			JSONObject news = root.optJSONObject(StringDecryptor.decrypt(""));
			notice.setContent(news.optString(StringDecryptor.decrypt("")));
			notice.setLinkUrl(news.optString(StringDecryptor.decrypt("")));
			notice.setType(news.optInt(StringDecryptor.decrypt("")));
		}
		home.setNotice(notice);
		List<Ad> ads = new ArrayList<Ad>();
		if (!root.isNull(StringDecryptor.decrypt(""))) {
			JSONArray jsonArray2 = root.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < jsonArray2.length(); i++) {
				Ad ad = new Ad();
				JSONObject json3 = jsonArray2.optJSONObject(i);
				ad.setId(json3.optInt(StringDecryptor.decrypt("")));
				ad.setImageUrl(json3.optString(StringDecryptor.decrypt("")));
				ad.setTitle(json3.optString(StringDecryptor.decrypt("")));
				ad.setLinkType(json3.optInt(StringDecryptor.decrypt("")));
				ad.setLinkUrl(json3.optString(StringDecryptor.decrypt("")));
				ad.setPosition(json3.optInt(StringDecryptor.decrypt("")));
				ads.add(ad);
			}
		}
		home.setAds(ads);
		HomeDynamicList homedy = new HomeDynamicList();
		List<Dynamic> dyns = new ArrayList<Dynamic>();
		if (!root.isNull(StringDecryptor.decrypt(""))) {
			JSONArray arrays = root.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject json = arrays.optJSONObject(i);
				Dynamic dynbean = new Dynamic();
				dynbean.setId(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
				dynbean.setContent(json.optString(StringDecryptor.decrypt("")));
				dynbean.setCreateTime(json.optString(StringDecryptor.decrypt("")));
				// The type is set only when present, so an absent field does not become 0.
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setType(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
				}
				List<Topic> lis = new ArrayList<Topic>();
				// Each dynamic's topic list is empty when its array field is absent; a present one
				// must hold an array.
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					JSONArray top = json.optJSONArray(StringDecryptor.decrypt(""));
					for (int j = 0; j < top.length(); j++) {
						JSONObject wt = top.optJSONObject(j);
						Topic dt = new Topic();
						dt.setId(Long.valueOf(wt.optLong(StringDecryptor.decrypt(""))));
						dt.setName(wt.optString(StringDecryptor.decrypt("")));
						lis.add(dt);
					}
				}
				dynbean.setTopicList(lis);
				dynbean.setImageUrl(json.optString(StringDecryptor.decrypt("")));
				dynbean.setMediaType(json.optInt(StringDecryptor.decrypt("")));
				dynbean.setThumbnailUrl(json.optString(StringDecryptor.decrypt("")));
				dynbean.setVideoUrl(json.optString(StringDecryptor.decrypt("")));
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
				}
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
				}
				// Image size is stored as text: a present width of 720 becomes "720.0" by
				// concatenating the double, and an absent one becomes "0".
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setImageWidth(json.optDouble(StringDecryptor.decrypt("")) + "");
				}else{
					dynbean.setImageWidth("0");
				}
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setImageHeight(json.optDouble(StringDecryptor.decrypt("")) + "");
				}else{
					dynbean.setImageHeight("0");
				}
				dynbean.setDistance(json.optString(StringDecryptor.decrypt("")));
				dynbean.setPraiseCount(json.optInt(StringDecryptor.decrypt("")));
				dynbean.setCommentCount(json.optInt(StringDecryptor.decrypt("")));
				dynbean.setViewCount(json.optInt(StringDecryptor.decrypt("")));
				dynbean.setPraised(Boolean.valueOf(json.optBoolean(StringDecryptor.decrypt(""))));
				dynbean.setAddress(json.optString(StringDecryptor.decrypt("")));
				User user = new User();
				// The author is copied only when present; its income limit is read with optDouble
				// and has no fallback here, so it is NaN when absent.
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					JSONObject main = json.optJSONObject(StringDecryptor.decrypt(""));
					user.setAccountId(Long.valueOf(main.optLong(StringDecryptor.decrypt(""))));
					user.setEmail(main.optString(StringDecryptor.decrypt("")));
					user.setStatus(Integer.valueOf(main.optInt(StringDecryptor.decrypt(""))));
					user.setRank(Integer.valueOf(main.optInt(StringDecryptor.decrypt(""))));
					user.setFansCount(Integer.valueOf(main.optInt(StringDecryptor.decrypt(""))));
					user.setQq(main.optString(StringDecryptor.decrypt("")));
					user.setPhotoCount(Integer.valueOf(main.optInt(StringDecryptor.decrypt(""))));
					user.setWeight(Integer.valueOf(main.optInt(StringDecryptor.decrypt(""))));
					user.setIncomeLimit(Double.valueOf(main.optDouble(StringDecryptor.decrypt(""))));
					user.setVideo(main.optString(StringDecryptor.decrypt("")));
					user.setPhoto(main.optString(StringDecryptor.decrypt("")));
					user.setGrade(Integer.valueOf(main.optInt(StringDecryptor.decrypt(""))));

				}
				dynbean.setUser(user);
				dyns.add(dynbean);
			}
		}
		homedy.setList(dyns);
		// The page index is always the page field plus one and the more-flag is read directly,
		// whatever the array held.
		homedy.setPageIndex(root.optInt(StringDecryptor.decrypt("")) + 1);
		homedy.setHasMore(root.optBoolean(StringDecryptor.decrypt("")));
		// Logs the more-flag only; it does not change the result.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + root.optBoolean(StringDecryptor.decrypt("")));
		home.setDynamicList(homedy);
		return home;
	}


	/**
	 * Returns a theme page whose list, more-flag and page are always set; the page is the response
	 * page plus one.
	 */
	public static PageList<DateTheme> parseDateThemePage(JSONObject res)
	{
		PageList<DateTheme> pageList = new PageList<DateTheme>();
		Vector<DateTheme> datas = new Vector<DateTheme>();
		if (!res.isNull(StringDecryptor.decrypt("")))
		{
			JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++)
			{
				DateTheme data = new DateTheme();
				JSONObject obj = array.optJSONObject(i);
				data.setId(obj.optLong(StringDecryptor.decrypt("")));
				data.setTitle(obj.optString(StringDecryptor.decrypt("")));
				data.setCoverUrl(obj.optString(StringDecryptor.decrypt("")));
				data.setHot(Boolean.valueOf(obj.optBoolean(StringDecryptor.decrypt(""))));
				data.setNew(Boolean.valueOf(obj.optBoolean(StringDecryptor.decrypt(""))));
				data.setRecommend(Boolean.valueOf(obj.optBoolean(StringDecryptor.decrypt(""))));
				data.setPlaceCount(obj.optInt(StringDecryptor.decrypt("")));
				datas.add(data);
			}
		}
		pageList.setList(datas);
		pageList.setHasMore(res.optBoolean(StringDecryptor.decrypt("")));
		pageList.setPage(res.optInt(StringDecryptor.decrypt("")) + 1);
		return pageList;
	}

	/**
	 * Reads the same theme fields as parseDateThemePage but returns them inside a ThemeList rather
	 * than a PageList.
	 */
	public static ThemeList parseThemeList(JSONObject res)
	{
		ThemeList themeList = new ThemeList();
		List<DateTheme> each = new ArrayList<DateTheme>();
		if (!res.isNull(StringDecryptor.decrypt("")))
		{
			final JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++)
			{
				final DateTheme loc = new DateTheme();
				final JSONObject obj = array.optJSONObject(i);
				loc.setId(obj.optLong(StringDecryptor.decrypt("")));
				loc.setTitle(obj.optString(StringDecryptor.decrypt("")));
				loc.setCoverUrl(obj.optString(StringDecryptor.decrypt("")));
				loc.setHot(Boolean.valueOf(obj.optBoolean(StringDecryptor.decrypt(""))));
				loc.setNew(Boolean.valueOf(obj.optBoolean(StringDecryptor.decrypt(""))));
				loc.setRecommend(Boolean.valueOf(obj.optBoolean(StringDecryptor.decrypt(""))));
				loc.setPlaceCount(obj.optInt(StringDecryptor.decrypt("")));
				each.add(loc);
			}
		}
		themeList.setThemes(each);
		themeList.setHasMore(res.optBoolean(StringDecryptor.decrypt("")));
		themeList.setPage(res.optInt(StringDecryptor.decrypt("")) + 1);
		return themeList;
	}
	
	
	/**
	 * Builds a theme with its title, description and cover plus a PageList of places. Each place
	 * carries a User built from fields on the place object itself and, when present, a list of
	 * users who want to go there.
	 */
	public static SingleTheme parseSingleTheme(JSONObject res)
	{
		SingleTheme singleTheme = new SingleTheme();
		PageList<HotPlace> pageList = new PageList<HotPlace>();
		Vector<HotPlace> datas = new Vector<HotPlace>();
		if (!res.isNull(StringDecryptor.decrypt("")))
		{
			JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.optJSONObject(i);
				HotPlace data = new HotPlace();
				User user = new User();
				data.setId(obj.optLong(StringDecryptor.decrypt("")));
				data.setName(obj.optString(StringDecryptor.decrypt("")));
				data.setAddress(obj.optString(StringDecryptor.decrypt("")));
				data.setImageUrl(obj.optString(StringDecryptor.decrypt("")));
				data.setDescription(obj.optString(StringDecryptor.decrypt("")));
				user.setAccountId(Long.valueOf(obj.optLong(StringDecryptor.decrypt(""))));
				user.setEmail(obj.optString(StringDecryptor.decrypt("")));
				user.setQq(obj.optString(StringDecryptor.decrypt("")));
				user.setStatus(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				user.setRank(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				data.setWantCount(obj.optInt(StringDecryptor.decrypt("")));
				data.setBeenCount(obj.optInt(StringDecryptor.decrypt("")));
				// The want-users list is set only when its field is present; otherwise
				// setWantUsers is not called.
				if (!obj.isNull(StringDecryptor.decrypt("")))
				{
					List<User> users = new ArrayList<User>();
					JSONArray jsonArray = obj.optJSONArray(StringDecryptor.decrypt(""));
					for (int j = 0; j < jsonArray.length(); j++)
					{
						JSONObject jsonUser = jsonArray.optJSONObject(j);
						User user1 = new User();
						user1.setAccountId(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
						user1.setEmail(jsonUser.optString(StringDecryptor.decrypt("")));
						user1.setQq(jsonUser.optString(StringDecryptor.decrypt("")));
						
						users.add(user1);
					}
					data.setWantUsers(users);
				}
				// Distance is written only when present, so optDouble's NaN never reaches the
				// place.
				if (!obj.isNull(StringDecryptor.decrypt("")))
				{
					data.setDistance(obj.optDouble(StringDecryptor.decrypt("")));
				}
				data.setWanted(obj.optBoolean(StringDecryptor.decrypt("")));
				data.setUser(user);
				datas.add(data);
			}
		}
		pageList.setList(datas);
		pageList.setHasMore(res.optBoolean(StringDecryptor.decrypt("")));
		// The places page is the response page plus one and the more-flag is read directly, both
		// set regardless of the array.
		pageList.setPage(res.optInt(StringDecryptor.decrypt("")) + 1);
		singleTheme.setTitle(res.optString(StringDecryptor.decrypt("")));
		singleTheme.setDescription(res.optString(StringDecryptor.decrypt("")));
		singleTheme.setCoverUrl(res.optString(StringDecryptor.decrypt("")));
		singleTheme.setPlaces(pageList);
		return singleTheme;
	}
	
	/**
	 * A null res returns an empty DateThemeDetail. The detail's coordinates are passed null when
	 * absent, while each section's coordinates fall back to 0.0.
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject res)
	{
		DateThemeDetail dateDetail = new DateThemeDetail();
		if (res != null)
		{
			dateDetail.setName(res.optString(StringDecryptor.decrypt("")));
			dateDetail.setAddress(res.optString(StringDecryptor.decrypt("")));
			if (!res.isNull(StringDecryptor.decrypt("")))
			{
				dateDetail.setLongitude(Double.valueOf(res.optDouble(StringDecryptor.decrypt(""))));
			}
			else
			{
				dateDetail.setLongitude((Double) null);
			}
			if (!res.isNull(StringDecryptor.decrypt("")))
			{
				dateDetail.setLatitude(Double.valueOf(res.optDouble(StringDecryptor.decrypt(""))));
			}
			else
			{
				dateDetail.setLatitude((Double) null);
			}
			
			dateDetail.setCoverUrl(res.optString(StringDecryptor.decrypt("")));
			dateDetail.setDescription(res.optString(StringDecryptor.decrypt("")));
			dateDetail.setThemeId(Long.valueOf(res.optLong(StringDecryptor.decrypt(""))));
			dateDetail.setImageUrl(res.optString(StringDecryptor.decrypt("")));
			dateDetail.setPrice(res.optString(StringDecryptor.decrypt("")));
			dateDetail.setWantCount(res.optInt(StringDecryptor.decrypt("")));
			dateDetail.setBeenCount(res.optInt(StringDecryptor.decrypt("")));
			dateDetail.setRecommended(res.optBoolean(StringDecryptor.decrypt("")));
			dateDetail.setId(res.optLong(StringDecryptor.decrypt("")));
			// A missing, zero or non-numeric distance is stored as 0
			if (!res.isNull(StringDecryptor.decrypt("")) && 0d != res.optDouble(StringDecryptor.decrypt("")) 
					&& !Double.isNaN(res.optDouble(StringDecryptor.decrypt(""))))
			{
				dateDetail.setDistance(res.optDouble(StringDecryptor.decrypt("")));
			}
			else
			{
				dateDetail.setDistance(0d);
			}
			dateDetail.setWanted(res.optBoolean(StringDecryptor.decrypt("")));
			dateDetail.setBeen(res.optBoolean(StringDecryptor.decrypt(""))); 
			dateDetail.setCollected(res.optBoolean(StringDecryptor.decrypt("")));
			dateDetail.setCreateTime(res.optLong(StringDecryptor.decrypt("")));
			// Want-go users always end up as a list, empty when the field is absent; a present
			// field must hold an array.
			List<User> users = new ArrayList<User>();
			
			if (!res.isNull(StringDecryptor.decrypt("")))
			{
				JSONArray wantGoArray = res.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < wantGoArray.length(); i++)
				{
					JSONObject o = wantGoArray.optJSONObject(i);
					User u = new User();
					u.setAccountId(Long.valueOf(o.optLong(StringDecryptor.decrypt(""))));
					u.setEmail(o.optString(StringDecryptor.decrypt("")));
					u.setQq(o.optString(StringDecryptor.decrypt("")));
					users.add(u);
				}
			}
			dateDetail.setWantUsers(users);
			// Sections are attached only when their array exists; their coordinates default to
			// 0.0, unlike the detail's own coordinates, which default to null.
			JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			if (array != null)
			{
				ArrayList<LongContentSection> longContents = new ArrayList<LongContentSection>();
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.optJSONObject(i);
					LongContentSection longContent = new LongContentSection();
					longContent.setTitle(obj.optString(StringDecryptor.decrypt("")));
					longContent.setContent(obj.optString(StringDecryptor.decrypt("")));
					
					
					if (!obj.isNull(StringDecryptor.decrypt("")))
					{
						longContent.setLongitude(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));
					}
					else
					{
						longContent.setLongitude(Double.valueOf(0d));
					}
					
					if (!obj.isNull(StringDecryptor.decrypt("")))
					{
						longContent.setLatitude(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));
					}
					else
					{
						longContent.setLatitude(Double.valueOf(0d));
					}
					longContents.add(longContent);
				}
				dateDetail.setSections(longContents);
			}
		}
		return dateDetail;
	}
	
	/**
	 * Last id and more-flag are read first and set whatever the array holds; each Interest carries
	 * a User built from fields on its own entry.
	 */
	public static InterestList parseInterestList(JSONObject res)
	{
		InterestList interestList = new InterestList();
		interestList.setLastId(res.optLong(StringDecryptor.decrypt("")));
		interestList.setHasMore(res.optBoolean(StringDecryptor.decrypt("")));
		List<Interest> interests = new ArrayList<Interest>();
		if (!res.isNull(StringDecryptor.decrypt("")))
		{
			JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.optJSONObject(i);
				Interest interest = new Interest();
				User user = new User();
				interest.setId(obj.optLong(StringDecryptor.decrypt("")));
				user.setAccountId(Long.valueOf(obj.optLong(StringDecryptor.decrypt(""))));
				user.setEmail(obj.optString(StringDecryptor.decrypt("")));
				user.setQq(obj.optString(StringDecryptor.decrypt("")));
				user.setPhotoCount(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				interest.setUser(user);
				interest.setTime(obj.optLong(StringDecryptor.decrypt("")));
				interests.add(interest);
			}
		}
		interestList.setInterests(interests);
		return interestList;
	}

	/**
	 * Checks with optJSONArray rather than isNull, so a field holding a non-array value counts as
	 * missing and yields an empty Vector.
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject res)
	{
		Vector<WantGo> datas = new Vector<WantGo>();
		if (res.optJSONArray(StringDecryptor.decrypt("")) != null)
		{
			JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.optJSONObject(i);
				WantGo each = new WantGo();
				each.setId(obj.optLong(StringDecryptor.decrypt("")));
				each.setName(obj.optString(StringDecryptor.decrypt("")));
				each.setAddress(obj.optString(StringDecryptor.decrypt("")));
				each.setImageUrl(obj.optString(StringDecryptor.decrypt("")));
				each.setDescription(obj.optString(StringDecryptor.decrypt("")));
				each.setTime(obj.optLong(StringDecryptor.decrypt("")));
				each.setPrice(obj.optString(StringDecryptor.decrypt("")));
				each.setTitle(obj.optString(StringDecryptor.decrypt("")));
				each.setWantCount(obj.optInt(StringDecryptor.decrypt("")));
				each.setBeenCount(obj.optInt(StringDecryptor.decrypt("")));
				datas.add(each);
			}
		}
		return datas;
	}

	/**
	 * Builds appointment list entries, each with a nested User. The appointment's distance and the
	 * user's distance are both read from the appointment object, falling back to a StringDecryptor
	 * number when absent.
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject res)
	{
		PageList<AppointmentMessage> pageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> datas = new Vector<AppointmentMessage>();
		if (!res.isNull(StringDecryptor.decrypt("")))
		{
			JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.optJSONObject(i);
				AppointmentMessage data = new AppointmentMessage();
				User user = new User();
				data.setAddress(obj.optString(StringDecryptor.decrypt("")));
				data.setStatus(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				if (obj.isNull(StringDecryptor.decrypt("")))
				{
					data.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}
				else
				{
					data.setDistance(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));
				}
				data.setTitle(obj.optString(StringDecryptor.decrypt("")));
				data.setContent(obj.optString(StringDecryptor.decrypt("")));
				data.setCreateTime(Long.valueOf(obj.optLong(StringDecryptor.decrypt(""))));
				data.setPlaceName(obj.optString(StringDecryptor.decrypt("")));
				data.setImageUrl(obj.optString(StringDecryptor.decrypt("")));
				data.setType(obj.optInt(StringDecryptor.decrypt("")));
				data.setPayType(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				data.setSex(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				data.setAge(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				data.setJoinCount(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				data.setPrice(obj.optDouble(StringDecryptor.decrypt("")));
				data.setCost(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				data.setType(obj.optInt(StringDecryptor.decrypt("")));
				data.setId(obj.optLong(StringDecryptor.decrypt("")));
				data.setPrice(obj.optDouble(StringDecryptor.decrypt("")));
				data.setDateStatus(obj.optInt(StringDecryptor.decrypt("")));
				if (!obj.isNull(StringDecryptor.decrypt("")))
				{
					data.setRemark(obj.optString(StringDecryptor.decrypt("")));
				}
				// jsonUser is used without a null check, so each entry needs its user object.
				JSONObject jsonUser = obj.optJSONObject(StringDecryptor.decrypt(""));
				if (obj.isNull(StringDecryptor.decrypt("")))
				{
					user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}
				else
				{
					user.setDistance(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));
				}
				user.setQq(jsonUser.optString(StringDecryptor.decrypt("")));
				user.setEmail(jsonUser.optString(StringDecryptor.decrypt("")));
				user.setAccountId(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
				user.setRank(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
				user.setStatus(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
				user.setAge(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
				user.setPhotoCount(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
				user.setLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
				user.setSex(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
				data.setUser(user);
				datas.add(data);
			}
			pageList.setList(datas);
			// The page is the page field plus one and is set only together with the more-flag.
			if (res.optBoolean(StringDecryptor.decrypt(""), false))
			{
				pageList.setPage(res.optInt(StringDecryptor.decrypt("")) + 1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
	/**
	 * Returns recommended places; coordinates are passed null when absent, so callers must check
	 * before unboxing them.
	 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject res)
	{
		List<RecommendPlace> datas = new ArrayList<RecommendPlace>();
		if (!res.isNull(StringDecryptor.decrypt("")))
		{
			JSONArray array = res.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.optJSONObject(i);
				RecommendPlace data = new RecommendPlace();
				data.setId(obj.optLong(StringDecryptor.decrypt("")));
				data.setName(obj.optString(StringDecryptor.decrypt("")));
				data.setAddress(obj.optString(StringDecryptor.decrypt("")));
				data.setImageUrl(obj.optString(StringDecryptor.decrypt("")));
				data.setPrice(obj.optString(StringDecryptor.decrypt("")));
				data.setTime(obj.optLong(StringDecryptor.decrypt("")));
				if (obj.isNull(StringDecryptor.decrypt("")))
				{
					data.setLongitude((Double) null);
				}
				else
				{
					data.setLongitude(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));
				}
				if (obj.isNull(StringDecryptor.decrypt("")))
				{
					data.setLatitude((Double) null);
				}
				else
				{
					data.setLatitude(Double.valueOf(obj.optDouble(StringDecryptor.decrypt(""))));
				}
				data.setDescription(obj.optString(StringDecryptor.decrypt("")));
				datas.add(data);
			}
		}
		return datas;
	}


///
///greet_ PARSER
/////;

	/**
	 * 解析greet
	 */
	public static Greet parseGreet(JSONObject o) {
		// Copies type, status, content and time; absent numbers become 0 and absent strings empty.
		Greet g = new Greet();
		g.setType(o.optInt(StringDecryptor.decrypt("")));
		g.setStatus(o.optInt(StringDecryptor.decrypt("")));
		g.setContent(o.optString(StringDecryptor.decrypt("")));
		g.setTime(o.optString(StringDecryptor.decrypt("")));
		return g;
	}
	
///
///_messageExtra PARSER
/////;

	/**
	 * message extra 解析
	 */
	public static MessageExtra parseMessageExtra(JSONObject o) {
		// Optional fields are read in blocks chosen by comparing one string field with
		// StringDecryptor constants through TextUtils.equals; each block is a separate if, so
		// every block whose constant matches reads its fields and the others are skipped.
		MessageExtra extra = new MessageExtra();
		extra.setTitle(o.optString(StringDecryptor.decrypt("")));
		extra.setSubtitle(o.optString(StringDecryptor.decrypt("")));
		extra.setImageUrl(o.optString(StringDecryptor.decrypt("")));
		// Kind is null when absent, so callers can tell it apart from 0.
		if (!o.isNull(StringDecryptor.decrypt(""))) {
			extra.setKind(o.optInt(StringDecryptor.decrypt("")));
		} else {
			extra.setKind(null);
		}
		// Options are set only when present; otherwise setOptions is not called. A present field
		// must hold an array.
		if (!o.isNull(StringDecryptor.decrypt(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray arr = o.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject xo = arr.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				option.setId(xo.optLong(StringDecryptor.decrypt("")));
				option.setText(xo.optString(StringDecryptor.decrypt("")));
				option.setValue(xo.optString(StringDecryptor.decrypt("")));
				options.add(option);
			}
			extra.setOptions(options);
		}
		if (TextUtils.equals(o.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			// optInt with a fallback returns 2 when the mode field is absent or not numeric, so a
			// missing mode gives 2 and a present 1 gives 1.
			extra.setMode(o.optInt(StringDecryptor.decrypt(""), 2));
			extra.setDuration(o.optInt(StringDecryptor.decrypt("")));
		}

		if (TextUtils.equals(o.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			// The Goods object is built from fields at the same level as the message, not from a
			// nested object.
			Goods g = new Goods();
			g.setId(o.optLong(StringDecryptor.decrypt("")));
			g.setName(o.optString(StringDecryptor.decrypt("")));
			g.setType(o.optInt(StringDecryptor.decrypt("")));
			g.setDesc(o.optString(StringDecryptor.decrypt("")));
			g.setPrice(o.optDouble(StringDecryptor.decrypt("")));
			g.setOriginalPrice(o.optDouble(StringDecryptor.decrypt("")));
			extra.setGoods(g);
			extra.setLink(o.optString(StringDecryptor.decrypt("")));
			extra.setTimeStamp(o.optLong(StringDecryptor.decrypt("")));
		}
		if (TextUtils.equals(o.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			extra.setValidUntil(o.optLong(StringDecryptor.decrypt("")));
		}
		if (TextUtils.equals(o.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			extra.setValidUntil(o.optLong(StringDecryptor.decrypt("")));
			extra.setMode(o.optInt(StringDecryptor.decrypt(""), 2));
		}
		if (TextUtils.equals(o.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			extra.setValidUntil(o.optLong(StringDecryptor.decrypt("")));
			extra.setEndTime(o.optLong(StringDecryptor.decrypt("")));
			extra.setExpireTime(o.optLong(StringDecryptor.decrypt("")));
		}
		if(TextUtils.equals(o.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))){
			extra.setDeadline(o.optLong(StringDecryptor.decrypt("")));
		}
		return extra;
	}
	
///
///_goods PARSER
/////;

	/**
	 * good list 解析
	 */
	public static ArrayList<Goods> parseGoodsList(JSONObject o) {
		// Returns null when the list field is absent or JSON null, and a list, possibly empty,
		// otherwise.
		ArrayList<Goods> goods;
		if (o.isNull(StringDecryptor.decrypt(""))) {
			goods = null;
		}else {
			goods = new ArrayList<Goods>();
			JSONArray arr = o.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject j = arr.optJSONObject(i);
				Goods g = new Goods();
				g.setId(j.optLong(StringDecryptor.decrypt("")));
				g.setName(j.optString(StringDecryptor.decrypt("")));
				g.setType(j.optInt(StringDecryptor.decrypt("")));
				g.setDesc(j.optString(StringDecryptor.decrypt("")));
				g.setCount(j.optInt(StringDecryptor.decrypt("")));
				// Price and original price are written only when present, so an absent one keeps
				// the Goods default instead of NaN.
				if(!j.isNull(StringDecryptor.decrypt(""))){
					g.setPrice(j.optDouble(StringDecryptor.decrypt("")));
				}
				if(!j.isNull(StringDecryptor.decrypt(""))){
					g.setOriginalPrice(j.optDouble(StringDecryptor.decrypt("")));
				}
				goods.add(g);

			}
		}
		return goods;
	}
	
///
///_vip PARSER
/////;

	/**
	 * vip 解析
	 */
	public static Vip parseVip(JSONObject o) {
		// Returns null when the tags field is absent or null; otherwise a Vip with tags and, when
		// their fields are present, privileges, phone bills and a cash coupon.
		Vip vip;
		if (o.isNull(StringDecryptor.decrypt(""))) {
			vip = null;
		} else {
			vip = new Vip();
			ArrayList<VipTag> tags = new ArrayList<VipTag>();
			JSONArray arr = o.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject j = arr.optJSONObject(i);
				VipTag t = new VipTag();
				t.setId(j.optLong(StringDecryptor.decrypt("")));
				t.setSort(j.optInt(StringDecryptor.decrypt("")));
				t.setMinPrice(j.optDouble(StringDecryptor.decrypt("")));
				t.setMaxPrice(j.optDouble(StringDecryptor.decrypt("")));
				t.setIcon(j.optString(StringDecryptor.decrypt("")));
				t.setType(j.optInt(StringDecryptor.decrypt("")));
				t.setTitle(j.optString(StringDecryptor.decrypt("")));
				t.setColor(j.optString(StringDecryptor.decrypt("")));
				t.setBgColor(j.optString(StringDecryptor.decrypt("")));
				t.setTextColor(j.optString(StringDecryptor.decrypt("")));
				t.setDesc(j.optString(StringDecryptor.decrypt("")));
				t.setTip(j.optString(StringDecryptor.decrypt("")));
				t.setCount(j.optInt(StringDecryptor.decrypt("")));
				t.setLevel(j.optInt(StringDecryptor.decrypt("")));
				t.setStatus(j.optInt(StringDecryptor.decrypt("")));
				t.setStartTime(j.optString(StringDecryptor.decrypt("")));
				t.setEndTime(j.optString(StringDecryptor.decrypt("")));
				tags.add(t);
			}
			vip.setTags(tags);
			// privileges
			if (!o.isNull(StringDecryptor.decrypt(""))) {
				ArrayList<Privileges> privs = new ArrayList<Privileges>();
				JSONArray jx = o.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < jx.length(); i++) {
					JSONObject j = jx.optJSONObject(i);
					Privileges pr = new Privileges();
					ArrayList<String> items = new ArrayList<String>();
					// Each privilege's item array must be present, since it is used without a null
					// check.
					JSONArray array = j.optJSONArray(StringDecryptor.decrypt(""));
					for (int v = 0; v < array.length(); v++) {
						items.add(array.optString(v));
					}
					pr.setItems(items);
					pr.setName(j.optString(StringDecryptor.decrypt("")));
					pr.setDescription(j.optString(StringDecryptor.decrypt("")));
					privs.add(pr);
				}
				vip.setPrivileges(privs);
			}
			if (!o.isNull(StringDecryptor.decrypt(""))) {
				// phone bills
				ArrayList<PhoneBillName> bills = new ArrayList<PhoneBillName>();
				JSONArray y = o.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < y.length(); i++) {
					JSONObject j = y.optJSONObject(i);
					PhoneBillName b = new PhoneBillName();
					b.setId(j.optInt(StringDecryptor.decrypt("")));
					b.setName(j.optString(StringDecryptor.decrypt("")));
					b.setDesc(j.optString(StringDecryptor.decrypt("")));
					bills.add(b);
				}
				vip.setPhoneBills(bills);
			}
			// cashCoupons
			if (!o.isNull(StringDecryptor.decrypt(""))) {
				// The cash coupon is a single object, not an array; money is read as a long and
				// the minimum spend as an int.
				JSONObject jc = o.optJSONObject(StringDecryptor.decrypt(""));
				UserCashCoupon c = new UserCashCoupon();
				c.setId(jc.optLong(StringDecryptor.decrypt("")));
				c.setMoney(jc.optLong(StringDecryptor.decrypt("")));
				c.setStatus(jc.optInt(StringDecryptor.decrypt("")));
				c.setTitle(jc.optString(StringDecryptor.decrypt("")));
				c.setType(jc.optInt(StringDecryptor.decrypt("")));
				c.setMinSpend(jc.optInt(StringDecryptor.decrypt("")));
				c.setDesc(jc.optString(StringDecryptor.decrypt("")));
				c.setValidDays(jc.optInt(StringDecryptor.decrypt("")));
				vip.setCashCoupon(c);
			}

		}
		return vip;
	}
	
///
///_userlist PARSER
/////;

	/**
	 * user 解析
	 */
	public static List<User> parseUserList(JSONObject o) {
		// Returns null when the list field is absent or null and a list otherwise, so callers must
		// check before iterating.
		List<User> users;
		if (o.isNull(StringDecryptor.decrypt(""))) {
			users = null;
		} else {
			users = new ArrayList<User>();
			JSONArray arr = o.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject j = arr.optJSONObject(i);
				User user = new User();
				user.setQq(j.optString(StringDecryptor.decrypt("")));
				user.setRemark(j.optString(StringDecryptor.decrypt("")));
				user.setRank(j.optInt(StringDecryptor.decrypt("")));
				user.setEmail(j.optString(StringDecryptor.decrypt("")));
				user.setZodiac(j.optInt(StringDecryptor.decrypt("")));
				user.setStatus(j.optInt(StringDecryptor.decrypt("")));
				user.setFansCount(j.optInt(StringDecryptor.decrypt("")));
				user.setAccountId(j.optLong(StringDecryptor.decrypt("")));
				user.setWeight(j.optInt(StringDecryptor.decrypt("")));
				user.setPhotoCount(j.optInt(StringDecryptor.decrypt("")));
				// Minimum distance uses optDouble directly, giving NaN when absent.
				user.setMinDistance(j.optDouble(StringDecryptor.decrypt("")));
				users.add(user);
			}
		}
		return users;
	}


    /**
     * 将用户相关配置保存到 {@link MyApplication}
     */
    public static void applyUserData(JSONObject json, boolean is_from_login) {
        // Applies a response to global state block by block, each block running only when its
        // top-level field is present. The location and charger blocks write to
        // MyApplication.currentUser, so it must be non-null whenever those blocks run.
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject agora_json = json.optJSONObject(StringDecryptor.decrypt(""));
            // optDouble gives NaN for an absent or non-numeric value, and the NaN check keeps the
            // previous coordinate in that case.
            if (!Double.isNaN(agora_json.optDouble(StringDecryptor.decrypt("")))) {
                MyApplication.currentUser.setLatitude(agora_json.optDouble(StringDecryptor.decrypt("")));
            }
            if (!Double.isNaN(agora_json.optDouble(StringDecryptor.decrypt("")))) {
                MyApplication.currentUser.setLongitude(agora_json.optDouble(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            // userConfig is created on demand before each block that writes to it, so a first call
            // with no earlier config still has an object to fill.
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            MyApplication.userConfig.setChannelName(json.optString(StringDecryptor.decrypt("")));
            // The channel value is also copied into EventReporter.channel.
            EventReporter.channel = json.optString(StringDecryptor.decrypt(""));
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // conf_json is used without a null check; each setting below is overwritten only when
            // present, so missing settings keep their previous values.
            JSONObject conf_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                MyApplication.userConfig.setConfMode(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfLevel(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfRate(conf_json.optDouble(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                MyApplication.userConfig.setConfType(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfLimit(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfMinAmount(conf_json.optDouble(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfMaxAmount(conf_json.optDouble(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfDailyCount(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfFreeCount(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfInterval(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setConfDuration(conf_json.optInt(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            // Unlike the conf block, every field here is reset when absent: counts and levels to
            // 0, flags to false and the step to 1, so an earlier value never survives a response
            // that omits it.
            JSONObject man_params_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManCount(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManCount(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManLevel(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManLevel(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManEnabled(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManEnabled(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManVisible(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManVisible(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManVerified(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManVerified(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManRecommended(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManRecommended(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManOnline(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManOnline(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManScore(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManScore(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManRank(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManRank(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManStep(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManStep(1);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManStatus(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManStatus(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManVip(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManVip(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setManType(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userConfig.setManType(0);
            }

            // The frozen flag follows the presence of the freeze object: true when present, false
            // otherwise.
            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setFrozen(true);

                JSONObject freeze_json = man_params_json.optJSONObject(StringDecryptor.decrypt(""));

                if (!freeze_json.isNull(StringDecryptor.decrypt(""))) {
                    MyApplication.userConfig.setFreezeState(freeze_json.optInt(StringDecryptor.decrypt("")));
                }

                if (!freeze_json.isNull(StringDecryptor.decrypt(""))) {
                    // The id list is rebuilt from scratch, replacing earlier ids; a non-array
                    // value gives an empty list.
                    List<Integer> ids = new ArrayList<Integer>();
                    JSONArray ids_json = freeze_json.optJSONArray(StringDecryptor.decrypt(""));
                    if (ids_json != null) {
                        for (int i = 0; i < ids_json.length(); i++) {
                            ids.add(ids_json.optInt(i));
                        }
                    }
                    MyApplication.userConfig.setFreezeIds(ids);
                }

                if (!freeze_json.isNull(StringDecryptor.decrypt(""))) {
                    MyApplication.userConfig.setFreezeTime(freeze_json.optInt(StringDecryptor.decrypt("")));
                }
            } else {
                MyApplication.userConfig.setFrozen(false);
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            // The privilege, contact and highlight blocks overwrite only the fields that are
            // present.
            JSONObject privilege_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!privilege_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setPrivilegeLevel(privilege_json.optInt(StringDecryptor.decrypt("")));
            }
            if (!privilege_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setPrivilegeName(privilege_json.optString(StringDecryptor.decrypt("")));
            }
            if (!privilege_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setPrivilegeDesc(privilege_json.optString(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject contact_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!contact_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setContactName(contact_json.optString(StringDecryptor.decrypt("")));
            }
            if (!contact_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setContactNumber(contact_json.optString(StringDecryptor.decrypt("")));
            }
            if (!contact_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setContactNote(contact_json.optString(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject highlight_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!highlight_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setHighlightTitle(highlight_json.optString(StringDecryptor.decrypt("")));
            }
            if (!highlight_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setHighlightText(highlight_json.optString(StringDecryptor.decrypt("")));
            }
            if (!highlight_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setHighlightColor(highlight_json.optString(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            // Charge data goes to currentUser, not userConfig, and each value is written only when
            // present.
            JSONObject charger_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.currentUser.setChargeCount(charger_json.optInt(StringDecryptor.decrypt("")));
            }
            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.currentUser.setChargeLevel(charger_json.optInt(StringDecryptor.decrypt("")));
            }
            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + charger_json.optString(StringDecryptor.decrypt("")));
                MyApplication.currentUser.setChargeName(charger_json.optString(StringDecryptor.decrypt("")));
            }
            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.currentUser.setChargeTime(charger_json.optLong(StringDecryptor.decrypt("")));
            }
        }

        // userConfig is ensured here unconditionally because the promote block writes to it in
        // both branches.
        if (MyApplication.userConfig == null) {
            MyApplication.userConfig = new UserDataConfig();
        }
        // Promotion is enabled when its object is present and disabled otherwise; text, amount and
        // type are updated only when present.
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            MyApplication.userConfig.setPromoteEnabled(true);

            JSONObject promote_json = json.optJSONObject(StringDecryptor.decrypt(""));
            if (!promote_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setPromoteText(promote_json.optString(StringDecryptor.decrypt("")));
            }
            if (!promote_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setPromoteAmount(promote_json.optDouble(StringDecryptor.decrypt("")));
            }
            if (!promote_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setPromoteType(promote_json.optInt(StringDecryptor.decrypt("")));
            }
        } else {
            MyApplication.userConfig.setPromoteEnabled(false);
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject vip_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!vip_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userConfig.setVipLevel(vip_json.optInt(StringDecryptor.decrypt("")));
            }
        }

        // the login count is only raised up to 2
        if (is_from_login) {
            // For example a count of 0 becomes 1, then 2, and further logins leave it at 2.
            if (MyApplication.userConfig != null && MyApplication.userConfig.getLoginCount() < 2) {
                MyApplication.userConfig.setLoginCount(MyApplication.userConfig.getLoginCount() + 1);
            }
        }

        // Saving runs on every call, whichever blocks applied.
        MyApplication.saveUserData();
    }

    /**
     * 将Json中的一个数组转成{@link LinkedList<String>}
     */
    public static LinkedList<String> parseStringList(JSONObject json) {
        // A present field must hold an array; each element is converted with optString.
        LinkedList<String> list = new LinkedList<String>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray sChannels = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < sChannels.length(); i++) {
                list.add(sChannels.optString(i));
            }
        }
        return list;
    }

    /**
     * Each of the three values is passed to Agora only when its field is present; absent fields
     * leave the Agora as constructed.
     */
    public static Agora parseAgora(JSONObject json) {
        Agora agora = new Agora();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.c(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.b(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.a(json.optString(StringDecryptor.decrypt("")));
        }

        return agora;
    }

    /**
     * Reads the same three strings as parseAgora after an integer value, which is boxed and passed
     * only when present.
     */
    public static Agora parseAgoraWithId(JSONObject json) {
        Agora agora = new Agora();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.a(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.c(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.b(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.a(json.optString(StringDecryptor.decrypt("")));
        }

        return agora;
    }

    /**
     * The answer to a call request (same shape as parseAgora reads).
     */
    public static Agora parseCall(JSONObject json) {
        // Delegates, so any change to parseAgora's reads changes this result too.
        return parseAgora(json);
    }

    /**
     * The answer to a call state report (same shape as parseAgoraWithId reads).
     */
    public static Agora parseChannel(JSONObject json) {
        // Delegates, so any change to parseAgoraWithId's reads changes this result too.
        return parseAgoraWithId(json);
    }

    /**
     * The answer to a call state report (buildScheduleRequest), read as parseAgoraWithId does.
     */
    public static Agora parseSchedule(JSONObject json) {
        // Delegates to the same parser as parseChannel, so both return identically built Agora
        // objects for the same input.
        return parseAgoraWithId(json);
    }


	/**
	 * Every field is guarded, so an absent field leaves the User's constructor value instead of
	 * writing 0 or an empty string.
	 */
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
		// Returns null when the list field is absent or JSON null, and a list otherwise.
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
			// The price is read as an int, so a fractional value is truncated.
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
		// Each part starts as an empty string and is replaced only when present; optString never
		// returns null, so Uri.parse always receives a string.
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
		// has() is true for a JSON null value, so the null check on optJSONObject is what skips
		// that case; the bean stays empty when either check fails.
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
