// Stand-in for the Tencent location SDK, obfuscated name com.tencent.a.a.c: a location fix.
// b() latitude, c() longitude, e() address, f() city, g() province, h() nation.
package com.tencent.a.a;

public class c {

	private double latitude;
	private double longitude;
	private String address;
	private String city;
	private String province;
	private String nation;

	public double b() {
		return latitude;
	}

	public double c() {
		return longitude;
	}

	public String e() {
		return address;
	}

	public String f() {
		return city;
	}

	public String g() {
		return province;
	}

	public String h() {
		return nation;
	}
}
