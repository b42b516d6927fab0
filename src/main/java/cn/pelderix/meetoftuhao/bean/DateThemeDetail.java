package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemeDetail implements Serializable {

	private static final long serialVersionUID = -4222186800892075232L;
	private String address;
	private boolean been;
	private int beenCount;
	private boolean collected;
	private String coverUrl;
	private long createTime;
	private String description;
	private double distance;
	private long id;
	private String imageUrl;
	private Double latitude;
	private Double longitude;
	private String name;
	private String price;
	private boolean recommended;
	private List<LongContentSection> sections;
	private Long themeId;
	private int wantCount;
	private List<User> wantUsers;
	private boolean wanted;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBeen(boolean been) {
		this.been = been;
	}

	public void setBeenCount(int beenCount) {
		this.beenCount = beenCount;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public List<LongContentSection> getSections() {
		return sections;
	}

	public void setSections(List<LongContentSection> sections) {
		this.sections = sections;
	}

	public Long getThemeId() {
		return themeId;
	}

	public void setThemeId(Long themeId) {
		this.themeId = themeId;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public void setWantUsers(List<User> wantUsers) {
		this.wantUsers = wantUsers;
	}

	public void setWanted(boolean wanted) {
		this.wanted = wanted;
	}

	public String getPicUrl() {
		return coverUrl;
	}

	public String getTitle() {
		return name;
	}

	public List<User> getUsers() {
		return wantUsers;
	}

	public long getUserCount() {
		return wantCount;
	}

	public Long getTypeId() {
		return themeId;
	}
}
