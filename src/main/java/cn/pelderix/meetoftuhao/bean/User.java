/*
 * Holds one user's profile, account, location, wallet and status values as a serializable bean,
 * with a public goods map and a comma-joined detail string. Many ideas are stored in several
 * independent fields (ids, names, avatar URLs, coin amounts, gender), and no setter copies a value
 * into another field, so a reader must use the getter that matches the field that was filled.
 * Boxed fields start as null and primitive fields as 0 or false. toDetailString is the only method
 * that combines fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {

	private static final long serialVersionUID = -2636731814933349238L;
	/**
	 * accountId, id and userId are three independent identifiers. id has no setter here, so
	 * through this class's setters it stays null, though deserialization can still fill it.
	 */
	private Long accountId;
	private Integer age;
	private String authToken;
	/**
	 * Avatar data lives in avatar, avatarSource and avatarUrl, which have setters, and in
	 * headImage, headOriginalUrl, headPic, headPicUrl and headUrl, which only have getters. None
	 * of them falls back to another when null.
	 */
	private String avatar;
	private String avatarSource;
	private String avatarUrl;
	/**
	 * Money-like values are spread over balance, coin, coinBalance, coins, money, point and
	 * voiceCoins, with mixed types; for example, setCoins(5.0) leaves getCoinBalance at 0.0 and
	 * getMoney at 0.
	 */
	private Double balance;
	/**
	 * bindState, followsCount and inviteState are primitives with getters only, so through this
	 * class they read 0.
	 */
	private int bindState;
	private String birthday;
	private int callMode;
	private int callState;
	private int callType;
	private int chargeCount;
	private int chargeLevel;
	private String chargeName;
	private long chargeTime;
	private String city;
	private long coin;
	private double coinBalance;
	private Double coins;
	private Integer credit;
	private Long dateId;
	private String displayName;
	private Double distance;
	private String district;
	private Integer drinking;
	private int education;
	private String email;
	private String extra;
	private Integer fansCount;
	private Integer firstPayFlag;
	private int followsCount;
	private String frequency;
	private String frequentPlaces;
	private int friendCount;
	/**
	 * gender and sex are separate Integer fields with their own setters, so setSex(1) leaves
	 * getGender null.
	 */
	private Integer gender;
	private Integer grade;
	private Integer greetState;
	private String headImage;
	private String headOriginalUrl;
	private String headPic;
	private String headPicUrl;
	private String headUrl;
	private Double height;
	private String hobby;
	/**
	 * hometown has a setter, but hometownCity and hometownProvince have getters only and are not
	 * derived from it.
	 */
	private String hometown;
	private String hometownCity;
	private String hometownProvince;
	private Long id;
	private String income;
	private Double incomeLimit;
	private String industry;
	private String interest;
	private String intro;
	private String invitationCode;
	private int inviteState;
	private String job;
	/**
	 * latitude and longitude are primitive and can only be set here, so they default to 0.0 rather
	 * than null.
	 */
	private double latitude;
	private Integer level;
	private int likeCount;
	private String location;
	private String loginId;
	private String loginName;
	private String loginTime;
	private double longitude;
	/**
	 * maritalStatus (Integer) and marriage (int) are independent, and toDetailString uses only
	 * maritalStatus.
	 */
	private Integer maritalStatus;
	private int marriage;
	private Double maxDistance;
	private Integer mediaType;
	private Double minDistance;
	private long money;
	private String name;
	/**
	 * nickName and nickname differ only in case: getNickName reads nickName, which has no setter,
	 * while setNickname, getNickname and toDetailString use nickname.
	 */
	private String nickName;
	private String nickname;
	private String occupation;
	/**
	 * oftenPlace, location and residence have getters only and are separate from frequentPlaces,
	 * which has a setter.
	 */
	private String oftenPlace;
	private Integer onlineStatus;
	private long onlineTime;
	private String phone;
	private String photo;
	private Integer photoCount;
	private long point;
	private String province;
	private String qq;
	private Integer rank;
	private int recordState;
	private Integer relationState;
	private String remark;
	private int reportCount;
	private String residence;
	private Integer salary;
	private Integer sayHelloState;
	private int score;
	private String securityToken;
	private Integer sex;
	private String signature;
	private Integer status;
	private Integer tagIndex;
	private String tags;
	private Integer temperament;
	/**
	 * token has a getter and a setter, while authToken, securityToken and xingeToken can only be
	 * set here.
	 */
	private String token;
	private Long userId;
	private String userProfile;
	private Integer userType;
	private String video;
	private Integer vip;
	private String vipEndTime;
	private String vipInfo;
	private Integer vipLevel;
	private long visitTime;
	private Double weight;
	private String xingeToken;
	private Integer zodiac;
	private double voiceCoins;

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	/**
	 * Integer getters such as getAge, getLevel and getVip return null when unset, and assigning
	 * that result to an int unboxes it and throws NullPointerException.
	 */
	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarSource() {
		return avatarSource;
	}

	public void setAvatarSource(String avatarSource) {
		this.avatarSource = avatarSource;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Double getBalance() {
		return balance;
	}

	public int getBindState() {
		return bindState;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCallMode(int callMode) {
		this.callMode = callMode;
	}

	public int getCallState() {
		return callState;
	}

	public void setCallState(int callState) {
		this.callState = callState;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setChargeCount(int chargeCount) {
		this.chargeCount = chargeCount;
	}

	public void setChargeLevel(int chargeLevel) {
		this.chargeLevel = chargeLevel;
	}

	public void setChargeName(String chargeName) {
		this.chargeName = chargeName;
	}

	public void setChargeTime(long chargeTime) {
		this.chargeTime = chargeTime;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public double getCoinBalance() {
		return coinBalance;
	}

	public Double getCoins() {
		return coins;
	}

	public void setCoins(Double coins) {
		this.coins = coins;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Long getDateId() {
		return dateId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setDrinking(Integer drinking) {
		this.drinking = drinking;
	}

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Integer getFansCount() {
		return fansCount;
	}

	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}

	public Integer getFirstPayFlag() {
		return firstPayFlag;
	}

	public void setFirstPayFlag(Integer firstPayFlag) {
		this.firstPayFlag = firstPayFlag;
	}

	public int getFollowsCount() {
		return followsCount;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getFrequentPlaces() {
		return frequentPlaces;
	}

	public void setFrequentPlaces(String frequentPlaces) {
		this.frequentPlaces = frequentPlaces;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Integer getGrade() {
		return grade;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public void setGreetState(Integer greetState) {
		this.greetState = greetState;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getHeadOriginalUrl() {
		return headOriginalUrl;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public Double getHeight() {
		return height;
	}

	/**
	 * Overloaded with a primitive version: setHeight(170) widens the int to double and picks
	 * setHeight(double), which autoboxes into the same field, while setHeight(null) can only match
	 * this Double overload.
	 */
	public void setHeight(Double height) {
		this.height = height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometownCity() {
		return hometownCity;
	}

	public String getHometownProvince() {
		return hometownProvince;
	}

	public Long getId() {
		return id;
	}

	public String getIncome() {
		return income;
	}

	public Double getIncomeLimit() {
		return incomeLimit;
	}

	public void setIncomeLimit(Double incomeLimit) {
		this.incomeLimit = incomeLimit;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public int getInviteState() {
		return inviteState;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getJob() {
		return job;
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

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getLocation() {
		return location;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Integer getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public int getMarriage() {
		return marriage;
	}

	public void setMarriage(int marriage) {
		this.marriage = marriage;
	}

	public Double getMaxDistance() {
		return maxDistance;
	}

	public void setMaxDistance(Double maxDistance) {
		this.maxDistance = maxDistance;
	}

	public Integer getMediaType() {
		return mediaType;
	}

	public Double getMinDistance() {
		return minDistance;
	}

	public void setMinDistance(Double minDistance) {
		this.minDistance = minDistance;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getOftenPlace() {
		return oftenPlace;
	}

	public Integer getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(Integer photoCount) {
		this.photoCount = photoCount;
	}

	public void setPoint(long point) {
		this.point = point;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public void setRecordState(int recordState) {
		this.recordState = recordState;
	}

	public Integer getRelationState() {
		return relationState;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public String getResidence() {
		return residence;
	}

	public Integer getSalary() {
		return salary;
	}

	public void setSalary(Integer salary) {
		this.salary = salary;
	}

	public Integer getSayHelloState() {
		return sayHelloState;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTagIndex() {
		return tagIndex;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public Integer getTemperament() {
		return temperament;
	}

	public void setTemperament(Integer temperament) {
		this.temperament = temperament;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUserProfile(String userProfile) {
		this.userProfile = userProfile;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public Integer getVip() {
		return vip;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public String getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(String vipInfo) {
		this.vipInfo = vipInfo;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	/**
	 * Primitive overload of setWeight, chosen by the same overload rules as setHeight.
	 */
	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setXingeToken(String xingeToken) {
		this.xingeToken = xingeToken;
	}

	public Integer getZodiac() {
		return zodiac;
	}

	public void setZodiac(Integer zodiac) {
		this.zodiac = zodiac;
	}

	public double getVoiceCoins() {
		return voiceCoins;
	}

	public String getDistrict() {
		return district;
	}

	public Integer getDrinking() {
		return drinking;
	}

	/**
	 * Public and mutable, so callers can replace or edit the map without setGoods.
	 * ConcurrentHashMap rejects null keys and values, and serializing a User while this map is set
	 * needs its Goods values to be serializable.
	 */
	public ConcurrentHashMap<Integer, Goods> goods;

	public void setGoods(ConcurrentHashMap<Integer, Goods> goods) {
		this.goods = goods;
	}

	/**
	 * Joins 13 values with commas in a fixed order, from nickname to signature. Nulls print as
	 * "null" and Double values keep a decimal: nickname "abc", sex 2, height 165.0 and the rest
	 * null give "abc,2,null,165.0,null,...". Commas inside a value are not escaped, so splitting
	 * the result can yield more than 13 parts.
	 */
	public String toDetailString() {
		return nickname + "," + sex + "," + birthday + "," + height + "," + weight + "," + province + "," + city + ","
				+ occupation + "," + maritalStatus + "," + temperament + "," + interest + "," + frequentPlaces + "," + signature;
	}
}
