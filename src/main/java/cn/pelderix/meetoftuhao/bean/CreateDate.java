package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A date being created: filled by the create screen, paid for on the charge screen and sent to the server.
 */
public class CreateDate implements Serializable {

	private static final long serialVersionUID = -4416786370361578811L;
	public String title;
	public String content;
	public String dateTime;
	public String place;
	public String address;
	public String city;
	public String province;
	public String district;
	public int payType;
	public int gender;
	public String ageRange;
	public String objectType;
	public double coin;
	public String images;
	public String tags;
	public double latitude = -1;
	public double longitude = -1;
	public long targetUserId;
	public double payAmount;
	public double deductAmount;
	public String orderNo;
	public int type;
	public String a;
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	public int g;
	public int h;
	public String k;
	public int l;
	public String m;
	public int n;
	public String o;
	public long p;
}
