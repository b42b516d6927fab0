/*
 * Holds one comment record as plain state: a numeric id, text content, a creation time kept as a
 * string, image and avatar links, the writer's name and the name of the person replied to, and an
 * optional nested LongContentSection. Every method is a direct read or write of one field, with no
 * validation or derived values, so any field may be null until its setter runs.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {

	/**
	 * Fixes the serialized form; changing it makes instances written earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -4094154348974666467L;
	private String avatarUrl;
	/**
	 * Boxed, so a comment never given an id returns null from getCommentId rather than 0.
	 */
	private Long commentId;
	private String content;
	private String createTime;
	private String headline;
	private String imageUrl;
	private LongContentSection longContent;
	private String nickname;
	private String replyAvatarUrl;
	private String replyNickname;
	private String suffix;
	private String userAvatar;
	private String userId;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLongContent(LongContentSection longContent) {
		this.longContent = longContent;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReplyAvatarUrl(String replyAvatarUrl) {
		this.replyAvatarUrl = replyAvatarUrl;
	}

	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public LongContentSection getLongContent() {
		return longContent;
	}

	public String getUserAvatar() {
		return userAvatar;
	}
}
