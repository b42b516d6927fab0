/*
 * Per-session account state: location, coins, level, rank, sign-in flags, unread and news
 * counters, and assorted switches. These are plain mutable fields, and the class is not
 * Serializable. Many values can only be written or only be read in this class, and the sign-in
 * flags are separate fields that no method keeps in step.
 */
package cn.pelderix.meetoftuhao.bean;

public class SessionInfo {

	private int age;
	private int coins;
	private int count;
	private int dateListType;
	private boolean enabled;
	private boolean firstLogin;
	/**
	 * hasSigned, signed and signedToday are three separate flags; setting one never changes the
	 * others, so callers must read the flag they wrote.
	 */
	private boolean hasSigned;
	private double latitude;
	private int level;
	private double longitude;
	private boolean newUser;
	private boolean notifyEnabled;
	private boolean pending;
	private boolean publicFlag;
	private int rank;
	/**
	 * signKey, uid and unreadCount have getters but no setters here, so through this class they
	 * stay null or 0.
	 */
	private String signKey;
	/**
	 * Boxed, so isSigned returns null until setSigned is called; unboxing that null in a condition
	 * such as if (info.isSigned()) throws NullPointerException.
	 */
	private Boolean signed;
	private boolean signedToday;
	private int status;
	private long uid;
	private int unreadCount;
	/**
	 * Separate from unreadCount: setUnreadReplyCount does not change what getUnreadCount returns.
	 */
	private int unreadReplyCount;
	private boolean updated;
	private boolean vip;
	/**
	 * The four news and message counters each have a plain getter and setter with no clamping, so
	 * negative values are stored as given.
	 */
	private int dateNewsCount;
	private int followNewsCount;
	private int mineNewsCount;
	private int messageCount;
	/**
	 * giftNews and gainFcoinChecked can only be read here, and they start false.
	 */
	private boolean giftNews;
	private boolean gainFcoinChecked;
	/**
	 * flag is boxed and can only be set here, so it stays null until setFlag is called, unlike the
	 * primitive booleans, which default to false.
	 */
	private Boolean flag;
	private int position;

	public void setAge(int age) {
		this.age = age;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDateListType(int dateListType) {
		this.dateListType = dateListType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setHasSigned(boolean hasSigned) {
		this.hasSigned = hasSigned;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * Named setPublic but writes publicFlag, and this class has no matching getter.
	 */
	public void setPublic(boolean publicFlag) {
		this.publicFlag = publicFlag;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getSignKey() {
		return signKey;
	}

	public Boolean isSigned() {
		return signed;
	}

	public void setSigned(Boolean signed) {
		this.signed = signed;
	}

	public boolean isSignedToday() {
		return signedToday;
	}

	public void setSignedToday(boolean signedToday) {
		this.signedToday = signedToday;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUid() {
		return uid;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadReplyCount(int unreadReplyCount) {
		this.unreadReplyCount = unreadReplyCount;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public int getDateNewsCount() {
		return dateNewsCount;
	}

	public void setDateNewsCount(int dateNewsCount) {
		this.dateNewsCount = dateNewsCount;
	}

	public int getFollowNewsCount() {
		return followNewsCount;
	}

	public void setFollowNewsCount(int followNewsCount) {
		this.followNewsCount = followNewsCount;
	}

	public int getMineNewsCount() {
		return mineNewsCount;
	}

	public void setMineNewsCount(int mineNewsCount) {
		this.mineNewsCount = mineNewsCount;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public boolean isGainFcoinChecked() {
		return gainFcoinChecked;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Returns hasSigned, not signed or signedToday.
	 */
	public boolean hasSigned() {
		return hasSigned;
	}

	public boolean hasGiftNews() {
		return giftNews;
	}
}
