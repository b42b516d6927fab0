// Stand-in for the Tencent location SDK, obfuscated name com.tencent.a.a.g: a location request.
// a() makes one; a(long) sets the update interval in ms (0: once); a(int) sets the detail level.
package com.tencent.a.a;

public class g {

	long interval;
	int level;

	public static g a() {
		return new g();
	}

	public g a(long interval) {
		this.interval = interval;
		return this;
	}

	public g a(int level) {
		this.level = level;
		return this;
	}
}
