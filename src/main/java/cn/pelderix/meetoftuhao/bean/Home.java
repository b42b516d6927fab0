/*
 * Groups the pieces of a home screen payload: ads, hot topics, a notice, titles, an unread count
 * and a paged HomeDynamicList. Values go in through setters; of them only the dynamic list can be
 * read back through a method here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

public class Home {

	private List<Ad> ads;
	private HomeDynamicList dynamicList;
	private List<Topic> hotTopics;
	private Notice notice;
	private String subtitle;
	private String title;
	private int unreadCount;

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}

	public void setHotTopics(List<Topic> hotTopics) {
		this.hotTopics = hotTopics;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}
}
