package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser
{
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
		pageList.setPage(res.optInt(StringDecryptor.decrypt("")) + 1);
		singleTheme.setTitle(res.optString(StringDecryptor.decrypt("")));
		singleTheme.setDescription(res.optString(StringDecryptor.decrypt("")));
		singleTheme.setCoverUrl(res.optString(StringDecryptor.decrypt("")));
		singleTheme.setPlaces(pageList);
		return singleTheme;
	}
	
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
				data.setPrice(obj.optString(StringDecryptor.decrypt("")));
				data.setCost(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
				data.setType(obj.optInt(StringDecryptor.decrypt("")));
				data.setId(obj.optLong(StringDecryptor.decrypt("")));
				data.setPrice(obj.optString(StringDecryptor.decrypt("")));
				data.setDateStatus(obj.optInt(StringDecryptor.decrypt("")));
				if (!obj.isNull(StringDecryptor.decrypt("")))
				{
					data.setRemark(obj.optString(StringDecryptor.decrypt("")));
				}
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
			if (res.optBoolean(StringDecryptor.decrypt(""), false))
			{
				pageList.setPage(res.optInt(StringDecryptor.decrypt("")) + 1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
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
}
