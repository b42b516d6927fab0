package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Parses JSON responses into page lists and beans.
public class BeanParser {

    public static PageList<Goods> parseGoodsPage2(JSONObject jsonObject) {
        PageList<Goods> pageList = new PageList<>();
        Vector<Goods> vector = new Vector<>();
        pageList.setList(vector);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                Goods goods = new Goods();
                goods.setGoodsId(item.optLong(StringDecryptor.decrypt("")));
                goods.setName(item.optString(StringDecryptor.decrypt("")));
                goods.setIconUrl(item.optString(StringDecryptor.decrypt("")));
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
        pageList.setPage(jsonObject.optInt(StringDecryptor.decrypt("")) + 1);
        pageList.setHasMore(jsonObject.optBoolean(StringDecryptor.decrypt("")));
        return pageList;
    }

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
                    User user = new User();
                    JSONObject userJson = item.optJSONObject(StringDecryptor.decrypt(""));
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
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setCursor("" + vector.get(vector.size() - 1).getCursor());
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    public static Dynamic parseDynamic(JSONObject jsonObject) {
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

    public static DiscountInfo parseMetrics(JSONObject jsonObject2) {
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

}
