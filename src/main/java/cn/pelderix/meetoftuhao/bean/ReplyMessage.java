/*
 * Serializable reply message carrying text, image, audio, goods, price, appointment and the
 * sending and hosting users. Audio and goods are also exposed through voice and gift getter names
 * that return the same fields. Some fields can only be set here (remark, time, type, giftCount,
 * inviteFlag, imageUrl), and some can only be read (appointment, host, messageId, replyId, id).
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {

	private static final long serialVersionUID = 1464953799826954403L;
	private AppointmentMessage appointment;
	/**
	 * audioLength, price, status and type are boxed and may be null, and unboxing any of them into
	 * a primitive throws NullPointerException.
	 */
	private Integer audioLength;
	private String audioUrl;
	private String content;
	private int giftCount;
	private Goods goods;
	private User host;
	private String imageUrl;
	private int inviteFlag;
	/**
	 * messageId, replyId and id are three separate identifiers, and none of them is derived from
	 * another.
	 */
	private String messageId;
	private Double price;
	private String remark;
	private String replyId;
	private Integer status;
	private String time;
	private Integer type;
	private User user;
	private String id;

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public void setAudioLength(Integer audioLength) {
		this.audioLength = audioLength;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public User getHost() {
		return host;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setInviteFlag(int inviteFlag) {
		this.inviteFlag = inviteFlag;
	}

	public String getMessageId() {
		return messageId;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReplyId() {
		return replyId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns audioUrl as stored by setAudioUrl; getVoiceLength and getGift below likewise return
	 * audioLength and goods.
	 */
	public String getVoiceUrl() {
		return audioUrl;
	}

	public Integer getVoiceLength() {
		return audioLength;
	}

	public Goods getGift() {
		return goods;
	}
}
