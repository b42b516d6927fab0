package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

	public static AppointmentMessage parseAppointment(JSONObject elem) {
		AppointmentMessage msg = new AppointmentMessage();
		User host = new User();
		
		if(!elem.isNull(StringDecryptor.decrypt(""))){
			msg.setFinished(elem.optBoolean(StringDecryptor.decrypt("")));
			JSONObject head = elem.optJSONObject(StringDecryptor.decrypt(""));
			msg.setQuota(head.optInt(StringDecryptor.decrypt("")));
			msg.setTypeName(head.optString(StringDecryptor.decrypt("")));
			msg.setJoinedCount(head.optInt(StringDecryptor.decrypt("")));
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
			if(!head.isNull(StringDecryptor.decrypt(""))){
				msg.setMinHeight(head.optInt(StringDecryptor.decrypt("")));
			}else{
				msg.setMinHeight(0);
			}
			msg.setMaxHeight(head.optInt(StringDecryptor.decrypt("")));
			msg.setCity(head.optString(StringDecryptor.decrypt("")));
			msg.setParticipantCount(head.optInt(StringDecryptor.decrypt("")));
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
			if(!host_json.isNull(StringDecryptor.decrypt(""))){
				host.setStatus(host_json.optInt(StringDecryptor.decrypt("")));
			}else{
				host.setStatus(1);
			}
			
			host.setWeight(host_json.optInt(StringDecryptor.decrypt("")));
			host.setQq(host_json.optString(StringDecryptor.decrypt("")));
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
					user.setAccountId(comArray.optLong(StringDecryptor.decrypt("")));
					user.setQq(comArray.optString(StringDecryptor.decrypt("")));
					user.setEmail(comArray.optString(StringDecryptor.decrypt("")));
					comments.setAuthor(user);
					ls.add(comments);
				}
			}
			msg.setComments(ls);
			
			
			List<Comments> fcs = new ArrayList<Comments>();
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
					
					if(!pm_obj_json.isNull(StringDecryptor.decrypt(""))){
						photo.setDiscount(Integer.valueOf(pm_obj_json.optInt(StringDecryptor.decrypt("")))); 
						
					}
					goods.add(photo);
				}
				pageList.setHasMore(obj.optBoolean(StringDecryptor.decrypt(""), false));
				// when more pages follow, store the number of the next one
				if(pageList.hasMore()){
					pageList.setNextPage(obj.optInt(StringDecryptor.decrypt("")) + 1);
				}
			}
			
		}
		
		return pageList;
	}



}
