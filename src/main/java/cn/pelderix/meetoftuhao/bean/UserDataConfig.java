/*
 * Carries one user's settings, limits, prices and counters as a serializable bean, which
 * UserSaveData stores next to the user object. Each accessor reads or writes a single field with
 * no checks, and shouldShowHeadWarning is the only method that computes anything. Many fields have
 * only a getter or only a setter, and some fields can be read under two names. The boxed fields
 * (callEnabled, createDatePrice, replyDatePrice, userId) can be null, while the primitive fields
 * start at 0 or false.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible edits
	 * to the class; changing it makes Java serialization reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = -1046816001685399666L;
	/**
	 * This field is a boolean, and getAccountId returns it as true or false rather than as a
	 * number.
	 */
	private boolean accountId;
	private int applyCount;
	private boolean auditing;
	private int billingInterval;
	private int callDuration;
	/**
	 * Boxed Boolean, so it is null until assigned; code that unboxes it in a condition then throws
	 * NullPointerException.
	 */
	private Boolean callEnabled;
	private double callPrice;
	private String callSetting;
	private boolean compress;
	private int count;
	/**
	 * Boxed Double like replyDatePrice: null means no value was assigned, which is a different
	 * state from a price of 0.0.
	 */
	private Double createDatePrice;
	private int dateCount;
	private boolean deleteEnabled;
	private int duration;
	private int durationSeconds;
	private boolean enabled;
	private double fee;
	private int freeCreateDateNum;
	private int freePublishLimit;
	private int friendCount;
	private int headerBannerFlag;
	private int incomeLimit;
	private boolean loggedIn;
	private int payTagMode;
	private int perUserLimit;
	private boolean premium;
	private int publishedCount;
	private int quickPayType;
	private int rechargeState;
	private int replyCount;
	private Double replyDatePrice;
	private int replyLimit;
	private int replyLimitNum;
	private boolean reviewMode;
	private int sampleRate;
	private int screenCapacity;
	private boolean textRecallEnabled;
	private String token;
	private int totalLimit;
	private double unitPrice;
	/**
	 * Boxed Long, so it is null until assigned, unlike the primitive int and long fields, which
	 * default to 0.
	 */
	private Long userId;
	private boolean valid;
	private int videoCapacity;
	private boolean vip;
	private int vipPromptType;
	private String channelName;
	private int confMode;
	private int confLevel;
	private double confRate;
	private int confType;
	private int confLimit;
	private double confMinAmount;
	private double confMaxAmount;
	private int confDailyCount;
	private int confFreeCount;
	private int confInterval;
	private int confDuration;
	private int manCount;
	private int manLevel;
	private boolean manEnabled;
	private boolean manVisible;
	private boolean manVerified;
	private boolean manRecommended;
	private boolean manOnline;
	private int manScore;
	private int manRank;
	private int manStep;
	private int manStatus;
	private boolean manVip;
	private int manType;
	private boolean frozen;
	private int freezeState;
	/**
	 * Holds the list reference the setter received without copying it, so later changes the caller
	 * makes to that list show up here.
	 */
	private List<Integer> freezeIds;
	private int freezeTime;
	private int privilegeLevel;
	private String privilegeName;
	private String privilegeDesc;
	private String contactName;
	private String contactNumber;
	private String contactNote;
	private String highlightTitle;
	private String highlightText;
	private String highlightColor;
	private boolean promoteEnabled;
	private String promoteText;
	private double promoteAmount;
	private int promoteType;
	private int vipLevel;
	private int loginCount;
	private int agreeCount;
	private int agreeLimit;
	private int channelId;
	private int exchangeCodeSwitch;
	private int freeCount;
	private int maxFreeCount;
	private int miniProCount;
	private List<String> miniProList;
	private double voiceCallMinCoins;
	private boolean newUserMode;
	private boolean payEntryHidden;

	/**
	 * Returns the boolean accountId field, so a caller gets true or false here, never a numeric
	 * id.
	 */
	public boolean getAccountId() {
		return accountId;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public boolean isAuditing() {
		return auditing;
	}

	/**
	 * Getter-only fields like this one have no setter in this class, so without another assignment
	 * they read as 0, false or null.
	 */
	public int getBillingInterval() {
		return billingInterval;
	}

	public int getCallDuration() {
		return callDuration;
	}

	/**
	 * getCallEnabled and isCallEnabled return the same boxed field, so either can return null.
	 */
	public Boolean getCallEnabled() {
		return callEnabled;
	}

	public Boolean isCallEnabled() {
		return callEnabled;
	}

	public double getCallPrice() {
		return callPrice;
	}

	public String getCallSetting() {
		return callSetting;
	}

	public boolean isCompress() {
		return compress;
	}

	/**
	 * The counters count, dateCount, publishedCount, replyCount, agreeCount, freeCount and
	 * loginCount each have both a getter and a setter, so callers can overwrite them; reading one
	 * before it is set gives 0.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Double getCreateDatePrice() {
		return createDatePrice;
	}

	public int getDateCount() {
		return dateCount;
	}

	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	public boolean isDeleteEnabled() {
		return deleteEnabled;
	}

	public int getDuration() {
		return duration;
	}

	public int getDurationSeconds() {
		return durationSeconds;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public double getFee() {
		return fee;
	}

	public int getFreeCreateDateNum() {
		return freeCreateDateNum;
	}

	public int getFreePublishLimit() {
		return freePublishLimit;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public int getHeaderBannerFlag() {
		return headerBannerFlag;
	}

	public int getIncomeLimit() {
		return incomeLimit;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public int getPayTagMode() {
		return payTagMode;
	}

	public int getPerUserLimit() {
		return perUserLimit;
	}

	public boolean isPremium() {
		return premium;
	}

	public int getPublishedCount() {
		return publishedCount;
	}

	public void setPublishedCount(int publishedCount) {
		this.publishedCount = publishedCount;
	}

	public int getQuickPayType() {
		return quickPayType;
	}

	public int getRechargeState() {
		return rechargeState;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public Double getReplyDatePrice() {
		return replyDatePrice;
	}

	/**
	 * replyLimit and replyLimitNum are separate fields with separate getters; neither is derived
	 * from the other.
	 */
	public int getReplyLimit() {
		return replyLimit;
	}

	public int getReplyLimitNum() {
		return replyLimitNum;
	}

	public boolean isReviewMode() {
		return reviewMode;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getScreenCapacity() {
		return screenCapacity;
	}

	public boolean isTextRecallEnabled() {
		return textRecallEnabled;
	}

	public String getToken() {
		return token;
	}

	public int getTotalLimit() {
		return totalLimit;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public Long getUserId() {
		return userId;
	}

	public boolean isValid() {
		return valid;
	}

	public int getVideoCapacity() {
		return videoCapacity;
	}

	public boolean isVip() {
		return vip;
	}

	public int getVipPromptType() {
		return vipPromptType;
	}

	/**
	 * From here to setVipLevel, the channelName, conf, man, freeze, privilege, contact, highlight,
	 * promote and vipLevel fields can only be written: each setter stores its argument as given
	 * and no getter in this class reads it back.
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setConfMode(int confMode) {
		this.confMode = confMode;
	}

	public void setConfLevel(int confLevel) {
		this.confLevel = confLevel;
	}

	public void setConfRate(double confRate) {
		this.confRate = confRate;
	}

	public void setConfType(int confType) {
		this.confType = confType;
	}

	public void setConfLimit(int confLimit) {
		this.confLimit = confLimit;
	}

	public void setConfMinAmount(double confMinAmount) {
		this.confMinAmount = confMinAmount;
	}

	public void setConfMaxAmount(double confMaxAmount) {
		this.confMaxAmount = confMaxAmount;
	}

	public void setConfDailyCount(int confDailyCount) {
		this.confDailyCount = confDailyCount;
	}

	public void setConfFreeCount(int confFreeCount) {
		this.confFreeCount = confFreeCount;
	}

	public void setConfInterval(int confInterval) {
		this.confInterval = confInterval;
	}

	public void setConfDuration(int confDuration) {
		this.confDuration = confDuration;
	}

	public void setManCount(int manCount) {
		this.manCount = manCount;
	}

	public void setManLevel(int manLevel) {
		this.manLevel = manLevel;
	}

	public void setManEnabled(boolean manEnabled) {
		this.manEnabled = manEnabled;
	}

	public void setManVisible(boolean manVisible) {
		this.manVisible = manVisible;
	}

	public void setManVerified(boolean manVerified) {
		this.manVerified = manVerified;
	}

	public void setManRecommended(boolean manRecommended) {
		this.manRecommended = manRecommended;
	}

	public void setManOnline(boolean manOnline) {
		this.manOnline = manOnline;
	}

	public void setManScore(int manScore) {
		this.manScore = manScore;
	}

	public void setManRank(int manRank) {
		this.manRank = manRank;
	}

	public void setManStep(int manStep) {
		this.manStep = manStep;
	}

	public void setManStatus(int manStatus) {
		this.manStatus = manStatus;
	}

	public void setManVip(boolean manVip) {
		this.manVip = manVip;
	}

	public void setManType(int manType) {
		this.manType = manType;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public void setFreezeState(int freezeState) {
		this.freezeState = freezeState;
	}

	public void setFreezeIds(List<Integer> freezeIds) {
		this.freezeIds = freezeIds;
	}

	public void setFreezeTime(int freezeTime) {
		this.freezeTime = freezeTime;
	}

	public void setPrivilegeLevel(int privilegeLevel) {
		this.privilegeLevel = privilegeLevel;
	}

	public void setPrivilegeName(String privilegeName) {
		this.privilegeName = privilegeName;
	}

	public void setPrivilegeDesc(String privilegeDesc) {
		this.privilegeDesc = privilegeDesc;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setContactNote(String contactNote) {
		this.contactNote = contactNote;
	}

	public void setHighlightTitle(String highlightTitle) {
		this.highlightTitle = highlightTitle;
	}

	public void setHighlightText(String highlightText) {
		this.highlightText = highlightText;
	}

	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setPromoteEnabled(boolean promoteEnabled) {
		this.promoteEnabled = promoteEnabled;
	}

	public void setPromoteText(String promoteText) {
		this.promoteText = promoteText;
	}

	public void setPromoteAmount(double promoteAmount) {
		this.promoteAmount = promoteAmount;
	}

	public void setPromoteType(int promoteType) {
		this.promoteType = promoteType;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public int getAgreeLimit() {
		return agreeLimit;
	}

	public int getChannelId() {
		return channelId;
	}

	public int getExchangeCodeSwitch() {
		return exchangeCodeSwitch;
	}

	public int getFreeCount() {
		return freeCount;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	/**
	 * maxFreeCount has no setter, and setFreeCount does not compare against it, so this class does
	 * not keep freeCount at or below maxFreeCount.
	 */
	public int getMaxFreeCount() {
		return maxFreeCount;
	}

	public int getMiniProCount() {
		return miniProCount;
	}

	/**
	 * Returns the stored list itself, not a copy; there is no setter for it here, so it is null
	 * unless assigned by other means.
	 */
	public List<String> getMiniProList() {
		return miniProList;
	}

	public double getVoiceCallMinCoins() {
		return voiceCallMinCoins;
	}

	public boolean isNewUserMode() {
		return newUserMode;
	}

	public boolean isPayEntryHidden() {
		return payEntryHidden;
	}

	/**
	 * True only when headerBannerFlag is exactly 1; values such as 0, 2 or -1 all give false.
	 */
	public boolean shouldShowHeadWarning() {
		return headerBannerFlag == 1;
	}
}
