package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {

	private static final long serialVersionUID = 2466137549882072016L;
	private String address;
	private int auditStatus;
	private int badgeFlag;
	private int badgeType;
	private String cityName;
	private String commentContent;
	private int commentCount;
	private String commentPage;
	private ArrayList<DynamicComment> comments;
	private String content;
	private int contentType;
	private String cover;
	private String coverUrl;
	private String createTime;
	private String cursor;
	private String displayComment;
	private String distance;
	private String districtName;
	private Boolean followed;
	private boolean hasMoreComments;
	private Long id;
	private String image;
	private String imageHeight;
	private String imageUrl;
	private String imageWidth;
	private double latitude;
	private Integer likeCount;
	private ArrayList<User> likeUsers;
	private boolean liked;
	private String locationName;
	private double longitude;
	private int mediaType;
	private String mediaUrl;
	private int mode;
	private String nextPageKey;
	private String nickname;
	private int oldImageHeight;
	private String oldImageUrl;
	private int oldImageWidth;
	private int photoCount;
	private String picUrl;
	private ArrayList<MultiPictureBean> pictures;
	private long publishTime;
	private String replaceText;
	private ArrayList<LongContentSection> sections;
	private Integer sourceIndex;
	private String sourceKey;
	private int status;
	private String subtitle;
	private String targetId;
	private String text;
	private String thumbnailUrl;
	private String time;
	private String timeLabel;
	private String timeText;
	private String title;
	private List<Topic> topicList;
	private String topicName;
	private DynamicTopicPush topicPush;
	private ArrayList<Topics> topics;
	private Integer type;
	private User user;
	private String videoUrl;
	private int viewCount;
	private Long viewerId;
	private int vip;
	private int visibility;
	private String voiceUrl;
	private Boolean zanList;
	private long infoId;

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public int getBadgeFlag() {
		return badgeFlag;
	}

	public int getBadgeType() {
		return badgeType;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentPage() {
		return commentPage;
	}

	public void setCommentPage(String commentPage) {
		this.commentPage = commentPage;
	}

	public ArrayList<DynamicComment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<DynamicComment> comments) {
		this.comments = comments;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCursor() {
		return cursor;
	}

	public String getDisplayComment() {
		return displayComment;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}

	public void setHasMoreComments(boolean hasMoreComments) {
		this.hasMoreComments = hasMoreComments;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public ArrayList<User> getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getNextPageKey() {
		return nextPageKey;
	}

	public void setNextPageKey(String nextPageKey) {
		this.nextPageKey = nextPageKey;
	}

	public String getNickname() {
		return nickname;
	}

	public int getOldImageHeight() {
		return oldImageHeight;
	}

	public String getOldImageUrl() {
		return oldImageUrl;
	}

	public int getOldImageWidth() {
		return oldImageWidth;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public ArrayList<MultiPictureBean> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getReplaceText() {
		return replaceText;
	}

	public void setSections(ArrayList<LongContentSection> sections) {
		this.sections = sections;
	}

	public Integer getSourceIndex() {
		return sourceIndex;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public int getStatus() {
		return status;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getText() {
		return text;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}

	public String getTopicName() {
		return topicName;
	}

	public DynamicTopicPush getTopicPush() {
		return topicPush;
	}

	public ArrayList<Topics> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<Topics> topics) {
		this.topics = topics;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setViewerId(Long viewerId) {
		this.viewerId = viewerId;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public Boolean getZanList() {
		return zanList;
	}

	public long getInfoId() {
		return infoId;
	}

	public Long getDynamicId() {
		return id;
	}

	public void setDynamicId(Long id) {
		this.id = id;
	}

	public int getPraiseCount() {
		return likeCount == null ? 0 : likeCount;
	}

	public void setPraiseCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getZanCount() {
		return getPraiseCount();
	}

	public int getPraiseNum() {
		return getPraiseCount();
	}

	public void setPraiseNum(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentNum() {
		return commentCount;
	}

	public void setCommentNum(int commentCount) {
		this.commentCount = commentCount;
	}

	public ArrayList<User> getPraiseUsers() {
		return likeUsers;
	}

	public void setPraiseUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public boolean isPraised() {
		return liked;
	}

	public void setPraised(boolean liked) {
		this.liked = liked;
	}

	public void setTopicsList(ArrayList<Topics> topics) {
		this.topics = topics;
	}

	public List<MultiPictureBean> getPictureList() {
		return pictures;
	}

	public String getVideo() {
		return videoUrl;
	}

	public String getThumbUrl() {
		return thumbnailUrl;
	}

	public void setThumbUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public List<LongContentSection> getLongContentSections() {
		return sections;
	}

	public Long getPicId() {
		return id;
	}

	public void setPicId(Long id) {
		this.id = id;
	}

	public boolean playPending;

	public boolean hasMoreComments() {
		return hasMoreComments;
	}
}
