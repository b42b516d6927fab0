package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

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

	public static Sign parseSign(JSONObject json) {
		Sign sign = new Sign();
		if (json != null && !json.isNull(StringDecryptor.decrypt(""))) {
			JSONObject jsonObject = json.optJSONObject(StringDecryptor.decrypt(""));
			sign.setTitle(jsonObject.optString(StringDecryptor.decrypt("")));
			sign.setContent(jsonObject.optString(StringDecryptor.decrypt("")));
			sign.setReward(jsonObject.optDouble(StringDecryptor.decrypt("")));
			sign.setContinuousDays(jsonObject.optInt(StringDecryptor.decrypt("")));
		}
		return sign;
	}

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
					if(user_json != null){
						
						user.setAccountId(Long.valueOf(user_json.optLong(StringDecryptor.decrypt("") ) ));
						user.setEmail((user_json.optString(StringDecryptor.decrypt(""))));
						user.setStatus(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setRank(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setFansCount(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setQq(user_json.optString(StringDecryptor.decrypt("")));
						user.setPhotoCount(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						user.setWeight(Integer.valueOf(user_json.optInt(StringDecryptor.decrypt(""))));
						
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

	public static Home parseHome(JSONObject root) {
		Home home = new Home();
		home.setTitle(root.optString(StringDecryptor.decrypt("")));
		home.setSubtitle(root.optString(StringDecryptor.decrypt("")));
		home.setUnreadCount(root.optInt(StringDecryptor.decrypt("")));
		List<Topic> hots = new ArrayList<Topic>();
		if (!root.isNull(StringDecryptor.decrypt(""))) {
			JSONArray array = root.optJSONArray(StringDecryptor.decrypt(""));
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
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setType(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
				}
				List<Topic> lis = new ArrayList<Topic>();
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
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setImageWidth(Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
				}else{
					dynbean.setImageWidth(Double.valueOf(0));
				}
				if(!json.isNull(StringDecryptor.decrypt(""))){
					dynbean.setImageHeight(Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
				}else{
					dynbean.setImageHeight(Double.valueOf(0));
				}
				dynbean.setDistance(json.optString(StringDecryptor.decrypt("")));
				dynbean.setPraiseCount(json.optInt(StringDecryptor.decrypt("")));
				dynbean.setCommentCount(json.optInt(StringDecryptor.decrypt("")));
				dynbean.setViewCount(json.optInt(StringDecryptor.decrypt("")));
				dynbean.setPraised(Boolean.valueOf(json.optBoolean(StringDecryptor.decrypt(""))));
				dynbean.setAddress(json.optString(StringDecryptor.decrypt("")));
				User user = new User();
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
		homedy.setPageIndex(root.optInt(StringDecryptor.decrypt("")) + 1);
		homedy.setHasMore(root.optBoolean(StringDecryptor.decrypt("")));
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + root.optBoolean(StringDecryptor.decrypt("")));
		home.setDynamicList(homedy);
		return home;
	}

}
