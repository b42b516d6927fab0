// Stand-in for the Tencent location SDK, obfuscated name com.tencent.a.a.d: the location listener.
// a(fix, error, reason) gives a fix (error 0) or a failure; a(name, status, desc) reports a provider status.
package com.tencent.a.a;

public interface d {

	void a(c location, int error, String reason);

	void a(String name, int status, String desc);
}
