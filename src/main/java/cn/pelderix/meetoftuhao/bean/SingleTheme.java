/*
 * Serializable theme page holding a cover image, title, description and a paged list of HotPlace
 * entries.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {

	private static final long serialVersionUID = -2494430869081726480L;
	private String coverUrl;
	private String description;
	private PageList<HotPlace> places;
	private String title;

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the stored PageList reference itself, which is null until setPlaces is called.
	 */
	public PageList<HotPlace> getPlaces() {
		return places;
	}

	public void setPlaces(PageList<HotPlace> places) {
		this.places = places;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns coverUrl from setCoverUrl; getSummary below likewise returns description.
	 */
	public String getImageUrl() {
		return coverUrl;
	}

	public String getSummary() {
		return description;
	}
}
