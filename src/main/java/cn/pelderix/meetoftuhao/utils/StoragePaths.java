package cn.pelderix.meetoftuhao.utils;

/**
 * 应用在外部存储上的目录
 */
public class StoragePaths {

	/** 应用自己的外部文件目录 */
	public static String appDir = MyApplication.getInstance2().getExternalFilesDir(null).getPath();
}
