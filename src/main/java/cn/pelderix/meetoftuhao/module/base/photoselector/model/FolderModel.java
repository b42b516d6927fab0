/*
 * Album entry with a name, a photo count, a cover path and a selected flag. count starts at the
 * given value and grows by one per increaseCount call. selected is false unless the four-argument
 * constructor sets it.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

/**
 * A photo album: its name, the number of photos and the cover photo.
 */
public class FolderModel {

	private String name;
	private int count;
	private String coverPath;
	private boolean selected;

	public FolderModel(String name, int count, String coverPath) {
		this.name = name;
		this.count = count;
		this.coverPath = coverPath;
	}

	public FolderModel(String name, int count, String coverPath, boolean selected) {
		this(name, count, coverPath);
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void increaseCount() {
		count++;
	}
}
