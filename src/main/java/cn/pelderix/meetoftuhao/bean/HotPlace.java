/*
 * Describes a place with its address, city, description, image, distance and two groups of users:
 * those who joined and those who want to go. For each group it keeps a boolean for the current
 * viewer, a count and a list of users, all set independently, so nothing keeps the count equal to
 * the list size or the flag in step with membership. Every method is a plain read or write.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {

	private static final long serialVersionUID = 2640609946307757960L;
	private String address;
	private int beenCount;
	private String city;
	private String description;
	private double distance;
	private long id;
	private String imageUrl;
	private boolean joined;
	/**
	 * Independent of joined and joinedUsers: setJoined(true) leaves this at its previous value, so
	 * 3 stays 3 unless setJoinedCount is also called.
	 */
	private int joinedCount;
	private List<User> joinedUsers;
	private String name;
	private String title;
	private User user;
	private int wantCount;
	private List<User> wantUsers;
	private boolean wanted;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBeenCount(int beenCount) {
		this.beenCount = beenCount;
	}

	public String getCity() {
		return city;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public int getJoinedCount() {
		return joinedCount;
	}

	public void setJoinedCount(int joinedCount) {
		this.joinedCount = joinedCount;
	}

	public List<User> getJoinedUsers() {
		return joinedUsers;
	}

	/**
	 * Stores the caller's list reference; changing that list afterwards changes what
	 * getJoinedUsers returns.
	 */
	public void setJoinedUsers(List<User> joinedUsers) {
		this.joinedUsers = joinedUsers;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getWantCount() {
		return wantCount;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public List<User> getWantUsers() {
		return wantUsers;
	}

	public void setWantUsers(List<User> wantUsers) {
		this.wantUsers = wantUsers;
	}

	public boolean isWanted() {
		return wanted;
	}

	public void setWanted(boolean wanted) {
		this.wanted = wanted;
	}
}
