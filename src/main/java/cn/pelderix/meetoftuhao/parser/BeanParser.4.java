package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {
	public static PersonalHome parsePersonalHome(JSONObject json){
		PersonalHome p = new PersonalHome();
		JSONObject jo = json.optJSONObject(StringDecryptor.decrypt(""));
		User u = new User();
		u.setAccountId(jo.optLong(StringDecryptor.decrypt("")));
		u.setEmail(optStringOrNull(jo, StringDecryptor.decrypt("")));
		if(!jo.isNull(StringDecryptor.decrypt(""))){
			u.setStatus(jo.optInt(StringDecryptor.decrypt("")));
		}
		u.setQq(optStringOrNull(jo, StringDecryptor.decrypt("")));
		u.setHometown(optStringOrNull(jo, StringDecryptor.decrypt("")));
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
		if(jo.isNull(StringDecryptor.decrypt(""))){
			u.setGrade(1);
		}else{
			u.setGrade(jo.optInt(StringDecryptor.decrypt("")));
		}
		p.setRegisterTime(jo.optLong(StringDecryptor.decrypt("")));
		p.setLastLoginTime(jo.optLong(StringDecryptor.decrypt("")));
		p.setDateCount(Integer.valueOf(jo.optInt(StringDecryptor.decrypt(""))));
		p.setTitle(jo.optString(StringDecryptor.decrypt("")));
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
				
				goods.put(good.getCategory(), good);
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
		if(tl!=null && tl.length()>0){
			String[] ts = new String[tl.length()];
			for(int i=0;i<tl.length();i++){
				ts[i] = tl.optString(i);
			}
			p.setTags(ts);
		}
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
		p.setFollowState(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
		p.setFriendState(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
		p.setBlackState(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
		return p;
	}
	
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
	
	public static PageList<User> parseUserPage(JSONObject json){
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

}
