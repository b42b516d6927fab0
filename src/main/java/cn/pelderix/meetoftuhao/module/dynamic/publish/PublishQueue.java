package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishQueue {

	public static final String LOG_TAG = StringDecryptor.decrypt("");

	public static List<PublishStateBean> pendingPublishes = new ArrayList<PublishStateBean>();

	public static void enqueue(final PublishStateBean publishState) {
		pendingPublishes.add(0, publishState);
		PublishTask task = new PublishTask(publishState);
		task.run();
	}
}
