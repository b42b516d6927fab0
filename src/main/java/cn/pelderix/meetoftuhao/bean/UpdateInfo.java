/*
 * Serializable app update notice holding description text, a download URL, a version string and a
 * force flag, with alternate getters over the same fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = -138418241612867792L;
	private String description;
	private boolean forceUpdate;
	private String url;
	private String version;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * getContent returns description, and getDownloadUrl returns url as set by setUrl.
	 */
	public String getContent() {
		return description;
	}

	public String getDownloadUrl() {
		return url;
	}

	/**
	 * Returns the version string itself, the same as getVersion; no numeric code is parsed, so any
	 * comparison has to work on the text.
	 */
	public String getVersionCode() {
		return version;
	}
}
