/*
 * Holds one image of a pending post: the local file, an optional compressed copy, the JPEG quality
 * and pixel size used for upload, and the three server URLs returned after upload. PublishTask
 * writes the compressed path, quality and size while compressing; ImageUploadTask reads them to
 * choose and send a file and writes the URLs back; PublishTask then copies the URLs and size into
 * the published post.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

/**
 * 图片信息类
 */
public class PublishImgFileBean implements Serializable {

	private static final long serialVersionUID = -5326026218814308475L;
	private String localPath;
	/**
	 * Set only when compression produced a file smaller than the original; when it is empty or the
	 * file is gone, the original is uploaded instead.
	 */
	private String compressedPath;
	/**
	 * Stays 0 unless the first compression pass was kept, in which case it is 80, 50 or 30.
	 */
	private int quality;
	private double width;
	private double height;
	/**
	 * A non-empty value marks the image as uploaded, so it is neither compressed nor uploaded
	 * again.
	 */
	private String remoteUrl;
	private String middleUrl;
	private String thumbUrl;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getCompressedPath() {
		return compressedPath;
	}

	public void setCompressedPath(String compressedPath) {
		this.compressedPath = compressedPath;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public String getMiddleUrl() {
		return middleUrl;
	}

	public void setMiddleUrl(String middleUrl) {
		this.middleUrl = middleUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	@Override
	public String toString() {
		// Leaves out compressedPath and quality.
		String str = StringDecryptor.decrypt("") + localPath;
		str += StringDecryptor.decrypt("") + width;
		str += StringDecryptor.decrypt("") + height;
		str += StringDecryptor.decrypt("") + remoteUrl;
		str += StringDecryptor.decrypt("") + middleUrl;
		str += StringDecryptor.decrypt("") + thumbUrl;

		return str;
	}
}
