package cn.pelderix.meetoftuhao;

import com.facebook.soloader.SoLoader;

import cn.pelderix.meetoftuhao.utils.MyApplication;

// The host's side under Robolectric: there is no native library dir, so SoLoader runs in its test mode.
public class TestApplication extends MyApplication {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
