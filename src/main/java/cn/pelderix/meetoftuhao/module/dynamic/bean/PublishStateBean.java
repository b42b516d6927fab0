/*
 * Carries one post waiting to be published: its kind, text, topics, visibility, media or image
 * files and location, plus a send status. PublishQueue keeps these beans in a static list.
 * PublishTask reads type to choose a path (text directly, images after compression and upload,
 * media after the file upload), fills mediaUrl and the location from the media upload reply, and
 * writes the outcome into priority.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;
import java.util.List;

/**
 * "发送状态信息类"
 */
public class PublishStateBean implements Serializable {

	private static final long serialVersionUID = 7419228452229210970L;
	/**
	 * 0:文本，1：图片，2：媒体文件
	 */
	private int type;
	private String content;
	/**
	 * May be null; it is passed to the publish request unchanged.
	 */
	private Integer topicId;
	/**
	 * When this is non-empty, PublishTask sets a boolean preference once the publish reply
	 * arrives, whatever the reply's status.
	 */
	private List<String> topicNames;
	/**
	 * 0:等待发送状态，1:已价发送成功，2：发送失败
	 */
	private int priority;
	/**
	 * PublishTask picks one of three toasts by this value: 2, 1, or anything else.
	 */
	private int visibility;
	/**
	 * Local file uploaded for type 2, but only while mediaUrl is still empty.
	 */
	private String mediaPath;
	/**
	 * Sent with the media upload as is and may be null.
	 */
	private Double distance;
	private String mediaThumb;
	/**
	 * Filled from the media upload reply; if it is already set, PublishTask skips the media upload
	 * and publishes directly.
	 */
	private String mediaUrl;
	/**
	 * locationName, cityName and districtName are overwritten from the media upload reply;
	 * PublishTask copies locationName into the post only when cityName is non-null.
	 */
	private String locationName;
	private String cityName;
	private String districtName;
	/**
	 * Used only for type 1; PublishTask compares its count of successful uploads against this
	 * list's size.
	 */
	private List<PublishImgFileBean> images;
	/**
	 * No setter exists for longitude or latitude and this class never assigns them, so a newly
	 * built bean sends 0.0 for both.
	 */
	private double longitude;
	private double latitude;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public List<String> getTopicNames() {
		return topicNames;
	}

	public void setTopicNames(List<String> topicNames) {
		this.topicNames = topicNames;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getMediaThumb() {
		return mediaThumb;
	}

	public void setMediaThumb(String mediaThumb) {
		this.mediaThumb = mediaThumb;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public List<PublishImgFileBean> getImages() {
		return images;
	}

	public void setImages(List<PublishImgFileBean> images) {
		this.images = images;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	@Override
	public String toString() {
		// Omits topicNames, priority, the location names and the coordinates.
		StringBuilder builder = new StringBuilder();
		builder.append(StringDecryptor.decrypt("") + type);
		builder.append(StringDecryptor.decrypt("") + content);
		builder.append(StringDecryptor.decrypt("") + topicId);
		builder.append(StringDecryptor.decrypt("") + visibility);
		builder.append(StringDecryptor.decrypt("") + mediaPath);
		builder.append(StringDecryptor.decrypt("") + distance);
		builder.append(StringDecryptor.decrypt("") + mediaThumb);
		builder.append(StringDecryptor.decrypt("") + mediaUrl);
		// Images appear only when the list is non-empty: first their count, then each index
		// followed by that image's own toString.
		if (images != null && !images.isEmpty()) {
			builder.append(StringDecryptor.decrypt("") + images.size());
			for (int i = 0; i < images.size(); i++) {
				builder.append(i + StringDecryptor.decrypt("") + images.get(i).toString());
			}
			builder.append(StringDecryptor.decrypt(""));
		}
		return builder.toString();
	}
}
