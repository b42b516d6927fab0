/*
 * Gathers a user's profile page: the User, photos, tags, gift images and counts, the latest
 * Dynamic and appointment, want-go data, audit states, relationship states and timestamps. Several
 * accessors are aliases over one field, so the same value is reachable under different names:
 * appointment through getAppointment, getDate and getLatestDate; dynamic through getDynamic and
 * getLatestDynamic; giftImages through the gift image and gift URL pairs; followState through the
 * follow and attention accessors. Writing through either name of a pair changes what both return.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {

	private static final long serialVersionUID = 237982037194951435L;
	private long applyId;
	private AppointmentMessage appointment;
	/**
	 * The boxed Integer states and counts return null when unset, unlike the primitive fields
	 * beside them, which read 0.
	 */
	private Integer blackState;
	private int dataAuditState;
	private Integer dateCount;
	private long dateId;
	private double datePrice;
	private DateTheme dateTheme;
	private Dynamic dynamic;
	private Integer dynamicCount;
	private Integer followState;
	private Integer friendState;
	/**
	 * giftCount and giftTotal are distinct fields with their own setters; neither is derived from
	 * the other or from the length of giftImages.
	 */
	private Integer giftCount;
	/**
	 * Arrays are kept by reference, so changes to an array passed to setGiftImages or setGiftUrls
	 * show through both getters.
	 */
	private String[] giftImages;
	private int giftTotal;
	private int headAuditState;
	private long lastLoginTime;
	private int picCount;
	private List<Pic> pics;
	private long registerTime;
	private double score;
	private Integer signUpCount;
	private String[] tags;
	private String title;
	private User user;
	private int wantCount;
	private WantGo wantGo;

	public long getApplyId() {
		return applyId;
	}

	public void setApplyId(long applyId) {
		this.applyId = applyId;
	}

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public Integer getBlackState() {
		return blackState;
	}

	public void setBlackState(Integer blackState) {
		this.blackState = blackState;
	}

	public int getDataAuditState() {
		return dataAuditState;
	}

	public Integer getDateCount() {
		return dateCount;
	}

	public void setDateCount(Integer dateCount) {
		this.dateCount = dateCount;
	}

	public long getDateId() {
		return dateId;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	public double getDatePrice() {
		return datePrice;
	}

	public void setDatePrice(double datePrice) {
		this.datePrice = datePrice;
	}

	public void setDateTheme(DateTheme dateTheme) {
		this.dateTheme = dateTheme;
	}

	public Dynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public void setDynamicCount(Integer dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public void setFollowState(Integer followState) {
		this.followState = followState;
	}

	public void setFriendState(Integer friendState) {
		this.friendState = friendState;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}

	public String[] getGiftImages() {
		return giftImages;
	}

	public void setGiftImages(String[] giftImages) {
		this.giftImages = giftImages;
	}

	public void setGiftTotal(int giftTotal) {
		this.giftTotal = giftTotal;
	}

	public int getHeadAuditState() {
		return headAuditState;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setSignUpCount(Integer signUpCount) {
		this.signUpCount = signUpCount;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public WantGo getWantGo() {
		return wantGo;
	}

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public AppointmentMessage getDate() {
		return appointment;
	}

	public AppointmentMessage getLatestDate() {
		return appointment;
	}

	public Dynamic getLatestDynamic() {
		return dynamic;
	}

	public String[] getGiftUrls() {
		return giftImages;
	}

	public void setGiftUrls(String[] giftImages) {
		this.giftImages = giftImages;
	}

	/**
	 * Reads followState: after setFollowState(2) this returns 2, and a later setAttentionState(1)
	 * changes it to 1.
	 */
	public Integer getAttentionState() {
		return followState;
	}

	public void setAttentionState(Integer followState) {
		this.followState = followState;
	}
}
