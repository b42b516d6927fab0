package cn.pelderix.meetoftuhao.module.pay.model;

/**
 * A child row of a pay group (the kind of form it shows).
 */
public class PayItemTag {

	public int type;

	public PayItemTag(int type) {
		this.type = type;
	}
}
