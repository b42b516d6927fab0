package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

///
///greet_ PARSER
/////;

	/**
	 * 解析greet
	 */
	public static Greet parseGreet(JSONObject o) {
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
		MessageExtra extra = new MessageExtra();
		extra.setTitle(o.optString(StringDecryptor.decrypt("")));
		extra.setSubtitle(o.optString(StringDecryptor.decrypt("")));
		extra.setImageUrl(o.optString(StringDecryptor.decrypt("")));
		if (!o.isNull(StringDecryptor.decrypt(""))) {
			extra.setKind(o.optInt(StringDecryptor.decrypt("")));
		} else {
			extra.setKind(null);
		}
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
			extra.setMode(o.optInt(StringDecryptor.decrypt(""), 2));
			extra.setDuration(o.optInt(StringDecryptor.decrypt("")));
		}

		if (TextUtils.equals(o.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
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
				user.setMinDistance(j.optDouble(StringDecryptor.decrypt("")));
				users.add(user);
			}
		}
		return users;
	}
}
