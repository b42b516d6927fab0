package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {

	private static final long serialVersionUID = 3378956765334686235L;
	private Ad ad;
	private String address;
	private Integer age;
	private Integer appointState;
	private int browseCount;
	private Integer capacity;
	private String city;
	private List<Comments> comments;
	private String content;
	private Integer cost;
	private Long createTime;
	private int dateStatus;
	private List<DateTheme> dateThemes;
	private String description;
	private Double distance;
	private Long endTime;
	private List<Comments> featuredComments;
	private boolean finished;
	private User guest;
	private Long id;
	private String imageUrl;
	private Integer joinCount;
	private Integer joinedCount;
	private double latitude;
	private Integer level;
	private int likeCount;
	private String location;
	private long longitude;
	private int maxAge;
	private Double maxBudget;
	private int maxHeight;
	private Long messageId;
	private Integer minAge;
	private Double minBudget;
	private int minHeight;
	private String note;
	private int orderState;
	private int participantCount;
	private int payMode;
	private Integer payType;
	private String place;
	private String placeName;
	private Double price;
	private Integer priority;
	private int quota;
	private Integer rank;
	private String remark;
	private ReplyData reply;
	private Double score;
	private Integer sex;
	private Integer sortOrder;
	private Long startTime;
	private Integer status;
	private String summary;
	private String tag;
	private int talkState;
	private String thumbnail;
	private int timeType;
	private String title;
	private int type;
	private String typeName;
	private User user;
	private int category;
	private String dateType;
	private int isVip;
	private long placeId;
	private String placeType;
	private int replyCount;
	private int timeSlot;

	public Ad getAd() {
		return ad;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getAppointState() {
		return appointState;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCost(Integer cost) {
		this.cost = cost;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDateStatus(int dateStatus) {
		this.dateStatus = dateStatus;
	}

	public List<DateTheme> getDateThemes() {
		return dateThemes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public List<Comments> getFeaturedComments() {
		return featuredComments;
	}

	public void setFeaturedComments(List<Comments> featuredComments) {
		this.featuredComments = featuredComments;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public User getGuest() {
		return guest;
	}

	public void setGuest(User guest) {
		this.guest = guest;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setJoinCount(Integer joinCount) {
		this.joinCount = joinCount;
	}

	public Integer getJoinedCount() {
		return joinedCount;
	}

	public void setJoinedCount(Integer joinedCount) {
		this.joinedCount = joinedCount;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public long getLongitude() {
		return longitude;
	}

	public void setLongitude(long longitude) {
		this.longitude = longitude;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public Double getMaxBudget() {
		return maxBudget;
	}

	public void setMaxBudget(Double maxBudget) {
		this.maxBudget = maxBudget;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Double getMinBudget() {
		return minBudget;
	}

	public void setMinBudget(Double minBudget) {
		this.minBudget = minBudget;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getOrderState() {
		return orderState;
	}

	public int getParticipantCount() {
		return participantCount;
	}

	public void setParticipantCount(int participantCount) {
		this.participantCount = participantCount;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ReplyData getReply() {
		return reply;
	}

	public void setReply(ReplyData reply) {
		this.reply = reply;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTalkState() {
		return talkState;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getCategory() {
		return category;
	}

	public String getDateType() {
		return dateType;
	}

	public int getIsVip() {
		return isVip;
	}

	public long getPlaceId() {
		return placeId;
	}

	public String getPlaceType() {
		return placeType;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getTimeSlot() {
		return timeSlot;
	}

	public String getAddress() {
		return address;
	}

	public Integer getPayType() {
		return payType;
	}

	public String getTitle() {
		return title;
	}

	public Long getTime() {
		return startTime;
	}

	public String getTheme() {
		return title;
	}

	public Long getDateTime() {
		return startTime;
	}
}
