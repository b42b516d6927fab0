package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {

	private static final long serialVersionUID = 3749287411046854034L;
	private String description;
	private Boolean hot;
	private long id;
	private String imageUrl;
	private String name;
	private Boolean newFlag;
	private int placeCount;
	private String price;
	private Boolean recommend;
	private Boolean selected;
	private boolean single;
	private int sort;
	private long themeId;
	private String title;
	private int type;

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean isHot() {
		return hot;
	}

	public void setHot(Boolean hot) {
		this.hot = hot;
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

	public void setName(String name) {
		this.name = name;
	}

	public Boolean isNew() {
		return newFlag;
	}

	public void setNew(Boolean newFlag) {
		this.newFlag = newFlag;
	}

	public void setPlaceCount(int placeCount) {
		this.placeCount = placeCount;
	}

	public String getPrice() {
		return price;
	}

	public void setRecommend(Boolean recommend) {
		this.recommend = recommend;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public boolean isSingle() {
		return single;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setCoverUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getInfo() {
		return description;
	}

	public boolean getIsNew() {
		return newFlag != null && newFlag;
	}

	public boolean getIsHot() {
		return hot != null && hot;
	}
}
