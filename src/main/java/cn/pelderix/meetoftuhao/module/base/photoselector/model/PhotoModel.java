/*
 * Serializable value object for one image: a path plus a selection flag, with equality based on
 * the path alone.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.Serializable;

public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String path;
	/**
	 * Not part of equals or hashCode, so two models with the same path compare equal whatever
	 * their flags.
	 */
	private boolean selected;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Prints each change to standard output before storing it.
		System.out.println(StringDecryptor.decrypt("")+selected+StringDecryptor.decrypt("")+path);
		this.selected = selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null path hashes to 31; otherwise the result is 31 + path.hashCode().
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PhotoModel))
			return false;
		PhotoModel other = (PhotoModel) obj;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		return true;
	}

}
