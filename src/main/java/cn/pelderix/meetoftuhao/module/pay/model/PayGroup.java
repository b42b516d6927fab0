/*
 * Holds one pay method for the pay list together with its child rows, which are built by chaining
 * withItemTag calls.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A pay method in the pay list, with its child rows.
 */
public class PayGroup {

	public int type;
	public String title;
	public int iconRes;
	public String tips;
	public String payCode;
	public List<PayItemTag> children = new ArrayList<PayItemTag>();

	public PayGroup(int type, String title, int iconRes, String payCode) {
		this.type = type;
		this.title = title;
		this.iconRes = iconRes;
		this.payCode = payCode;
	}

	/**
	 * Stores the subtitle in tips; there is no separate subtitle field.
	 */
	public void setSubtitle(String subtitle) {
		this.tips = subtitle;
	}

	/**
	 * Appends rows in call order and returns this, so several rows can be added in one chained
	 * expression.
	 */
	public PayGroup withItemTag(PayItemTag tag) {
		children.add(tag);
		return this;
	}
}
