/*
 * Groups a cash coupon, phone-bill entries, privileges and VIP tags in one serializable bean. The
 * getters return the stored lists themselves, not copies, and some names read the same field:
 * getTags and getVipTags both return tags, and getPhoneTags and getList both return phoneBills.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vip implements Serializable {

	private static final long serialVersionUID = -3846417972621550953L;
	private UserCashCoupon cashCoupon;
	private ArrayList<PhoneBillName> phoneBills;
	private ArrayList<Privileges> privileges;
	private ArrayList<VipTag> tags;

	public void setCashCoupon(UserCashCoupon cashCoupon) {
		this.cashCoupon = cashCoupon;
	}

	public void setPhoneBills(ArrayList<PhoneBillName> phoneBills) {
		this.phoneBills = phoneBills;
	}

	public ArrayList<Privileges> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(ArrayList<Privileges> privileges) {
		this.privileges = privileges;
	}

	public ArrayList<VipTag> getTags() {
		return tags;
	}

	public void setTags(ArrayList<VipTag> tags) {
		this.tags = tags;
	}

	/**
	 * Returns the coupon passed to setCashCoupon, or null if none was set.
	 */
	public UserCashCoupon getCoupon() {
		return cashCoupon;
	}

	public List<VipTag> getVipTags() {
		return tags;
	}

	public List<PhoneBillName> getPhoneTags() {
		return phoneBills;
	}

	public List<PhoneBillName> getList() {
		return phoneBills;
	}
}
