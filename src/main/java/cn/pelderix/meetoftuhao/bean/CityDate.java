package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {

	private static final long serialVersionUID = -1263556471063117785L;
	private long cityId;
	private String cursor;
	private boolean hasMore;
	private List<AppointmentMessage> list;
	private int nextPage;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setList(List<AppointmentMessage> list) {
		this.list = list;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public List<AppointmentMessage> getDates() {
		return list;
	}

	public List<AppointmentMessage> getMessages() {
		return list;
	}

	public void setHasNext(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
